package ralrivia.mail139.common.notfication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The builder of the mail app's plain notifications, on its own notification channel.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    public static final String CHANNEL_ID = "pe_mail_notice";

    public NotificationBuilder(Context context) {
        super(context, CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "mail",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        setAutoCancel(true);
    }
}
