/*
 * Handles broadcasts from the push SDK's PushManager, acting only on action code 10001. It first
 * sends a feedback receipt to the SDK. If the SDK accepts the receipt, it sets the "unreadmsg"
 * preference and rebroadcasts that flag on the "com.drarafen.service" action. It then turns the
 * payload into a system notification. A payload equal to a fixed text opens MessageActivity. Any
 * other payload is parsed as JSON whose "type" picks a banner page or a topic detail.
 */
package com.drarafen.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.drarafen.R;
import com.drarafen.activity.BannerWebViewActivity;
import com.drarafen.activity.MessageActivity;
import com.drarafen.activity.TopicDetailActivity;
import com.drarafen.util.DsncLog;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DsncLog.error("推送", "123");
		Bundle bundle = intent.getExtras();
		// Any action value other than 10001 falls to the default branch and does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			DsncLog.error("推送", "推送成功!");
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			// The receipt is sent with code 90001. The unread flag and broadcast depend only on
			// the SDK accepting it, not on whether a payload is present.
			if (result) {
				DsncLog.error("个推透传功能", "成功!");
				PreferenceUtil.putString("unreadmsg", "1");
				Intent unreadIntent = new Intent();
				unreadIntent.setAction("com.drarafen.service");
				unreadIntent.putExtra("unreadmsg", "1");
				context.sendBroadcast(unreadIntent);
			} else {
				DsncLog.error("个推透传功能", "失败!");
			}

			// A null payload still leaves the unread flag set above; only the notification is
			// skipped.
			if (payload != null) {
				// 解析推送消息
				String data = new String(payload);
				// The bytes are decoded with the platform default charset, so this exact-match
				// test relies on that charset matching the sender's encoding.
				if (data.equals("你收到了1条新消息")) {
					NotificationManager notificationManager = (NotificationManager) AppData
							.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(
							R.drawable.ic_launcher, "你收到了一条新消息",
							System.currentTimeMillis());
					Intent messageIntent = new Intent(AppData.getContext(),
							MessageActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							AppData.getContext(), 0, messageIntent, 0);
					notification.setLatestEventInfo(AppData.getContext(), "DemoApp",
							"你收到了一条新消息", pendingIntent);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					// All three branches post with id 0, so a newer push notification replaces any
					// one still showing.
					notificationManager.notify(0, notification);
				} else {
					try {
						// A payload that is not JSON, or that lacks "type", "title", "content" or
						// (for type 1) "topicId", throws and is caught below, so no notification
						// appears. A type other than "1" or "2" is silently ignored.
						JSONObject json = new JSONObject(data);
						String type = json.getString("type");
						// Type "2" opens BannerWebViewActivity with no extras. The JSON title and
						// content become the notification text.
						if (type.equals("2")) {
							String title = json.getString("title");
							String content = json.getString("content");
							DsncLog.error("title", title);
							DsncLog.error("content", content);
							// 将数据显示到notification控件中
							NotificationManager notificationManager = (NotificationManager) AppData
									.getContext().getSystemService(
											Context.NOTIFICATION_SERVICE);
							Notification notification = new Notification(
									R.drawable.ic_launcher, "你收到了一条新消息",
									System.currentTimeMillis());
							Intent bannerIntent = new Intent(AppData.getContext(),
									BannerWebViewActivity.class);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(AppData.getContext(), 0, bannerIntent, 0);
							notification.setLatestEventInfo(AppData.getContext(), title,
									content, pendingIntent);
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notification.defaults = Notification.DEFAULT_SOUND;
							notificationManager.notify(0, notification);
						} else if (type.equals("1")) {
							// Type "1" works like type "2" but opens TopicDetailActivity and
							// passes topicId as the "topic_id" extra.
							String title = json.getString("title");
							String content = json.getString("content");
							String topicId = json.getString("topicId");
							DsncLog.error("title", title);
							DsncLog.error("content", content);
							// 将数据显示到notification控件中
							NotificationManager notificationManager = (NotificationManager) AppData
									.getContext().getSystemService(
											Context.NOTIFICATION_SERVICE);
							Notification notification = new Notification(
									R.drawable.ic_launcher, "你收到了一条新消息",
									System.currentTimeMillis());
							Intent topicIntent = new Intent(AppData.getContext(),
									TopicDetailActivity.class);
							topicIntent.putExtra("topic_id", topicId);
							PendingIntent pendingIntent = PendingIntent
									.getActivity(AppData.getContext(), 0, topicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							notification.setLatestEventInfo(AppData.getContext(), title,
									content, pendingIntent);
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notification.defaults = Notification.DEFAULT_SOUND;
							notificationManager.notify(0, notification);
						}
					} catch (Exception e) {
						// Parse failures are only printed to the stack trace; the receiver carries
						// on.
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
