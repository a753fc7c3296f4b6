/*
 * Builds the notifications that MailNotify posts, and cancels them again. Each builder method
 * creates the intents for opening a message or a folder list. wrapNotify then finishes the
 * Notification and packs it into a Bundle with the account UUID and folder name, which
 * MailNotify's handler reads back. The channel id, the notification ids and the cancel logic here
 * must stay consistent with MailNotify.
 */
package com.melteza.notfication.mail;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.search.LocalSearch;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.notfication.NotificationSetting;
import ralrivia.utils.LogUtil;

import java.lang.reflect.Field;

class MailNotifyBuilder {

    /**
     * Handler what codes for MailNotify: one posts a built notification, the other the spoken
     * summary.
     */
    public static final int SET_NOTIFICATION = 12;
    public static final int SET_LINGXI = 14;

    /**
     * Actions of the broadcasts fired by the notification buttons; MailNotify registers its
     * receiver for exactly these two.
     */
    public static final String ACTION_DELETE = "action_delete";
    public static final String ACTION_READ = "action_read";
    public static final String EXTRA_REFERENCE = "extra_reference";
    public static final String EXTRA_NOTIFICATION_NUMBER = "extra_notification_number";

    /**通知栏事件：打开邮件内容*/
    @NonNull
    public static Bundle initOpenMessageNotifyBuilder(@NonNull Context context, String accountUuid, String messageUid, String folderName,
                                               int notificationId, int uniqueId, String from, String subject, CharSequence newMail, @NonNull NotificationSetting notificationSetting) {

        MessageReference messageReference = new MessageReference();
        messageReference.accountUuid = accountUuid;
        messageReference.uid = messageUid;
        messageReference.folderName = folderName;
        // The read and delete intents share one request code, but their actions differ, so they
        // remain separate PendingIntents. FLAG_CANCEL_CURRENT replaces an earlier one with the
        // same action and code, together with its extras.
        Intent intent = new Intent(ACTION_READ);
        intent.putExtra(EXTRA_REFERENCE, messageReference);
        // notificationId is the account number, the id MailNotify posts under, so the receiver
        // cancels the right notification.
        intent.putExtra(EXTRA_NOTIFICATION_NUMBER, notificationId);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, uniqueId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent delActionIntent = new Intent(ACTION_DELETE);
        delActionIntent.putExtra(EXTRA_REFERENCE, messageReference);
        delActionIntent.putExtra(EXTRA_NOTIFICATION_NUMBER, notificationId);
        PendingIntent deletePendingIntent =
                PendingIntent.getBroadcast(context, uniqueId, delActionIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        //添加打开意图集
        Intent i = MessageList.actionDisplayMessageIntent(context, messageReference, true, false);
        i.putExtra("action_open_message", "openMessage");
        // FLAG_UPDATE_CURRENT gives an existing PendingIntent with the same request code these new
        // extras.
        PendingIntent openIntent = PendingIntent.getActivity(context, uniqueId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        //main notification
        String pack = context.getPackageName();
        // The channel id is the package name, matching the channel that newNotificationManager
        // creates.
        NotificationCompat.Builder ncb = new NotificationCompat.Builder(context, pack)
                .setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon)
                .setContentTitle(from)
                .setContentText(subject)
                .setTicker(newMail)
                .setContentIntent(openIntent)
                .setWhen(System.currentTimeMillis())
                .addAction(R.drawable.pe_sdk_ic_action_mark_as_read_light,
                        "标记已读", pendingIntent)
                .addAction(R.drawable.pe_sdk_ic_action_delete_light,
                        "删除", deletePendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setUsesChronometer(false);


        return wrapNotify(context, accountUuid, folderName, ncb);
    }

    @NonNull
    private static Bundle wrapNotify(@NonNull Context context, String accountUuid, String folderName, NotificationCompat.Builder ncb) {
        String pack;
        pack = context.getPackageName();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ncb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // SDK above 16 means API 17 and later.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            ncb.setShowWhen(true);
        }


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ncb.setChannelId(pack);
        }

        Notification not = ncb.build();
        // Assigning rather than or-ing replaces any flags the builder set and leaves only
        // auto-cancel, so tapping the notification removes it.
        not.flags = Notification.FLAG_AUTO_CANCEL;
        int iconId = 0;
        // Looks up the platform's internal view id named icon by reflection; if the lookup fails,
        // iconId stays 0.
        try {
            Class<?> noti_id_clz = Class.forName("com.android.internal.R$id");
            Field icon = noti_id_clz.getField("icon");
            icon.setAccessible(true);
            iconId = icon.getInt(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When a content view is present, the image view with that id is given the app icon
        // bitmap.
        if (not.contentView != null) {
            not.contentView.setImageViewBitmap(iconId,
                    BitmapFactory.decodeResource(context.getResources(),R.drawable.pe_sdk_icon));
        }

        // Key names must match the readers in MailNotify: account_uuid and folderName in the
        // handler, notify in sendNotify.
        Bundle bundle = new Bundle();
        bundle.putString("account_uuid", accountUuid);
        bundle.putString("folderName", folderName);
        bundle.putParcelable("notify", not);
        return bundle;
    }

    /**
     * 通知栏事件：打开邮件列表
     */
    @NonNull
    public static Bundle initOpenMailListNotifyBuilder(@NonNull Context context, @NonNull String accountUuid,
                                                String from, String folderName, CharSequence newMail, int uniqueId) {
        LogUtil.writeNotificationLog("来自text:" + from);

        // The search is limited to one folder of one account, so the list opens on that folder.
        LocalSearch search = new LocalSearch(folderName);
        search.addAllowedFolder(folderName);
        search.addAccountUuid(accountUuid);

        Intent intent = MessageList.intentDisplaySearch(context, search, !AppConfig.isThreadedViewEnabled(BaseApp.app),
                true, true, true, false);
        intent.putExtra("action_open_list", "action_open_list");
        PendingIntent openListIntent = PendingIntent.getActivity(context, uniqueId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String pack =context.getPackageName();

        NotificationCompat.Builder ncb = new NotificationCompat.Builder(context, pack)
                .setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon)
                .setContentIntent(openListIntent)
                .setContentTitle(newMail)
                .setTicker(newMail)
                .setPriority(4)
                .setWhen(System.currentTimeMillis())
                .setContentText("来自:" + from)
                .setUsesChronometer(false);
        return wrapNotify(context, accountUuid, folderName, ncb);
    }

    @NonNull
    public static NotificationManager newNotificationManager(@NonNull Context context) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String pack = context.getPackageName();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getResourceName(R.string.pe_sdk_app_name);
            // The channel uses the package name as id and has low importance. Creating a channel
            // with an id that already exists does not recreate it, so repeated calls are harmless.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(pack, name, importance);
            if (nm != null) {
                nm.createNotificationChannel(mChannel);
            }
        }

        return nm;
    }

    public static void notifyAccountCancel(@NonNull Context context, @NonNull Account account) {

        // Clearing the ring flag lets the next sendNotify for this account ring again.
        account.setRingNotified(false);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(account.getAccountNumber());
        // Cancels both the account-number id and an id derived from it: account number 3 cancels 3
        // and -1003.
        nm.cancel(-1000 - account.getAccountNumber());
    }
}
