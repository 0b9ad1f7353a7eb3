/*
 * Base screen for the app's activities: on creation it hides the title bar, tints the status bar
 * on KitKat and later, locks portrait orientation and registers itself with AppManager. On resume
 * it tells the chat SDK that an activity is in front, and on destroy it cancels RequestManager
 * requests made for this activity. Subclasses can call showNotification to raise a new-message
 * notification that opens MainActivity, and layouts can bind back to close the screen.
 */
package com.drarafen.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.drarafen.R;
import com.drarafen.application.AppManager;
import com.drarafen.application.RequestManager;
import com.drarafen.huanxin.chatuidemo.utils.CommonUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.yuenidong.common.AppData;

public class BaseActivity extends FragmentActivity {

    private static final int NOTIFICATION_ID = 11;
    protected NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setupStatusBar, because its findViewById call
        // installs the window decor, and requesting a feature after that throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupStatusBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getInstance().pushActivity(this);
        // Kept for showNotification, which posts and cancels through it.
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void showNotification(EMMessage message) {
        // 仅在APP处于前台时提示
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);

            String ticker = CommonUtils.getMessageText(message, this);
            // Text messages have bracketed tokens of two or three characters replaced in the
            // ticker, so "hi [abc]" becomes "hi [表情]".
            if (message.getType() == EMMessage.Type.TXT)
                ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
            builder.setTicker("您有一条新消息: " + ticker);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The fixed request code, matching the notification id, is combined with
            // FLAG_ONE_SHOT, so the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelRequests(this);
    }

    /**
     * Public and taking a View so that a layout's onClick attribute can bind to it.
     */
    public void back(View v) {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            android.view.WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.tab));
            // A translucent status bar lets content draw underneath it, so the content view is
            // padded down by the status bar height to keep it visible.
            findViewById(android.R.id.content).setPadding(0, com.drarafen.util.CommonUtils.getStatusBarHeight(AppData.getContext()) ,0,0);
        }
    }
}
