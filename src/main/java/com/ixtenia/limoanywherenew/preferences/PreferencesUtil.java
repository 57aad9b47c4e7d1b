/*
 * Wraps one Android SharedPreferences file, named by a string resource and opened in private mode,
 * behind a lazily created single instance. Every writer opens an editor, puts its value and
 * commits before returning; the list overload batches values of mixed types into one commit.
 * Readers fall back to fixed defaults when a key is absent: -1 for int, long and float, null for
 * String, an empty set for string sets and false for boolean.
 */
package com.ixtenia.limoanywherenew.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.ixtenia.inglimo.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferencesUtil {

    private static final String TAG = "PreferencesUtil";
    /**
     * Created on the first getInstance call and reused afterwards for the life of the process.
     */
    private static PreferencesUtil instance;

    private SharedPreferences sharedPref;

    private PreferencesUtil(Context context) {
        sharedPref = context.getSharedPreferences(context.getString(R.string.preferences_file), Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call is used to open the file; contexts passed later are
     * ignored.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public void writeToPreferences(String key, Set<String> value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet(key, value);
        // commit() writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    public void writeToPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void writeToPreferences(String key, float value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void writeToPreferences(String key, int value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void writeToPreferences(String key, long value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void writeToPreferences(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Types are tested in the order Boolean, Integer, Long, Float, String, Set, and any other type
     * or a null value is skipped silently; for example [("a", 3), ("b", 2.5)] stores a as int 3
     * and drops b, because 2.5 is boxed as a Double.
     */
    public void writeToPreferences(List<Pair<String, Object>> entries) {
        SharedPreferences.Editor editor = sharedPref.edit();
        for (Pair<String, Object> entry : entries) {
            if (entry.second instanceof Boolean) {
                editor.putBoolean(entry.first, (Boolean)entry.second);
            } else if (entry.second instanceof Integer) {
                editor.putInt(entry.first, (Integer)entry.second);
            } else if (entry.second instanceof Long) {
                editor.putLong(entry.first, (Long)entry.second);
            } else if (entry.second instanceof Float) {
                editor.putFloat(entry.first, (Float)entry.second);
            } else if (entry.second instanceof String) {
                editor.putString(entry.first, (String)entry.second);
            } else if (entry.second instanceof Set) {
                try {
                    // Under erasure this cast is unchecked, so the set's element types are not
                    // verified here.
                    Set<String> newEntry = (Set<String>) entry.second;
                    editor.putStringSet(entry.first, newEntry);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        editor.commit();
    }

    /**
     * A missing key yields -1, which cannot be told apart from a stored -1; the initial 0 is
     * returned only when sharedPref is null.
     */
    public int readPreferencesInt(String preference) {
        int value = 0;
        if (sharedPref != null)
            value = sharedPref.getInt(preference, -1);
        return value;
    }

    public long readPreferencesLong(String preference) {
        long value = 0;
        if (sharedPref != null)
            value = sharedPref.getLong(preference, -1);
        return value;
    }

    public float readPreferencesFloat(String preference) {
        float value = 0;
        if (sharedPref != null)
            value = sharedPref.getFloat(preference, -1);
        return value;
    }

    public String readPreferencesString(String preference) {
        String value = null;

        if (sharedPref != null)
            value = sharedPref.getString(preference, null);

        return value;
    }

    /**
     * Returns a fresh HashSet copy, so callers can modify it without touching the set held by
     * SharedPreferences, and a missing key gives an empty set rather than null.
     */
    public HashSet<String> readPreferencesStringSet(String preference) {
        HashSet<String> value;

        if (sharedPref != null) {
            Set<String> set = sharedPref.getStringSet(preference, null);
            value = set != null ? new HashSet<>(set) : new HashSet<String>();
        } else {
            value = new HashSet<>();
        }

        return value;
    }

    /**
     * Unlike the other readers this one has no sharedPref null check; a missing key reads as
     * false.
     */
    public boolean readPreferencesBoolean(String preference) {
        return sharedPref.getBoolean(preference, false);
    }

}
