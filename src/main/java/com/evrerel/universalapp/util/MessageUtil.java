package com.evrerel.universalapp.util;

import android.os.Handler;
import android.os.Message;

/**
 * 向 Handler 发送带对象的消息
 */
public class MessageUtil {
    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}
