/*
 * Decides when to show a banner telling the user to clean up the inbox. exe stores the account and
 * controller, then schedules MailClearTask to run 10 s later. The task counts messages, maps the
 * count to the highest threshold it exceeds and loads the saved state for the account's phone
 * number from SharedPreferences. It then compares the new level with the saved one, posts an
 * EmailClearHintEvent through EventBus and saves the state back. onCloseEmailCacheView marks the
 * banner closed and, when the count reached the maximum, shows a dialog. The task and the static
 * methods share static state.
 */
package cn.cj.pe.function.emailcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;

import ralrivia.common.CacheDelayThreadPool;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

public class EmailClearHintManager {
    private static EmailClearHintManager instance;
    private Account mAccount;
    private static boolean test = true;
    /**
     * Read once, when the class is initialized. For example, mult 2 gives levels 200, 400, 600 and
     * 1000, and a maximum of 1000.
     */
    private static int mult = ConfigSp.getClearCacheMailMult();
    private final int maxCacheEmailCount = 500 * mult;
    private static int[] emailCacheLevel = {100 * mult, 200 * mult, 300 * mult, 500 * mult};
    private MailClearTask mMailClearTask = new MailClearTask();
    private MessagingController mController;
    /**
     * MessageFormat fills {0} with the level using the default locale's number format, so 1000 may
     * appear as "1,000".
     */
    private String mTip = "您的收件箱邮件已超过{0}封，请及时清理邮箱邮件";
    private static int FLAG_OPEN_HINT = 0;
    /**
     * Also equals the -1 that computeEmailCacheLevel returns when no level is exceeded, a fact the
     * equal-level branch relies on.
     */
    private static int FLAG_ClOSE_HINT = -1;
    /**
     * Written by the task and read by onCloseEmailCacheView.
     */
    private static boolean isMaxCount;//当前邮箱邮件数量是否达到maxCacheEmailCount

    private static SharedPreferences SP = SharedPreferencesUtil.getEmailClearAccount(M9.app);
    private static EmailCacheInfo mEmailCacheInfo = new EmailCacheInfo();

    private EmailClearHintManager() {
        LogicLog.i("邮件缓存清理", String.format("maxCacheEmailCount=%d --- mult=%d", maxCacheEmailCount, mult));
    }

    public static EmailClearHintManager getInstance() {
        if (instance == null) {
            synchronized (EmailClearHintManager.class) {
                if (instance == null) {
                    instance = new EmailClearHintManager();
                }
            }
        }
        return instance;
    }

    public void exe(Account account, MessagingController controller) {
        // On the first call mAccount is null, so no reset happens. A different uuid hides the
        // banner at once, before the new count is known.
        if (null != mAccount && !TextUtils.equals(mAccount.getUuid(), account.getUuid())) {
            //账号切换,缓存邮件提示信息复位
            sendEmailClearHintEvent(false, "");
        }
        mController = controller;
        mAccount = account;
        //10秒后检查邮箱缓存邮件数量
        CacheDelayThreadPool.getInstance().delayRun(mMailClearTask, "emailClearHint", 10000);
    }

    /**
     * Example: saved level 200 and current level 300 show the banner and reopen the hint flag.
     * Equal levels keep the banner only if the level is not -1 and the saved flag is open, so a
     * closed banner stays closed until the level rises. A lower level hides it.
     */
    private void sendEmailClearHint(int cacheEmailLevel) {
        if (cacheEmailLevel > mEmailCacheInfo.cacheEmailLevel) {
            sendEmailClearHintEvent(true, MessageFormat.format(mTip, cacheEmailLevel));
            mEmailCacheInfo.showHintViewFlag = FLAG_OPEN_HINT;
        } else if (cacheEmailLevel == mEmailCacheInfo.cacheEmailLevel) {
            boolean isShowHint = !(cacheEmailLevel == FLAG_ClOSE_HINT) && mEmailCacheInfo.isShowHintView();
            sendEmailClearHintEvent(isShowHint, isShowHint ? MessageFormat.format(mTip, cacheEmailLevel) : "");
        } else {
            sendEmailClearHintEvent(false, "");
        }
        mEmailCacheInfo.cacheEmailLevel = cacheEmailLevel;
    }

    class MailClearTask implements Runnable {

        @Override
        public void run() {
            int messagecount = mController.getMessageCount(mAccount);
            // Uses >= while the levels use >: with mult 1, exactly 500 messages sets isMaxCount
            // but gives level 300.
            EmailClearHintManager.isMaxCount = messagecount >= maxCacheEmailCount;
            int currLevel = computeEmailCacheLevel(messagecount);
            // Must run before sendEmailClearHint so the comparison uses the saved level. When
            // nothing is saved for this number, the fields are reset to their defaults.
            initSpCacheInfo(mAccount.getPhoneNum());
            sendEmailClearHint(currLevel);
            // Persists both flags together with the level computed in this run.
            saveCacheInfoToSp(mAccount.getPhoneNum());
        }
    }

    /**
     * @return 超过的最高缓存等级，未超过任何等级时为-1
     */
    public static int computeEmailCacheLevel(int count) {
        // Scans from the top level down. With mult 1, 250 gives 200, 501 gives 500, and 100 gives
        // -1 because the test is strictly greater.
        for (int i = emailCacheLevel.length - 1; i >= 0; i--) {
            if (count > emailCacheLevel[i]) {
                return emailCacheLevel[i];
            }
        }
        return -1;
    }

    /**
     * 邮件缓存清理
     */
    private void sendEmailClearHintEvent(boolean show, String content) {
        EventBus.getDefault().post(new EmailClearHintEvent(show, content));
    }

    private static void saveCacheInfo(String phoneNum, String cacheInfo) {
        if (SP != null) {
            // commit writes synchronously on the calling thread.
            SP.edit().putString(phoneNum, cacheInfo).commit();
        }
    }

    private static void initSpCacheInfo(String phoneNum) {
        if (SP != null) {
            // Reset first so that a number with nothing saved never inherits flags from the
            // previous number.
            mEmailCacheInfo = new EmailCacheInfo();
            String cacheInfo = SP.getString(phoneNum, "");
            if (!TextUtils.isEmpty(cacheInfo)) {
                // The stored form is "hintFlag,dialogFlag,level", for example "0,0,300". A
                // non-numeric part throws NumberFormatException, and fewer than three parts throw
                // ArrayIndexOutOfBoundsException.
                String[] split = cacheInfo.split(",");
                mEmailCacheInfo.showHintViewFlag = Integer.valueOf(split[0]);
                mEmailCacheInfo.showDialogFlag = Integer.valueOf(split[1]);
                mEmailCacheInfo.cacheEmailLevel = Integer.valueOf(split[2]);
            }
        }
    }

    /**
     * 关闭邮件缓存清理提示界面
     */
    public static void onCloseEmailCacheView(Context context, String phoneNum) {
        // isMaxCount holds the result of the last task run, whichever account it checked.
        if (isMaxCount && mEmailCacheInfo.showDialogFlag == FLAG_OPEN_HINT) {
            showDialog(context);
        }
        // Closing sets the hint flag to -1, so a later run at the same level keeps the banner
        // hidden.
        mEmailCacheInfo.showHintViewFlag = FLAG_ClOSE_HINT;
        saveCacheInfoToSp(phoneNum);
    }

    private static void saveCacheInfoToSp(String phoneNum) {
        saveCacheInfo(phoneNum, mEmailCacheInfo.cacheEmailLevel);
    }

    /**
     * Writes the in-memory flags with the given level through the same three-part format that
     * initSpCacheInfo parses.
     */
    public static void saveCacheInfo(String phoneNum, int cacheEmailLevel) {
        saveCacheInfo(phoneNum, TextUtils.concat(mEmailCacheInfo.showHintViewFlag + "",
                "," + mEmailCacheInfo.showDialogFlag + "",
                "," + cacheEmailLevel).toString());
    }

    /**
     * Dialog with a single working button: the left text is empty, the right button dismisses, and
     * a touch outside does not cancel.
     */
    private static void showDialog(Context context) {
        final DialogCommon dialog = new DialogCommon(context);
        dialog.setMessage(M9.app.getString(R.string.pe_sdk_email_clear_dialog_hint));
        dialog.setLeftButtonText("");
        dialog.setRightButtonText(M9.app.getString(R.string.pe_sdk_dialog_ensure));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                dialog.dismiss();
            }

            @Override
            public void ClickLeft() {

            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    public class EmailClearHintEvent {
        public boolean mShowEmailClearHint;
        public String mEmailClearHintContent;

        public EmailClearHintEvent(boolean show, String content) {
            mShowEmailClearHint = show;
            mEmailClearHintContent = content;
        }
    }

    /**
     * Defaults: no level, banner closed, and the dialog allowed.
     */
    private static class EmailCacheInfo {
        //0(默认值)时，关闭提示界面且邮件数量达到上限会弹出对话框
        public int showDialogFlag = FLAG_OPEN_HINT;

        //-1(默认值)不显示缓存提示界面
        //0在新的缓存等级下，显示缓存提示界面
        public int showHintViewFlag = FLAG_ClOSE_HINT;

        //-1无缓存等级
        public int cacheEmailLevel = -1;

        public boolean isShowHintView() {
            return showHintViewFlag == FLAG_OPEN_HINT;
        }
    }
}
