/*
 * Reads and writes remote config values, all stored as strings in
 * SharedPreferencesUtil.getRemoteConfig(). The generic get and put methods pass keys straight
 * through. The typed getters turn a stored string into a boolean by an exact comparison with "1"
 * in equalValue, or into an int in getInt. Some ints are scaled from seconds to milliseconds or
 * clamped to a range, and most getters log the value they return. A key that was never stored
 * yields the getter's default.
 */
package ralrivia.mail139.common.config.remoteconfig;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

/**
 * 持久化 Config配置项
 * <p>
 * 通用 可以 添加一个 配置，是否app中开启，是否后台开启,两者: 后台作用与 app中....<br>
 */

public class ConfigSp {

    private static final String TAG = "CommonConfig";

    final static String TRUE_VALUE = "1";
    final static String FALSE_VALUE = "0";

    // 通用逻辑开关 -------------------- 规则：新增配置项，请放在 这个区域-------------------


    /**
     * 通用 跟远程配置 相关的 -- 开关
     *
     * @param key enum RemoteCloudPref  配置项对应的key
     * @return 值
     */
    public static String getOnOrOff(String key) {
        // Switches and attached params share one store through get, so the same key name reads the
        // same value from either method.
        return get(key);
    }

    /**
     * 存储，具体 是调用 SharedPreferencesUtil 的接口
     *
     * @param key
     * @param value
     */
    public static void putOnOrOff(String key, String value) {
        put(key, value);
    }

    /**
     * 通用 跟远程配置 相关的 -- 参数
     *
     * @param key enum RemoteCloudPref 配置表对应的key
     * @return
     */
    public static String getAttachedParams(String key) {
        return get(key);
    }

    public static void putAttachedParams(String key, String value) {
        put(key, value);
    }

    /**
     * 获取 存储的全替换数据
     *
     * @param key
     * @return
     */
    private static String get(String key) {
        // A key that was never stored returns "".
        return SharedPreferencesUtil.getRemoteConfig().getString(key, "");
    }

    /**
     * 存储全替换数据
     *
     * @param key
     * @param value
     */
    private static void put(String key, String value) {
        // commit writes synchronously, so a following get sees the new value.
        SharedPreferencesUtil.getRemoteConfig().edit().putString(key, value).commit();
    }

    /**
     * 清除所有的 数据
     */
    public static void clearAll() {
        SharedPreferences sp = SharedPreferencesUtil.getRemoteConfig();
        // apply clears the store asynchronously; the null check skips the call when no preferences
        // object is returned.
        if (sp != null) sp.edit().clear().apply();
    }

    // 通用逻辑开关 -------------------------------------------------

    /**
     * 获取彩讯头像 图片域名
     */
    public static String getImageDomain() {
        // The default domain is used only while no value has been stored under this key.
        String value = SharedPreferencesUtil.getRemoteConfig().getString("richInfoImgDomain", "http://img0.zone.example");
        LogicLog.i(TAG, "彩讯头像域名 = : " + value);
        return value;
    }

    /**
     * 获取上传RO应该信息标记
     */
    public static boolean getUploadAppInfoFlag() {
        // equalValue with default "1" makes this flag on until a stored value other than exactly
        // "1" turns it off; "true" or " 1" also count as off.
        final boolean b = ConfigSp.equalValue("uploadAppInfoFlag", "1", "1");
        LogicLog.i(TAG, "上传应该信息标记 = : " + b);

        return b;
    }

    /**
     * @return true 打开 ar ， false 不打开
     */
    public static boolean getIsOpenAr() {
        final boolean b = ConfigSp.equalValue("isOpenAr", "1", "1");
        LogicLog.i(TAG, "是否打开ar: " + b);

        return b;
    }

    /**
     * @return true 是 ，false 不是
     * @function 是否执行上传数据库文件
     */
    public static boolean getIsUploadDatabase() {
        final boolean b = ConfigSp.equalValue("isUploadDatabase", "1", "1");
        LogicLog.i(TAG, "是否执行上传数据库文件: " + b);

        return b;
    }

    /**
     * @return true 是 ，false 不是
     * @function 是否打开上传sdk日志
     */
    public static boolean getIsUploadSdkLog() {
        final boolean b = ConfigSp.equalValue("isUploadSdkLog", "1", "1");
        LogicLog.i(TAG, "是否执行上传sdk日志: " + b);

        return b;
    }

    /**
     * 顶部转圈初始化检查周期
     * <p>
     * 如果没有获取到 则 使用默认值  100
     */
    public static int getTopLoadingInternal() {

        // The stored number is in seconds and is multiplied by 1000, so the default of 100 gives
        // 100000 ms; a stored value above 2147483 overflows int.
        final int loadingInternal = ConfigSp.getInt("TopLoadingInternal", 100) * 1000;

        LogicLog.i(TAG, "转圈定时: " + loadingInternal + " 毫秒");

        return loadingInternal;
    }

    /**
     * 顶部转圈初始化延迟时间
     *
     * @return 返回是毫秒
     */
    public static int getInitTopLoadingCheckDelay() {

        // Default 20 seconds becomes 20000 ms.
        final int initDelay = ConfigSp.getInt("InitTopLoadingDelay", 20) * 1000;

        LogicLog.i(TAG, "转圈定时延时: " + initDelay + " 毫秒");

        return initDelay;
    }

    /**
     * 转圈时间对比 秒
     * 如果没有获取到 则 使用默认值  60
     */
    public static int getTopLoadingCompareTime() {

        // Default 60 seconds becomes 60000 ms.
        final int compareTime = ConfigSp.getInt("TopLoadingCompareTime", 60) * 1000;

        LogicLog.i(TAG, "转圈判断任务时间对比: " + compareTime + " 毫秒");

        return compareTime;
    }

    /**
     * APM上报周期,默认值是1又30分钟
     *
     * @return 返回的是秒
     */
    public static int getAPMInternal() {
        // Returned in seconds without scaling; the default of 5400 s is 90 minutes.
        final int reportTime = getInt("ApmInternal", 5400);
        LogicLog.i(TAG, "APM上报周期: " + reportTime + "秒");

        return reportTime;
    }

    /**
     * 获取线程缓存池 子线程的延迟时间,毫秒
     *
     * @return
     */
    public static int getCacheThreadDelayTime() {
        // Stored in milliseconds already, so it is not multiplied.
        final int cacheThreadDelayTime = getInt("CacheThreadDelayTime", 2000);
        LogicLog.i(TAG, "线程缓存池的延时时间: " + cacheThreadDelayTime + " 毫秒");

        return cacheThreadDelayTime;
    }

    /**
     * 是否开启APM
     *
     * @return
     */
    public static boolean isCanInitApm() {
        final boolean b = ConfigSp.equalValue("IsInitAPM", "1", "1");
        LogicLog.i(TAG, "是否打开APM: " + b);
        return b;

    }

    /**
     * XT是否缓存Folder
     *
     * @return
     */
    public static boolean isImapSyncUseCacheFolder() {
        final boolean b = ConfigSp.equalValue("IsImapSyncUseCacheFolder", "1", "1");
        LogicLog.i(TAG, "IsImapSyncUseCacheFolder: " + b);
        return b;
    }

    /**
     * 是否检查转圈
     *
     * @return
     */
    public static boolean isInitTopLoadingCheck() {
        final boolean b = ConfigSp.equalValue("IsInitTopLoadingCheck", "1", "1");
        LogicLog.i(TAG, "IsInitTopLoadingCheck: " + b);
        return b;

    }

    /**
     * 清除磁盘缓存的倍率
     */
    public static int getClearCacheMailMult() {
        int mult = getInt("clearCacheMailMult", 10);
        // Only a lower bound applies: 0 or a negative value becomes 1, and large values pass
        // through.
        if (mult < 1) mult = 1;
        LogicLog.i(TAG, "ClearCacheMailMult " + mult);
        return mult;

    }

    public static boolean isCallMCloudIntent() {
        final boolean b = ConfigSp.equalValue("callMCloudIntent", "1", "1");
        LogicLog.i(TAG, "callMCloudIntent: " + b);
        return b;

    }

    public static boolean isCallOtherAppServer() {
        final boolean b = ConfigSp.equalValue("isCallOtherAppServer", "1", "1");
        LogicLog.i(TAG, "isCallOtherAppServer: " + b);
        return b;
    }

    /**
     * @return true 是 ，false 不是
     * 是否打开auth code
     */
    public static boolean isShowQQAuthCode() {

        // Default "0" keeps this flag off until the config stores exactly "1".
        final boolean b = ConfigSp.equalValue("IsShowQQAuthCode", "0", "1");
        LogicLog.i(TAG, "是否打开自动QQ授权码: " + b);
        return b;
    }

    /**
     * Ipv6提示弹框开关 默认打开
     *
     * @return true 是 ，默认返回true弹;false 不弹
     */
    public static boolean isIpv6Toast() {
        final boolean b = ConfigSp.equalValue("IPv6ToastEnabled", "1", "1");
        LogicLog.i(TAG, "是否打开Ipv6吐司: " + b);
        return b;

    }

    /**
     * IPv6名称是否显示
     *
     * @return true 是 ，默认返回true显示;false 不显示
     */
    public static boolean isIpv6Img() {
        final boolean b = ConfigSp.equalValue("IPv6ImgEnabled", "1", "1");
        LogicLog.i(TAG, "是否打开Ipv6顶部图标: " + b);

        return b;

    }

    /**
     * 是否默认使用ipv6接口
     *
     * @return
     */
    public static boolean isIpv6Enaled() {
        final boolean b = ConfigSp.equalValue("IPv6Enabled", "1", "1");
        LogicLog.i(TAG, "是否使用Ipv6网络: " + b);
        return b;
    }

    /**
     * 活跃数据上报周期,多久触发一次操作行为数据上报
     * 默认是10000毫秒，即十秒钟
     *
     * @return 毫秒
     */
    public static int reportDataTime() {
        // The number is returned unscaled, unlike the TopLoading getters; the default is 10000.
        final int reportTime = getInt("reportDataTime", 10000);
        LogicLog.i(TAG, "活跃数据上报周期: " + reportTime + "秒");

        return reportTime;
    }

    /**
     * 每 * 时间点操作行为数据上报
     */
    public static int reportTouchDataTime() {
        // Same unscaled pattern and default of 10000 as reportDataTime, under its own key.
        final int reportTouchDate = getInt("touchDataTime", 10000);
        LogicLog.i(TAG, "触点数据上报周期: " + reportTouchDate + "秒");

        return reportTouchDate;

    }

    /**
     * 获取彩讯搜索基数
     */
    public static int getCloudSearchMaxCount() {
        String maxCount = SharedPreferencesUtil.getRemoteConfig().getString("cloudSearchMaxCount", "200");
        LogicLog.i(TAG, "彩云搜索最大阀值 = : " + maxCount);

        // Parsed through getInt, so an empty or non-numeric stored value falls back to 200.
        return getInt("cloudSearchMaxCount", 200);

    }

    /**
     * 切换到发件人是否打开全文搜索
     */
    public static boolean isOpenFromSearch() {

        // Off by default; it is on only when "1" is stored.
        final boolean b = ConfigSp.equalValue("isOpenFromSearch", "0", "1");
        LogicLog.i(TAG, "切换到收件人是否打开全文搜索: " + b);

        return b;
    }

    /**
     * 切换到发件人是否打开全文搜索
     */
    public static boolean isOpenToSearch() {

        final boolean b = ConfigSp.equalValue("isOpenToSearch", "0", "1");
        LogicLog.i(TAG, "切换到发件人是否打开全文搜索: " + b);

        return b;
    }

    /**
     * 切换到主题是否打开全文搜索
     */
    public static boolean isOpenSubjectSearch() {

        final boolean b = ConfigSp.equalValue("isOpenSubjectSearch", "0", "1");
        LogicLog.i(TAG, "切换到主题是否打开全文搜索: " + b);

        return b;
    }


    /**
     * 获取到Data库的数据条数,默认20条,范围1到100
     *
     * @return
     */
    public static int getMessageCursorCache() {
        int num = getInt("MessageCursorCache", 20);
        // Clamped to 1..100, so a stored 250 gives 100 and 0 gives 1.
        if (num > 100) num = 100;
        else if (num < 1) num = 1;
        return num;
    }

    /**
     * 读取整型配置,解析失败时返回默认值
     *
     * @param key
     * @return
     */
    private static int getInt(String key, int defalutV) {
        try {
            // The default is passed as a string so that an absent key parses back to it; a stored
            // "" or "abc" throws NumberFormatException and falls back to the default.
            return Integer.parseInt(SharedPreferencesUtil.getRemoteConfig().getString(key, defalutV + ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defalutV;
        }
    }

    /**
     * 获取相应的值，用于一些 判断操作
     *
     * @param k    关键字
     * @param dv   默认值
     * @param ejay 相等
     * @return
     */
    private static boolean equalValue(String k, String dv, String ejay) {
        // An exact, case-sensitive equals on the stored string or on dv when the key is absent.
        return SharedPreferencesUtil.getRemoteConfig().getString(k, dv).equals(ejay);
    }

    /**
     * 是否上传Log日志文件，只传固定的几个特定的手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isCanUploadLogFile(String phoneNumber) {
        // A null or empty number can never match, so it returns false at once.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        final String str = SharedPreferencesUtil.getRemoteConfig().getString("UploadFilePhones", "");
        if (!TextUtils.isEmpty(str)) {
            // Each comma-separated entry is treated as a prefix, so "139" matches every number
            // starting with 139; an empty middle entry, as in "139,,150", matches any number,
            // because startsWith("") is true.
            final String[] phones = str.split(",");
            if (phones != null) {
                for (String phone : phones) {
                    if (phoneNumber.startsWith(phone)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * 下载邮件正文的线程数量
     *
     * @return
     */
    public static int getDownloadEmailBodyThreadCount() {
        int num = getInt("EmailBodyThreadCount", 2);
        // Clamped to 1..10: a stored 0 gives 1 and 20 gives 10.
        if (num > 10) {
            num = 10;
        } else if (num < 1) {
            num = 1;
        }
        LogicLog.i(TAG, "下载正文线程数 " + num);
        return num;

    }

    /**
     * 下载邮件头的线程数量
     *
     * @return
     */
    public static int getDownloadEmailHeaderThreadCount() {
        // Same 1..10 clamp and default of 2 as the body thread count.
        int num = getInt("EmailHeaderThreadCount", 2);
        if (num > 10) {
            num = 10;
        } else if (num < 1) {
            num = 1;
        }
        LogicLog.i(TAG, "下载邮件头线程数 " + num);
        return num;

    }

    /**
     * 邮件头是否按顺序显示
     *
     * @return
     */
    public static boolean isEmailHeaderInOrder() {
        final boolean b = ConfigSp.equalValue("IsEmailHeaderInOrder", "0", "1");
        LogicLog.i(TAG, "是否并发邮件头按顺序显示: " + b);
        return b;
    }

    /**
     * 删除邮件时是否真正同步删除Web端
     *
     * @return
     */
    public static boolean isMailRealDelete() {
        final boolean b = ConfigSp.equalValue("IsMailRealDelete", "1", "1");
        LogicLog.i(TAG, "是否真正同步删除Web端: " + b);
        return b;
    }

    /**
     * 邮件头分页大小
     *
     * @return
     */
    public static int getHeaderPagesize() {
        // Not clamped, so a stored 0 or a negative number is returned as it is.
        return getInt("HeaderPagesize", 5);

    }

    /**
     * 是否使用新的上传插架
     *
     * @return
     */
    public static boolean isUseNewupload() {
        final boolean b = ConfigSp.equalValue("isUseNewupload", "1", "1");
        LogicLog.i(TAG, "是否使用新方式上传: " + b);
        return b;
    }

    /**
     * 上传全部的用户日志
     *
     * @return
     */
    public static boolean isUploadAllUserLog() {
        // Off by default; only a stored "1" enables it.
        final boolean b = ConfigSp.equalValue("isUploadAllUserLog", "0", "1");
        LogicLog.i(TAG, "是否上传普通用户日志: " + b);
        return b;
    }

    /**
     * 上传全部的用户数据库
     *
     * @return
     */
    public static boolean isUploadAllUserData() {
        final boolean b = ConfigSp.equalValue("isUploadAllUserData", "0", "1");
        LogicLog.i(TAG, "是否上传普通用户数据库: " + b);
        return b;
    }
}
