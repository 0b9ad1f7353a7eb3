/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo. It
 * falls back to true if the lookup throws.
 */
package com.drarafen.util;

import android.content.pm.ApplicationInfo;

import com.yuenidong.common.AppData;

public class DEBUG {
	public static boolean isDebuggable() {
		boolean debuggable = true;
		try {
			ApplicationInfo appinfo = AppData.getContext().getApplicationInfo();
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {

		}

		return debuggable;
	}
}
