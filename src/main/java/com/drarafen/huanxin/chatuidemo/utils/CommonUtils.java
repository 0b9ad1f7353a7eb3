/*
 * Gives the text a chat list shows for a message, taken from the message itself.
 */
package com.drarafen.huanxin.chatuidemo.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

public class CommonUtils {

    /**
     * 消息的文字内容
     */
    public static String getMessageText(EMMessage message, Context context) {
        return message.getText();
    }
}
