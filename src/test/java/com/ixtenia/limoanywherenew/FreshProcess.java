package com.ixtenia.limoanywherenew;

import java.lang.reflect.Field;

import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.preferences.PreferencesUtil;

/**
 * Robolectric keeps static fields from one test to the next; a real start has none, so each test
 * clears the singletons that hold the previous test's database and preferences.
 */
public class FreshProcess {

	public static void start() throws Exception {
		clear(DbManager.class, "dbManager");
		clear(PreferencesUtil.class, "instance");
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
