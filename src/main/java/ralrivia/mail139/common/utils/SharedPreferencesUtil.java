/*
 * Hands out Android SharedPreferences files, one per feature area, all opened through the
 * application object held in BaseApp.app. Each KEY_*Preference constant supplies a file name. A
 * getter passes that name to getPreference, which adds the "pe_sdk_" prefix, so getSkinPreference
 * opens the file "pe_sdk_skin". No getter reads its Context argument: every file comes from the
 * shared app instance, so every getter returns null until BaseApp.app is set. The public constants
 * near the end are plain strings, and no getter here passes them to getPreference as file names.
 */
package ralrivia.mail139.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ralrivia.mail139.common.application.BaseApp;

public class SharedPreferencesUtil {

    /**
     * These package-private values become file names as "pe_sdk_" plus the value. Renaming one
     * points its getter at a different file and leaves the data stored under the old name behind.
     * Other packages reach these files only through the getters below.
     */
    static final String KEY_AutoLoginTokenPreference = "OneKeyLoginToken";

    static final String KEY_MainPreference = "AndroidMail.Main";

    static final String KEY_CommonPreference = "common";

    static final String KEY_DynamicPwdPreference = "dPt";

    static final String KEY_UnreadWidConfigPreference = "unread_widget_configuration";

    static final String KEY_LargeContentPreference = "large_content";

    static final String KEY_TouchReportPreference = "TouchData";

    static final String KEY_DataBasePreference = "database_version_cache";

    static final String KEY_NetFolwPreference = "NetFolwLog";

    static final String KEY_PasswordManagerPreference = "passwordManager";

    static final String KEY_ProtocolPreference = "protocolData";

    static final String KEY_LoginPhoneNumPreference = "login_phoneNumbers";

    static final String KEY_AppRecommendPreference = "app_recommend_json";

    static final String KEY_CardPreference = "DiscoverCard";

    static final String KEY_CloudManagerPreference = "CloudManager";

    static final String KEY_DischargeDatabasePreference = "initDischargeDatabase";

    static final String KEY_EmailSubscriptionsPreference = "EmailSubscriptions";

    static final String KEY_AlarmPreference = "alarm_data";

    static final String KEY_EvernotePreference = "EvernoteManager";

    static final String KEY_AliCloudPreference = "AliCloudManager";

    static final String KEY_CalendarManagerPreference = "calendarManager";

    static final String KEY_ConductrPreference = "conduct";

    static final String KEY_DropboxPreference = "prefs";

    static final String KEY_ExtraFolderPreference = "xrm_data";

    static final String KEY_SendErrorLogPreference = "sendErrorLog";

    static final String KEY_TempManagerPreference = "TempManager";

    static final String KEY_UpadteManagerPreference = "upadteManager";

    static final String KEY_CalendarRemindsPreference = "CalendarReminds";

    static final String KEY_NumberConfigPreference = "limit_preferences";

    static final String KEY_DiscoverPreference = "DiscoverData";

    static final String KEY_ActivityCenterPreference = "ActivityCenter";

    static final String KEY_FeaturPreference = "DiscoverFeature";

    static final String KEY_AccountPhotoUrlPreference = "AccountPhotoUrl";

    static final String KEY_InfoAccount = "InfoAccount";

    static final String KEY_AccountShowAd = "AccountAdShow";

    static final String KEY_DiscoverDotEntryRecord = "DiscoverDotEntryRecord";

    static final String KEY_AccountEmailInit = "getAccountEmailInit";

    static final String KEY_LoginInfo = "LoginInfo";

    static final String KEY_ImapStoreFolderInfo = "ImapStoreFolderInfo";

    static final String KEY_InvoiceDefaultInfo = "invoiceTitleId";

    static final String KEY_SaveInvoiceAccountInfo = "currAccNum";

    static final String KEY_EmailClearAccount = "emailClearInfo";

    static final String KEY_SkinPreference = "skin";

    static final String KEY_SkinContent = "skinContent";

    /**
     * Public, unlike the file-name constants above, and never passed to getPreference in this
     * class, so it names no file here.
     */
    public static final String KEY_LOCK_PWD = "lock_pwd";

    static final String KEY_ConfigAuth = "configAuth";

    static final String KEY_DisturbConfig = "disturbConfig";

    static final String KEY_FolderCacheInfo = "FolderCacheInfo";

    static final String KEY_CloudAdDataPreference = "cloudAdData";

    static final String KEY_TopNoticeDataPreference = "topNoticeData";

    static final String KEY_TopAlertAdPreference = "TopAlertAd";

    static final String KEY_CLOUD_ACCOUNT_DIALOG = "CloudAccount";

    static final String KEY_SecurityDialogPreference = "SecurityDialog";

    static final String KEY_MySettingFragmentPreference = "mySettingFragment";

    static final String KEY_peSwConfig = "peSwConfig";

    static final String KEY_CollectMIGPreference = "CollectDataMIG";

    static final String KEY_CollectPEPreference = "CollectDataPE";

    /**
     * These public strings can be read from other classes. None of the getters here uses them as a
     * file name.
     */
    public static final String REPORT_LAST_TIME = "report_last_time";

    public static final String TOUCH_REPORT_LAST_TIME = "touch_report_last_time";

    public static final String SHARE_TASK_COMPLETE_KEYS = "task_complete_keys";

    public static final String SHARE_ALARM_DATA_KEYS = "alarm_data_keys";

    /**
     * The html and text keys repeat this value with a ":html" or ":text" suffix written out as
     * literals. Editing this constant alone leaves those two unchanged.
     */
    public static final String LARGE_CONTENT_KEY = "<large_content>";
    public static final String LARGE_CONTENT_HTML_KEY = "<large_content>:html";
    public static final String LARGE_CONTENT_TEXT_KEY = "<large_content>:text";

    /**
     * Every getter ends up here. Type "common" opens "pe_sdk_common". Android keeps one
     * SharedPreferences instance per name, so repeated calls for the same type share one object
     * and see each other's edits.
     */
    private static SharedPreferences getPreference(String type) {
        // Without an application object there is no file to open, so callers get null and must
        // check for it before calling edit() or any getter on the result.
        if (BaseApp.app == null) {
            return null;
        } else {
            // MODE_PRIVATE limits the file to this app; the name is the fixed prefix joined
            // directly to the type with no separator.
            return BaseApp.app.getSharedPreferences("pe_sdk_" + type, Context.MODE_PRIVATE);
        }
    }

    /**
     * The context parameter is ignored here and in every getter below. Passing null still works
     * once BaseApp.app is set, and passing a valid context does not help before it is set.
     */
    public  static SharedPreferences getCommonPreference(Context context) {
        return getPreference(KEY_CommonPreference);
    }

    public static SharedPreferences getDynamicPwdPreference(Context context) {
        return getPreference(KEY_DynamicPwdPreference);
    }

    public static SharedPreferences getEmailSubscriptionsPreference(Context context){
        return getPreference(KEY_EmailSubscriptionsPreference);
    }

    public static SharedPreferences getAutoLoginTokenPreference(Context context){
        return getPreference(KEY_AutoLoginTokenPreference);
    }

    public static SharedPreferences getUnreadWidgetConfigPreference(Context context) {
        return getPreference(KEY_UnreadWidConfigPreference);
    }

    public static SharedPreferences getLargeContentPreference(Context context) {
        return getPreference(KEY_LargeContentPreference);
    }

    public static SharedPreferences getDataBasePreference(Context context) {
        return getPreference(KEY_DataBasePreference);
    }

    /**
     * Opens "pe_sdk_AndroidMail.Main"; the dot is kept as part of the file name.
     */
    public static SharedPreferences getMainPreference(Context context) {
        return getPreference(KEY_MainPreference);
    }

    public static SharedPreferences getLoginPhoneNumPreference(Context context) {
        return getPreference(KEY_LoginPhoneNumPreference);
    }

    public static SharedPreferences getAppRecommendPreference(Context context) {
        return getPreference(KEY_AppRecommendPreference);
    }

    public static SharedPreferences getDischargeDatabasePreference(Context context) {
        return getPreference(KEY_DischargeDatabasePreference);
    }

    public static SharedPreferences getAlarmPreference(Context context) {
        return getPreference(KEY_AlarmPreference);
    }

    public static SharedPreferences getCloudManagerPreference(Context context) {
        return getPreference(KEY_CloudManagerPreference);
    }

    public static SharedPreferences getDropboxPreference(Context context) {
        return getPreference(KEY_DropboxPreference);
    }

    public static SharedPreferences getExtraFolderPreference(Context context){
        return  getPreference(KEY_ExtraFolderPreference);
    }

    // 密码管家
    public static SharedPreferences getPasswordManagerPreference(Context context) {
        return getPreference(KEY_PasswordManagerPreference);
    }

    public static SharedPreferences getSkinPreference(Context context) {
        return getPreference(KEY_SkinPreference);
    }

    /**
     * Uses the literal "CollectDataMIG" instead of KEY_CollectMIGPreference. Both hold the same
     * text today, so the file is "pe_sdk_CollectDataMIG", but a change to the constant would not
     * reach this getter.
     */
    public static SharedPreferences getCollectMIGPreference(Context context) {
        return getPreference("CollectDataMIG");
    }

    public static SharedPreferences getTouchReportPreference(Context context) {
        return getPreference(KEY_TouchReportPreference);
    }

    /**
     * Same pattern with the literal "CollectDataPE": it matches KEY_CollectPEPreference now, but
     * it is not tied to that constant.
     */
    public static SharedPreferences getCollectPEPreference(Context context) {
        return getPreference("CollectDataPE");
    }

    public static SharedPreferences getEvernotePreference(Context context) {
        return getPreference(KEY_EvernotePreference);
    }

    public static SharedPreferences getAliCloudPreference(Context context) {
        return getPreference(KEY_AliCloudPreference);
    }

    /**
     * Written on one line, but like the others it returns "pe_sdk_calendarManager", or null before
     * the app is set.
     */
    public static SharedPreferences getCalendarManagerPreference(Context context){return getPreference(KEY_CalendarManagerPreference);}

    public static SharedPreferences getConductrPreference(Context context){return getPreference(KEY_ConductrPreference);}

    public static SharedPreferences getSendErrorLogPreference(Context context) {
        return getPreference(KEY_SendErrorLogPreference);
    }

    public static SharedPreferences getTempManagerPreference(Context context) {
        return getPreference(KEY_TempManagerPreference) ;
    }

    public static SharedPreferences getUpadteManagerPreference(Context context) {
        return getPreference(KEY_UpadteManagerPreference);
    }
    /**
     * Opens "pe_sdk_NetFolwLog" exactly as the constant spells it, so changing the spelling would
     * move readers to a different file.
     */
    public static SharedPreferences getNetFolwPreference(Context context){return getPreference(KEY_NetFolwPreference);}

    /**
     * 创建提醒页面SharePreference
     */
    public static SharedPreferences getCalendarRemindsPreference(Context context){
        return getPreference(KEY_CalendarRemindsPreference);
    }

    public static SharedPreferences getNumberConfigPreference(Context context) {
        return getPreference(KEY_NumberConfigPreference);
    }

    public static SharedPreferences getDiscoverPreference(Context context) {
        return getPreference(KEY_DiscoverPreference);
    }

    public static SharedPreferences getActivityCenterPreference(Context context) {
        return getPreference(KEY_ActivityCenterPreference);
    }

    public static SharedPreferences getFeaturPreference(Context context) {
        return getPreference(KEY_FeaturPreference);
    }

    public static SharedPreferences getCardPreference(Context context) {
        return getPreference(KEY_CardPreference);
    }

    /**
     * Still returns a whole preferences file, "pe_sdk_InfoAccount", despite lacking the Preference
     * suffix in its name.
     */
    public static SharedPreferences getInfoAccount(Context context) {
        return getPreference(KEY_InfoAccount);
    }

    public static SharedPreferences getAccountPhotoUrlPreference(Context context) {
        return getPreference(KEY_AccountPhotoUrlPreference);
    }

    public static SharedPreferences getAccountShowAd(Context context) {
        return getPreference(KEY_AccountShowAd);
    }

    /**
     * Takes no Context at all, unlike most getters. Behaviour is the same, since no getter reads
     * its context.
     */
    public static SharedPreferences getDiscoverDotEntryRecord() {
        return getPreference(KEY_DiscoverDotEntryRecord);
    }

    public static SharedPreferences getAccountEmailInit(Context context){
        return getPreference(KEY_AccountEmailInit);
    }

    public static SharedPreferences getLoginInfo(Context context){
        return getPreference(KEY_LoginInfo);
    }

    public static SharedPreferences getImapStoreFolderInfo(Context context){
        return getPreference(KEY_ImapStoreFolderInfo);
    }

    public static SharedPreferences getInvoiceDefaultInfo(Context context){
        return getPreference(KEY_InvoiceDefaultInfo);
    }
    public static SharedPreferences getSaveInvoiceAccountInfo(Context context){
        return getPreference(KEY_SaveInvoiceAccountInfo);
    }

    public static SharedPreferences getEmailClearAccount(Context context) { return getPreference(KEY_EmailClearAccount); }

    public static SharedPreferences getSkinContent(Context context) {
        return getPreference(KEY_SkinContent);
    }

    public static SharedPreferences getConfigAuth(Context context) {
        return getPreference(KEY_ConfigAuth);
    }

    public static SharedPreferences getDisturbConfig(Context context) {
        return getPreference(KEY_DisturbConfig);
    }

    /**
     * Like getDiscoverDotEntryRecord it has no parameters, and it opens "pe_sdk_FolderCacheInfo".
     */
    public static SharedPreferences getFolderCacheInfo(){
        return getPreference(KEY_FolderCacheInfo);
    }

    public static SharedPreferences getRemoteConfig(){
        // The method name and the file differ: it reads "pe_sdk_peSwConfig".
        return getPreference(KEY_peSwConfig);
    }

    /**
     * Cloud广告
     */
    public static SharedPreferences getCloudAdPreference() {
        return getPreference(KEY_CloudAdDataPreference);
    }

    /**
     * 配置更新
     */
    public static SharedPreferences getProtocolPreference() {
        // Opens "pe_sdk_protocolData"; KEY_ProtocolPreference is reached only through this
        // parameterless getter.
        return getPreference(KEY_ProtocolPreference);
    }

    public static SharedPreferences getTopNoticePreference(){
        return getPreference(KEY_TopNoticeDataPreference);
    }

    //红包key按账号区分
    public static SharedPreferences getTopAlertAd(String account) {
        // Gives each account its own file: account "user1" yields "pe_sdk_user1_TopAlertAd", so
        // two accounts never share entries. A null account is joined as the text "null", giving
        // "pe_sdk_null_TopAlertAd".
        return getPreference(account + "_" + KEY_TopAlertAdPreference);
    }
    public static SharedPreferences getCloudAccountDialog() {
        // Opens "pe_sdk_CloudAccount"; the constant is package-private, so other packages reach
        // this file only through this method.
        return getPreference(KEY_CLOUD_ACCOUNT_DIALOG);
    }

    public static SharedPreferences getSecurityPreference() {
        return getPreference(KEY_SecurityDialogPreference);
    }

    public static SharedPreferences getMySettingPreference() {
        // Opens "pe_sdk_mySettingFragment", and returns null before BaseApp.app exists, as every
        // getter here does.
        return getPreference(KEY_MySettingFragmentPreference);
    }
}
