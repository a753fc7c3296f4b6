/* Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that is not served: no server
 * connection; PushAgent keeps the handlers it is given and hands each message passed to deliver() on to them. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
