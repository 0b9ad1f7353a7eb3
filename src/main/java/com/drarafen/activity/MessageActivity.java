/*
 * Shows two pages in a ViewPager, notification at index 0 and message at index 1, and keeps the
 * tab headers styled to match whether the page changes by tap or by swipe. A receiver for the chat
 * SDK's new-message broadcast is registered in onCreate and unregistered in onDestroy, so it stays
 * active while the screen is paused. For each message outside the chat currently open, it posts a
 * system notification and refreshes the message page. It also updates the unread dot iv_message,
 * but only while the resumed flag set by onResume and onPause is true. onResume recomputes that
 * dot from the SDK's unread count.
 */
package com.drarafen.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.drarafen.R;
import com.drarafen.fragment.MessageFragment;
import com.drarafen.fragment.NotificationFragment;
import com.drarafen.huanxin.chatuidemo.activity.ChatActivity;
import com.drarafen.util.CommonUtils;
import com.drarafen.util.DsncLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.yuenidong.common.AppData;
import com.yuenidong.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends FragmentActivity {

    @InjectView(R.id.tv_notification)
    TextView tv_notification;

    @InjectView(R.id.tv_message)
    TextView tv_message;

    @InjectView(R.id.iv_notification)
    ImageView iv_notification;

    @InjectView(R.id.iv_message)
    ImageView iv_message;

    @InjectView(R.id.view_notification)
    View view_notification;

    @InjectView(R.id.view_message)
    View view_message;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @InjectView(R.id.rl_setting)
    RelativeLayout rlSetting;

    /**
     * Held as a plain Fragment, while messageFragment keeps its concrete type so the receiver can
     * call refresh on it.
     */
    private Fragment notificationFragment;

    private MessageFragment messageFragment;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Used both as the PendingIntent request code and as the notify/cancel id.
     */
    private static final int NOTIFICATION_ID = 11;

    protected NotificationManager notificationManager;

    private NewMessageBroadcastReceiver messageReceiver;

    /**
     * Starts true and is cleared in onPause; while false, the receiver leaves iv_message alone.
     */
    private boolean resumed = true;

    @OnClick(R.id.rl_notification)
    void showNotificationTab() {
        selectTab(0);
        // Records analytics event "GuoNiu29" with value 29; showMessageTab does the same with
        // "GuoNiu30" and 30.
        MobclickAgent.onEventValue(this, "GuoNiu29", null, 29);
    }

    @OnClick(R.id.rl_message)
    void showMessageTab() {
        selectTab(1);
        MobclickAgent.onEventValue(this, "GuoNiu30", null, 30);
    }

    @OnClick(R.id.rl_setting)
    void openSetting() {
        CommonUtils.openSettings(this);
    }

    /**
     * List order sets the page index: 0 is notificationFragment and 1 is messageFragment. The
     * adapter reads this list each time it is asked.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must come before any field access below, such as tv_title and mViewPager, since
        // injection is what fills those fields.
        ButterKnife.inject(this);
        setupSystemBar();
        tv_title.setText("我的消息");
        tv_title.setTextAppearance(MessageActivity.this, R.style.textview_topbar);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resets the stored "unreadmsg" preference to "0" each time this screen is created.
        PreferenceUtil.putString("unreadmsg", "0");

        // 注册一个接收消息的BroadcastReceiver
        messageReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 100 only orders this receiver against others for ordered broadcasts of this
        // action.
        intentFilter.setPriority(100);
        registerReceiver(messageReceiver, intentFilter);

        notificationFragment = new NotificationFragment();
        messageFragment = new MessageFragment();
        fragments.add(notificationFragment);
        fragments.add(messageFragment);
        // FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem
        // only for positions it does not already hold.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Restyles the headers from the pager's current item, so a swipe moves the highlight
            // just as a tap does.
            @Override
            public void onPageSelected(int selected) {
                int position = mViewPager.getCurrentItem();
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the notification tab.
        selectTab(0);
    }

    public void hideSettings() {
        rlSetting.setVisibility(View.GONE);
    }

    public void showSettings() {
        rlSetting.setVisibility(View.VISIBLE);
    }

    private void resetTabStyles() {
        // Uses the application context for text appearance; every tab is set to the unselected
        // style before one is highlighted.
        tv_message.setTextAppearance(AppData.getContext(), R.style.textview_black_normal);
        tv_notification.setTextAppearance(AppData.getContext(), R.style.textview_black_normal);
        view_message.setVisibility(View.GONE);
        view_notification.setVisibility(View.GONE);
    }

    /**
     * The style is applied directly because setCurrentItem fires onPageSelected only when the page
     * actually changes. For example, the first selectTab(0), when the pager is already on 0, gets
     * its highlight only from this call.
     */
    private void selectTab(int index) {
        updateTabStyle(index);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Clears both tabs, then highlights just the one at position; any value other than 0 or 1
     * leaves both unselected.
     */
    final void updateTabStyle(int position) {
        resetTabStyles();
        switch (position) {
            case 0:
                tv_notification.setTextAppearance(AppData.getContext(), R.style.tab_top_textview_selected);
                view_notification.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_message.setTextAppearance(AppData.getContext(), R.style.tab_top_textview_selected);
                view_message.setVisibility(View.VISIBLE);
                break;
        }
    }

    /***
     * 回退功能
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver stays registered through pause and
        // stop.
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Broadcasts received while paused skip the dot update, so the unread count is read again
        // here.
        if (getUnreadCount() > 0) {
            iv_message.setVisibility(View.VISIBLE);
        } else {
            iv_message.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    /**
     * 显示消息通知
     *
     * @param message
     */
    protected void showNotification(EMMessage message) {
        // Does nothing unless EasyUtils reports the app running in the foreground.
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon).setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            String ticker = com.drarafen.huanxin.chatuidemo.utils.CommonUtils.getMessageText(message, this);
            if (message.getType() == EMMessage.Type.TXT) {
                // For text messages, any bracketed run of two or three characters becomes "[表情]";
                // for example "ok[xy]" turns into "ok[表情]".
                ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
            }
            builder.setTicker("您有一条新消息: " + ticker);
            Intent msgIntent = new Intent(this, MainActivity.class);

            msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ONE_SHOT lets the PendingIntent be sent only once; it opens MainActivity in a
            // new task.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, msgIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // The notification is posted and then cancelled at once under the same id, so only its
            // ticker and alert surface and no entry stays in the shade.
            notificationManager.notify(NOTIFICATION_ID, notification);
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看

            String from = intent.getStringExtra("from");
            // 消息id
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            // 正在与该用户或群聊天时不处理
            if (ChatActivity.activityInstance != null) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (message.getTo().equals(ChatActivity.activityInstance.getToChatUsername()))
                        return;
                } else {
                    if (from.equals(ChatActivity.activityInstance.getToChatUsername()))
                        return;
                }
            }

            DsncLog.debug("已收到广播", "已收到广播");
            showNotification(message);

            // The dot is left as is while paused, because onResume sets it again from the SDK
            // count.
            if (resumed) {
                if (getUnreadCount() > 0) {
                    iv_message.setVisibility(View.VISIBLE);
                } else {
                    iv_message.setVisibility(View.GONE);
                }
            }
            if (messageFragment != null) {
                messageFragment.refresh();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupSystemBar() {
        // On KitKat and later, the status bar is made translucent, tinted with R.color.tab, and
        // the content view is padded by the status bar height so the layout starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // create our manager instance after the content view is set
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // set the tint color
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.tab));

            findViewById(android.R.id.content).setPadding(0, CommonUtils.getStatusBarHeight(AppData.getContext()), 0, 0);
        }
    }
}
