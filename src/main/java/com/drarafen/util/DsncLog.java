/*
 * Thin wrappers over android.util.Log that write only when enabled is true and the message is
 * non-empty. enabled is set once from DEBUG.isDebuggable() when the class loads and is public, so
 * callers can change it.
 */
package com.drarafen.util;

import android.text.TextUtils;
import android.util.Log;

public class DsncLog {
	public static boolean enabled = DEBUG.isDebuggable();

	public static void warn(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg))
			Log.w(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg))
			Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg))
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg))
			Log.e(tag, msg);
	}

}
