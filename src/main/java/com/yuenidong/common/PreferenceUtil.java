/*
 * Reads and writes values in the default SharedPreferences of the context AppData holds. AppData
 * must have been initialised before any call.
 */
package com.yuenidong.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences.
 */
public class PreferenceUtil {

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(AppData.getContext());
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background, but a later get in this process already sees the
		// new value.
		preferences().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}
}
