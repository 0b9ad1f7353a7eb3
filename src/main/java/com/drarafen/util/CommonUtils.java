/*
 * Helpers for screen metrics, request bodies, label text, sharing a user page, and opening the
 * notification settings. The methods without a context argument use the context from AppData.
 * Every size returned is in pixels, and density is the display's scale factor.
 */
package com.drarafen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.yuenidong.common.AppData;

import org.json.JSONObject;

import java.util.Map;

public class CommonUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The clip square spans the screen width. */
	public static int getClipImageHeight() {
		// The clip area is a square as wide as the screen; for example, a screen 1080 px wide
		// gives a height of 1080.
		return getScreenWidth(AppData.getContext());
	}

	public static float getDensity() {
		return getDensity(AppData.getContext());
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the system dimension by name; if it does not exist the id is 0, and
		// getDimensionPixelSize then throws Resources.NotFoundException.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(id);
	}

	public static String mapToJson(Map<String, String> map) {
		// For example, a map of user_id "7" and page "1" gives {"user_id":"7","page":"1"}; key
		// order follows the map and is not fixed.
		return new JSONObject(map).toString();
	}

	/** A label's text without surrounding blanks. */
	public static String formatText(String text) {
		// Removes only leading and trailing whitespace, so inner spaces stay.
		return text.trim();
	}

	/** Shares the page of the user the screen shows (its userId extra) through the share sheet. */
	public static void share(Activity activity) {
		// The link ends with the screen's userId extra; if that extra is missing, string
		// concatenation appends the text "null".
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				"http://m.app.example/My/userinfo/uid/" + activity.getIntent().getStringExtra("userId"));
		// A chooser with a null title lets the system pick its default heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** Opens this app's notification settings. */
	public static void openSettings(Context context) {
		// Names this app's package so the system opens its own notification page.
		context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
	}
}
