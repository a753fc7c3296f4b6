/*
 * Posts contact-related system notifications through a singleton that is created lazily and bound
 * to the application context. notificationContact builds a notification from a ticker, a title and
 * a text. It vibrates and attaches the configured ringtone when the PE settings enable them, then
 * shows the notification under the caller's id. Finally it passes that id and 5000 ms to the
 * inherited setAutoCancel and returns the id unchanged.
 */
package ralrivia.contactlib.contacts.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.notfication.AbstractNotificationCenter;
import ralrivia.mail139.common.notfication.NotificationSetting;

/**
 * 通知管理
 */
public class ContactNotification extends AbstractNotificationCenter{

    private static ContactNotification instance;

    public static ContactNotification getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ContactNotification.class) {
                if (instance == null) {
                    instance = new ContactNotification( BaseApp.app);
                }
            }
        }
        return instance;
    }

    protected ContactNotification(@NonNull Context context) {
        super(context);
    }

    /**
     * flag is used as the notification id, so a second call with the same flag replaces the
     * notification already shown.
     */
    public int notificationContact(int flag , String ticker, String title, String message){
        NotificationManager nm = (NotificationManager) BaseApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(BaseApp.app);
        builder.setSmallIcon( R.drawable.pe_sdk_kxw_notification_icon);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(message);
        // From API 26 a notification must name a channel; the package name is used as the channel
        // id, so a channel with that id has to exist already for the notification to appear.
        if (Build.VERSION.SDK_INT >= 26) {//适配8.0
            String channelId = BaseApp.app.getPackageName();
            builder.setChannelId(channelId);
        }
        if(PE.getInstance().getVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) BaseApp.app.getSystemService(Context.VIBRATOR_SERVICE);
            // Plays the pattern from NotificationSetting.getVibration(0,6) once, because a repeat
            // index of -1 means no repeat.
            vibrator.vibrate(NotificationSetting.getVibration(0,6), -1);
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if(PE.getInstance().getRingtoneEnabled()) {
            // The ringtone setting is a URI string, parsed as it is.
            notification.sound = Uri.parse(PE.getInstance().getRingtone());
        }
        nm.notify(flag, notification);
        // The same id is passed on, so the cancel applies to the notification just posted.
        setAutoCancel(flag, 5000L);
        return flag;
    }
}
