// Stand-in for the Easemob (Huanxin) chat SDK's EMMessage: the SDK is not served by any registry.
// A received text message; only the members this app calls.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat
    }

    final String msgId;
    final String to;
    final String text;

    EMMessage(String msgId, String to, String text) {
        this.msgId = msgId;
        this.to = to;
        this.text = text;
    }

    public Type getType() {
        return Type.TXT;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
