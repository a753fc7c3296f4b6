/* Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that is not served: no server
 * connection; PushAgent keeps the handlers it is given and hands each message passed to deliver() on to them. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** No push server here: registration fails. */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("no push service", "");
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Hands a message to the handlers as the push service would: custom messages carry only custom. */
    public void deliver(UMessage msg) {
        if (msg.custom != null && msg.title == null) {
            messageHandler.dealWithCustomMessage(context, msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    /** Hands a tap on a shown notification to the click handler. */
    public void click(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
