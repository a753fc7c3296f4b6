/*
 * Posts simple status-bar notifications through one shared Notification.Builder created on the
 * application context. show fills in the ticker, title, text, tap intent, timestamp and a fixed
 * small icon, then builds the notification. It replaces the defaults with lights only and the
 * flags with auto-cancel before handing the notification to NotificationManager under the given
 * id.
 */
package com.melteza.notfication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

public class NotificationUtil extends Notification.Builder {

    private static NotificationUtil init;

    /**
     * Lazily creates the shared instance under the class lock; the same builder is reused for
     * every show call, and each call sets all of its fields again.
     */
    public static synchronized NotificationUtil getInstance() {
        if (init == null) {
            init = new NotificationUtil(AppInfo.getApp());
        }
        return init;
    }

    public NotificationUtil(Context context) {
        super(context);
    }

    /**
     * @param ticker   接受通知时状态条上滚动的信息
     * @param title    显示通知的标题
     * @param message  显示通知的内容
     * @param intent   点击通知执行的操作
     * @param notifyId 通知id
     */
    public void show(String ticker, CharSequence title, CharSequence message, PendingIntent intent, int notifyId) {
        setTicker(ticker);//状态栏的滚动信息
        setContentText(message);
        setContentTitle(title);
        setContentIntent(intent);
        setWhen(System.currentTimeMillis());
        setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon);
        Notification n = super.build();
        //闪光
        n.defaults = Notification.DEFAULT_LIGHTS;
        //点击后自动取消通知
        n.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) AppInfo.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with an id that is already shown replaces that notification.
        nm.notify(notifyId, n);
    }


}
