/*
 * Keeps comma-separated lists and a few flags in the number-config SharedPreferences, and answers
 * whether the signed-in phone number or a sender address is on those lists. requestReceiptInfo
 * compares the string that requestLimitInfo returns with the stored receipt list and records the
 * time in SettingManager. When the string is non-empty and different, it saves it, refreshes the
 * enterprise receipt list, and marks INBOX unread counts of is139Account accounts for update.
 * Lookups go getFormatResult, then formatResult (split and trim), then checkLimitInfo, which
 * empties the list after one use. Other methods read and write a first-launch flag, a first start
 * time and a report-success flag.
 */
package cn.cj.pe.tools.ctc;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.mail.MessagingException;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.SettingManager;
import com.melteza.managers.constant.NetAliCloud;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制广告，反馈数据加载的地方
 */
public class LoadController {
    public static final String FEATURE_SUCCESS = "feature_report_success";
    public static final String FIRST_START = "FIRST_START";//第一次启动时的时间
    public static final String LIMIT_PREFERENCES = "limit_preferences";
    /**
     * Created when the class initializes, and the constructor reads BaseApp.app, so that field has
     * to be set before this class is first touched.
     */
    private static final LoadController ourInstance = new LoadController();
    public static final String LIMIT_LOAD_AD = "limit_load_ad";
    public static final String RECEIPT_EMAIL_CONFIG_FLAG = "receipt_email_config_flag";
    public static final String LIMIT_NUMBER_CONFIG_FLAG = "limit_number_config_flag";
    /**
     * Single preference file behind every key this class reads or writes.
     */
    private SharedPreferences mMConfigPreferences;
    /**
     * Holds the list most recently built by formatResult; each call replaces it and checkLimitInfo
     * empties it after a lookup.
     */
    private List<String> limitInfos;

    public static LoadController getInstance() {
        return ourInstance;
    }

    private LoadController() {
        mMConfigPreferences = SharedPreferencesUtil.getNumberConfigPreference(BaseApp.app);
    }

    public void requestReceiptInfo(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String serverLimitInfo = requestLimitInfo(NetAliCloud.RECEIPT_EMAIL_URL);
                String limitInfos = getLimitInfo(RECEIPT_EMAIL_CONFIG_FLAG);

                boolean isUpdate = false;
                // An update needs a non-empty string that differs from the stored one. For
                // example, stored "a@x,b@x" with new "a@x" updates, while identical strings do
                // not.
                if(!TextUtils.isEmpty(serverLimitInfo) && !serverLimitInfo.equals(limitInfos)){
                    isUpdate = true;
                }
                // The first-update flag is saved from emptiness alone: true for an empty string,
                // false otherwise, whether or not the list changed.
                if(TextUtils.isEmpty(serverLimitInfo)){
                    SettingManager.getInstance().saveFirstUpdateReceiptEmail(true);
                }else{
                    SettingManager.getInstance().saveFirstUpdateReceiptEmail(false);
                }
                SettingManager.getInstance().setUpdateReceiptEmailTime(System.currentTimeMillis());
                if(isUpdate){
                    // commit writes synchronously, so the new list is stored before the refresh
                    // and account steps that follow.
                    mMConfigPreferences.edit().putString(RECEIPT_EMAIL_CONFIG_FLAG,serverLimitInfo).commit();
                    EnterpriseManager.getInstance().updateReceiptEmailList();
                    /**
                     * 请求回执邮件后，设置/INBOX邮件服务器未读数目需要更新
                     */
                    Account[] accounts = AccountManager.getInstance().getAllAccounts(BaseApp.app);
                    for(int i = 0; i < accounts.length; i++){
                        final Account account = accounts[i];
                        if(!account.is139Account()){
                            continue;
                        }
                        // A failure to flag one account is only printed; the loop still calls
                        // updateThread for it and moves on to the next account.
                        try {
                            account.getLocalStore().setUpdateUnreadFolder(true,"INBOX");
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        MessagingController.getInstance(BaseApp.app).updateThread(account,AppConfig.getDialogueEmailEnabled());
                    }
                }
            }
        };
        // On the main thread the work goes to CommonThreadPool because it commits preferences; on
        // any other thread it runs inline on the caller.
        if(ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(runnable);
        }else{
            runnable.run();
        }
    }

    private String requestLimitInfo(String url){
        return "";
    }

    /**
     * Splits on commas and trims each piece. For example, " a , b ,c" gives [a, b, c], and an
     * empty or null string gives an empty list. Trailing empty pieces are dropped by split, but
     * "a,,b" keeps an empty middle entry.
     */
    private List<String> formatResult(String result) {
        limitInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            String[] strings = result.split("\\,");
            for (int i = 0; i < strings.length; i++) {
                limitInfos.add(strings[i].trim());
            }
        }
        return limitInfos;
    }

    @NonNull
    private String getLimitInfo(String key) {
        // A missing key yields "", never null, which formatResult turns into an empty list.
        return mMConfigPreferences.getString(key, "");
    }


    /**
     * 首次登录且为限制号码时返回true
     */
    public boolean isLoad(){
        // The LIMIT_LOAD_AD flag defaults to true, so before setIsFirstLoad is called this depends
        // only on the phone number being in the limit list.
        return isFirstLogin() && isLimitNumber();
    }

    /**
     * 设置是否是首次登录
     */
    public void setIsFirstLoad(boolean isFirstLoad) {
        // Written under LIMIT_LOAD_AD, the same key isFirstLogin reads.
        mMConfigPreferences.edit().putBoolean(LIMIT_LOAD_AD,isFirstLoad).commit();
    }

    /**
     * 是否为特殊用户
     */
    public boolean isLimitNumber(){
        List<String> limitNumbers = getFormatResult(LIMIT_NUMBER_CONFIG_FLAG);
        return checkNumbers(limitNumbers);
    }

    /**
     * 是否在回执邮件名单内，如果在则返回true，不在则返回false
     */
    public boolean isReceiptEmail(String mFromEmail){
        List<String> mail139Accounts = getFormatResult(RECEIPT_EMAIL_CONFIG_FLAG);
        return checkEmail(mFromEmail,mail139Accounts);
    }

    /**
     * 获取配置中以逗号分隔的数据并转为集合返回
     */
    public List<String> getFormatResult(String key) {
        return formatResult(getLimitInfo(key));
    }

    /**
     * 判断是否在反馈名单内
     */
    private boolean checkEmail(String mFromEmail, List<String> mail139Accounts) {
        // An empty address returns false before checkLimitInfo runs.
        return !TextUtils.isEmpty(mFromEmail) && checkLimitInfo(mFromEmail, mail139Accounts);
    }

    /**
     * 判断是否包含在集合中
     * @param info
     * @param infos 使用完毕，是否包含都清空
     */
    private boolean checkLimitInfo(String info, List<String> infos) {
        // Match is exact and case-sensitive against the trimmed entries. The list is then emptied,
        // so a list from getFormatResult serves one lookup only.
        boolean isLimit = infos.contains(info);
        infos.clear();
        return isLimit;
    }

    /**
     * true 这是第一次启动app
     * false 不是第一次启动app
     */
    private boolean isFirstLogin() {
        boolean result = mMConfigPreferences.getBoolean(LIMIT_LOAD_AD,true);
        LogUtil.d("AdLoadController", "isFirstLogin result=" + result);
        return result;
    }

    /**
     * true 属于限制名列电话号码
     */
    private boolean checkNumbers(List<String> infos){
        // With no phone number the result is false and the list is left as built.
        String phoneNumber = AccountManager.getInstance().getGodAccountPhoneNumber(BaseApp.app);
        return !TextUtils.isEmpty(phoneNumber) && checkLimitInfo(phoneNumber, infos);
    }

    /**
     * 在配置文件中是否存在限制号码数据
     */
    public boolean isExistLimitNumberData() {
        String limitNumberString = getLimitInfo(LIMIT_NUMBER_CONFIG_FLAG);
        return !TextUtils.isEmpty(limitNumberString);
    }

    /**
     *存储第一次启动时间
     *
     */
    public void setFirstStartTime(long time) {
        // Uses apply, which writes asynchronously, unlike the commit calls elsewhere in this
        // class.
        mMConfigPreferences.edit()
                .putLong(FIRST_START, time)
                .apply();
    }

    /**
     * @return 获取保存的第一次启动时间
     */
    public long getFirstStartTime() {
        // Returns -1 when no start time has been stored.
        return mMConfigPreferences.getLong(FIRST_START, -1);
    }
    /**
     *是否保存了上报成功的标识，默认为false
     */
    public boolean isReportSuccess() {
        return mMConfigPreferences.getBoolean(FEATURE_SUCCESS, false);
    }
    /**
     *设置上报是否成功的标识
     *
     */
    public void setReportSuccess(boolean isReportSuccess) {
        mMConfigPreferences.edit().putBoolean(FEATURE_SUCCESS, isReportSuccess).commit();
    }

}
