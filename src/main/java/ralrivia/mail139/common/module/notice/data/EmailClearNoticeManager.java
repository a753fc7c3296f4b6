/*
 * Decides, from an account's cached message count, whether to show a top notice suggesting a cache
 * cleanup, and publishes that decision to Observable listeners as a TopNoticeFactory.Notice.
 * Either requestNotice overload picks the account. compute then reads the count, maps it to a
 * threshold level, loads the account's saved flags from SharedPreferences into the shared
 * mEmailCacheInfo, compares levels to choose show or hide, and writes the flags back. One
 * EmailCacheInfo instance is reused for every account, so its values always come from the most
 * recent initSpCacheInfo or earlier calls.
 */
package ralrivia.mail139.common.module.notice.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ralrivia.common.CacheDelayThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.Observable;

/**
 * <b>功能描述:</b>
 * <br/>
 * 功能性描述: 邮箱清理顶部提示入口
 */
public class EmailClearNoticeManager extends Observable {

    /**
     * Account used by compute and onCloseEmailCacheView; both dereference it, so a requestNotice
     * call must come first.
     */
    private PEAccount mAccount;
    /**
     * Set by compute when the count reaches maxCacheEmailCount; onCloseEmailCacheView offers the
     * dialog only while it is true.
     */
    private boolean isMaxCount;
    private EmailCacheInfo mEmailCacheInfo;

    /**
     * Flag values stored in EmailCacheInfo: 0 means the hint or dialog may show, -1 means the user
     * closed it.
     */
    private static int FLAG_OPEN_HINT = 0;
    private static int FLAG_ClOSE_HINT = -1;

    private static boolean test = true;

    /**
     * 缓存邮件数的倍数，来自远程配置
     */
    private static int mult = ConfigSp.getClearCacheMailMult();
    /**
     * 缓存总邮件 显示的级别
     */
    private static int[] emailCacheLevel = {100 * mult, 200 * mult, 300 * mult, 500 * mult};

    /**
     * 缓存邮件总数上限 {@link EmailClearNoticeManager#emailCacheLevel}
     */
    private final int maxCacheEmailCount = 500 * mult;

    /**
     * Holds one string per phone number, in the form "hintFlag,dialogFlag,level", for example
     * "0,0,200".
     */
    private SharedPreferences SP;

    /**
     * MessageFormat fills {0} with the level and groups large numbers by locale, so a level of
     * 2000 is shown as "2,000".
     */
    private String mTip = "您的本地邮件已超过{0}封，清理缓存可以提升响应速度";

    private MailClearTask mMailClearTask;

    public EmailClearNoticeManager() {
        SP = SharedPreferencesUtil.getEmailClearAccount(BaseApp.app);
        LogicLog.i("邮件缓存清理", String.format("maxCacheEmailCount=%d --- mult=%d", maxCacheEmailCount, mult));
        mEmailCacheInfo = new EmailCacheInfo();
        mMailClearTask = new MailClearTask();
    }

    public PEAccount getAccount() {
        return mAccount;
    }

    /**
     * Runs on the caller's thread, or on the pool thread when started by MailClearTask. The saved
     * flags must be loaded before sendEmailClearHint compares levels, and the level that method
     * records is what gets saved.
     */
    public void compute() {
        //缓存邮件数
        int messageCount = mAccount.getMessageCount();
        // With mult = 1 this becomes true at 500 messages, even though a count of exactly 500
        // still maps to level 300.
        isMaxCount = messageCount >= maxCacheEmailCount;

        int cacheEmailCountLevel = computeEmailCacheLevel(messageCount);
        initSpCacheInfo(mAccount.getPhoneNum());
        //弹出发送提示本次清理传值
        sendEmailClearHint(cacheEmailCountLevel);
        // 保存本次的缓存信息
        saveCacheInfoToSp(mAccount.getPhoneNum());
    }

    /**
     * Reads mAccount when it runs, not when it is scheduled, so the delayed compute uses whichever
     * account was set last.
     */
    class MailClearTask implements Runnable {

        @Override
        public void run() {
            compute();
        }

    }

    /**
     * Compares the phone against the account uuid to detect a switch. It then computes
     * synchronously; an unknown phone leaves mAccount unchanged and sends nothing more.
     */
    public void requestNotice(String phone) {
        if (mAccount != null && !TextUtils.equals(phone, mAccount.getUuid())) {
            //发送一次取消 避免界面上存在错误数据
            sendEmailClearHintEvent(false, "");
        }
        PEAccount account = AccountCommon.getInstance().getAccount(BaseApp.app, phone);
        if (account != null) {
            mAccount = account;
            compute();
        }
    }

    public void requestNotice(PEAccount account) {
        if (mAccount != null && !TextUtils.equals(mAccount.getUuid(), account.getUuid())) {
            //发送一次取消 避免界面上存在错误数据
            sendEmailClearHintEvent(false, "");
        }
        mAccount = account;
        // Runs compute after a 10000 ms delay on the shared pool, tagged "emailClearHint".
        CacheDelayThreadPool.getInstance().delayRun(mMailClearTask, "emailClearHint", 10000);
    }

    /**
     * 发送 邮件数量标志 给顶部提示
     *
     * @param cacheMailCountLevel 缓存邮件级别
     */
    private void sendEmailClearHint(int cacheMailCountLevel) {
        // A higher level than the stored one always reopens the hint. For example, stored 100 and
        // now 200 shows "超过200封" and resets the closed flag to open.
        if (cacheMailCountLevel > mEmailCacheInfo.cacheEmailLevel) {
            //固定为 显示
            sendEmailClearHintEvent(true, MessageFormat.format(mTip, cacheMailCountLevel));
            mEmailCacheInfo.showHintViewFlag = FLAG_OPEN_HINT;
        } else if (cacheMailCountLevel == mEmailCacheInfo.cacheEmailLevel) {
            // An equal level shows the hint only if it is above the threshold (not -1) and the
            // user has not closed it, so a closed hint stays hidden until the level rises.
            boolean show = cacheMailCountLevel != FLAG_ClOSE_HINT && mEmailCacheInfo.isShowHintView();
            sendEmailClearHintEvent(show, show ? MessageFormat.format(mTip, cacheMailCountLevel) : "");
        } else {
            sendEmailClearHintEvent(false, "");
        }
        // Recording the new level here means a drop followed by a rise shows the hint again.
        mEmailCacheInfo.cacheEmailLevel = cacheMailCountLevel;
    }

    /**
     * 计算当前 缓存邮件数量的级别数
     * 返回值
     * -1: 未达到缓存上限
     * {@link EmailClearNoticeManager#emailCacheLevel}： 上限级别数
     *
     * @param messageCount 当前缓存邮件数
     * @return -1或emailCacheLevel
     */
    public int computeEmailCacheLevel(int messageCount) {
        // Scans from the highest threshold down and returns the first one the count strictly
        // exceeds. With mult = 1: 250 gives 200, 600 gives 500, and exactly 100 gives -1.
        for (int i = emailCacheLevel.length - 1; i >= 0; i--) {
            if (messageCount > emailCacheLevel[i]) {
                return emailCacheLevel[i];
            }
        }
        return -1;
    }

    /**
     * 发送邮箱清理的 通知
     *
     * @param show    true:显示 /false:不显示
     * @param content 清理级别文案
     */
    private void sendEmailClearHintEvent(boolean show, String content) {
        //只用来做顶部提示的打开标记
        TopNoticeFactory.Notice emailClearNotice = new TopNoticeFactory.Notice(content, "event_type_email_clear");
        emailClearNotice.title = content;
        emailClearNotice.content = content;
        emailClearNotice.isShow = show;
        emailClearNotice.designatedLocation = 1;
        // Observable.notifyObservers does nothing unless setChanged was called first; it clears
        // the flag after notifying.
        setChanged();
        notifyObservers(emailClearNotice);
    }

    /**
     * 保存缓存邮件数量等信息到sp 文本格式为 是否显示提示,是否显示弹窗,缓存邮件级别
     *
     * @param key             账号
     * @param phoneNumInfoStr 缓存信息文本
     */
    private void saveCacheInfo(String key, String phoneNumInfoStr) {
        LogicLog.i("EmailCacheHint", " saveCacheInfo = " + phoneNumInfoStr);
        // commit writes synchronously; when no preferences object was obtained, nothing is stored.
        if (SP != null)
            SP.edit().putString(key, phoneNumInfoStr).commit();
    }

    /**
     * @param phone 账号
     */
    private void initSpCacheInfo(String phone) {
        if (SP == null) {
            return;
        }
        // When nothing is stored for this phone, the fields keep their current values. A stored
        // string with fewer than three comma-separated integers throws.
        String infoStr = SP.getString(phone, "");
        if (!TextUtils.isEmpty(infoStr)) {
            String[] infoArray = infoStr.split(",");
            mEmailCacheInfo.showHintViewFlag = Integer.valueOf(infoArray[0]);
            mEmailCacheInfo.showDialogFlag = Integer.valueOf(infoArray[1]);
            mEmailCacheInfo.cacheEmailLevel = Integer.valueOf(infoArray[2]);
        }
    }

    /**
     * 顶部提示关闭的监听
     */
    public void onCloseEmailCacheView(Context context) {
        //保存此次点击状态 关闭顶部显示
        if (isMaxCount && mEmailCacheInfo.showDialogFlag == FLAG_OPEN_HINT) {
            // The dialog appears only when the count reached the maximum and the dialog flag is
            // still open.
            showDialog(context);
        }
        // Marks the hint closed and saves it, so compute hides it until the level climbs past the
        // saved one.
        mEmailCacheInfo.showHintViewFlag = FLAG_ClOSE_HINT;
        saveCacheInfoToSp(mAccount.getPhoneNum());

    }

    /**
     * 存储缓存邮件信息 邮件级别
     */
    private void saveCacheInfoToSp(String phone) {
        saveCacheInfo(phone, mEmailCacheInfo.cacheEmailLevel);
    }

    /**
     * 保存提示 信息 是否显示提示 是否显示弹窗 缓存邮件级别
     *
     * @param phone 账号
     * @param level 缓存邮件级别
     */
    public void saveCacheInfo(String phone, int level) {
        // Builds the "hintFlag,dialogFlag,level" string that initSpCacheInfo splits and parses
        // back by position.
        CharSequence charSequence = TextUtils.concat(String.valueOf(mEmailCacheInfo.showHintViewFlag), ",", String.valueOf(mEmailCacheInfo.showDialogFlag), ",", String.valueOf(level));
        saveCacheInfo(phone, charSequence.toString());
    }

    /**
     * 用户点击了关闭提示
     */
    private static void showDialog(Context context) {
        final DialogCommon dialog = new DialogCommon(context);
        String message = "关闭后你可以到我的-设置-清理缓存进行清理，清理后客户端使用更顺畅";
        dialog.setMessage(message);
        // The left button gets empty text, and outside touches do not cancel; only the right
        // button dismisses.
        dialog.setLeftButtonText("");
        dialog.setRightButtonText("确定");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                dialog.dismiss();
            }

            @Override
            public void ClickMid() {
            }

            @Override
            public void ClickLeft() {
            }
        });
        dialog.show();
    }

    /**
     * 缓存邮件总数信息
     */
    private static class EmailCacheInfo {
        /**
         * 邮箱缓存信息状态
         */
        public int showDialogFlag;
        public int showHintViewFlag;  // -1:关闭 0 打开可显示
        public int cacheEmailLevel;

        /**
         * A new instance starts with the hint closed and level -1, so the first compute shows the
         * hint whenever any threshold is exceeded.
         */
        public EmailCacheInfo() {
            showDialogFlag = FLAG_OPEN_HINT;
            showHintViewFlag = FLAG_ClOSE_HINT;//初始化的时候默认关闭
            cacheEmailLevel = -1;
        }

        public boolean isShowHintView() {
            return showHintViewFlag == FLAG_OPEN_HINT;
        }
    }
}
