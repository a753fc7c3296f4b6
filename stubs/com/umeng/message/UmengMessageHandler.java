/* Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that is not served: no server
 * connection; PushAgent keeps the handlers it is given and hands each message passed to deliver() on to them. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
