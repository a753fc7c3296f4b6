/*
 * Fetches a fresh password for the default one-key-login account and applies it. getTmpPwd sends a
 * "nopassword" command over a PublicImapConnection and hands an OK reply to parseResponse.
 * parseResponse decrypts the password, stores its expiry, and checks that the default account is a
 * 139 one-key-login account whose phone number matches the reply. It then rewrites the account's
 * transport and store URIs with the new password and records the refresh time. After that it may
 * start a mail check, computes the next refresh time through setDynamicAlarm, and reports the
 * result to the optional listener while clearing isRuning.
 */
package cn.cj.pe.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;
import cn.cj.pe.mail.store.ImapResponseParser;
import cn.cj.pe.mail.store.PublicImapConnection;

import com.melteza.account.engine.AESUtil;
import com.melteza.account.util.AccountManager;
import com.melteza.utils.Event;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetDynamicPasswordTask extends AsyncTask {
    /**
     * 4320 hours is 180 days, the fixed delay setDynamicAlarm uses when the expiry is at least 180
     * days away.
     */
    private static final int UPDATE_DYNAMIC_PWD_TIME_IN_HOUR = 4320;
    private static final int REQUEST_CODE_DYNAMIC_ALARM = 5690;
    private boolean mIsCheckMail;
    private GetTmpPwdThreadListener mGetTmpPwdThreadListener;
    private static String LTAG = "GetDynamicPasswordTask 重新获取密码 ";
    /**
     * Only the private constructor sets this; reTry passes it on incremented by one.
     */
    private int mRetryCount = 0;
    /**
     * Public so callers can check progress; the failure and completion paths set it back to false.
     */
    public boolean isRuning = false;

    /**
     * 获取统一密码  mIsCheckMail 是否进行邮件拉取  mRetryCount 重连的次数
     */
    private GetDynamicPasswordTask(boolean isCheckMail, int retryCount) {
        mIsCheckMail = isCheckMail;
        mRetryCount = retryCount;
    }

    public GetDynamicPasswordTask(boolean isCheckMail, GetTmpPwdThreadListener getTmpPwdThreadListener) {
        mIsCheckMail = isCheckMail;
        mGetTmpPwdThreadListener = getTmpPwdThreadListener;
    }

    private void reTry() {
        // Pre-increment advances this task's counter too, so the new task receives the old count
        // plus one.
        GetDynamicPasswordTask task = new GetDynamicPasswordTask(mIsCheckMail, ++mRetryCount);
        task.execute();

    }

    /**
     * Wraps a value as a leading space plus a quoted string, e.g. abc becomes  "abc".
     */
    @NonNull
    private String getStrData(String data) {
        return " " + "\"" + data + "\"";
    }

    private void getTmpPwd(String pnum) {
        PublicImapConnection conn = null;
        try {
            // The number is appended with no separator, and the reply's tag is later compared with
            // the bare "nopassword".
            String command = "nopassword" + pnum;
            conn = new PublicImapConnection();
            conn.open();
            List<ImapResponseParser.ImapResponse> list = conn.executeSimpleCommand(command);

            // Only the first response is read; an empty list throws, and the generic handler below
            // turns that into a failure.
            ImapResponseParser.ImapResponse ir = list.get(0);
            // A null tag skips this check and is treated as this command's reply.
            if (ir.mTag != null && !ir.mTag.equalsIgnoreCase("nopassword")) {
                // 不是本命令的响应，只记录日志
                String response = ir.toString();
                LogUtil.i("FLogin_AutoLogin", LTAG + response);
                return;
            }

            // Field 0 is the status. OK hands field 1 to parseResponse and NO reports failure,
            // while any other status makes no listener call.
            String resultString = ir.getString(0);
            LogUtil.i("FLogin_AutoLogin", LTAG + resultString);
            if (resultString.equalsIgnoreCase("OK")) {
                String data = ir.getString(1);
                parseResponse(data);
            } else if (resultString.equalsIgnoreCase("NO")) {
                LogUtil.i("FLogin_AutoLogin", LTAG + ir.getString(1));
                isRuning = false;
                callGetPwdListenerFail();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            LogUtil.i("FLogin_AutoLogin", LTAG + "ioe: " + ioe);
            isRuning = false;
            callGetPwdListenerFail();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("FLogin_AutoLogin", LTAG + "Exception: " + e);
            isRuning = false;
            callGetPwdListenerFail();
        } finally {
            conn.close();
        }
    }


    private void parseResponse(@NonNull String data) {
        if (TextUtils.isEmpty(data)) {
            isRuning = false;
            return;
        }
        try {
            // 以空格分隔的字段，去掉引号后依次取号码、密文、解密参数和过期时间
            String[] arr = data.split(" ");
            String pNum = arr[1].replace("\"", "");
            String key = arr[2].replace("\"", "");
            String ivKey = arr[3].replace("\"", "");
            String expiredTime = arr[4].replace("\"", "");
            LogicLog.i("FLogin_AutoLogin", LTAG + "一键登录连接IMAP接口成功", expiredTime);
            // Returns without calling the listener; the finally block still clears isRuning.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ivKey) || TextUtils.isEmpty(expiredTime))
                return;
            LogUtil.i("FLogin_AutoLogin", LTAG + "有效期时间=" + expiredTime);
            String newPassword = AESUtil.DeCodeAES(key, ivKey);

            // Saved before the account checks, so the expiry stays stored even if those checks
            // reject the reply; a non-numeric value throws and ends up as a failure.
            SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp()).edit().putLong("expired_time_" + pNum, Long.parseLong(expiredTime)).commit();
            Account default139Account = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
            if (default139Account == null || !default139Account.is139Account()) {
                LogUtil.i("FLogin_AutoLogin", LTAG + "还没有已登录的账户,退出获取统一密码的逻辑循环");
                callGetPwdListenerFail();
                isRuning = false;
                return;
            }

            if (!default139Account.isSMLogin()) {
                LogUtil.i("FLogin_AutoLogin", LTAG + "非一键登录账号,退出获取统一密码的逻辑循环");
                callGetPwdListenerFail();
                isRuning = false;
                return;
            }

            if (!default139Account.getPhoneNum().equals(pNum)) {
                LogUtil.i("FLogin_AutoLogin", LTAG + "一键登录账号跟默认账号不一致，不作处理");
                callGetPwdListenerFail();
                isRuning = false;
                return;
            }

            // Decodes the default account's current transport URI, swaps in the new password,
            // re-encodes it and then persists it under the account's uuid.
            default139Account.setTransportUri(Transport.createTransportUri(Transport
                    .decodeTransportUri(AccountManager.getInstance().getDefaultAccount(AppInfo.getApp()).getTransportUri())
                    .newPassword(newPassword)));
            default139Account.updateTransportUri(Preferences.getPreferences(AppInfo.getApp()), default139Account.getUuid());

            // The store URI gets the same decode, replace and persist steps as the transport URI.
            default139Account.setStoreUri(Store.createStoreUri(Store.decodeStoreUri(AccountManager.getInstance()
                    .getDefaultAccount(AppInfo.getApp()).getStoreUri())
                    .newPassword(newPassword)));
            default139Account.updateStoreUri(Preferences.getPreferences(AppInfo.getApp()), default139Account.getUuid());

            // Records when this number's password was last refreshed.
            SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp()).edit().putLong("time_" + pNum, System.currentTimeMillis()).commit();
            if (mIsCheckMail) {
                MessagingController.getInstance(AppInfo.getApp()).
                        checkMail(AppInfo.getApp(), default139Account, true, false, null);
            }

            Event.getInstance().pushEvent(System.currentTimeMillis(),
                    "获取统一密码成功 " + new Date(System.currentTimeMillis()).toString(),
                    69633);

            // Reads back the expiry stored above to work out the next refresh delay.
            setDynamicAlarm(pNum);
            callGetPwdListenerSuccess();
            LogUtil.i("FLogin_AutoLogin", LTAG + "finish update");
            isRuning = false;
            return;
        } catch (Exception e) {
            LogUtil.i("FLogin_AutoLogin", LTAG + "parseRespone " + e);
            isRuning = false;
            callGetPwdListenerFail();
            return;
        } finally {
            // Runs on every exit, including the early return after the empty-field check.
            isRuning = false;
        }


    }

    /**
     * 根据过期时间计算下次获取统一密码的时间
     */
    public static void setDynamicAlarm(String pNum) {
        String expiredTimeKey = "expired_time_" + pNum;
        // A missing key gives 0, which makes the difference negative and the delay one hour.
        long expiredTime = SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp()).getLong(expiredTimeKey, 0);
        long differenceTime = expiredTime - System.currentTimeMillis();
        int delayTime;
        // 15552000000 ms is 180 days.
        if (differenceTime < 15552000000L) {
            //不到180天
            delayTime = (int) ((expiredTime - System.currentTimeMillis()) / (1000 * 60 * 60));
            if (delayTime < 1) {
                //至少1小时
                delayTime = 1;
            } else if (delayTime > 24) {
                //减去24小时
                delayTime -= 24;
            } else {
                //剩余小时数的一半
                delayTime = delayTime / 2;
            }
        } else {
            delayTime = UPDATE_DYNAMIC_PWD_TIME_IN_HOUR;
        }
        // The resulting time is the current time plus delayTime hours.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, delayTime);

    }

    @Override
    public void doWork() {

    }

    /**
     * With no listener, as on retried tasks, nothing is notified.
     */
    private void callGetPwdListenerSuccess() {
        if (mGetTmpPwdThreadListener != null) {
            mGetTmpPwdThreadListener.onSucess();
        }
    }

    private void callGetPwdListenerFail() {
        if (mGetTmpPwdThreadListener != null) {
            mGetTmpPwdThreadListener.onFail();
        }
    }

    /**
     * Callbacks for the result of a refresh; at most one of them is called per reply.
     */
    public interface GetTmpPwdThreadListener {
        void onSucess();

        void onFail();
    }
}
