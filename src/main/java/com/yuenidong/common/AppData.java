package com.yuenidong.common;

import android.content.Context;
import android.content.Intent;

/**
 * The application context, set when MyApplication starts, for code that has no context of its own.
 */
public class AppData {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static Context getContext() {
		return context;
	}

	public static int getColor(int id) {
		return context.getResources().getColor(id);
	}

	/** Starts a screen from the application context, which needs a new task. */
	public static void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
