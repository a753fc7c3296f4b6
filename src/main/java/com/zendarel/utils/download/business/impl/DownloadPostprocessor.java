package com.zendarel.utils.download.business.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.download.download.DownloadInfo;

import java.io.File;

/**
 * What follows a download's state changes: the notification of a visible download, and the
 * installer opened for a finished package.
 */
public class DownloadPostprocessor {
    private static final String TAG = "DownloadPostprocessor";
    private static final String CHANNEL_ID = "ad_download";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public DownloadPostprocessor(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void updateNotification(DownloadInfo info) {
        if (mNotificationManager == null || info == null) {
            return;
        }
        String title = TextUtils.isEmpty(info.getTitle()) ? info.getUrl() : info.getTitle();
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(mContext, CHANNEL_ID) : new Notification.Builder(mContext);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(true);
        switch (info.getStatus()) {
            case 2:
                builder.setProgress(100, info.getPercent(), info.getTotleBytes() <= 0)
                        .setContentText(info.getPercent() + "%").setOngoing(true);
                break;
            case 3:
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("100%").setAutoCancel(true);
                break;
            case 5:
                builder.setContentText("error " + info.getErrorCode()).setAutoCancel(true);
                break;
            default:
                builder.setProgress(100, 0, true).setOngoing(true);
                break;
        }
        mNotificationManager.notify((int) info.getId(), builder.build());
    }

    /**
     * Opens the installer for a finished .apk (by mime type or file name); other files stay
     * where they are.
     */
    public void install(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getFilePath())) {
            return;
        }
        String path = info.getFilePath();
        if (!APK_MIME.equals(info.getMimeType()) && !path.toLowerCase().endsWith(".apk")) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), APK_MIME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
    }
}
