package com.ixtenia.inglimo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
