/*
 * Builds and posts new-mail notifications in two stages. notifyAccount updates per-account counts
 * through the data controller and caches a prepared notification Bundle per account uuid in
 * notify_messageMap. sendNotify then drains that cache, applies ring and vibration, and posts each
 * notification to a main-looper handler 100 ms later. Before calling NotificationManager.notify,
 * the handler checks again whether the user is viewing that account's INBOX and whether the
 * account and folder switches are on. A later SET_LINGXI message speaks a summary of the new mail,
 * and a receiver registered in the constructor handles the delete and mark-read actions.
 */
package com.melteza.notfication.mail;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInnerClass;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.function.mailcontacts.Contacts;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Flag;

import com.melteza.account.util.AccountManager;
import com.melteza.menu.MenuManager;
import com.melteza.menu.MenuView;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.notfication.NotificationSetting;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.utils.VoiceUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MailNotify {
    /**
     * Holds per-account new-mail counts, sender lists and the voice summary data that both the
     * build path and the handler read and write.
     */
    private final NotificationDataController dataController = new NotificationDataController();
    private final MailNotifyBuilder notifyBuilder = new MailNotifyBuilder();
    /**
     * Tracks the last notification time, the last notified account uuid, the last ring time and
     * the app foreground state; the build, send and timeout checks all consult it.
     */
    private final MailBgNotifyController notifyController;
    private MessagingController mc;
    /**
     * Bound to the main looper, so notify calls and menu view updates run on the main thread
     * whichever thread posted them. Posting with a delay lets removeMessages drop a pending post
     * when another mail arrives first.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        // Re-read from AppConfig on every SET_LINGXI message, so a changed setting applies to the
        // next summary spoken.
        private AppInnerClass.LingxiNotifyMode mLingxiNotifyMode;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MailNotifyBuilder.SET_NOTIFICATION) {
                Notification notification = (Notification) msg.obj;
                Bundle bundle = msg.getData();
                // Read from the Bundle that sendNotify attached as the message data, which is the
                // same Bundle the builder produced for this notification.
                String accountUuid = bundle.getString("account_uuid");
                String folderName = bundle.getString("folderName");
                Preferences preferences = Preferences.getPreferences(AppInfo.getApp());
                Account account = preferences.getAccount(accountUuid);
                // The account may have been removed between building and delivery; the
                // notification is then dropped without being shown.
                if (account == null) {
                    return;
                }

                LogicLog.i("pns_push", "收到一条推送，发送通知 = " + account.getEmail());
                LogUtil.i("loadMail", "----最终到达一条通知-- "+ account.getEmail());
                //如果当前处于邮件列表界面，将不发送通知
                if (AppInfo.messageListInstance != null && AppInfo.messageListInstance.mMessageListFragment != null){
                    String curShowFolderName = AppInfo.messageListInstance.mMessageListFragment.mFolderName;  //目前显示的文件夹名称
                    Account curShowAccount = AppInfo.messageListInstance.mMessageListFragment.mAccount;
                    // The menu view is refreshed for any folder of the shown account, even when
                    // the notification is still posted below.
                    if (curShowAccount != null && accountUuid.equals(curShowAccount.getUuid())) {
                        //在当前账户，更新菜单视图
                        MenuView menuView = AppInfo.messageListInstance.getMenuView();
                        if (menuView != null){
                            menuView.updateView();
                        }
                    }
                    //如果在当前账户和当前文件邮件列表界面时，不显示通知（系统通知栏）
                    if (AppInfo.messageListInstance.mMessageListFragment.isResumed() && curShowAccount != null
                            && accountUuid.equals(curShowAccount.getUuid()) && "INBOX".equals(curShowFolderName)) {
                        // Suppression needs all three conditions: the list fragment is resumed, it
                        // shows this account, and its folder is INBOX. New mail for another folder
                        // of the same account still notifies.
                        return;
                    }
                }

                // An empty folder name queries the account-level switch; both switches must be on
                // for the notification to be posted.
                boolean accountIsOpenNotify = MenuManager.getInstance(AppInfo.getApp()).getFolderIsOpenNotify(account, ""); //通知开关：账号级别
                boolean folderIsOpenNotify = MenuManager.getInstance(AppInfo.getApp()).getFolderIsOpenNotify(account, folderName); //通知开关：文件夹级别
                if (!accountIsOpenNotify || !folderIsOpenNotify) {
                    LogicLog.i("pns_push", "收到一条推送，文件夹通知被关闭了。停止发送通知 "+account.getEmail());
                    return;
                }
                LogicLog.i("pns_push", "handler 收到消息，发送新邮件通知");
                // nm is non-null here because notifyAccountWithDataLocked2 sets it before caching
                // any Bundle. Using the account number as the id makes a later notification for
                // the same account replace the earlier one rather than stack.
                nm.notify(account.getAccountNumber(), notification);
            }

            //灵犀
            if (msg.what == MailNotifyBuilder.SET_LINGXI){
                // The count, sender and subject were stored by notifyAccountWithDataLocked2 when
                // the notification was built.
                LingxiNotifyData lingxiNotifyData = dataController.getLingxiNotifyData();
                int newMessageCount = lingxiNotifyData.getLingxiUnreadCount();
                String sender = lingxiNotifyData.getLingxiSender();
                String subject = lingxiNotifyData.getLingxiSubject();

                // A zero count means this summary was already spoken and reset, so nothing is
                // said.
                if (newMessageCount == 0){
                    return;
                }
                String content;
                // Two is spoken as a word, while any other count is appended as digits; for
                // example 5 becomes "5".
                if (newMessageCount == 2){
                    content = "两";
                }else {
                    content = newMessageCount+"";
                }
                mLingxiNotifyMode = AppConfig.getLingxiNotifyMode();
                // A mode outside these four cases speaks nothing, but the count is still reset
                // below.
                switch (mLingxiNotifyMode){
                    case ONLY_NEW_EMAIL:
                        String speech = "您有"+content+"封新邮件";
                        VoiceUtil.getInstance().startSpeaking(speech);
                        break;
                    case SENDER_SPEAK:
                        String speech1 = "您有"+content+"封新邮件，最新邮件发件人是    "+sender;
                        VoiceUtil.getInstance().startSpeaking(speech1);
                        break;
                    case SUBJECT_SPEAK:
                        String speech2 = "您有"+content+"封新邮件， 最新邮件主题是  "+subject;
                        VoiceUtil.getInstance().startSpeaking(speech2);
                        break;
                    case SUBJECT_AND_SENDER_SPEAK:
                        String speech3 = "您有"+content+"封新邮件，最新邮件主题是    "+subject+"，发件人是"+sender;
                        VoiceUtil.getInstance().startSpeaking(speech3);
                        break;
                }
                // Resetting the count makes a repeated SET_LINGXI without new mail stop at the
                // zero check.
                lingxiNotifyData.setLingxiUnreadCount(0);
            }
        }
    };

    /**
     * Each instance registers its own receiver on the application context, so every MailNotify
     * created adds another delete and read listener.
     */
    public MailNotify(MessagingController mc) {
        notifyController = new MailBgNotifyController();
        this.mc = mc;
        registerNotifyReceiver();
    }

    /**
     * Created lazily by configureNotification2 the first time a ring is decided.
     */
    private AudioManager audioManager;
    /**
     * Created lazily either when a notification is built or when the receiver first handles an
     * action.
     */
    private NotificationManager nm;

    private void registerNotifyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MailNotifyBuilder.ACTION_DELETE);
        filter.addAction(MailNotifyBuilder.ACTION_READ);
        // Only broadcasters holding the named permission can reach this receiver. A null scheduler
        // makes onReceive run on the main thread.
        BaseApp.app.registerReceiver(new NotifyReceiver(), filter,
                "com.valvalio.ech.woxin.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);//只接收本应用通知栏发出的删除、已读
    }

    /**
     * 设置App 前后台状态.
     */
    public void setActivityState(int state) {
        notifyController.setActivityState(state);
    }

    /**
     * @param fetchMessage 新获得的邮件。 如果为null ，则重新查询数据库
     * @param newMailCount 新邮件数
     */
    public void notifyAccount(@NonNull Context context, @NonNull Account account, cn.cj.pe.mail.Message fetchMessage, int newMailCount) {
        //如果距离上个一通知时间太久，取消之前的通知
        boolean notifyTimeOut = notifyController.isNotifyTimeOut(30000L);
        // When isNotifyTimeOut reports that the 30000 ms window has passed, the account's shown
        // notifications and stored data are cleared before the new count is taken.
        if (notifyTimeOut){
            LogicLog.i("pns_push","notifyAccount,取消通知 currendThredId = "+Thread.currentThread().getId());
            notifyAccountCancel(context, account);
        }

        // A null result means no notification data exists for this account, and nothing is built.
        NotificationData data = dataController.getNotificationData(account, newMailCount);
        if (fetchMessage!= null && data != null){
            LogUtil.i("loadMail", "notifyAccountWithDataLocked2-- "+account.getEmail() +fetchMessage.getFolder().getName()+fetchMessage.getSubject()+ data.getUnreadBeforeNotification()+"--"+data.getNewMessageCount());
        }
        LogicLog.i("pns_push","notifyAccount -- notifyAccountWithDataLocked2 创建通知，currendThredId = "+Thread.currentThread().getId());
        if (data != null){
            notifyAccountWithDataLocked2(context, account, fetchMessage, data);
        }else {
            LogicLog.i("pns_push","notifyAccount -- notifyAccountWithDataLocked2 创建通知，currendThredId = "+Thread.currentThread().getId()+"  data == null");
        }
    }

    //邮箱缓存
    private @NonNull HashMap<String, Bundle> notify_messageMap = new HashMap<>();
    /**
     * 邮件到达通知。
     * @param context 上下文
     * @param account 对应的账户
     * @param fetchMessage 新到达的邮件
     * @param data 通知栏的额外信息
     */
    private void notifyAccountWithDataLocked2(@NonNull Context context, @NonNull Account account,
            cn.cj.pe.mail.Message fetchMessage, @NonNull NotificationData data) {
        //查看通知开关
        boolean getNotifyEnabled = AppConfig.getNotifyEnabled();
        // Returning here leaves no Bundle in the cache, so a following sendNotify posts nothing
        // for this mail.
        if (!getNotifyEnabled)
            return;

        //查看免打扰时间
        if (AppConfig.isQuietTime()) {
            return;
        }

        cn.cj.pe.mail.Message newestMessage;
        // Without a fetched message, the newest one is looked up from storage; if none is found,
        // no notification is prepared.
        if (fetchMessage == null) {
            //查询数据库
            newestMessage = dataController.findNewestMessageForNotificationLocked(context, data);
            if (newestMessage == null) {
                return;
            }
        } else {
            newestMessage = fetchMessage;
            LogUtil.i("loadMail", "newMessages初始-- "+account.getEmail() +fetchMessage.getFolder().getName()+fetchMessage.getSubject()+"---" + data.getNewMessageCount());

            // Only a message passed in by the caller is added to the data; a message found by the
            // lookup is not added.
            data.addMessage(fetchMessage);
        }

        if (nm == null) {
            nm = MailNotifyBuilder.newNotificationManager(BaseApp.app);
        }

        int newMessageCount = data.getNewMessageCount();
        // This stores the count for the spoken summary that the handler reads later.
        dataController.getLingxiNotifyData().setLingxiUnreadCount(newMessageCount);

        LogUtil.i("loadMail", "newMessages-- "+account.getEmail()+ newestMessage.getFolder().getName()+newestMessage.getSubject()+"---" + newMessageCount);
        String newMailForAccount =
                context.getString(R.string.pe_sdk_notification_new_one_account_fmt, newMessageCount, account.getEmail());
        // The comparison must run before updateLastAccountId at the end, or it would always match
        // the current account.
        boolean sameWithLast = notifyController.eqLastAccount(account.getUuid());
        //同一账户又多一封邮件
        if (sameWithLast) {
            LogUtil.i("loadMail", " remove了 一条通知-- "+account.getEmail() +newestMessage.getFolder().getName()+newestMessage.getSubject()+"---" + newMessageCount);
            // Every queued message of these two kinds is removed, whichever account it was built
            // for. Only posts still waiting on their 100 ms or 6000 ms delays are affected.
            handler.removeMessages(MailNotifyBuilder.SET_LINGXI);
            handler.removeMessages(MailNotifyBuilder.SET_NOTIFICATION);
            LogicLog.i("pns_push","notifyAccountWithDataLocked2----removeHandlerMessages currentThreadId="+Thread.currentThread().getId());
        }

        LogicLog.i("pns_push","notifyAccount -- notifyAccountWithDataLocked2 init NotificationCompat currentThreadId="+Thread.currentThread().getId());
        // Cast to int, this keeps only the low 32 bits of nanoTime, giving a changing value,
        // possibly negative, that is passed to the builder.
        long time = System.nanoTime();
        // The merged view needs the same account as last time and more than one new mail. An
        // account's first mail, or mail for a different account, takes the single-message branch.
        if (sameWithLast && newMessageCount > 1) {
            //收件人，展示合并通知界面
            try {
                if (AppConfig.showContactName()){
                    // The return value is discarded; the call is made only when contact names are
                    // shown.
                    Contacts.getInstance(context);
                }
                Address[] fromAddrArray = newestMessage.getFrom();
                if (fromAddrArray != null){
                    dataController.setSendData(account, fromAddrArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String messageSender = dataController.getSendName(account);  //聚合邮件页面，联系人拼接，展示用
            Bundle bundle = MailNotifyBuilder.initOpenMailListNotifyBuilder(context, account.getUuid(), messageSender,
                    newestMessage.getFolder().getName(), newMailForAccount, (int) time);
            // put replaces any pending Bundle for this uuid, so at most one notification per
            // account waits in the cache.
            notify_messageMap.put(account.getUuid(), bundle);
        } else {
            //发件人，展示邮件内容界面
            String text = dataController.getMessageSender(context, account, newestMessage);
            // The spoken sender is replaced only with a non-empty name; otherwise the previous
            // sender is kept.
            if(!TextUtils.isEmpty(text))
                dataController.getLingxiNotifyData().setLingxiSender(text);
            String subject = dataController.getMessageSubject(context, newestMessage);
            String showText;
            // A subject beginning with the recipient prefix is shown as the account email instead.
            if(!TextUtils.isEmpty(subject) && subject.startsWith("收件人：")){
                showText = account.getEmail();
            }else {
                showText = subject;
            }
            dataController.setSendData(account, text);

            Bundle bundle = MailNotifyBuilder.initOpenMessageNotifyBuilder(context, account.getUuid(), newestMessage.getUid(),
                    newestMessage.getFolder().getName(), account.getAccountNumber(), (int) time, text, showText,
                    newMailForAccount, account.getNotificationSetting());
            notify_messageMap.put(account.getUuid(), bundle);

            //灵犀新邮件的主题
            String subject_temp = AndroidUtil.getFormatString(showText);
            // The spoken subject is derived from the text shown, passed through two AndroidUtil
            // helpers.
            String lingxiSubject = AndroidUtil.getString(subject_temp);
            dataController.getLingxiNotifyData().setLingxiSubject(lingxiSubject);
        }

        LogUtil.i("loadMail", "发了一条通知-- "+account.getEmail() +newestMessage.getFolder().getName()+newestMessage.getSubject()+"---" + newMessageCount);

        // These become the reference points for the next timeout check and the next same-account
        // comparison.
        notifyController.updateLastNotifyTime();
        notifyController.updateLastAccountId(account.getUuid());
    }

    /**
     * The settings of the account passed in are applied to every cached Bundle, including those
     * cached for other accounts.
     */
    public void sendNotify(Account account) {
        LogicLog.i("pns_push","handler sendNotify notificationMapSize = "+notify_messageMap.values().size()+"，currendThredId = "+Thread.currentThread().getId());
        //遍历通知栏，发送后从缓存中移除
        Iterator<Map.Entry<String, Bundle>> iterator = notify_messageMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bundle> entry = iterator.next();
            Bundle bundle = entry.getValue();
            if (bundle != null) {
                NotificationSetting n = account.getNotificationSetting();
                Notification notification1 = bundle.getParcelable("notify");
                boolean ring = false;  //是否响铃
                // The ring decision is made only while the account's flag is unset. This method
                // sets the flag and never clears it, so later calls keep ring false until the flag
                // is cleared.
                if (!account.isRingNotified()) {
                    account.setRingNotified(true);
                    ring = notifyController.isRangNotify(10000L);
                }
                // The ring time is updated only when ringing, so isRangNotify measures its 10000
                // ms from the last actual ring.
                if (ring){
                    notifyController.updateLastRangTime();
                }
                String notificationUri = AppConfig.getRingtoneEnabled() ? AppConfig.getRingtone()
                        : null;
                // A null pattern is passed when the account setting turns vibration off.
                long[] vibrationPattern = n.shouldVibrate() ? n.getVibration() : null;
                // Always 0, and configureNotification2 does not read it.
                int ledColor = 0;
                configureNotification2(notification1, notificationUri, vibrationPattern, ledColor, ring);
                LogicLog.i("pns_push","handler sendNotify currendThredId = "+Thread.currentThread().getId());
                // The 100 ms delay leaves a window in which a new mail for the same account can
                // remove this post before it is shown.
                sendMsg(MailNotify.this.handler, MailNotifyBuilder.SET_NOTIFICATION, notification1, bundle,
                        100);
                // Removing through the iterator avoids a ConcurrentModificationException; null
                // entries are not removed.
                iterator.remove();
            }
        }
    }

    /**
     * @param notification notification
     * @param ringtone 响铃
     * @param vibrationPattern 震动
     * @param ledColor 灯
     * @param newMail 新邮件
     */
    private void configureNotification2(@NonNull Notification notification, String ringtone,
            long[] vibrationPattern, int ledColor, boolean newMail) {
        // In quiet time, sound, vibration and the spoken summary are all skipped.
        if (AppConfig.isQuietTime()) {
            return;
        }
        LogicLog.i("pns_push", " 是否铃响 =  "+newMail);
        if (newMail) {
            // In this method, newMail is the ring decision made by sendNotify, not whether mail is
            // new.
            if (ringtone != null && !TextUtils.isEmpty(ringtone)) {

                // On O and later, the ringtone is played directly with MediaPlayer on the
                // notification stream instead of through notification.sound; any failure is
                // ignored silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        mp.setDataSource(BaseApp.app, Uri.parse(ringtone));
                        mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                        mp.setLooping(false);
                        mp.prepare();
                        mp.start();
                    } catch (Exception e) {
                    }
                }else {
                    notification.sound = Uri.parse(ringtone);
                }
            }
            // Vibration uses the global setting and the fixed pattern in doVibrateTest, not the
            // account pattern passed in.
            if (AppConfig.getVibrateEnabled()) {
                doVibrateTest();
            }

            if (audioManager == null) {
                audioManager = (AudioManager) AppInfo.getApp().getSystemService(Context.AUDIO_SERVICE);
            }
            // The spoken summary is scheduled only when the system stream volume is not zero; the
            // 6000 ms delay gives the ringtone time to play first.
            if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != 0) {
                sendMsg(MailNotifyBuilder.SET_LINGXI, 6000);
            }
        }
    }


    /**
     * The message is built even when handler is null, but it is then never sent.
     */
    private void sendMsg(Handler handler, int what, Object object, Bundle data, long delay) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        msg.setData(data);
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private void sendMsg(int what, long delay) {
        Message msg = Message.obtain();
        msg.what = what;
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Posts the message with no delay.
     */
    private void sendMsg(int what) {
        sendMsg(what, 0);
    }

    /**
     * The pattern comes from NotificationSetting.getVibration(0, 5), and a repeat index of -1
     * plays it once.
     */
    private void doVibrateTest() {
        Object object = AppInfo.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        ((Vibrator) object).vibrate(NotificationSetting.getVibration(0, 5), -1);
    }

    private class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            MessageReference messageReference = intent.getParcelableExtra(MailNotifyBuilder.EXTRA_REFERENCE);
            // Defaults to 0 when the intent carries no notification number.
            int notificationNumber = intent.getIntExtra(MailNotifyBuilder.EXTRA_NOTIFICATION_NUMBER, 0);

            // When the message can't be restored from local storage, the action is ignored and the
            // notification stays.
            cn.cj.pe.mail.Message message = messageReference.restoreToLocalMessage(context);
            if (message != null) {
                if (nm == null) {
                    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                LogicLog.i("pns_push", "BroadcastReceiver action = "+intent.getAction());
                if (MailNotifyBuilder.ACTION_DELETE.equals(intent.getAction())) {
                    // The message is deleted through the controller before the notification is
                    // canceled; a failure in cancel is only logged.
                    mc.deleteMessages(Collections.singletonList(message), null);
                    ToastUtils.showShort("邮件已删除");
                    try {
                        nm.cancel(notificationNumber);
                        LogicLog.i("pns_push", "取消通知，邮件已删除");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MailNotifyBuilder.ACTION_READ.equals(intent.getAction())) {
                    LogicLog.i("pns_push", "取消通知，邮件已标记已读");

                    Account account = AccountManager.getInstance().getAccount(context, messageReference.accountUuid);
                    // The account is looked up by the uuid stored in the reference, and the SEEN
                    // flag is set on the message's folder.
                    mc.setFlag(account, message.getFolder().getName(), new cn.cj.pe.mail.Message[] { message }, Flag.SEEN, true);
                    ToastUtils.showShort("邮件已标记已读");
                    nm.cancel(notificationNumber);
                }
            }
        }
    }

    /**
     * 取消邮件通知，及清除所有通知
     *
     * @param context
     *         context
     * @param account
     *         account
     */
    public void notifyAccountCancel(@NonNull Context context, Account account) {
        // A null account makes this a no-op.
        if(account == null){
            return;
        }
        // Shown notifications are canceled first; clearing the stored data then makes the next
        // count start fresh.
        MailNotifyBuilder.notifyAccountCancel(context, account);
        dataController.removeNotifyData(account);
    }

}
