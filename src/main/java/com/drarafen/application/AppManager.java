/*
 * Keeps one instance, created when the class loads, whose stack of activities gets each screen
 * passed to pushActivity on top.
 */
package com.drarafen.application;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.push(activity);
	}
}
