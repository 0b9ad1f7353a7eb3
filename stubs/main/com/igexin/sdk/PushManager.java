// Stand-in for the Getui (igexin) push SDK's PushManager: the SDK and its push server are not
// served by any registry.
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** The receipt for a pass-through message: sent when it names its task and message. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
    }
}
