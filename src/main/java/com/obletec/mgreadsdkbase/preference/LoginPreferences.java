/*
 * Keeps login, account, profile, advertising and screen-state values for the SDK in one private
 * SharedPreferences file, read and written through static getters and setters. load(Context) must
 * run first, because it fills the static mPreferences and mEditor that every other method shares,
 * and isLoaded() reports whether that worked. Getters return a fixed default when the file is not
 * loaded or the key is absent. Setters put one value through the single shared editor and commit
 * it at once. A few methods do more: the long token is decrypted with the user id (or an empty
 * key) and re-encrypted for callers, the tourist password is re-keyed before storage, and some
 * getters fall back to a second stored value.
 */
package com.obletec.mgreadsdkbase.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.encrypt.AESCipher;
import com.obletec.mgreadsdkbase.encrypt.AesEncryptReader;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.neusoft.track.utils.NLog;

/**
 * All state is static, so every caller in the process shares one preferences file and one editor;
 * the class is never used through instances.
 */
public class LoginPreferences {

    /**
     * File name passed to getSharedPreferences in load; values already saved stay under this name,
     * so changing it leaves them unread.
     */
    private static final String PREFERENCE_FILE_NAME = "Login";
    /**
     * Null until load() succeeds; nearly every getter tests it and returns its default instead of
     * reading.
     */
    protected static SharedPreferences mPreferences = null;
    /**
     * One editor reused by all setters. Each setter puts a single value and commits right away, so
     * no uncommitted edit stays in the editor between calls. Setters that do not test it for null
     * need load() to have run first.
     */
    protected static SharedPreferences.Editor mEditor = null;

    /**
     * Returns the shared instance itself, which is null before load() has succeeded.
     */
    public static SharedPreferences getLoginPreferences() {
        return LoginPreferences.mPreferences;
    }

    /**
     * Opens the file in MODE_PRIVATE and creates the editor from it. Calling it again replaces
     * both fields with a new pair for the same file. Any exception is logged and swallowed, so
     * callers learn of a failure only through isLoaded().
     */
    public static void load(Context context) {
        try {
            mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            // The editor is taken from the preferences just opened, so if opening throws, mEditor
            // is left as it was as well.
            mEditor  = mPreferences.edit();
        } catch (Exception e) {
            NLog.e("LoginPreferences", "load exception:" + e.toString());
        }
    }

    /**
     * Both fields are needed: getters read through mPreferences and setters write through mEditor.
     */
    public static boolean isLoaded() {
        return mPreferences != null && mEditor != null;
    }

    /**
     * Keys under which each value is saved. The string values, not the constant names, are what is
     * persisted, so editing a string makes earlier saved data unreachable.
     */
    private static final String LOCAL_SUPPORT_HWP_ORNOT = "localSupportHWPorNot";
    private static final String IS_LOGOUT_BY_USER = "is_logout_by_user";
    private static final String IS_PHONE_ACCOUNT_HAS_UPGRADED = "is_phone_account_has_upgraded";
    private static final String SUPPORT_HWP_HAD_CHECKED = "supportHWPhadChecked";
    private static final String IS_FIRST_ENTRY_CHARGEPAGE = "isFirstEntryChargepage";
    private static final String HAD_CHECKED_GRAND = "hadCheckedGrand";
    private static final String IS_XIAOMI = "is_xiaomi";
    private static final String CHG_PWD_FLAG = "changePasswordFlag";
    private static final String NICK_NAME = "nickName";
    private static final String NICK_NAME_FOR_OTHER = "nickName_for_other";
    private static final String ACCOUNT_NAME = "accountName";
    /**
     * Holds the long token in the encrypted form given to setLtk; getLtk and getLongToken decrypt
     * it before use.
     */
    private static final String LTK = "longToken";
    /**
     * The user id saved under this key is also the first key tried when decrypting the long token.
     */
    private static final String USER_ID = "user_id";
    private static final String TOKEN = "token";
    private static final String CONTINUOUS_SESSIONID ="continuous_sessionid";

    private static final String MSISDN = "msisdn";
    private static final String PAY_NUM = "paymsisdn";
    private static final String CARRIER = "carrier";
    /**
     * Used as the encryption key for the tourist password in setTouristPwd and getTouristPwd, not
     * as a key name in the file.
     */
    private static final String TOURIST_PASSWORD_KEY = "tourist_password";
    /**
     * File key of the tourist password after it has been re-encrypted with TOURIST_PASSWORD_KEY.
     */
    private static final String TOURIST_PWD = "touristPwd";
    private static final String SEX = "sex";
    private static final String TOURIST_ACCOUNT_TYPE = "touristAccountType";
    private static final String TOURIST_CARRIER = "touristCarrier";
    private static final String TOURIST_BIND_ACCOUNT = "touristBindAccount";
    private static final String U_SESSION_ID = "uSessionId";
    private static final String IDENTITY_ID = "identityId";
    private static final String AUTHENTICATE_LOGIN_ID = "authenticateLoginId";
    private static final String PASS_ID = "passId";
    private static final String AUTH_TYPE = "auth_type";
    private static final String TOURIST_ACCOUNT = "touristAccount";
    private static final String MIGU_SDK_LOGIN_FLAG = "migu_sdk_login_flag";
    private static final String GUEST_ACCOUNT_LOGIN_FLAG = "guest_account_flag";
    private static final String DEFAULT_PAY_TYPE = "default_pay_type";
    private static final String LOGIN_IMAGE_URL = "login_image_url";
    private static final String ERRORCODE_TIP_VERSION = "errorcode_tip_version";
    private static final String ERRORCODE_TIP_FILE_DOWNLOAD_URL="errorcode_tip_file_download_url";
    private static final String ERRORCODE_TIP_JSON = "errorcode_tip_json";
    private static final String SECOND_AD_SHOW = "second_ad_show";

    private static final String EFFECT_LINK = "effect_link";
    private static final String EXPOSURE_CODE = "exposure_code";
    private static final String AD_END_TIME = "ad_end_time";
    private static final String AD_START_TIME = "ad_start_time";
    private static final String AD_ID = "ad_id";
    private static final String RELATION_SUBSCRIBE_SWITCH = "pub_is_subscribe_relation";

    private static final String RELATION_TOTAL_SWITCH = "pub_is_total_relation";

    private static final String JSESSIONID_ARRAY = "jsession_id_array";        // 多端登录 json
    private static final String USER_RELATED_MOBILE = "userRelatedMobile";
    private static final String TP_LOGIN_TYPE = "thirdpartyType";  // 第三方登录标识
    private static final String USER_LEVEL = "userLevel";
    private static final String RELATION_CHECKIN_SWITCH = "pub_is_checkin_relation";  // 签到活动开关
    private static final String LOCAL_HEAD_URL = "local_head_url";                // 本地头像的地址
    private static final String MARK = "mark";
    private static final String ADOWNERFLAG = "adownerflag";
    private static final String ADOWNER = "adowner";
    private static final String SECOND_AD_IMAGEURL = "second_ad_imageurl";
    private static final String BIRTHDAY = "birthday";
    private static final String CONSTELLTION = "constalltion";
    private static final String JOBID="jobId";
    private static final String JOBNAME="jobName";
    private static final String PROVICNEID = "proviceId";
    private static final String PROVICNENAME = "proviceName";
    private static final String CITYID="cityId";
    private static final String CITYNAME="cityName";
    private static final String SIGNATURE="signature";
    private static final String READGENE = "readGene";
    private static final String ISAUTHOR_FLAG="isAuthor_falg";
    private static final String PAY_TOKEN_TP = "pay_token_third_party";

    private static final String ANIMATION_BOOKSHELF_MENU = "animation_bookshelf_menu";
    private static final String SCRAWL_BOOKSTORE_SHOW_END = "book_shelf_scrawl_show_end";
    private static final String SCRAWL_BOOKSHELF = "book_shelf_scrawl_display";
    private static final String SCRAWL_BOOKSTORE = "book_store_scrawl_display";
    private static final String DONOT_SHOW_MIGU_UPGRADE_PROMPT = "donot_show_migu_upgrade_prompt";        // 个人中心页面 用户升级 提示
    private static final String START_UP_AD_PLATFORM_SWITCH = "start_up_ad_platform_switch";    // 启动页面广告开关

    private static final String START_UP_AD_4GPLAY_SWITCH = "start_up_ad_4gplay_switch";
    private static final String ACCOUNT_TYPE = "accountType";

    private static final String GUEST_ID="guest_id";
    private static final String LAST_LOGIN_TYPE="last_login_type";

    private static final String SORT_TYPE="sort_type";        // 书架排序方式

    private static final String IS_BINDED_PHONE_NUMBER = "isBindedPhoneNiumber";            // 是否绑定过手机号
    private static final String TP_BINDED_MOBILE = "tp_binded_mobile";                     // 绑定的手机号
    private static final String PHONE_NUM = "phone_num";                                    // 电话号码

    private static final String MESSAGE_CENTER_NOTIFICATION_TIME = "message_center_notification_time"; // 消息通知显示时间
    private static final String LAST_VERSION_CODE = "last_vertsion_code";

    /**
     * Uses mEditor without a check, so it needs load() to have run. commit writes synchronously on
     * the calling thread and its boolean result is ignored; the same holds for every setter below.
     */
    public static void setLocalSupportHWPorNot(boolean supportOrnot) {
        mEditor.putBoolean(LOCAL_SUPPORT_HWP_ORNOT, supportOrnot);
        mEditor.commit();
    }

    /**
     * Returns false both when the file is not loaded and when the flag was never saved, so the two
     * cases cannot be told apart.
     */
    public static boolean getLocalSupportHWPorNot() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(LOCAL_SUPPORT_HWP_ORNOT, false);
    }

    /**
     * 提供一个标识位给外面使用，是否是被用户主动注销登录
     */
    public static boolean isLogoutByUser() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_LOGOUT_BY_USER, false);
    }

    public static boolean isPhoneNumberHasUpgrade() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_PHONE_ACCOUNT_HAS_UPGRADED, false);
    }

    /**
     * 设置是否被用户主动注销登录的标识
     */
    public static void setIsLogoutFlag(boolean logoutFlag) {
        mEditor.putBoolean(IS_LOGOUT_BY_USER, logoutFlag);
        mEditor.commit();
    }

    public static void setPhoneNumHasUpgradeFlag(boolean phoneNumHasUpgradeFlag) {
        mEditor.putBoolean(IS_PHONE_ACCOUNT_HAS_UPGRADED, phoneNumHasUpgradeFlag);
        mEditor.commit();
    }

    public static void setSupportHWPhadChecked(boolean supportHWPhadChecked) {
        mEditor.putBoolean(SUPPORT_HWP_HAD_CHECKED, supportHWPhadChecked);
        mEditor.commit();
    }

    public static boolean getSupportHWPhadChecked() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SUPPORT_HWP_HAD_CHECKED, false);
    }

    /**
     * Writing false here is what makes isFirstEntryChargepage report false on later loaded reads.
     */
    public static void setIsFirstEntryChargepage(boolean isFirst){
        mEditor.putBoolean(IS_FIRST_ENTRY_CHARGEPAGE, isFirst);
        mEditor.commit();
    }

    /**
     * Unlike the other flags, this one defaults to true once loaded.
     */
    public static boolean isFirstEntryChargepage(){
        // Returns false before load(), the opposite of the loaded default, so an early call
        // reports that this is not the first entry.
        if(mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_FIRST_ENTRY_CHARGEPAGE, true);
    }

    /**
     * Writes HAD_CHECKED_GRAND; the parameter name is reused from setSupportHWPhadChecked, but
     * only the key decides where the value goes.
     */
    public static void setHadCheckedGrand(boolean supportHWPhadChecked) {
        mEditor.putBoolean(HAD_CHECKED_GRAND, supportHWPhadChecked);
        mEditor.commit();
    }

    public static boolean getHadCheckedGrand() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(HAD_CHECKED_GRAND, false);
    }

    public static void setIsXiaomi(boolean isXiaomi) {
        mEditor.putBoolean(IS_XIAOMI, isXiaomi);
        mEditor.commit();
    }

    public static boolean getIsXiaomi() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_XIAOMI, false);
    }

    /**
     * Stored as text, so callers compare strings; an unset flag reads as "".
     */
    public static void setChgPwdFlag(String chgPwdFlag) {
        mEditor.putString(CHG_PWD_FLAG, chgPwdFlag);
        mEditor.commit();
    }

    public static String getChgPwdFlag() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(CHG_PWD_FLAG, "");
    }

    public static void setNickName(String nickName) {
        mEditor.putString(NICK_NAME, nickName);
        mEditor.commit();
    }

    public static String getNickName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(NICK_NAME, "");
    }

    /**
     * Saved under its own key, so it is independent of the value written by setNickName.
     */
    public static void setNickNameForOther(String nickName) {
        mEditor.putString(NICK_NAME_FOR_OTHER, nickName);
        mEditor.commit();
    }

    public static String getNickNameForOther() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(NICK_NAME_FOR_OTHER, "");
    }

    public static void setAccountName(String accountName) {
        mEditor.putString(ACCOUNT_NAME, accountName);
        mEditor.commit();
    }

    public static String getAccountName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ACCOUNT_NAME, "");
    }

    /**
     * Returns the long token for a caller. The stored value is decrypted, then returned as plain
     * text when key is empty, or encrypted again with AESCipher.encryptECB under key. An empty
     * stored token returns "" at once, and every failure ends in "" instead of an exception.
     */
    public static String getLongToken(String key) {
        if (mPreferences == null) {
            return "";
        }
        String cltk;
        String ltk = mPreferences.getString(LTK, "");
        if (TextUtils.isEmpty(ltk)) {
            return "";
        }
        //先以用户id进行解密，如果值为“BadPaddingException”，再以空字符读解密，如果还是为“BadPaddingException”，赋值为空
        String ltkDecrypt = "BadPaddingException";
        // ltkDecrypt starts as the failure marker, so an exception thrown by decrypt counts the
        // same as a returned marker and triggers the second attempt.
        try {
            // The first attempt uses the saved user id, which is "00001" when none has been saved.
            ltkDecrypt = AesEncryptReader.decrypt(ltk, getUserID());
        } catch (Exception e) {

        }
        // Runs only when the first attempt produced the marker; an empty key is tried as the
        // fallback.
        if ("BadPaddingException".equals(ltkDecrypt)) {
            try {
                ltkDecrypt = AesEncryptReader.decrypt(ltk, "");
            } catch (Exception e) {

            }
        }
        // Both attempts failed, so the marker is dropped and the rest works on "" instead of the
        // marker text.
        if ("BadPaddingException".equals(ltkDecrypt)) {
            ltkDecrypt = "";
        }

        // Logs only whether the result is empty, never the token.
        NLog.i("LoginPreferences", "getLongToken ltkDecrypt empty=" + TextUtils.isEmpty(ltkDecrypt));
        //对数据进行加密
        if (!TextUtils.isEmpty(key)) {
            // Both Exception and Error are caught, so any failure in the cipher gives "" instead
            // of being thrown to the caller.
            try {
                cltk = AESCipher.encryptECB(ltkDecrypt, key);
            } catch ( Exception | Error e){
                e.printStackTrace();
                cltk = "";
            }
            NLog.i("LoginPreferences", "getLongToken cltk empty=" + TextUtils.isEmpty(cltk));
        } else {
            // Null or empty key: the caller receives the decrypted token unchanged.
            cltk = ltkDecrypt;
        }
        return cltk;
    }

    /**
     * Works like getLongToken but always re-encrypts, using key followed by the user id as the
     * cipher key; for example key "k" with no saved user id gives the key "k00001". Failures print
     * a stack trace instead of passing silently. A null key is joined as the text "null",
     * following Java string concatenation.
     */
    public static String getLtk(String key) {
        if (mPreferences == null) {
            return "";
        }
        String cltk;
        // The log line comes before the emptiness test, so it is written even when the method
        // returns "" next.
        NLog.i("LoginPreferences", "getLtk longToken empty=" + TextUtils.isEmpty(mPreferences.getString(LTK, "")));
        if (mPreferences.getString(LTK, "").equals("")) { // 如果 ltk 本身为空，就不再执行了.
            return "";
        }
        //先以用户id进行解密，如果值为“BadPaddingException”，再以空字符读解密，如果还是为“BadPaddingException”，赋值为空
        String ltkDecrypt = "BadPaddingException";
        // The stored value is read again for each attempt instead of being kept in a local.
        try {
            ltkDecrypt = AesEncryptReader.decrypt(mPreferences.getString(LTK, ""), getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty-key fallback again, reached only when the user-id attempt gave the marker or
        // threw.
        if ("BadPaddingException".equals(ltkDecrypt)) {
            try {
                ltkDecrypt = AesEncryptReader.decrypt(mPreferences.getString(LTK, ""), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("BadPaddingException".equals(ltkDecrypt)) {
            ltkDecrypt = "";
        }
        NLog.i("LoginPreferences", "getLtk ltkDecrypt empty=" + TextUtils.isEmpty(ltkDecrypt));
        //对数据进行加密
        try {
            // Cipher key is key + getUserID(): key "abc" with user id "42" gives "abc42". An empty
            // ltkDecrypt still goes to encryptECB, so what returns in that case is whatever the
            // cipher makes of an empty string.
            cltk = AESCipher.encryptECB(ltkDecrypt, key + getUserID());
        } catch (Exception | Error e) {
            e.printStackTrace();
                cltk = "";
        }
        return cltk;

    }

    /**
     * Stores the token exactly as given; the getters expect it in the encrypted form that
     * AesEncryptReader.decrypt accepts with the user id or an empty key.
     */
    public static void setLtk(String longToken) {
        mEditor.putString(LTK, longToken);
        mEditor.commit();
    }
    
    /**
     * Does nothing before load(). The id saved here becomes the first decryption key in getLtk and
     * getLongToken and part of getLtk's cipher key, so changing it changes what those methods
     * return.
     */
    public static void setUserID(String userId) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(USER_ID, userId);
        mEditor.commit();
    }

    /**
     * Defaults to "00001" whether the file is unloaded or the id is unset, so the token decryption
     * and getLtk always have a non-empty id.
     */
    public static String getUserID() {
        if (mPreferences == null) {
            return "00001";
        }
        return mPreferences.getString(USER_ID, "00001");
    }


    public static void setTouristAccount(String touristAccount) {
        mEditor.putString(TOURIST_ACCOUNT, touristAccount);
        mEditor.commit();
    }

    public static String getTouristAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOURIST_ACCOUNT, "");
    }

    /**
     * Takes a password encrypted under the empty key, decrypts it and stores it encrypted again
     * under TOURIST_PASSWORD_KEY. Exceptions from decrypt or encrypt on that path are not caught
     * here and reach the caller.
     */
    public static void setTouristPwd(String touristPwd) {
        String encryPwd = "";
        // Null or empty input is written as given; putString with null removes the key, so either
        // way getTouristPwd later returns "".
        if (TextUtils.isEmpty(touristPwd)) {
            try {
                // Wrapped in try so a missing editor only prints a stack trace on this path.
                mEditor.putString(TOURIST_PWD, touristPwd);
                mEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String touristPwdDecrypt = AesEncryptReader.decrypt(touristPwd, "");
        // A value that fails to decrypt yields the marker; encryPwd then keeps its initial "" and
        // an empty password is stored, so later reads return "".
        if (!"BadPaddingException".equals(touristPwdDecrypt)) {
            encryPwd = AesEncryptReader.encrypt(touristPwdDecrypt, TOURIST_PASSWORD_KEY);
        }
        mEditor.putString(TOURIST_PWD, encryPwd);
        mEditor.commit();
    }

    public static void setMsisdn(String msisdn) {
        mEditor.putString(MSISDN, msisdn);
        mEditor.commit();
    }

    public static String getMsisdn() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(MSISDN, "");
    }

    public static void setCarrier(String carrier) {
        mEditor.putString(CARRIER, carrier);
        mEditor.commit();
    }

    public static String getCarrier() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(CARRIER, "");
    }

    public static void setPayNum(String payNum) {
        mEditor.putString(PAY_NUM, payNum);
        mEditor.commit();
    }

    public static String getPayNum() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PAY_NUM, "");
    }

    /**
     * Stored as an int; values are whatever callers pass.
     */
    public static void setSex(int sex) {
        mEditor.putInt(SEX, sex);
        mEditor.commit();
    }

    /**
     * -1 means no sex was saved or the file is not loaded.
     */
    public static int getSex() {
        if (mPreferences == null) {
            return -1;
        }
        return mPreferences.getInt(SEX, -1);
    }


    /**
     * Reverses setTouristPwd by decrypting with TOURIST_PASSWORD_KEY and returns the decrypt
     * result as it comes.
     */
    public static String getTouristPwd() {
        if (mPreferences == null) {
            return "";
        }
        // getString returns the default "" when absent, so the null test below only matters if a
        // null was stored.
        String touristPwd = mPreferences.getString(TOURIST_PWD, "");

        //判断密码字段，是否值为空或者null，返回空字符串
        if (touristPwd != null && !"".equals(touristPwd)) {
            return AesEncryptReader.decrypt(touristPwd, TOURIST_PASSWORD_KEY);
        } else {
            return "";
        }

    }

    /**
     * getTouristBindAccountType compares this value with "3".
     */
    public static void setTouristAccountType(String touristAccountType) {
        mEditor.putString(TOURIST_ACCOUNT_TYPE, touristAccountType);
        mEditor.commit();
    }

    public static String getTouristAccountType() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOURIST_ACCOUNT_TYPE, "");
    }

    /**
     * getTouristBindAccountType compares this value with "0" when the account type is "3".
     */
    public static void setTouristCarrier(String touristCarrier) {
        mEditor.putString(TOURIST_CARRIER, touristCarrier);
        mEditor.commit();
    }

    public static String getTouristCarrier() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOURIST_CARRIER, "");
    }

    public static void setTouristBindAccount(String touristBindAccount) {
        mEditor.putString(TOURIST_BIND_ACCOUNT, touristBindAccount);
        mEditor.commit();
    }

    public static String getTouristBindAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOURIST_BIND_ACCOUNT, "");

    }

    /**
     * This flag is the first thing getTouristBindAccountType checks; false there means the result
     * is 0.
     */
    public static void setGuestAccountFlag(boolean guestAccountFlag) {
        mEditor.putBoolean(GUEST_ACCOUNT_LOGIN_FLAG, guestAccountFlag);
        mEditor.commit();
    }

    public static boolean getGuestAccountFlag() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(GUEST_ACCOUNT_LOGIN_FLAG, false);
    }

    /**
     * 读取时如果此值为空 就用msisdn
     */
    public static void setIdentityId(String identityId) {
        // Does nothing before load(); otherwise the id is written to the log at error level before
        // it is stored.
        if (null == mEditor) {
            return;
        }
        NLog.e("LoginPreference", "setIdentityId identityId=" + identityId);
        mEditor.putString(IDENTITY_ID, identityId);
        mEditor.commit();
    }

    /**
     * Unlike most getters it has no null test. Before load(), the NullPointerException from
     * mPreferences is caught, a stack trace printed, and null returned instead of "".
     */
    public static String getIdentityId() {
        String identityId = null;
        try {
            identityId = mPreferences.getString(IDENTITY_ID, "");
            // Example: identity id never saved and msisdn "m1" gives "m1"; with both empty the
            // result is "".
            identityId = TextUtils.isEmpty(identityId) ? getMsisdn() : identityId;
        } catch ( Exception e ){
            e.printStackTrace();
        }
        return identityId;
    }

    public static void setPassId(String passId) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(PASS_ID, passId);
        mEditor.commit();
    }

    public static String getPassId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PASS_ID, "");
    }

    public static void setUseMiguSDKLogin(boolean useMiguSDKLogin) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(MIGU_SDK_LOGIN_FLAG, useMiguSDKLogin);
        mEditor.commit();
    }

    public static boolean getIsUseMiguSDKLogin() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(MIGU_SDK_LOGIN_FLAG, false);
    }

    public static void setUSessionId(String uSessionId) {
        mEditor.putString(U_SESSION_ID, uSessionId);
        mEditor.commit();
    }

    /**
     * No null test: mPreferences must be loaded before this is called.
     */
    public static String getuSessionId() {
        return mPreferences.getString(U_SESSION_ID, "");
    }

    public static void setAuthType(String type) {
        mEditor.putString(AUTH_TYPE, type);
        mEditor.commit();
    }

    /**
     * No null test either, so load() must have run.
     */
    public static String getAuthType() {
        return mPreferences.getString(AUTH_TYPE, "");
    }

    /**
     * 0：非游客；1：游客账号类型不为 "3"；3：游客运营商为 "0"；2：其他
     */
    public static int getTouristBindAccountType() {
        // Example traces: guest flag false gives 0; guest with account type "2" gives 1; type "3"
        // with carrier "0" gives 3; type "3" with carrier "1" or unset gives 2.
        boolean guestFlag = getGuestAccountFlag();
        if (!guestFlag) {
            return 0; //非游客登陆
        }
        // Any type other than "3", including the unset default "", ends here with 1.
        if (!"3".equals(getTouristAccountType())) {
            return 1;
        }

        // getTouristCarrier is called twice; an unset carrier reads as "" and so leads to 2.
        if (getTouristCarrier() != null && "0".equals(getTouristCarrier())) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 设置第三方交易令牌值
     */
    public static void setPayTokenTp(String payToken) {
        mEditor.putString(PAY_TOKEN_TP, payToken);
        mEditor.commit();
    }

    /**
     * 返回 第三方交易令牌
     */
    public static String getPayTokenTp() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PAY_TOKEN_TP, "");
    }

    /**
     * 设置冒泡是否在书城已经执行的标识
     */
    public static void setBookStoreScrawlShow(boolean isBookstoreScrawlShow) {
        // Guarded setters like this one return silently before load(), so the value is simply not
        // saved and no exception is raised.
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(SCRAWL_BOOKSTORE, isBookstoreScrawlShow);
        mEditor.commit();
    }

    /**
     * False when unloaded or unset, so an unsaved flag looks the same as one saved as false.
     */
    public static boolean isBookStoreScrawlShow() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SCRAWL_BOOKSTORE, false);
    }

    /**
     * 设置冒泡是否在书架已经执行的标识
     */
    public static void setBookShelfScrawlShow(boolean isBookShelfScrawlShow) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(SCRAWL_BOOKSHELF, isBookShelfScrawlShow);
        mEditor.commit();
    }

    public static boolean isBookShelfScrawlShow() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SCRAWL_BOOKSHELF, false);
    }

    /**
     * 记录书架冒泡是否已展示完成
     */
    public static void setISBookShelfScrawlShowEnd(boolean isBookShelfScrawlShowed) {
        if (null == mEditor) {
            return;
        }
        // Stored under SCRAWL_BOOKSTORE_SHOW_END, whose string is the bookshelf key;
        // getISBookShelfScrawlShowEnd reads the same key, so the pair stays consistent.
        mEditor.putBoolean(SCRAWL_BOOKSTORE_SHOW_END, isBookShelfScrawlShowed);
        mEditor.commit();
    }

    public static boolean getISBookShelfScrawlShowEnd() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SCRAWL_BOOKSTORE_SHOW_END, false);
    }

    /**
     * 书架菜单动画引导是否显示
     */
    public static void setBookShelfMenuAnimationShow(boolean isAnimationShow) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(ANIMATION_BOOKSHELF_MENU, isAnimationShow);
        mEditor.commit();
    }

    public static boolean isBookShelfMenuAnimationShow() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(ANIMATION_BOOKSHELF_MENU, false);
    }

    /**
     * 个人中心页面不再显示用户升级提示的标志
     */
    public static void setDonotShowMiguUpgradePrompt(boolean hasShowMiguUpgradePrompt) {
        if (null == mEditor) {
            return;
        }
        // Saved as given; a true value makes isDonotShowMiguUpgradePrompt return true on later
        // loaded reads.
        mEditor.putBoolean(DONOT_SHOW_MIGU_UPGRADE_PROMPT, hasShowMiguUpgradePrompt);
        mEditor.commit();
    }

    public static boolean isDonotShowMiguUpgradePrompt() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(DONOT_SHOW_MIGU_UPGRADE_PROMPT, false);
    }

    /**
     * 获取默认支付方式
     */
    public static String getDefaultPayType() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(DEFAULT_PAY_TYPE, "");
    }

    /**
     * 保存默认支付方式
     */
    public static void setDefaultPayType(String payType) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(DEFAULT_PAY_TYPE, payType);
        mEditor.commit();
    }

    /**
     * 获取错误码提示文件的版本号
     */
    public static String getTipVersion() {
        // This version, the address from getTipUrl and the text from getMessageJson are three
        // separate keys; each setter commits on its own, so updating all three means three writes.
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ERRORCODE_TIP_VERSION, "");
    }

    public static void setTipVersion(String versionName) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(ERRORCODE_TIP_VERSION, versionName);
        mEditor.commit();
    }

    public static String getTipUrl() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, "");
    }

    public static void setTipUrl(String fileUrl) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, fileUrl);
        mEditor.commit();
    }

    /**
     * Returns the text saved under the error code tip JSON key; nothing here parses it.
     */
    public static String getMessageJson() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ERRORCODE_TIP_JSON, "");
    }

    /**
     * The parameter named fileUrl is stored under the JSON key, not the download address key used
     * by setTipUrl.
     */
    public static void setMessageJson(String fileUrl) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(ERRORCODE_TIP_JSON, fileUrl);
        mEditor.commit();
    }

    /**
     * 表示是否需要二次启动页的广告图片
     */
    public static void setSecondAdShow(boolean isSecondAdShowURL) {
        // Only the flag is stored here; the image address is kept separately by
        // setSecondAdImageurl.
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(SECOND_AD_SHOW, isSecondAdShowURL);
        mEditor.commit();
    }

    public static boolean isSecondAdShow() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(SECOND_AD_SHOW, false);
    }

    /**
     * 保存登录页图片地址
     */
    public static void setLoginImage(String url) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(LOGIN_IMAGE_URL, url);
        mEditor.commit();
    }

    public static String getLoginImage() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(LOGIN_IMAGE_URL, "");
    }

    /**
     * Stores the address as given, with no check of its form.
     */
    public static void setEffectLink(String url) {
        mEditor.putString(EFFECT_LINK, url);
        mEditor.commit();
    }

    public static String getEffectLink() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(EFFECT_LINK, "");
    }

    public static void setExposureCode(String exposureCode) {
        mEditor.putString(EXPOSURE_CODE, exposureCode);
        mEditor.commit();
    }

    public static String getExposureCode() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(EXPOSURE_CODE, "");
    }


    /**
     * Start and end times are kept as plain strings; nothing here parses or compares them.
     */
    public static void setADEndTime(String adEndTime) {
        mEditor.putString(AD_END_TIME, adEndTime);
        mEditor.commit();
    }

    public static String getADEndTime() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_END_TIME, "");
    }

    public static void setAdStartTime(String startTime) {
        mEditor.putString(AD_START_TIME, startTime);
        mEditor.commit();
    }

    public static String getAdStartTime() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_START_TIME, "");
    }

    public static void setAdId(String adId) {
        mEditor.putString(AD_ID, adId);
        mEditor.commit();
    }

    public static String getAdId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AD_ID, "");
    }

    /**
     * 获取多端登录订阅关系开关状态
     *  true	表示多端显示书城订阅关系
     *  false	表示不显示多端显示书城订阅关系
     */
    public static boolean getRelationSubscribeSwitch() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(RELATION_SUBSCRIBE_SWITCH, false);
    }

    /**
     * 设置多端登录订阅关系开关
     */
    public static void setRelationSubscribeSwitch(boolean state) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(RELATION_SUBSCRIBE_SWITCH, state);
        mEditor.commit();
    }

    /**
     * 获取多端登录总开关状态
     *
     *   true	表示多端显示关系总开关
     *      false	表示不显示多端显示关系总开关
     */
    public static boolean getRelationTotalSwitch() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(RELATION_TOTAL_SWITCH, false);
    }

    /**
     * 设置多端登录总开关
     */
    public static void setRelationTotalSwitch(boolean state) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(RELATION_TOTAL_SWITCH, state);
        mEditor.commit();
    }

    /**
     * 保存 JSESSION-ID 数组
     */
    public static void setJsessionIDArray(String jsessionIDs) {
        // Stored and returned as one opaque string; no parsing or validation happens here.
        if (null == mEditor) {
            return;
        }
        mEditor.putString(JSESSIONID_ARRAY, jsessionIDs);
        mEditor.commit();
    }

    public static String getJsessionIDArray() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(JSESSIONID_ARRAY, "");
    }

    /**
     * 获取该账户本地关联的手机号
     */
    public static String getUserRelatedMobile() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(USER_RELATED_MOBILE, "");
    }

    /**
     * 设置该账户本地关联的手机号
     */
    public static void setUserRelatedMobile(String model) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(USER_RELATED_MOBILE, model);
        mEditor.commit();
    }

    /**
     * 获取第三方登录标识
     */
    public static String getThirdPartyType() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TP_LOGIN_TYPE, "");
    }

    /**
     * 设置第三方登录标识
     */
    public static void setThirdPartyType(String type) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(TP_LOGIN_TYPE, type);
        mEditor.commit();
    }

    /**
     * 获取用户账户等级
     */
    public static String getUserLevel() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(USER_LEVEL, "");
    }

    /**
     * 设置用户账户等级
     */
    public static void setUserLevel(String model) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(USER_LEVEL, model);
        mEditor.commit();
    }

    /**
     * 签到活动开关
     */
    public static String getRelateCheckInSwitch() {
        if (mPreferences == null) {
            return "";
        }
        // Defaults to "0" once loaded but "" when not loaded, so a caller comparing with "0" gets
        // different answers depending on load state.
        return mPreferences.getString(RELATION_CHECKIN_SWITCH, "0");
    }

    public static void setRelateCheckInSwitch(String value) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(RELATION_CHECKIN_SWITCH, value);
        mEditor.commit();
    }

    public static String getLocalHeadUrl() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(LOCAL_HEAD_URL, "");
    }

    public static void setLocalHeadUrl(String url) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(LOCAL_HEAD_URL, url);
        mEditor.commit();
    }

    public static void setMark(String mark) {
        mEditor.putString(MARK, mark);
        mEditor.commit();
    }

    public static String getMark() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(MARK, "");
    }

    /**
     * Flag and owner are separate keys, written by separate setters with separate commits.
     */
    public static void setAdownerflag(String adownerflag) {
        mEditor.putString(ADOWNERFLAG, adownerflag);
        mEditor.commit();
    }

    public static String getAdownerflag() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ADOWNERFLAG, "");
    }

    public static void setAdowner(String adowner) {
        mEditor.putString(ADOWNER, adowner);
        mEditor.commit();
    }

    public static String getAdowner() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ADOWNER, "");
    }

    public static void setSecondAdImageurl(String secondImageurl) {
        mEditor.putString(SECOND_AD_IMAGEURL, secondImageurl);
        mEditor.commit();
    }

    public static String getSecondAdImageurl() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(SECOND_AD_IMAGEURL, "");
    }

    /**
     * Profile fields from here to setReadGene are plain strings stored as given, each defaulting
     * to "".
     */
    public static void setBirthday(String birthday) {
        mEditor.putString(BIRTHDAY, birthday);
        mEditor.commit();
    }

    public static String getBirthday() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(BIRTHDAY, "");
    }

    public static void setConstelltion(String constelltion) {
        mEditor.putString(CONSTELLTION, constelltion);
        mEditor.commit();
    }

    public static String getConstelltion() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(CONSTELLTION, "");
    }

    public static void setJobId(String jobid) {
        mEditor.putString(JOBID, jobid);
        mEditor.commit();
    }

    public static String getJobId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(JOBID, "");
    }

    public static void setJobName(String jobName) {
        mEditor.putString(JOBNAME, jobName);
        mEditor.commit();
    }

    public static String getJobName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(JOBNAME, "");
    }

    /**
     * Method names say province while the keys keep the spelling of the constants, and the key
     * strings are what is persisted.
     */
    public static void setProvinceId(String proviceId) {
        mEditor.putString(PROVICNEID, proviceId);
        mEditor.commit();
    }

    public static String getProvinceId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PROVICNEID, "");
    }

    public static void setProvinceName(String provinceName) {
        mEditor.putString(PROVICNENAME, provinceName);
        mEditor.commit();
    }

    public static String getProvinceName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PROVICNENAME, "");
    }

    public static void setCityId(String cityId) {
        mEditor.putString(CITYID, cityId);
        mEditor.commit();
    }

    public static String getCityId() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(CITYID, "");
    }

    public static void setCityName(String cityName) {
        mEditor.putString(CITYNAME, cityName);
        mEditor.commit();
    }

    public static String getCityName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(CITYNAME, "");
    }

    public static void setSignature(String signature) {
        mEditor.putString(SIGNATURE, signature);
        mEditor.commit();
    }

    public static String getSignature() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(SIGNATURE, "");
    }

    public static void setReadGene(String readGene) {
        mEditor.putString(READGENE, readGene);
        mEditor.commit();
    }

    public static String getReadGene() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(READGENE, "");
    }


    /**
     * 启动页广告平台开关
     */
    public static void setStartUpAdPlatformSwitch(String startUpAdPlatformSwitch) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(START_UP_AD_PLATFORM_SWITCH, startUpAdPlatformSwitch);
        mEditor.commit();
    }

    public static String getStartUpAdPlatformSwitch() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(START_UP_AD_PLATFORM_SWITCH, "");
    }

    /**
     * 启动页 4G play 开关
     */
    public static void setStartUpAd4gplaySwitch(String startUpAd4gplaySwitch) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(START_UP_AD_4GPLAY_SWITCH, startUpAd4gplaySwitch);
        mEditor.commit();
    }

    /**
     * 获取启动页 4G play 开关，未设置时为 "1"
     */
    public static String getStartUpAd4gplaySwitch() {
        if (mPreferences == null) {
            return "";
        }
        // Returns "" before load() even though the stored-value default is "1".
        return mPreferences.getString(START_UP_AD_4GPLAY_SWITCH, "1");
    }

    public static void setAccountType(String accountType) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(ACCOUNT_TYPE, accountType);
        mEditor.commit();
    }

    /**
     * 返回账户类型
     */
    public static String getAccountType() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ACCOUNT_TYPE, "");
    }

    /**
     * 书架的排序字段
     */
    public static void setSortType(String sortType) {
        mEditor.putString(SORT_TYPE, sortType);
        mEditor.commit();
    }

    /**
     * Defaults to "0" whether or not the file is loaded.
     */
    public static String getSortType() {
        if (mPreferences == null) {
            return "0";
        }
        return mPreferences.getString(SORT_TYPE, "0");
    }




    /**
     * 获取账号绑定入口的固定提示文字
     */
    public static String getFixedEntryTip() {
        if (mPreferences == null) {
            return "";
        }
        // Uses a literal key rather than a constant; when nothing is saved it returns a built-in
        // bind-phone prompt, the same default text getABCEntryTip uses.
        return mPreferences.getString("fixedEntryTip", "为了您的账号安全，请绑定手机号");
    }

    /**
     * 保存账号绑定入口的固定提示文字
     */
    public static void setFixedEntryTip(String entryTip) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString("fixedEntryTip", entryTip);
        mEditor.commit();
    }




    /**
     * 获取 abc 账号入口的固定提示文字
     */
    public static String getABCEntryTip() {
        if (mPreferences == null) {
            return "";
        }
        // Same default text as getFixedEntryTip, but stored under its own key, so the two can hold
        // different texts.
        return mPreferences.getString("abcFixedEntryTip", "为了您的账号安全，请绑定手机号");
    }

    /**
     * 保存 abc 账号入口的固定提示文字
     */
    public static void setABCEntryTip(String entryTip) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString("abcFixedEntryTip", entryTip);
        mEditor.commit();
    }




    /**
     * 获取手机号账号入口的固定提示文字
     */
    public static String getPhoneEntryTip() {
        if (mPreferences == null) {
            return "";
        }
        // Shares its default text with getEmailEntryTip; that text differs from the prompt
        // getFixedEntryTip returns.
        return mPreferences.getString("phoneFixedEntryTip", "为了您的账号安全，请升级手机号");
    }

    /**
     * 保存手机号账号入口的固定提示文字
     */
    public static void setPhoneEntryTip(String entryTip) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString("phoneFixedEntryTip", entryTip);
        mEditor.commit();
    }





    /**
     * 获取邮箱账号入口的固定提示文字
     */
    public static String getEmailEntryTip() {
        if (mPreferences == null) {
            return "";
        }
        // Shares the default text with getPhoneEntryTip under a separate key.
        return mPreferences.getString("emailFixedEntryTip", "为了您的账号安全，请升级手机号");
    }

    /**
     * 保存邮箱账号入口的固定提示文字
     */
    public static void setEmailEntryTip(String entryTip) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString("emailFixedEntryTip", entryTip);
        mEditor.commit();
    }


    /**
     * 记录是否绑定过手机号
     */
    public static void setIsBindedPhoneNumber(boolean isBinded) {
        if (null == mEditor) {
            return;
        }
        // Read back by getIsBindedPhoneNumber, which returns false when unloaded or unset.
        mEditor.putBoolean(IS_BINDED_PHONE_NUMBER, isBinded);
        mEditor.commit();
    }


    public static boolean getIsBindedPhoneNumber() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_BINDED_PHONE_NUMBER, false);
    }



    /**
     * 获取第三方登录已经绑定的手机号
     */
    public static String getTPBindedMobile() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TP_BINDED_MOBILE, "");
    }

    /**
     * 设置第三方登录已经绑定的手机号
     */
    public static void setTPBindedMobile(String mSisdn) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(TP_BINDED_MOBILE, mSisdn);
        mEditor.commit();
    }

    /**
     * phone_num 为空时返回第三方登录绑定的手机号
     */
    public static String getPhoneNum() {
        if (mPreferences == null) {
            return "";
        }
        String phoneNum = mPreferences.getString(PHONE_NUM, "");
        // Example: phone_num unset and tp_binded_mobile "m2" gives "m2"; if phone_num is "m1" it
        // is returned whatever the bound mobile is.
        return TextUtils.isEmpty(phoneNum) ? getTPBindedMobile() : phoneNum;
    }

    /**
     * 设置 phone_num 字段
     */
    public static void setPhoneNum(String phoneNum) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(PHONE_NUM, phoneNum);
        mEditor.commit();
    }




    /**
     * These keys sit next to the methods that use them; as compile-time String constants their
     * place in the class does not matter.
     */
    private static final String IS_ACCOUNT_NEED_MIGU_UPGRADE = "isAccountNeedMiguUpgrade";
    private static final String IS_ACCOUNT_MIGU_UPGRADED = "isAccountMiguUpgraded";
    /**
     *记录，是否需要显示升级提示
     */
    public static void setIsNeedMiguUpgrade(boolean isNeedUpgrade) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(IS_ACCOUNT_NEED_MIGU_UPGRADE, isNeedUpgrade);
        mEditor.commit();
    }

    public static boolean getIsNeedMiguUpgrade() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_ACCOUNT_NEED_MIGU_UPGRADE, false);
    }

    private static final String MIGU_UPGRADE_TYPE = "miguUpgradeType";
    /**
     * Empty when unloaded or unset; any other value is whatever setMiguUpgradeType saved.
     */
    public static String getMiguUpgradeType() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(MIGU_UPGRADE_TYPE, "");
    }

    public static void setMiguUpgradeType(String upgradeType) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(MIGU_UPGRADE_TYPE, upgradeType);
        mEditor.commit();
    }

    private static final String HAS_SHOWN_ACCOUNT_BIND_RED_POINT = "hasShownAccountBindRedPoint";
    /**
     * 记录账号绑定红点是否已经显示过
     */
    public static void setHasShownBindRedPoint(boolean hasShownBindRedPoint) {
        if (null == mEditor) {
            return;
        }

        // Saved through the shared editor and committed at once, as in every setter.
        mEditor.putBoolean(HAS_SHOWN_ACCOUNT_BIND_RED_POINT, hasShownBindRedPoint);
        mEditor.commit();
    }

    public static boolean getHasShownBindRedPoint() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(HAS_SHOWN_ACCOUNT_BIND_RED_POINT, false);
    }


    /**
     * 认证登录 id get方法
     */
    public static String getLoginId(){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(AUTHENTICATE_LOGIN_ID, "");
    }


    /**
     * 认证登录 id set方法
     */
    public static void setLoginId(String loginId){
        if (null == mEditor) {
            return;
        }
        mEditor.putString(AUTHENTICATE_LOGIN_ID, loginId);
        mEditor.commit();
    }


    private static final String ABC_BINDED_ACCOUNT_NAME = "abc_binded_account_name";
    /**
     * 获取 abc 绑定的账号名字
     */
    public static String getABCBindedAccountName() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ABC_BINDED_ACCOUNT_NAME, "");
    }

    /**
     * 设置 abc 绑定的账号名字
     */
    public static void setABCBindedAccountName(String name) {
        if (null == mEditor) {
            return;
        }

        mEditor.putString(ABC_BINDED_ACCOUNT_NAME, name);
        mEditor.commit();

    }

    public static void setIsMiguAccountUpgraded(boolean miguAccountUpgraded) {
        if (null == mEditor) {
            return;
        }
        mEditor.putBoolean(IS_ACCOUNT_MIGU_UPGRADED, miguAccountUpgraded);
        mEditor.commit();
    }

    public static boolean getIsMiguAccountUpgraded() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(IS_ACCOUNT_MIGU_UPGRADED, false);
    }


    private static final String PHONE_BINDED_QQ_ACCOUNT = "phoneBindedQQAccount";
    /**
     * 获取手机号，绑定的qq账号
     */
    public static String getPhoneBindedQQAccount(){
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_QQ_ACCOUNT, "");
    }

    /**
     * The account value is stored as given; each bound-account kind below has its own key, so they
     * are independent.
     */
    public static void setPhoneBindedQQAccount(String okID) {
        if (null == mEditor) {
            return;
        }

        mEditor.putString(PHONE_BINDED_QQ_ACCOUNT, okID);
        mEditor.commit();
    }

    private static final String PHONE_BINDED_WEIXIN_ACCOUNT = "phoneBindedWeiXinAccount";

    /**
     * 获取手机号，绑定的微信账号
     */
    public static String getPhoneBindedWeiXinAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_WEIXIN_ACCOUNT, "");
    }

    public static void setPhoneBindedWeiXinAccount(String okID) {
        if (null == mEditor) {
            return;
        }

        mEditor.putString(PHONE_BINDED_WEIXIN_ACCOUNT, okID);
        mEditor.commit();
    }

    private static final String PHONE_BINDED_WEIBO_ACCOUNT = "phoneBindedWeiBoAccount";
    /**
     * 获取手机号，绑定的微博账号
     */
    public static String getPhoneBindedWeiBoAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_WEIBO_ACCOUNT, "");
    }

    public static void setPhoneBindedWeiBoAccount(String okID) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(PHONE_BINDED_WEIBO_ACCOUNT, okID);
        mEditor.commit();
    }

    private static final String PHONE_BINDED_HUAWEI_ACCOUNT = "phoneBindedHuaWeiAccount";
    /**
     * 获取手机号，绑定的华为账号
     */
    public static String getPhoneBindedHuaWeiAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_HUAWEI_ACCOUNT, "");
    }

    public static void setPhoneBindedHuaWeiAccount(String okID) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(PHONE_BINDED_HUAWEI_ACCOUNT, okID);
        mEditor.commit();
    }





    private static final String PHONE_BINDED_EMAIL_ACCOUNT = "phoneBindedEmailAccount";
    /**
     * 获取手机号，绑定的邮箱账号
     */
    public static String getPhoneBindedEmailAccount() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(PHONE_BINDED_EMAIL_ACCOUNT, "");
    }

    public static void setPhoneBindedEmailAccount(String okID) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(PHONE_BINDED_EMAIL_ACCOUNT, okID);
        mEditor.commit();
    }

    /**
     * 获取消息通知栏展示版本号
     */
    public static int getMessageCenterLastVersionCode() {
        if (mPreferences == null) {
            return 0;
        }
        // Stored as an int; 0 means no version recorded or the file not loaded.
        return mPreferences.getInt(LAST_VERSION_CODE, 0);
    }

    /**
     * 设置消息通知栏展示版本号
     */
    public static void setMessageCenterLastVersinCode(int versionCode) {
        // Returns silently before load(), so the version code is not recorded.
        if (null == mEditor) {
            return;
        }
        mEditor.putInt(LAST_VERSION_CODE, versionCode);
        mEditor.commit();
    }

    /**
     * 设置 用户按下了 “关闭通知” 按钮
     */
    public static void setUserCloseNotification(boolean closeNotification) {
        // USER_CLOSE_NOTIFICATION is declared below; a static final String constant may be used in
        // a method before its declaration. There is no null test, so load() must have run.
        mEditor.putBoolean(USER_CLOSE_NOTIFICATION, closeNotification);
        mEditor.commit();
    }

    private static final String USER_CLOSE_NOTIFICATION = "user_close_notification";

    /**
     * 返回 用户 是否按下了 “关闭通知” 按钮
     */
    public static boolean getUserCloseNotification() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.getBoolean(USER_CLOSE_NOTIFICATION, false);
    }

    /**
     * 获取消息通知栏展示时间
     */
    public static long getMessageCenterNotificationShowTime() {
        if (mPreferences == null) {
            return 0L;
        }
        // 0L when nothing is stored or the file is not loaded.
        return mPreferences.getLong(MESSAGE_CENTER_NOTIFICATION_TIME, 0L);
    }

    /**
     * 设置消息通知栏展示时间
     */
    public static void setMessageCenterNotificationShowTime(Long notificationTime) {
        if (null == mEditor) {
            return;
        }
        // The parameter is a boxed Long, so a null argument throws a NullPointerException when it
        // is unboxed for putLong.
        mEditor.putLong(MESSAGE_CENTER_NOTIFICATION_TIME, notificationTime);
        mEditor.commit();
    }

    /**
     * 设置是否为作者标识
     */
    public static void setIsAuthor(String isAuthorflag) {
        // No null test: mEditor must already exist from load().
        mEditor.putString(ISAUTHOR_FLAG, isAuthorflag);
        mEditor.commit();
    }

    public static String getIsAuthor() {
        if (mPreferences == null) {
            return "";
        }
        return mPreferences.getString(ISAUTHOR_FLAG, "");
    }

    public static void setGuestId(String guestId){
        if (null == mEditor) {
            return;
        }
        // Logs the guest id at error level before storing it.
        NLog.e("devtrace" , "setGuestId:" + guestId);
        mEditor.putString(GUEST_ID, guestId);
        mEditor.commit();
    }

    public static String getGuestId(){
        if(mPreferences == null) {
            return "";
        }
        // Reads the value twice, once for the log line and once for the return.
        NLog.e("devtrace" , "getGuestId:" + mPreferences.getString(GUEST_ID, ""));
        return mPreferences.getString(GUEST_ID, "");
    }

    /**
     * 记录上一次登录类型
     */
    public static void setLastLoginType(int type){
        // Returns before tracking too, so no tracking event is sent when the file is not loaded.
        if (null == mEditor) {
            return;
        }
        mEditor.putInt(LAST_LOGIN_TYPE, type);
        mEditor.commit();
        // Tracking runs after the commit, so the new type is already saved when the change is
        // reported.
        LoginStatisticUtils.trackLastLoginTypeChanged("setLastLoginType");
    }

    public static int getLastLoginType(){
        if (mPreferences == null){
            return -1;
        }
        // -1 marks that no login type is recorded, loaded or not.
        return mPreferences.getInt(LAST_LOGIN_TYPE, -1);
    }

    public static void setToken(String token) {
        if (null == mEditor) {
            return;
        }
        // Stored as given; getToken returns "" when unloaded or unset.
        mEditor.putString(TOKEN, token);
        mEditor.commit();
    }

    public static String getToken(){
        if(mPreferences == null) {
            return "";
        }
        return mPreferences.getString(TOKEN, "");
    }

    public static void setContinuousSessionid(String sessionId) {
        if (null == mEditor) {
            return;
        }
        mEditor.putString(CONTINUOUS_SESSIONID,sessionId);
        mEditor.commit();
    }

    public static String getContinuousSessionid(){
        if(mPreferences == null) {
            return "-1";
        }
        // The default is the string "-1", returned both when unloaded and when unset.
        return mPreferences.getString(CONTINUOUS_SESSIONID, "-1");
    }
}
