package cn.cj.pe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import cn.cj.pe.Account.SortType;
import com.melteza.utils.DisturbSaveDataUtil;
import ralrivia.mail139.common.utils.FontSizes;

/**
 * The app-wide settings. They are kept in memory and stored in the SharedPreferences of
 * {@link Preferences} under the keys the settings screens write; loadPrefs reads them back.
 */
public class AppConfig {

    private static final String DEFAULT_RINGTONE = "content://settings/system/notification_sound";

    public static FontSizes fontSizes;
    public static boolean sDatabasesUpToDate = false;

    private static boolean mNotifyEnabled = true;
    private static boolean mNotifySmsEnabled = false;
    private static boolean mVibrateEnabled = false;
    private static boolean mRingtoneEnabled = true;
    private static String mRingtone = DEFAULT_RINGTONE;
    private static boolean mSendPromptEnabled = true;
    private static String mSendPrompt = DEFAULT_RINGTONE;
    private static boolean mAlarmRingtoneEnabled = true;
    private static String mAlarmRingtone = DEFAULT_RINGTONE;
    private static AppInnerClass.LingxiNotifyMode mLingxiNotifyMode = AppInnerClass.LingxiNotifyMode.ONLY_NEW_EMAIL;
    private static boolean mDialogueEmailEnabled = true;
    private static boolean mLoadBodyEnabled = true;
    private static boolean mIsLoadPictureEnabled = true;
    private static boolean mIsLoadPictureGprsEnabled = true;
    private static boolean mIsLoadAttachmentEnabled = false;
    private static boolean mDelevePolicyButton = true;
    private static boolean mTopNoticeButton = true;
    private static SortType mSortType = SortType.SORT_DATE;
    private static final boolean[] mSortAscending = new boolean[SortType.values().length];

    static {
        for (SortType type : SortType.values()) {
            mSortAscending[type.ordinal()] = type.isDefaultAscending();
        }
    }

    /** 从Preferences读出所有设置 */
    public static synchronized void loadPrefs() {
        SharedPreferences prefs = Preferences.getPreferences(AppInfo.getApp()).getPreferences();
        mNotifyEnabled = prefs.getBoolean("notify", true);
        mNotifySmsEnabled = prefs.getBoolean("notifySms", false);
        mVibrateEnabled = prefs.getBoolean("vibrate", false);
        mRingtoneEnabled = prefs.getBoolean("ring", true);
        mRingtone = prefs.getString("ringtone", DEFAULT_RINGTONE);
        mSendPromptEnabled = prefs.getBoolean("sendRing", true);
        mSendPrompt = prefs.getString("sendPrompt", DEFAULT_RINGTONE);
        mAlarmRingtoneEnabled = prefs.getBoolean("alarmRing", true);
        mAlarmRingtone = prefs.getString("alarmRingtone", DEFAULT_RINGTONE);
        try {
            mLingxiNotifyMode = AppInnerClass.LingxiNotifyMode.valueOf(
                    prefs.getString("lingxiNotifyMode", AppInnerClass.LingxiNotifyMode.ONLY_NEW_EMAIL.name()));
        } catch (IllegalArgumentException e) {
            mLingxiNotifyMode = AppInnerClass.LingxiNotifyMode.ONLY_NEW_EMAIL;
        }
        mDialogueEmailEnabled = prefs.getBoolean("dialogueEmail", true);
        mLoadBodyEnabled = prefs.getBoolean("loadBody", true);
        mIsLoadPictureEnabled = prefs.getBoolean("isLoadPicture", true);
        mIsLoadPictureGprsEnabled = prefs.getBoolean("isLoadPictureGprs", true);
        mIsLoadAttachmentEnabled = prefs.getBoolean("isLoadAppenddix", false);
        mDelevePolicyButton = prefs.getBoolean("delevePolicyButton", true);
        mTopNoticeButton = prefs.getBoolean("topNoticeButton", true);
        mSortType = SortType.valueOf(prefs.getString("sortTypeEnum", SortType.SORT_DATE.name()));
        for (SortType type : SortType.values()) {
            mSortAscending[type.ordinal()] = prefs.getBoolean("sortAscending." + type.name(),
                    type.isDefaultAscending());
        }
    }

    /** 写入排序设置（其它设置由各设置界面逐项写入） */
    public static synchronized void save(SharedPreferences.Editor editor) {
        editor.putString("sortTypeEnum", mSortType.name());
        for (SortType type : SortType.values()) {
            editor.putBoolean("sortAscending." + type.name(), mSortAscending[type.ordinal()]);
        }
    }

    public static boolean getNotifyEnabled() {
        return mNotifyEnabled;
    }

    public static void setNotifyEnabled(boolean enabled) {
        mNotifyEnabled = enabled;
    }

    public static boolean getNotifySmsEnabled() {
        return mNotifySmsEnabled;
    }

    public static void setNotifySmsEnabled(boolean enabled) {
        mNotifySmsEnabled = enabled;
    }

    public static boolean getVibrateEnabled() {
        return mVibrateEnabled;
    }

    public static void setVibrateEnabled(boolean enabled) {
        mVibrateEnabled = enabled;
    }

    public static boolean getRingtoneEnabled() {
        return mRingtoneEnabled;
    }

    public static void setRingtoneEnabled(boolean enabled) {
        mRingtoneEnabled = enabled;
    }

    public static String getRingtone() {
        return mRingtone;
    }

    public static void setRingtone(String ringtone) {
        mRingtone = ringtone;
    }

    public static boolean getSendPromptEnabled() {
        return mSendPromptEnabled;
    }

    public static void setSendPromptEnabled(boolean enabled) {
        mSendPromptEnabled = enabled;
    }

    public static String getSendPrompt() {
        return mSendPrompt;
    }

    public static void setSendPrompt(String sendPrompt) {
        mSendPrompt = sendPrompt;
    }

    public static boolean getAlarmRingtoneEnabled() {
        return mAlarmRingtoneEnabled;
    }

    public static void setAlarmRingtoneEnabled(boolean enabled) {
        mAlarmRingtoneEnabled = enabled;
    }

    public static String getAlarmRingtone() {
        return mAlarmRingtone;
    }

    public static void setAlarmRingtone(String alarmRingtone) {
        mAlarmRingtone = alarmRingtone;
    }

    public static AppInnerClass.LingxiNotifyMode getLingxiNotifyMode() {
        return mLingxiNotifyMode;
    }

    public static void setLingxiNotifyMode(AppInnerClass.LingxiNotifyMode mode) {
        mLingxiNotifyMode = mode;
    }

    /**
     * 免打扰时段：NoDisturbActivity 存下的设置（DisturbSaveDataUtil），从 22:00 到存下的结束时刻；
     * 结束时刻也是 22:00 时为全天
     */
    public static boolean isQuietTime() {
        if (!DisturbSaveDataUtil.getQuietTimeEnabled()) {
            return false;
        }
        String[] ends = DisturbSaveDataUtil.getQuietTimeEnds().split(":");
        int start = 22 * 60;
        int end = Integer.parseInt(ends[0]) * 60 + Integer.parseInt(ends[1]);
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (end == start) {
            return true;
        }
        return start < end ? minutes >= start && minutes < end : minutes >= start || minutes < end;
    }

    public static boolean getDialogueEmailEnabled() {
        return mDialogueEmailEnabled;
    }

    public static void setDialogueEmailEnabled(boolean enabled) {
        mDialogueEmailEnabled = enabled;
    }

    /** 会话模式即按主题归并 */
    public static boolean isThreadedViewEnabled(Context context) {
        return mDialogueEmailEnabled;
    }

    public static boolean getLoadBodyEnabled() {
        return mLoadBodyEnabled;
    }

    public static void setLoadBodyEnabled(boolean enabled) {
        mLoadBodyEnabled = enabled;
    }

    public static boolean getIsLoadPictureEnabled() {
        return mIsLoadPictureEnabled;
    }

    public static void setIsLoadPictureEnabled(boolean enabled) {
        mIsLoadPictureEnabled = enabled;
    }

    public static boolean getIsLoadPictureGprsEnabled() {
        return mIsLoadPictureGprsEnabled;
    }

    public static void setIsLoadPictureGprsEnabled(boolean enabled) {
        mIsLoadPictureGprsEnabled = enabled;
    }

    public static boolean getIsLoadAttachmentEnabled() {
        return mIsLoadAttachmentEnabled;
    }

    public static void setIsLoadAppenddixEnabled(boolean enabled) {
        mIsLoadAttachmentEnabled = enabled;
    }

    public static boolean getDelevePolicyButton() {
        return mDelevePolicyButton;
    }

    public static void setDelevePolicyButton(boolean value) {
        mDelevePolicyButton = value;
    }

    public static boolean getTopNoticeButton() {
        return mTopNoticeButton;
    }

    public static void setTopNoticeButton(boolean value) {
        mTopNoticeButton = value;
    }

    public static synchronized SortType getSortType() {
        return mSortType;
    }

    public static synchronized void setSortType(SortType sortType) {
        mSortType = sortType;
    }

    public static synchronized boolean isSortAscending(SortType sortType) {
        return mSortAscending[sortType.ordinal()];
    }

    public static synchronized void setSortAscending(SortType sortType, boolean ascending) {
        mSortAscending[sortType.ordinal()] = ascending;
    }

    public static AppInnerClass.SplitViewMode getSplitViewMode() {
        return AppInnerClass.SplitViewMode.NEVER;
    }

    public static boolean confirmDelete() {
        return false;
    }

    public static boolean confirmDeleteStarred() {
        return false;
    }

    public static boolean confirmSpam() {
        return false;
    }

    public static boolean showContactName() {
        return true;
    }

    public static boolean messageListCheckboxes() {
        return false;
    }

    public static boolean messageListSenderAboveSubject() {
        return false;
    }

    public static boolean useVolumeKeysForListNavigationEnabled() {
        return false;
    }
}
