/*
 * Builds and posts the SDK's status notifications: progress, success, failure and cancel states
 * for sending mail and for attachment downloads and uploads, plus single alerts for cloud files,
 * new mail, calendar events and module shortcuts. A lazily created singleton holds the
 * NotificationManager. For progress work it maps a string key per task to a stable integer id
 * drawn from incrementing counters, and caches the Notification under that id so repeated calls
 * modify one object, at most once per 100 ms per id. Terminal calls cancel the progress id, drop
 * its cached state and post under a fresh id, some of them removed a minute later by a delayed
 * cancel on the main handler. On Android 8.0 and later, notifications built with
 * Notification.Builder are tied to one low-importance channel created in the constructor.
 */
package com.melteza.notfication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.search.LocalSearch;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.notfication.NotificationBuilder;
import ralrivia.mail139.common.notfication.NotificationSetting;
import ralrivia.mail139.common.utils.FontSizes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor is private, so the only instance is the one created by init or getInstance.
 */
public class NotificationCenter {

    /**
     * Set once under the class lock by init. getInstance falls back to the application context
     * from AppInfo when init was never called.
     */
    private static NotificationCenter sInstance;
    private Context mContext;
    private long notify139AdTime;
    /**
     * Last accepted update time per notification id, read and written by isNotCallTime. Terminal
     * calls remove the entry, so the first update of a restarted task is never throttled.
     */
    @NonNull
    private Map<Integer, Long> mNotificationTimeMap = new ConcurrentHashMap<Integer, Long>();
    /**
     * Maps a task key from the calculation*IdKey helpers to a notification id. Nothing in this
     * class removes entries, so a key keeps the same id for the life of the instance, and a task
     * restarted with the same uuid gets its old id back.
     */
    @NonNull
    private Map<String, Integer> mNotificationIdMap = new ConcurrentHashMap<String, Integer>();
    @NonNull
    private Map<Integer, NotificationCompat.Builder> mNotificationBuilderMap = new ConcurrentHashMap<Integer, NotificationCompat.Builder>();
    /**
     * Notification objects cached per id so progress calls update the same instance. The when
     * timestamp is set only at creation, so the entry keeps its first time across updates.
     */
    @NonNull
    private Map<Integer, Notification> mNotificationMap = new ConcurrentHashMap<Integer, Notification>();
    /**
     * Id of the most recent failure posted by notifySendMailFail, read through getCancelnotifyId.
     * It is 0 until the first such failure.
     */
    private int cancelId = 0;
    /**
     * Base text size in sp, before setRemoteViewsTextSize divides it by the font scale.
     */
    static private int textFontSize = 14;
    private NotificationManager mNotificationManager;

    /**
     * Starting ids for each id family. Each call that needs a new id takes the current value and
     * then increments it, so ids from one counter climb toward the next counter's start. SEND_MAIL
     * reaches DOWNLOAD_ATT's start of 1179648 after 65536 ids.
     */
    public static volatile int SEND_MAIL = 1114112;
    public static volatile int DOWNLOAD_ATT = 1179648;
    public static volatile int UPLOAD_ATT = 1245184;
    public static volatile int REVICE_MAIL = 1048576;
    public static volatile int DOWNLOAD_FILE = 2097152;

    /**
     * The channel id is the class name and the display name comes from a string resource. Both are
     * field initialisers, so they run before the constructor body, and BaseApp.app must already be
     * set when the instance is built.
     */
    private String channelId = NotificationCenter.class.getName();
    private String channelName = BaseApp.app.getString(R.string.pe_sdk_app_name);

    /**
     * Looks up the NotificationManager once. On Android 8.0 and later it also registers the
     * channel, which must exist before any notification carrying channelId is posted. Creating a
     * channel whose id already exists does not reset its user settings.
     */
    private NotificationCenter(@NonNull Context mContext){
        this.mContext = mContext;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Lazy accessor that shares the class lock with init, so concurrent first calls build only one
     * instance. Callers that need a particular context must call init before the first
     * getInstance.
     */
    public synchronized static NotificationCenter getInstance(){
        if(null == sInstance){
            init(AppInfo.getApp());
        }
        return sInstance;
    }

    /**
     * Creates the singleton and initialises PendingIntentUtil with the same context. Later calls
     * do nothing, whatever context they pass.
     */
    public synchronized static void init(@NonNull Context context){
        if(null == sInstance){
            sInstance = new NotificationCenter(context);
            PendingIntentUtil.getInstance().init(context);
        }
    }

    /**
     * 显示发送邮件界面通知ID(sendMailId)
     */

    public void notifySendMail(String uuid, String content) {
        // Finds or allocates the id for this uuid. The first call takes the current SEND_MAIL
        // value and advances the counter; later calls for the same uuid get the same id back.
        String id = calculationSendMailIdKey(uuid);
        int notifyId = 0;
        if (mNotificationIdMap.containsKey(id)) {
            notifyId = mNotificationIdMap.get(id);
        } else {
            notifyId = SEND_MAIL++;
            mNotificationIdMap.put(id, notifyId);
        }
        Notification builder = null;

        // Throttle: returns before touching the cached notification when the previous accepted
        // update for this id was less than 100 ms ago.
        if (isNotCallTime(notifyId)) {
            return;
        }

        // Reuses the cached Notification so repeated calls modify one object. Only the first call
        // sets when, icon and ticker, and stores the object.
        if (mNotificationMap.containsKey(notifyId)) {
            builder = mNotificationMap.get(notifyId);
        } else {

            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }

            // Builds an empty notification and then fills its public fields directly; the custom
            // contentView supplies everything the user sees.
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_sending_mail);
            mNotificationMap.put(notifyId, builder);
        }
        // The flags are OR-ed onto the cached object on each call and so accumulate. The content
        // view is rebuilt from scratch each time, so no stale text or visibility carries over from
        // an earlier call.
        builder.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        // Uses the waiting layout and sets no progress, unlike the overload that takes total and
        // index.
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_send_mail_waitting);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail));

        // Null or empty content hides the text row instead of leaving a blank line.
        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        // Wraps an empty Intent with request code 0 and FLAG_UPDATE_CURRENT, so every call
        // resolves to the same shared PendingIntent.
        builder.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void notifySendMail(String uuid, String content, int total, int index) {
        // Same id lookup and throttle as the two-argument form. This overload differs only in its
        // progress layout and bar.
        String id = calculationSendMailIdKey(uuid);
        int notifyId = 0;
        if (mNotificationIdMap.containsKey(id)) {
            notifyId = mNotificationIdMap.get(id);
        } else {
            notifyId = SEND_MAIL++;
            mNotificationIdMap.put(id, notifyId);
        }

        Notification builder = null;

        if (isNotCallTime(notifyId)) {
            return;
        }
        Log.d("demo", "send mail :" + index);
        if (mNotificationMap.containsKey(notifyId)) {
            builder = mNotificationMap.get(notifyId);
        } else {

            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }

            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_sending_mail);
            mNotificationMap.put(notifyId, builder);
        }
        builder.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_send_mail);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        // Determinate bar with max total and position index. For example, total 4 and index 1
        // shows a quarter full.
        builder.contentView.setProgressBar(R.id.notification_progress, total, index, false);
        builder.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 取消发送邮件进度提醒通知
     */
    public int cancelSendMail(String uuid) {
        // Returns -1 when the uuid never got an id. The key stays in mNotificationIdMap, so the id
        // is reused if the same uuid starts sending again. The cached notification and throttle
        // time are dropped, so that restart starts fresh.
        int tag = -1;
        String id = calculationSendMailIdKey(uuid);
        if (mNotificationIdMap.containsKey(id)) {
            tag = mNotificationIdMap.get(id);
            mNotificationManager.cancel(tag);
            mNotificationBuilderMap.remove(tag);
            mNotificationMap.remove(tag);
            mNotificationTimeMap.remove(tag);
        }
        return tag;
    }

    public int getCancelnotifyId() {
        return cancelId;
    }

    /**
     * 显示执行任务完成（成功或失败）通知
     */
    public void notifySendMailFail(String uuid, String content, final NotificationRunnable run) {
        // Clears the progress notification first, then posts the failure under a fresh SEND_MAIL
        // id and records that id in cancelId.
        cancelSendMail(uuid);
        int tag = SEND_MAIL++;
        cancelId = tag;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();

        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail_fail_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_send_mail);
        // The button row is shown even when run is null; in that case it has no click intent.
        builder.contentView.setViewVisibility(R.id.notification_button, View.VISIBLE);

        if (run != null) {
            // setAutoCancel stores the tag in the runnable before it is wrapped, so the runnable
            // already holds the failure id when getPendingIntent receives it.
            run.setAutoCancel(tag);
            builder.contentView.setOnClickPendingIntent(R.id.notification_button,
                    PendingIntentUtil.getInstance().getPendingIntent(mContext, run));
        }

        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail_fail_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        // The bar is hidden because a finished task has no position to show.
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        // Posts first, then schedules the delayed cancel. The failure disappears after
        // CANCEL_DELAY_MILLIS, 60 000 ms, unless the user clears it earlier.
        mNotificationManager.notify(tag, builder);
        setAutoCancel(tag, CANCEL_DELAY_MILLIS);
    }

    /**
     * 显示执行任务完成（成功或失败）通知
     */
    public void notifySendLargeMailFail(String uuid, String content,
            final NotificationRunnable run) {
        // Unlike notifySendMailFail, this reuses the progress id returned by cancelSendMail, so
        // the failure takes the progress notification's slot. A new SEND_MAIL id is drawn only
        // when the uuid had no id and -1 came back. cancelId is not updated here.
        int tag = cancelSendMail(uuid);
        if (-1 == tag) tag = SEND_MAIL++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();

        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail_fail_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_send_mail);
        // The button starts hidden and is shown only when a callback is given.
        builder.contentView.setViewVisibility(R.id.notification_button, View.GONE);
        //如果有，失败后点击事件
        if (run != null) {
            builder.contentView.setViewVisibility(R.id.notification_button, View.VISIBLE);
            run.setAutoCancel(tag);
            builder.contentView.setOnClickPendingIntent(R.id.notification_button,
                    PendingIntentUtil.getInstance().getPendingIntent(mContext, run));
        }
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail_fail_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        // Posting under the reused id puts the failure where the progress notification was.
        mNotificationManager.notify(tag, builder);
        setAutoCancel(tag, CANCEL_DELAY_MILLIS);
    }

    /**
     * 显示执行任务完成（成功或失败）通知
     */
    public int notifySendMailSuccess(String uuid, String content, @NonNull Account acc) {
        // Clears the progress notification and posts the success under a new id. The id is
        // returned so the caller can cancel it, since no timed cancel is scheduled.
        cancelSendMail(uuid);
        int tag = SEND_MAIL++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();

        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext
                .getString(R.string.pe_sdk_hyf_notification_sending_mail_success_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;

        // The tap intent comes from PendingIntentUtil for this tag and is built before the
        // notification is posted.
        builder.contentIntent = PendingIntentUtil.getInstance().getClickCanclePendingIntent(mContext, tag);

        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_send_mail);

        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_sending_mail_success_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        // configureNotification adds sound and vibration just before posting. This is the only
        // send-mail path in the class that calls it.
        configureNotification(builder);
        mNotificationManager.notify(tag, builder);

        return tag;
    }

    /**
     * 显示下载附件界面通知ID(downloadAttId)
     */
    public void notifyDownloadAtt(String msgid, String attId, String fileName, int all, int index) {
        // The key combines message id and attachment id, so each attachment of a message gets its
        // own progress notification.
        String id = calculationDownloadAttIdKey(msgid, attId);
        int notifyId = 0;
        if (mNotificationIdMap.containsKey(id)) {
            notifyId = mNotificationIdMap.get(id);
        } else {
            notifyId = DOWNLOAD_ATT++;
            mNotificationIdMap.put(id, notifyId);
        }
        if (isNotCallTime(notifyId)) {
            return;
        }
        Notification builder = null;
        if (mNotificationMap.containsKey(notifyId)) {
            builder = mNotificationMap.get(notifyId);
        } else {
            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_downloading_attach);
            mNotificationMap.put(notifyId, builder);
        }
        builder.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_downloading_attach));
        // A non-empty file name overwrites the title set just above, so the generic downloading
        // text shows only when fileName is null or empty.
        if (!TextUtils.isEmpty(fileName)) {
            builder.contentView.setTextViewText(R.id.notification_title, fileName);
        }
        setRemoteViewsTextSize(builder.contentView);
        // all and index go straight to the bar; the long overload scales them to 0..100 first.
        builder.contentView.setProgressBar(R.id.notification_progress, all, index, false);

        builder.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Posts or replaces the notification under the task's stable id, so the system shows one
        // entry per attachment that updates in place.
        mNotificationManager.notify(notifyId, builder);
    }

    public void notifyDownloadAtt(String msgid, String attId, String fileName, long all, long index) {
        // Turns byte counts into a percentage for the int overload. For example, index 512 of all
        // 2048 gives 51200 / 2048 = 25. The multiply is done in long before the division, so large
        // sizes do not overflow int. An all of 0 throws ArithmeticException.
        int viewall = 100;
        int viewindex = (int) ((index * 100) / all);
        notifyDownloadAtt(msgid, attId, fileName, viewall, viewindex);
    }

    /**
     * 显示下载附件失败界面通知
     */
    public void notifyDownloadAttFail(String msgid, String attId, String content,
            NotificationRunnable run) {
        // Cancels the progress id and drops all its cached state, then posts the failure under a
        // new DOWNLOAD_ATT id that is set to disappear after 60 s.
        String id = calculationDownloadAttIdKey(msgid, attId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }

        int tag = DOWNLOAD_ATT++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();

        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext
                .getString(R.string.pe_sdk_hyf_notification_downloading_attach_fail_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_downloading_attach_fail_2));
        // The button is hidden here. A non-null run still receives the tag and is attached to that
        // button.
        builder.contentView.setViewVisibility(R.id.notification_button, View.GONE);

        if (run != null) {
            run.setAutoCancel(tag);
            builder.contentView.setOnClickPendingIntent(R.id.notification_button,
                    PendingIntentUtil.getInstance().getPendingIntent(mContext, run));
        }

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        mNotificationManager.notify(tag, builder);
        setAutoCancel(tag, CANCEL_DELAY_MILLIS);
    }

    /**
     * 显示下载附件成功界面通知
     */
    public void notifyDownloadAttSuccess(String msgid, String attId, String content,
            NotificationRunnable run) {
        // Same teardown as the failure path. Here a non-null run becomes the tap action for the
        // whole notification rather than a button; with run null there is no tap action.
        String id = calculationDownloadAttIdKey(msgid, attId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }
        int tag = DOWNLOAD_ATT++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();
        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext
                .getString(R.string.pe_sdk_hyf_notification_downloading_attach_success_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;

        if (run != null) {
            run.setAutoCancel(tag);
            builder.contentIntent = PendingIntentUtil.getInstance().getPendingIntent(mContext, run);
        }

        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_downloading_attach_success_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        mNotificationManager.notify(tag, builder);

        setAutoCancel(tag, CANCEL_DELAY_MILLIS);
    }

    /**
     * 显示下载附件成功界面通知
     */
    public void notifyDownloadAttSuccess(String msgid, String attId, String content, final PendingIntent pinding) {
        // The caller supplies the tap PendingIntent directly; null leaves the notification without
        // one.
        String id = calculationDownloadAttIdKey(msgid, attId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }
        int tag = DOWNLOAD_ATT++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();
        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext
                .getString(R.string.pe_sdk_hyf_notification_downloading_attach_success_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;

        builder.contentIntent = pinding;

        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_downloading_attach_success_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        mNotificationManager.notify(tag, builder);

        setAutoCancel(tag, CANCEL_DELAY_MILLIS);
    }

    /**
     * 取消下载附件进度提醒通知
     */
    public int notifyDownloadAttCancel(String msgid, String attId, String content) {
        // Tears down the progress state, then posts a cancelled notice under a fresh id and
        // returns that id. The notice goes through mNotificationMap like a progress call, so it
        // stays cached under the returned id. No timed cancel is scheduled.
        String id = calculationDownloadAttIdKey(msgid, attId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }
        int tag = DOWNLOAD_ATT++;
        Notification builder = null;

        // On a freshly drawn id this lookup finds an entry only if something was cached under that
        // number before.
        if (mNotificationMap.containsKey(tag)) {
            builder = mNotificationMap.get(tag);
        } else {
            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_downloading_attach_cancel_1);
            mNotificationMap.put(tag, builder);
        }

        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_downloading_attach_cancel_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        mNotificationManager.notify(tag, builder);
        return tag;
    }

    /**
     * 显示上传附件界面通知ID(uploadAttId)
     */
    public void notifyUploadAtt(String mailId, String content, int all, int index) {
        // The key is the mail id alone, so all attachment uploads of one mail share a single
        // notification.
        String id = calculationUploadAttIdKey(mailId);
        int notifyId = 0;
        if (mNotificationIdMap.containsKey(id)) {
            notifyId = mNotificationIdMap.get(id);
        } else {
            notifyId = UPLOAD_ATT++;
            mNotificationIdMap.put(id, notifyId);
        }
        if (isNotCallTime(notifyId)) {
            return;
        }
        Notification builder = null;

        if (mNotificationMap.containsKey(notifyId)) {
            builder = mNotificationMap.get(notifyId);
        } else {
            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_uploading_attach);
            mNotificationMap.put(notifyId, builder);
        }

        builder.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.flags |= Notification.FLAG_AUTO_CANCEL;

        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_uploading_attach));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }
        setRemoteViewsTextSize(builder.contentView);
        // Determinate bar from all and index, as in the download progress.
        builder.contentView.setProgressBar(R.id.notification_progress, all, index, false);

        builder.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(notifyId, builder);
    }

    public void notifyUploadAtt(String mailId, String content) {
        // Same id lookup, throttle and cache as the overload with progress values.
        String id = calculationUploadAttIdKey(mailId);
        int notifyId = 0;
        if (mNotificationIdMap.containsKey(id)) {
            notifyId = mNotificationIdMap.get(id);
        } else {
            notifyId = UPLOAD_ATT++;
            mNotificationIdMap.put(id, notifyId);
        }
        if (isNotCallTime(notifyId)) {
            return;
        }
        Notification builder = null;

        if (mNotificationMap.containsKey(notifyId)) {
            builder = mNotificationMap.get(notifyId);
        } else {
            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_uploading_attach);
            mNotificationMap.put(notifyId, builder);
        }

        builder.flags |= Notification.FLAG_ONGOING_EVENT;
        builder.flags |= Notification.FLAG_AUTO_CANCEL;

        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_uploading_attach));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }
        setRemoteViewsTextSize(builder.contentView);
        // This overload hides the progress bar instead of setting it.
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);

        builder.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(notifyId, builder);
    }

    /**
     * 显示上传附件失败界面通知
     */
    public int notifyUploadAttFail(String mailId, String content) {
        // Returns the new id so the caller can remove it with cancelNotify. No timed cancel is
        // scheduled, unlike the download failure.
        String id = calculationUploadAttIdKey(mailId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }

        int tag = UPLOAD_ATT++;
        Notification.Builder bui = new Notification.Builder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification builder = bui.build();
        builder.when = System.currentTimeMillis();
        builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
        builder.tickerText = mContext
                .getString(R.string.pe_sdk_hyf_notification_uploading_attach_fail_1);
        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        // The tap intent comes from PendingIntentUtil for this tag.
        builder.contentIntent = PendingIntentUtil.getInstance().getClickCanclePendingIntent(mContext, tag);
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_uploading_attach_fail_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);
        mNotificationManager.notify(tag, builder);
        return tag;
    }

    /**
     * 显示上传附件成功界面通知
     */
    public int notifyUploadAttSuccess(String mailId, String content) {
        String id = calculationUploadAttIdKey(mailId);
        if (mNotificationIdMap.containsKey(id)) {
            int notifyId = mNotificationIdMap.get(id);
            mNotificationManager.cancel(notifyId);
            mNotificationBuilderMap.remove(notifyId);
            mNotificationMap.remove(notifyId);
            mNotificationTimeMap.remove(notifyId);
        }

        // Caches the success notice under its new id, as notifyDownloadAttCancel does, and returns
        // that id.
        int tag = UPLOAD_ATT++;
        Notification builder = null;
        if (mNotificationMap.containsKey(tag)) {
            builder = mNotificationMap.get(tag);
        } else {
            Notification.Builder bui = new Notification.Builder(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
                bui.setChannelId(channelId);
            }
            builder = bui.build();
            builder.when = System.currentTimeMillis();
            builder.icon = R.drawable.pe_sdk_kxw_notification_icon;
            builder.tickerText = mContext
                    .getString(R.string.pe_sdk_hyf_notification_uploading_attach_success_1);
            mNotificationMap.put(tag, builder);
        }

        builder.flags |= Notification.FLAG_AUTO_CANCEL;
        builder.contentIntent = PendingIntentUtil.getInstance().getClickCanclePendingIntent(
                mContext, tag);
        builder.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.pe_sdk_notification_load_attachemnt);
        builder.contentView
                .setTextViewText(
                        R.id.notification_title,
                        mContext.getString(R.string.pe_sdk_hyf_notification_uploading_attach_success_2));

        if (!TextUtils.isEmpty(content)) {
            builder.contentView.setViewVisibility(R.id.notification_text, View.VISIBLE);
            builder.contentView.setTextViewText(R.id.notification_text, content);
        } else {
            builder.contentView.setViewVisibility(R.id.notification_text, View.GONE);
        }

        setRemoteViewsTextSize(builder.contentView);
        builder.contentView.setViewVisibility(R.id.notification_progress, View.GONE);

        mNotificationManager.notify(tag, builder);
        return tag;
    }

    /**
     * 60 * 1000 ms, or one minute; every setAutoCancel call in this class passes this value.
     */
    private final static long CANCEL_DELAY_MILLIS = 60 * 1000;
    /**
     * Ids with a pending delayed cancel, mapped to the time it was scheduled. Only the keys are
     * read, to skip duplicate scheduling.
     */
    private HashMap<Integer, Long> autoCancel = new HashMap<Integer, Long>();

    /**
     * Click callback for notification buttons and taps. setAutoCancel(id) stores the notification
     * id and sets the flag. run does nothing unless it is overridden, as cloudNotification does.
     */
    public static class NotificationRunnable implements Runnable {
        /**
         * Stays false until setAutoCancel runs; notifyId means something only once the flag is
         * true.
         */
        public boolean isAutoCancel = false;
        public int notifyId;

        public void setAutoCancel(int notifyId) {
            this.notifyId = notifyId;
            isAutoCancel = true;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Schedules one cancel per id. A second call while one is pending returns without extending
     * the delay: calls at 0 s and 30 s with a 60 s delay both end in one cancel at 60 s. The
     * main-handler runnable cancels the id and removes it from autoCancel, so a later call for
     * that id can schedule again.
     */
    public void setAutoCancel(final int id, final long time) {
        if (autoCancel.containsKey(id)) {
            return;
        } else {
            autoCancel.put(id, System.currentTimeMillis());
        }
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(id);
                autoCancel.remove(id);
            }
        }, time);
    }

    /**
     * Returns true, meaning skip this update, when the last accepted update for the id was less
     * than 100 ms ago; a skipped call does not move the stored time. Example: accepted at 1000, a
     * call at 1050 is skipped (50 < 100), and one at 1120 is accepted and stores 1120. The first
     * call for an id only records the time and is accepted.
     */
    private boolean isNotCallTime(int tag) {
        if (!mNotificationTimeMap.containsKey(tag)) {
            mNotificationTimeMap.put(tag, System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() - mNotificationTimeMap.get(tag) < 100) {
                return true;
            }
            mNotificationTimeMap.put(tag, System.currentTimeMillis());
        }
        return false;
    }

    /**
     * Ignores ids of zero or below, so the -1 that cancelSendMail returns for an unknown uuid can
     * be passed straight in.
     */
    public void cancelNotify(int notifyId) {
        if (notifyId > 0)
            mNotificationManager.cancel(notifyId);
    }

    /**
     * Prefixes keep the send, download and upload key spaces apart inside the shared id map. For
     * example, uuid "a1" gives "sendmaila1", and a null uuid is joined as "null".
     */
    @NonNull
    private String calculationSendMailIdKey(String uuid) {
        return "sendmail" + uuid;
    }

    /**
     * Appends the mail id after the uuid with no separator.
     */
    @NonNull
    private String calculationSendMailIdKey(String uuid, String mailId) {
        return "sendmail" + uuid + mailId;
    }

    /**
     * For example, message "m7" and attachment "2" give "downloadattm72".
     */
    @NonNull
    private String calculationDownloadAttIdKey(String mailId, String attId) {
        return "downloadatt" + mailId + attId;
    }

    @NonNull
    private String calculationUploadAttIdKey(String uuid) {
        return "uploadatt" + uuid;
    }

    /**
     * 云端文件通知
     *
     * @param type 0预览文件
     */
    public void cloudNotification(int type, @NonNull final File path, String desc, final int id) {
        // Only type 0 gets a real action: a runnable that opens the file through AttachmentUtils,
        // wrapped by PendingIntentUtil. Every other type gets a broadcast of an empty Intent with
        // request code 0.
        PendingIntent pinding = null;
        if (type == 0) {
            NotificationRunnable notificationRunnable = new NotificationRunnable() {
                @Override
                public void run() {
                    AttachmentUtils.showFile(AppInfo.getApp(), path, path.getName());
                }
            };

            pinding = PendingIntentUtil.getInstance().getPendingIntent(AppInfo.getApp(), notificationRunnable);
        } else if (1 == type) {
            pinding = PendingIntent.getBroadcast(AppInfo.getApp(), 0, new Intent(), 0);
        } else if (2 == type) {
            pinding = PendingIntent.getBroadcast(AppInfo.getApp(), 0, new Intent(), 0);
        } else {
            pinding = PendingIntent.getBroadcast(AppInfo.getApp(), 0, new Intent(), 0);
        }

        Notification.Builder bui = new Notification.Builder(AppInfo.getApp());
        bui.setSmallIcon(R.drawable.pe_sdk_icon);
        bui.setTicker(desc);
        bui.setContentTitle(desc);
        bui.setContentText(path.getName());
        bui.setWhen(System.currentTimeMillis());
        bui.setContentIntent(pinding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        Notification notification = bui.build();
        // flags is assigned rather than OR-ed, so auto-cancel is the only flag set. defaults adds
        // only the notification light, with no sound or vibration.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;

        // Offsets the caller's id by 10240 so cloud notifications use their own range. For
        // example, id 5 posts as 10245, and the same id again replaces the earlier one.
        mNotificationManager.notify(10240 + id, notification);
    }

    /**
     * notify others' contents
     */
    public void notifyEmail(int id, String title, String msg, String digest) {
        // Uses id as both PendingIntent request code and notification id, so different ids get
        // separate intents and separate notifications.
        Intent go = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(AppInfo.getApp(), id, go,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        showNotify(id, title, msg, digest, pIntent);
    }

    /**
     * Posts a plain alert with title, text and ticker. Vibration fires immediately while the
     * notification is being built, before it is posted, and depends only on the app setting, not
     * on quiet time.
     */
    private void showNotify(int id, String title, String msg, CharSequence digest,
            PendingIntent intent) {
        Notification.Builder bui = new Notification.Builder(AppInfo.getApp());
        bui.setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon);
        bui.setTicker(digest);
        bui.setWhen(System.currentTimeMillis());

        bui.setContentTitle(title);
        bui.setContentText(msg);
        // init intent
        bui.setContentIntent(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        // Uses the pattern from NotificationSetting.getVibration(0, 6); a repeat index of -1 plays
        // it once.
        if (AppConfig.getVibrateEnabled()) {
            ((Vibrator) AppInfo.getApp().getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(NotificationSetting.getVibration(0, 6), -1);

        }
        Notification notice = bui.build();
        notice.flags = Notification.FLAG_AUTO_CANCEL;

        // Uses the stored ringtone URI as is. On Android 8.0 and later the channel's settings
        // govern sound instead of this field.
        if (AppConfig.getRingtoneEnabled()) {
            notice.sound = Uri.parse(AppConfig.getRingtone());
        }

        mNotificationManager.notify(id, notice);
    }

    private void configureNotification(@NonNull Notification notification) {
        // No alert during quiet time
        if (AppConfig.isQuietTime()) {
            return;
        }
        String ringtone = null;
        // ringtone stays null when the send prompt setting is off.
        if (AppConfig.getSendPromptEnabled()) {
            ringtone = AppConfig.getSendPrompt();
        }

        // On 8.0 and later the low-importance channel plays no sound and ignores the
        // notification's own sound field, so the tone is played directly through MediaPlayer on
        // the notification stream. Any failure is swallowed and nothing plays, including a null
        // ringtone when the prompt is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道

            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(BaseApp.app, Uri.parse(ringtone));
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mp.setLooping(false);
                mp.prepare();
                mp.start();
            } catch (Exception e) {

            }

        } else if (ringtone != null) {
            // Older versions attach the tone to the notification, and the system plays it when the
            // notification is posted.
            notification.sound = Uri.parse(ringtone);
        }

        // Vibrate
        if (AppConfig.getVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) AppInfo.getApp().getSystemService(Context.VIBRATOR_SERVICE);

            // Uses pattern 5 here, where the other alerts in this class use 6.
            vibrator.vibrate(NotificationSetting.getVibration(0, 5), -1);
        }

    }

    /**
     * Divides the 14 sp base by the scale from FontSizes; for example, scale 1.25 gives 11.2 sp.
     * The size is applied to the title and text ids shared by every custom layout here. API 16 and
     * later use setTextViewTextSize with an explicit unit. Older versions call
     * TextView.setTextSize(float) by reflection, which also takes sp. Exceptions are printed, and
     * the layout's own sizes remain.
     */
    private void setRemoteViewsTextSize(@NonNull RemoteViews views) {
        try {
            float scale = FontSizes.getFontScale();
            float Size = textFontSize / scale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                views.setTextViewTextSize(R.id.notification_title,
                        TypedValue.COMPLEX_UNIT_SP, Size);
                views.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, Size);
            } else {
                views.setFloat(R.id.notification_title, "setTextSize", Size);
                views.setFloat(R.id.notification_text, "setTextSize", Size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyOpenModule(String text, String moduleName, @NonNull String accountId) {
        PendingIntent pendingIntent = null;
        // The nanosecond clock truncated to int serves as the request code, so successive calls
        // create separate PendingIntents instead of updating one shared one.
        long timeStamp = System.nanoTime();
        Intent intent = MessageList.openModuleIntent(AppInfo.getApp(), moduleName, accountId);
        pendingIntent = PendingIntent.getActivity(AppInfo.getApp(), (int) timeStamp, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Fixed id 200, so each call replaces the previous module notification.
        int notifyId = 200;
        Notification.Builder bui = new Notification.Builder(AppInfo.getApp());
        bui.setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon);
        bui.setTicker("");
        bui.setWhen(System.currentTimeMillis());
        bui.setContentTitle("139邮箱");
        // Null or empty text becomes an empty string.
        if (TextUtils.isEmpty(text)) {
            bui.setContentText("");
        } else {
            bui.setContentText(text);
        }
        bui.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0之后开启通道
            bui.setChannelId(channelId);
        }
        if (AppConfig.getVibrateEnabled()) {
            ((Vibrator) AppInfo.getApp().getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(NotificationSetting.getVibration(0, 6), -1);

        }
        Notification notification = bui.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (AppConfig.getRingtoneEnabled()) {
            Uri uri = Uri.parse(AppConfig.getRingtone());
            notification.sound = uri;
        }
        mNotificationManager.notify(notifyId, notification);
    }

    public void notifyCalendar(String title, String info, PendingIntent pendingIntent, int notificationId, Account account) {
        long timeStamp = System.nanoTime();
        // Returns without posting when account is null. Otherwise it posts through its own
        // NotificationManager lookup under the caller's notificationId.
        if (account == null) { //如果没账号就不提醒了
            return;
        }
        NotificationManager notificationMgr = (NotificationManager) AppInfo.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nbuilder = new NotificationBuilder(AppInfo.getApp());
        nbuilder.setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon);
        nbuilder.setTicker("");
        nbuilder.setWhen(System.currentTimeMillis());
        nbuilder.setContentTitle(title);
        nbuilder.setContentText(info);
        nbuilder.setContentIntent(pendingIntent);
        Notification notification = nbuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationMgr.notify(notificationId, notification);
    }

    public void notifyReceiveMail(@NonNull String accountUuid, String title, String content) {

        PendingIntent pendingIntent = null;
        long timeStamp = System.nanoTime();

        // The tap opens a message list over the account's INBOX.
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(accountUuid);
        Intent intent = MessageList.intentDisplaySearch(mContext, search, !AppConfig.isThreadedViewEnabled(AppInfo.getApp()),
                true, true, true, false);

        // Tags the intent with an extra named action_open_list, using the same string as its
        // value.
        intent.putExtra("action_open_list", "action_open_list");

        // The truncated nanoTime request code gives each call its own PendingIntent.
        pendingIntent = PendingIntent.getActivity(mContext, (int) timeStamp, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Fixed id -1, so each new-mail alert replaces the previous one.
        int notifyId = -1;
        NotificationManager notificationMgr = (NotificationManager) AppInfo.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nbuilder = new NotificationBuilder(AppInfo.getApp());
        nbuilder.setSmallIcon(R.drawable.pe_sdk_kxw_notification_icon);
        nbuilder.setTicker("");
        nbuilder.setWhen(System.currentTimeMillis());
        nbuilder.setContentTitle(title);
        nbuilder.setContentText(content);
        nbuilder.setContentIntent(pendingIntent);
        if (AppConfig.getVibrateEnabled()) {
            ((Vibrator) AppInfo.getApp().getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(NotificationSetting.getVibration(0, 6), -1);

        }
        Notification notification = nbuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (AppConfig.getRingtoneEnabled()) {
            Uri uri = Uri.parse(AppConfig.getRingtone());
            notification.sound = uri;
        }
        notificationMgr.notify(notifyId, notification);

    }

}
