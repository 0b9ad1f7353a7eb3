// Stand-in for the Easemob (Huanxin) chat SDK's EMChatManager: the SDK and its chat server are not
// served by any registry. Conversations live in memory; receiveTextMessage is the server's part.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** The SDK's hook for a screen coming to the front; nothing to do here. */
    public void activityResumed() {
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with username; an empty one (not kept) if there is none. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        return conversation != null ? conversation : new EMConversation(username);
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.unreadMsgCount;
        }
        return count;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.messages) {
                if (message.msgId.equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public void clearConversation(String username) {
        conversations.remove(username);
    }

    /** The chat server delivers a text message from user `from`: kept unread, then broadcast. */
    public EMMessage receiveTextMessage(Context context, String from, String to, String text) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), to, text);
        EMConversation conversation = conversations.get(from);
        if (conversation == null) {
            conversation = new EMConversation(from);
            conversations.put(from, conversation);
        }
        conversation.messages.add(message);
        conversation.unreadMsgCount++;
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("from", from);
        intent.putExtra("msgid", message.msgId);
        context.sendOrderedBroadcast(intent, null);
        return message;
    }
}
