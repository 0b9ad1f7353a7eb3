/*
 * Sends text to one app package per platform with a plain-text send intent, so the system opens
 * that app directly instead of showing a chooser. Each public method only picks the package and
 * hands its other arguments to share.
 */
package com.drarafen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shares a picture's text and link to one platform's app through the system share intent;
 * a toast tells when that app is not installed.
 */
public class UMengUtils {
	private final Activity activity;

	public UMengUtils(Activity activity) {
		this.activity = activity;
	}

	public void shareToWeixin(String title, String text, String url, String imageUrl, String topic) {
		share("com.tencent.mm", title, text, url, topic);
	}

	public void shareToFriend(String title, String text, String url, String imageUrl, String topic) {
		share("com.tencent.mm", title, text, url, topic);
	}

	public void shareToSina(String title, String text, String url, String imageUrl, String topic) {
		share("com.sina.weibo", title, text, url, topic);
	}

	public void shareToQzone(String title, String text, String url, String imageUrl, String topic) {
		share("com.qzone", title, text, url, topic);
	}

	public void shareToQq(String title, String text, String url, String imageUrl, String topic) {
		share("com.tencent.mobileqq", title, text, url, topic);
	}

	private void share(String packageName, String title, String text, String url, String topic) {
		// The shared text is the topic, the body and the link run together. For example, topic
		// "#run#", text "Morning" and url "u" give "#run#Morning u", and a null topic adds
		// nothing.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, (topic == null ? "" : topic) + text + " " + url);
		try {
			// When the targeted package is absent, startActivity throws ActivityNotFoundException,
			// and the catch turns that into a short toast instead of a crash.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有安装该应用", Toast.LENGTH_SHORT).show();
		}
	}
}
