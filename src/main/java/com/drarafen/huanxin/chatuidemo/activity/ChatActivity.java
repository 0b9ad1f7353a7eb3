/*
 * Shows the chat with one user, whose name comes from the userId extra, as plain text lines. On
 * create it loads every stored message of that conversation, marks them read, and registers for
 * the new-message broadcast. Only messages from this user are appended and marked read. The static
 * activityInstance points to the open chat between onCreate and onDestroy.
 */
package com.drarafen.huanxin.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.R;
import com.drarafen.activity.BaseActivity;
import com.drarafen.huanxin.chatuidemo.utils.CommonUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的聊天
 */
public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a chat screen exists.
     */
    public static ChatActivity activityInstance = null;

    private String toChatUsername;

    private ArrayAdapter<String> adapter;

    /** A message from the user of this chat is shown here and read at once; others are MessageActivity's. */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The equals call is made on toChatUsername, so a broadcast without a "from" extra
            // compares as false and is ignored.
            if (toChatUsername.equals(intent.getStringExtra("from"))) {
                // The message is looked up by the id carried in the broadcast and added to the
                // adapter, which shows it at once.
                adapter.add(CommonUtils.getMessageText(EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid")), ChatActivity.this));
                // The message is already on screen, so the unread count is reset to keep the
                // conversation list accurate.
                EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.tv_title)).setText(toChatUsername);

        // getConversation is given the user name from the extra, which becomes both the title and
        // the key of this chat.
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        List<String> texts = new ArrayList<String>();
        for (EMMessage message : conversation.getAllMessages()) {
            texts.add(CommonUtils.getMessageText(message, this));
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // Opening the chat counts as reading every message loaded above.
        conversation.resetUnreadMsgCount();
        // Registered after the adapter is built, so the receiver never finds adapter null;
        // onDestroy unregisters it.
        registerReceiver(messageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        // Cleared after unregistering, so no stale screen is reachable through the static field.
        activityInstance = null;
    }
}
