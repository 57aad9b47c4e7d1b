package com.ixtenia.limoanywherenew;

import java.lang.reflect.Field;

import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.preferences.PreferencesUtil;

import standin.StandInServer;

/**
 * Robolectric keeps static fields from one test to the next; a real start has none, so each test
 * clears the singletons that hold the previous test's database and preferences. The stand-in
 * servers run from the first test on, so that the app reads their URLs when it first needs them.
 */
public class FreshProcess {

	public static void start() throws Exception {
		StandInServer.start(0);
		clear(DbManager.class, "dbManager");
		clear(PreferencesUtil.class, "instance");
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
