package com.valvalio.ech.woxin.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valvalio.ech.woxin.LoadingActivity;
import com.valvalio.ech.woxin.R;

/**
 * 通知栏常驻的流量提醒: 服务运行时显示, 点击打开应用, 服务停止时移除.
 */
public class FlowNotityService extends Service {

    public static final int NOTIFY_ID = 0x0f10;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, LoadingActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
                .setContentTitle("流量提醒").setContentText("点击查看流量使用情况").setContentIntent(open)
                .setOngoing(true).build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
