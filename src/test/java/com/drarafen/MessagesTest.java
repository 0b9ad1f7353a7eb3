/*
 * Exercises the messaging side of the app under Robolectric. This covers MessageActivity's two
 * pager tabs (server notifications on page 0, EMChatManager conversations on page 1),
 * ChatActivity, and the unread marks on MessageActivity and MainActivity. It also covers
 * BaseActivity's ticker notification and PushReceiver's handling of pushed bundles.
 * PostedNotifications records every notify call in a static list. setUp starts a server, logs in a
 * user "me", stores that user's ids in PreferenceUtil, and clears both the conversations and the
 * recorded notifications. Helpers find each tab's list by fragment tag, read row texts and
 * coloured key words, tap, swipe and deliver push bundles. Anything queued on the main looper is
 * idled before it is asserted.
 */
package com.drarafen;

import static com.drarafen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.activity.BannerWebViewActivity;
import com.drarafen.activity.BaseActivity;
import com.drarafen.activity.MainActivity;
import com.drarafen.activity.MessageActivity;
import com.drarafen.activity.PictureDetailActivity;
import com.drarafen.activity.TopicDetailActivity;
import com.drarafen.activity.UserAcitivity;
import com.drarafen.huanxin.chatuidemo.activity.ChatActivity;
import com.drarafen.receiver.PushReceiver;
import com.drarafen.server.ApiServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Messages, chat and push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessagesTest.PostedNotifications.class)
public class MessagesTest {

    /** The app notifies and at once cancels (only the ticker shows): keep every notification posted. */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager {
        /**
         * Static, so that tests and the push helper can read it without the shadow instance; it
         * outlives each test and is cleared in setUp.
         */
        static final List<Notification> posted = new ArrayList<Notification>();

        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            posted.add(notification);
            // Calling super keeps Robolectric's normal notification bookkeeping alongside this
            // record.
            super.notify(tag, id, notification);
        }
    }

    private ApiServer server;
    private JSONObject me;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        me = login("13900000001");
        // Stores the ids a real login would leave, so activities treat "me" as signed in.
        PreferenceUtil.putString("userId", me.getString("user_id"));
        PreferenceUtil.putString("sessionId", me.getString("session_id"));
        PreferenceUtil.putBoolean("isFirstLogin", false);
        // EMChatManager.getInstance() is shared state; clearing its conversations keeps unread
        // counts from one test out of the next.
        EMChatManager.getInstance().getAllConversations().clear();
        PostedNotifications.posted.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationsTabListsWhatOthersDidWithKeyWordsAndOpensPictureAndUser() throws Exception {
        JSONObject ann = login("13900000002"), bob = login("13900000003"), carol = login("13900000004");
        // Ann gets level "2" and carol an empty level; the vip-badge checks at the end of this
        // test depend on this.
        server.users.get(ann.getString("user_id")).level = "2";
        server.users.get(carol.getString("user_id")).level = "";
        // The picture that the comment, laud and reply below refer to.
        String picId = publish(me, "晨跑", null).getString("pic_id");
        // Four events in order: ann comments, bob lauds, bob replies to me with is_reply "1", and
        // carol follows me.
        post("Index/comment_add", new JSONObject().put("from_user_id", ann.getString("user_id")).put("pic_id", picId)
                .put("is_reply", "0").put("comment", "这张照片拍得真好看，光线和构图都很棒啊"), ann.getString("session_id"));
        post("Index/laud", new JSONObject().put("from_user_id", bob.getString("user_id")).put("pic_id", picId)
                .put("type", "1"), bob.getString("session_id"));
        post("Index/comment_add", new JSONObject().put("from_user_id", bob.getString("user_id")).put("pic_id", picId)
                .put("to_user_id", me.getString("user_id")).put("is_reply", "1").put("comment", "评论得好"), bob.getString("session_id"));
        post("Index/follow", new JSONObject().put("from_user_id", carol.getString("user_id"))
                .put("to_user_id", me.getString("user_id")).put("type", "1"), carol.getString("session_id"));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = list(activity, 0);
        // The list fills after a server call, so the test waits for all four rows.
        idleUntil(() -> list.getChildCount() == 4);
        // newest first: follow, reply, laud, comment
        assertEquals(Arrays.asList("13900000004", "13900000003", "13900000003", "13900000002"),
                Arrays.asList(name(list, 0), name(list, 1), name(list, 2), name(list, 3)));
        assertEquals(Arrays.asList("关注", "回复", "赞", "评论"),
                Arrays.asList(keyWord(list, 0), keyWord(list, 1), keyWord(list, 2), keyWord(list, 3)));
        assertTrue(text(list, 3).endsWith("评论了你的照片: 这张照片拍得真好看，光线和构图都很棒啊"));
        assertEquals(15, ((LinearLayout.LayoutParams) list.getChildAt(3).findViewById(R.id.ll_container)
                .getLayoutParams()).topMargin);

        View follow = list.getChildAt(0), comment = list.getChildAt(3);
        // A follow row has no picture of its own and shows iv_picture2 instead.
        assertEquals(View.GONE, follow.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(View.VISIBLE, follow.findViewById(R.id.iv_picture2).getVisibility());
        // The comment row's picture opens PictureDetailActivity for the published pic_id.
        comment.findViewById(R.id.iv_picture).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picId, started.getStringExtra("pic_id"));
        // The avatar on carol's follow row opens her profile.
        follow.findViewById(R.id.iv_image).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAcitivity.class.getName(), started.getComponent().getClassName());
        assertEquals(carol.getString("user_id"), started.getStringExtra("userId"));
        // ann's row, with her vip badge, reused for carol's, who has no level: no badge
        assertEquals(View.VISIBLE, comment.findViewById(R.id.iv_image_vip).getVisibility());
        // Passing ann's row as convertView for carol's position checks that the adapter resets the
        // badge on a reused view rather than leaving it visible.
        assertEquals(View.GONE, list.getAdapter().getView(0, comment, list).findViewById(R.id.iv_image_vip).getVisibility());
    }

    @Test
    public void messagesTabListsConversationsAndChatMarksThemRead() throws Exception {
        String to = me.getString("user_id");
        // Sender 201 sends two messages and 202 sends one, all addressed to me.
        EMChatManager.getInstance().receiveTextMessage(app, "201", to, "你好");
        EMChatManager.getInstance().receiveTextMessage(app, "201", to, "在吗");
        EMChatManager.getInstance().receiveTextMessage(app, "202", to, "明天跑步");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        View mark = activity.findViewById(R.id.iv_message);
        // The unread mark is already on when the activity opens with unread messages.
        assertEquals(View.VISIBLE, mark.getVisibility());

        click(activity.findViewById(R.id.rl_message));
        assertTab(activity, 1);
        ListView list = list(activity, 1);
        // Each conversation row contributes its sender, then its unread count, in list order.
        assertEquals(Arrays.asList("201", "未读 2", "202", "未读 1"), texts(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // Pausing MessageActivity before the chat opens mirrors the real transition; its later
        // resume is what refreshes the list.
        controller.pause();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, started).setup();
        // The chat shows the sender and both of its messages.
        assertEquals(Arrays.asList("201", "你好", "在吗"), texts(chat.get().getWindow().getDecorView()));
        chat.pause().stop().destroy();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After the resume and idle, 201's count drops to 0 and 202 still has 1, so the mark stays
        // on.
        assertEquals(Arrays.asList("201", "未读 0", "202", "未读 1"), texts(list));
        assertEquals(View.VISIBLE, mark.getVisibility());

        controller.pause();
        // Opening 202's chat directly, without tapping a row, still reads its last message.
        Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userId", "202"))
                .setup().pause().stop().destroy();
        controller.resume();
        // Checked right after resume with no idling; with nothing unread, the mark goes off.
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void newMessageNotifiesShowsMarkAndRefreshesUnlessItsChatIsOpen() throws Exception {
        String to = me.getString("user_id");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_message));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_message).getVisibility());
        // The test starts on the messages tab with no mark and no rows.
        assertEquals(0, list(activity, 1).getChildCount());

        EMChatManager.getInstance().receiveTextMessage(app, "201", to, "好的[微笑]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PostedNotifications.posted.size());
        Notification notification = PostedNotifications.posted.get(0);
        // The ticker prefixes the text and replaces the bracketed [微笑] token with [表情].
        assertEquals("您有一条新消息: 好的[表情]", notification.tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message).getVisibility());
        // The open list refreshed itself with the new conversation.
        assertEquals(Arrays.asList("201", "未读 1"), texts(list(activity, 1)));

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", "201")).setup();
        // A message from the user whose chat is open posts nothing, so the count stays at 1.
        EMChatManager.getInstance().receiveTextMessage(app, "201", to, "几点");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PostedNotifications.posted.size());
        EMChatManager.getInstance().receiveTextMessage(app, "202", to, "晚上");
        shadowOf(Looper.getMainLooper()).idle();
        // A message from another user still notifies, as the second record.
        assertEquals("您有一条新消息: 晚上", PostedNotifications.posted.get(1).tickerText.toString());
        chat.pause().stop().destroy();
    }

    @Test
    public void openChatShowsAndReadsAMessageFromItsUser() throws Exception {
        String to = me.getString("user_id");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        click(controller.get().findViewById(R.id.rl_message));
        controller.pause();
        // The chat for 101 opens while MessageActivity sits paused on its messages tab.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", "101")).setup();
        EMChatManager.getInstance().receiveTextMessage(app, "101", to, "你好");
        shadowOf(Looper.getMainLooper()).idle();
        EMChatManager.getInstance().receiveTextMessage(app, "102", to, "在吗");
        shadowOf(Looper.getMainLooper()).idle();
        // The open chat shows only its own user's message; 102's message does not appear there.
        assertEquals(Arrays.asList("101", "你好"), texts(chat.get().getWindow().getDecorView()));
        chat.pause().stop().destroy();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the list, 101's message counts as read and 102's is still unread.
        assertEquals(Arrays.asList("101", "未读 0", "102", "未读 1"), texts(list(controller.get(), 1)));
    }

    @Test
    public void pushFeedbackMarksTheMainScreenUntilMessagesAreOpened() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mark = main.get().findViewById(R.id.iv_msg_red);
        assertEquals(View.GONE, mark.getVisibility());
        // A push with taskid and messageid but no payload is enough to light the main screen's
        // mark.
        push(null, "taskid", "t1", "messageid", "m1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark.getVisibility());

        click(main.get().findViewById(R.id.rl_message));
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        // MessageActivity is built from the intent MainActivity started, and main is resumed
        // afterwards, mirroring a return to it.
        Robolectric.buildActivity(MessageActivity.class, started).setup();
        main.resume();
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void tabsSwitchBySwipeAndSettingsOpensNotificationSettings() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTab(activity, 0);
        View pager = activity.findViewById(R.id.viewPager);
        // A drag from 90% to 10% of the width, right to left, moves to page 1; the reverse drag
        // moves back to page 0.
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertTab(activity, 1);
        swipe(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
        assertTab(activity, 0);

        click(activity.findViewById(R.id.rl_setting));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        // The settings intent names this app's package as EXTRA_APP_PACKAGE.
        assertEquals("com.drarafen", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void baseActivityNotifiesTheTickerOnlyWhileTheAppIsInFront() throws Exception {
        // receiveTextMessage returns the message, which is reused for both direct calls below.
        EMMessage message = EMChatManager.getInstance().receiveTextMessage(app, "201", me.getString("user_id"), "早[微笑]跑[OK]");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", "202")).setup();
        // showNotification is not public, so reflection calls it directly on the chat activity.
        Method show = BaseActivity.class.getDeclaredMethod("showNotification", EMMessage.class);
        show.setAccessible(true);
        show.invoke(chat.get(), message);
        assertEquals(1, PostedNotifications.posted.size());
        // Each bracketed token is replaced with [表情] separately.
        assertEquals("您有一条新消息: 早[表情]跑[表情]", PostedNotifications.posted.get(0).tickerText.toString());
        assertEquals(MainActivity.class.getName(), shadowOf(PostedNotifications.posted.get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                "com.drarafen", 1, null);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(behind));
        show.invoke(chat.get(), message);
        assertEquals(1, PostedNotifications.posted.size());
        chat.pause().stop().destroy();
    }

    @Test
    public void pushReceiverAcknowledgesAndNotifiesEachPayloadKind() throws Exception {
        push(null, "taskid", "t1", "messageid", "m1");
        // A push that names a task stores "1" under unreadmsg and broadcasts the same value, but
        // posts no notification when there is no payload.
        assertEquals("1", PreferenceUtil.getString("unreadmsg", ""));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.drarafen.service", broadcast.getAction());
        assertEquals("1", broadcast.getStringExtra("unreadmsg"));
        assertTrue(PostedNotifications.posted.isEmpty());

        Notification n = push("你收到了1条新消息");
        // A plain-text payload is not shown verbatim: the ticker is the reworded text asserted
        // here, under the title "DemoApp", and a tap opens MessageActivity.
        assertEquals("你收到了一条新消息", n.tickerText.toString());
        assertEquals("DemoApp", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Type "2" JSON supplies the title and text, and the notification leads to
        // BannerWebViewActivity.
        n = push("{\"type\":\"2\",\"title\":\"周末活动\",\"content\":\"报名开始\"}");
        assertEquals("周末活动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("报名开始", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent banner = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BannerWebViewActivity.class.getName(), banner.getComponent().getClassName());
        // The url extra is added to the saved intent; the page is then checked to load that url in
        // its webView.
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class,
                banner.putExtra("url", "http://m.app.example/banner")).setup().get();
        assertEquals("http://m.app.example/banner", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Type "1" JSON leads to TopicDetailActivity, with topicId passed as the topic_id extra.
        n = push("{\"type\":\"1\",\"title\":\"新话题\",\"content\":\"来晒跑步\",\"topicId\":\"7\"}");
        assertEquals("新话题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent topic = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("7", topic.getStringExtra("topic_id"));
        n = push("{\"type\":\"1\",\"title\":\"新话题\",\"content\":\"来晒骑行\",\"topicId\":\"8\"}");
        // A second topic push must carry its own id, "8", not the earlier "7".
        assertEquals("8", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("topic_id"));

        // no task named: no receipt, so nothing stored or broadcast; a payload that is not JSON notifies nothing
        PreferenceUtil.putString("unreadmsg", "0");
        // The broadcast count is recorded before the push and compared with the count after it.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        assertNull(push("hello"));
        assertEquals("0", PreferenceUtil.getString("unreadmsg", ""));
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }

    /** Delivers a pass-through message as the push SDK does; returns the notification it posted, if any. */
    private Notification push(String payload, String... extras) throws Exception {
        Bundle bundle = new Bundle();
        // The bundle carries action 10001 and the payload as UTF-8 bytes, and only when a payload
        // is given.
        bundle.putInt("action", 10001);
        if (payload != null) {
            bundle.putByteArray("payload", payload.getBytes("UTF-8"));
        }
        // Extras are read as key/value pairs, so push(null, "taskid", "t1", "messageid", "m1")
        // sets taskid=t1 and messageid=m1; an odd count of extras runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        int before = PostedNotifications.posted.size();
        new PushReceiver().onReceive(app, new Intent().putExtras(bundle));
        // Returns the first notification posted during this call, found at the old size as its
        // index, or null if nothing was posted.
        return PostedNotifications.posted.size() == before ? null : PostedNotifications.posted.get(before);
    }

    private static ListView list(MessageActivity activity, int page) {
        // Finds a tab's fragment by the "android:switcher:<pager id>:<page>" tag that
        // FragmentPagerAdapter gives its pages; page 0 holds notifications and page 1 holds
        // messages.
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView().findViewById(R.id.listView);
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_userName)).getText().toString();
    }

    private static String text(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_care)).getText().toString();
    }

    /** The part of a notification row's text coloured in the tab colour. */
    private static String keyWord(ListView list, int row) {
        Spanned text = (Spanned) ((TextView) list.getChildAt(row).findViewById(R.id.tv_care)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one coloured span in the tab colour is expected; any other count or colour fails
        // here.
        assertEquals(1, spans.length);
        assertEquals(AppData.getColor(R.color.tab), spans[0].getForegroundColor());
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    private static void assertTab(MessageActivity activity, int page) {
        int tab = AppData.getColor(R.color.tab);
        assertEquals(page, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // The current page, its label colour and its underline view must all agree, and the other
        // tab's must not.
        assertEquals(page == 0, ((TextView) activity.findViewById(R.id.tv_notification)).getCurrentTextColor() == tab);
        assertEquals(page == 1, ((TextView) activity.findViewById(R.id.tv_message)).getCurrentTextColor() == tab);
        assertEquals(page == 0, activity.findViewById(R.id.view_notification).getVisibility() == View.VISIBLE);
        assertEquals(page == 1, activity.findViewById(R.id.view_message).getVisibility() == View.VISIBLE);
    }

    /** A tap; the main looper then runs, as ButterKnife re-enables its clicks there. */
    private static void click(View view) {
        assertTrue(view.performClick());
        // Without idling, a second tap in the same test would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragged across the view. */
    private static void swipe(View view, float fromX, float toX) {
        // Sends a down event at half the view's height, ten moves 10 ms apart, and an up event at
        // t+110. For a 100-pixel width going from 90 to 10, the moves land at 82, 74, and so on
        // down to 10.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling lets the pager settle on its new page before assertTab reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
