/*
 * Reads values from org.json objects without throwing. Each getter catches the parse error, logs a
 * warning only when AppConfiguration.DEBUG is set, and returns a default instead. Objects, arrays
 * and strings default to null, numbers to -1 unless a default is passed, booleans to false, and
 * the integer list to an empty list. Several getters also catch NullPointerException, so a null
 * source object gives the default as well.
 */
package com.ixtenia.limoanywherenew.util;

import android.util.Log;

import com.ixtenia.limoanywherenew.AppConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for manipulation JSON objects and extracting its String elements
 *
 */
public class JsonUtil {
	private static final String TAG = "JsonUtil";

	public static JSONObject getObject(JSONObject jsonObject, String objectName) {
		JSONObject result = null;
		try {
			// Checking has() first turns a missing key into null without going through an
			// exception.
			if (jsonObject.has(objectName)) {
				result = jsonObject.getJSONObject(objectName);
			}
		} catch (JSONException e) {
			printWarning(e);
		} catch (NullPointerException e) {
			printWarning(e);
		} catch (Exception e) {
			printWarning(e);
		}
		return result;
	}

	/**
	 * Failures stay silent in non-debug builds.
	 */
	private static void printWarning(Exception e) {
		if (AppConfiguration.DEBUG) {
			Log.w(TAG, e.getLocalizedMessage(), e);
		}
	}

	public static JSONArray getArray(JSONObject jsonObject, String objectName) {
		JSONArray result = null;
		try {
			// A missing key, or a value that is not an array, throws JSONException and gives null.
			result = jsonObject.getJSONArray(objectName);
		} catch (JSONException e) {
			printWarning(e);
		} catch (NullPointerException e) {
			printWarning(e);
		}
		return result;
	}

	public static JSONObject getArrayObject(JSONArray jsonArray, int index) {
		JSONObject result = null;
		try {
			// An index outside the array throws JSONException and gives null.
			result = (JSONObject) jsonArray.get(index);
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}

	public static String getString(JSONObject jsonObject, String objectName) {
		String result = null;
		try {
			result = jsonObject.getString(objectName);
		} catch (JSONException e) {
			printWarning(e);
		} catch (NullPointerException e) {
			printWarning(e);
		}
		return result;
	}

	/**
	 * A stored -1 and a missing or non-numeric value both return -1.
	 */
	public static int getInteger(JSONObject jsonObject, String objectName) {
		int result = -1;
		try {
			result = jsonObject.getInt(objectName);
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}

	public static long getLong(JSONObject jsonObject, String objectName) {
		long result = -1;
		try {
			// A missing key returns -1 without an exception, unlike the overload below, which
			// relies on the exception to fall back to its default.
			if (jsonObject.has(objectName)) {
				result = jsonObject.getLong(objectName);
			}
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}

	public static long getLong(JSONObject jsonObject, String objectName, long defaultValue) {
		long result = defaultValue;
		try {
			result = jsonObject.getLong(objectName);
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}
	
	public static double getDouble(JSONObject jsonObject, String objectName) {
		double result = -1;
		try {
			result = jsonObject.getDouble(objectName);
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}

	public static ArrayList<Integer> getIntegerArrayList(JSONObject jsonObject, String objectName) {
		ArrayList<Integer> arrayListInteger = new ArrayList<Integer>();

		try {
			JSONArray jsona = jsonObject.getJSONArray(objectName);
			// A failure partway keeps the elements read so far; for example [1, 2, "x"] yields [1,
			// 2].
			for (int i = 0; i < jsona.length(); i++) {
				arrayListInteger.add(jsona.getInt(i));
			}
		} catch (JSONException e) {
			printWarning(e);
		}
		return arrayListInteger;
	}

	public static boolean getBoolean(JSONObject jsonObject, String objectName) {
		boolean result = false;
		try {
			// The value is read as text, so both JSON true and the string "TRUE" count as true,
			// and any other value counts as false.
			String resultString = jsonObject.getString(objectName);
			result = StringUtil.isBooleanTrue(resultString);
		} catch (JSONException e) {
			printWarning(e);
		}
		return result;
	}
}
