/*
 * Collects SIM, device-identifier and network facts for the SDK through one lazily created
 * instance, reading each value fresh from the application context's system services rather than
 * caching it. Identifier lookups use fallback chains: the IMEI falls back to the Android ID, the
 * SIM serial falls back to an installation id, and the MAC address is chosen by API level with a
 * final PhoneInfo fallback. Only three fields carry results between calls: getRandom fills
 * mRandomResult for getRandomResult, isAttachedToAnyAPs fills mAttachedSSID for getAttachedSSID,
 * and changeIsim fills mSimsi for getSimsi. Most failures are caught and turned into empty
 * strings, false or null.
 */
package com.obletec.mgreadsdkbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.encrypt.AESCipher;
import com.obletec.mgsdk.network.base.CM_ProxyType;
import com.obletec.mgsdk.network.base.NetState;
import com.neusoft.track.utils.NLog;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机属性信息类 包装了手机的SIM卡信息、网络信息、手机属性信息
 */
public final class PhoneState
{
    /**
     * Five-character IMSI prefixes. The no-argument getSIMCardType compares against these and
     * returns them, and also maps the extra literal prefixes beside them onto the same three
     * values.
     */
    public static final int    SIM_CARD_TYPE_MOBILE   = 46000;

    public static final int    SIM_CARD_TYPE_UNICOM   = 46001;

    public static final int    SIM_CARD_TYPE_CTMOBILE = 46003;

    /**
     * sim卡类型
     **/
    public static final int    SIM_CARD_UNKOWN        = 0;

    /**
     * Small codes returned by getSIMCardType(String). They differ from the five-digit codes above,
     * but both overloads use SIM_CARD_UNKOWN (0) when nothing matches.
     */
    public static final int    SIM_CARD_MOBILE        = 1; // 中国移动

    public static final int    SIM_CARD_UNICOM        = 2; // 中国联通

    public static final int    SIM_CARD_CTMOBILE      = 3; // 中国电信

    public static final int    getTokenTimer          = 8;

    public static final int    getTokenRetryTimer     = 4;

    public static final String DEFAULT_IMEI_CODE      = "000000";          // imei码默认值

    public static final String DEFAULT_DEVICEID       = "000000000000000"; // 默认设备串号

    /**
     * 日志标签
     **/
    private final String       TAG                    = "PhoneState";

    /**
     * PhoneState单实例对象
     **/
    private static PhoneState  mSelf;

    /**
     * 随机数
     **/
    private String             mRandomResult;

    /**
     * wifi属性
     **/
    private WifiManager        mWifiManager;

    /**
     * wifi名称
     **/
    private String             mAttachedSSID          = null;

    /**
     * 默认wifi名称
     **/
    private final static String      DEFAULT_SSID           = "NO_SSID";

    /**
     * 网络连接管理类
     **/
    private ConnectivityManager      mConnManager;

    /**
     * sim电话卡串号
     **/
    private String                   mSimsi                 = "";

    /**
     * 发送短信
     **/
    public static String       SMS_SEND_TO_FORMAL_UNICOM = "106900000000";

    public static String       SMS_SEND_TO_FORMAL_MOBILE = "10650000";

    public static String       SMS_SEND_TO_FORMAL_CTMOBILE = "950000000000000";

    /**
     * 是否发送
     **/
    private  boolean                  mSendSms               = false;

    /**
     * 发送结果
     **/
    private  int                      mSendSmsResult         = -1;

    /**
     * 发送成功
     **/
    private boolean                  mSendSmsSuccess;

    /**
     * 发送验证码超时时间
     */
    public long                      mSendSmsAckDelayTimer  = 0;

    /**
     * 手机状态
     **/
    private PhoneStateListener       mListener;

    /**
     * 获取应用账号次数
     **/
    public static int                getTokenRetryTimes     = 2;

    public static int                Mobile_Switch          = 1;

    public static int                Un_Switch              = 1;

    public static int                CtMobile_Switch        = 1;

    /**
     * Private, so the only instance is the one that Instance() creates.
     */
    private PhoneState()
    {
    }

    /**
     * 获取手机信息类单实例
     *
     * @return 返回手机信息类单实例对象
     */
    public static PhoneState Instance()
    {
        // The first call creates the object, and every later call returns that same one.
        // isNetworkStateMatchingLoginMode reads mSelf directly and treats a missing instance as a
        // match.
        if (mSelf == null)
        {
            mSelf = new PhoneState();
        }
        return mSelf;
    }

    /**
     * 检查sim卡状态，如果isim为空或者sim卡状态不为 SIM_STATE_READY，则返回false
     *
     * @return true | false
     */
    public boolean checkSimState()
    {
        // 检查sim卡是否正常工作 如果不正常返回false
        TelephonyManager telephonyMgr;

        telephonyMgr = (TelephonyManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, the SIM is treated as unusable.
        if (telephonyMgr == null)
            return false;

        int simState = telephonyMgr.getSimState();
        NLog.e(TAG, "getSimState :" + simState);

        // Any state other than READY fails, including absent, locked and unknown. checkhaveSim is
        // looser.
        if (simState != TelephonyManager.SIM_STATE_READY)
        {
            return false;
        }

        // 检查isim是否为空
        String isim = changeIsim();
        // changeIsim hashes the IMSI into 32 hex characters and otherwise falls back to the
        // installation id, so this check fails only when that fallback is empty.
        if (StringUtil.isNullOrEmpty(isim))
        {
            return false;
        }

        return true;
    }
    
    @SuppressLint( "MissingPermission" )
    public String getPhoneNumber()
    {
        String phoneNumber = "";
        // With no application context there is nothing to query, so an empty number is returned.
        if(MgReadApplicationUtils.getApplication() == null)
        {
            return "";
        }
        TelephonyManager telephonyMgr = (TelephonyManager)MgReadApplicationUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyMgr != null)
        {
            phoneNumber = telephonyMgr.getLine1Number();
            // getLine1Number may give null; normalising it to "" keeps the replace below from
            // throwing.
            phoneNumber = phoneNumber == null ? "" : phoneNumber;

            // replace strips every "+86" in the string, not only a leading one, so "+86" followed
            // by eleven digits becomes just those eleven digits.
            phoneNumber = phoneNumber.replace("+86", "");
        }
        return phoneNumber;
    }

    /**
     * 检查sim卡状态，如果sim卡状态为 SIM_STATE_ABSENT，则返回false
     *
     * @return true 表示存在 false表示不存在
     */
    public boolean checkhaveSim()
    {
        // 检查sim卡是否正常工作 如果不正常返回false
        TelephonyManager telephonyMgr;

        telephonyMgr = (TelephonyManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr == null)
            return false;

        int simState = telephonyMgr.getSimState();
        NLog.e(TAG, "getSimState :" + simState);

        // Only ABSENT means no SIM here. A locked, not-ready or unknown state still returns true,
        // unlike checkSimState.
        if (simState == TelephonyManager.SIM_STATE_ABSENT)
        {
            return false;
        }

        return true;
    }

    /**
     * 根据IMSI前五位得到sim卡类型
     *
     * @return SIM_CARD_MOBILE、SIM_CARD_UNICOM、SIM_CARD_CTMOBILE 或 SIM_CARD_UNKOWN
     */
    public int getSIMCardType(String simCardInfo)
    {
        // The argument is not read. The decision rests only on the main card IMSI.
        String subscriberId = getIMSI();

        // A null IMSI or one shorter than 15 characters gives SIM_CARD_UNKOWN. Otherwise the first
        // five characters are checked against the three groups in order. For example, an IMSI
        // starting "46001" returns SIM_CARD_UNICOM (2).
        if (subscriberId != null && subscriberId.length() >= 15)
        {
            // 判断移动
            String mobileStr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_MOBILE + "").equals(mobileStr) || "46002".equals(mobileStr) || "46007".equals(mobileStr))
            {
                return SIM_CARD_MOBILE;
            }

            // 判断联通
            String unicomstr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_UNICOM + "").equals(unicomstr) || "46006".equals(unicomstr))
            {
                return SIM_CARD_UNICOM;
            }

            // 判断电信
            String CTMobilestr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_CTMOBILE + "").equals(CTMobilestr) || "46005".equals(CTMobilestr))
            {
                return SIM_CARD_CTMOBILE;
            }
        }

        return SIM_CARD_UNKOWN;
    }
    
    /**
     * Same matching as the overload above, but it returns the group's five-digit constant. An IMSI
     * starting "46002" returns 46000 (SIM_CARD_TYPE_MOBILE), not 46002.
     */
    public int getSIMCardType()
    {
        String subscriberId = getIMSI();

        if (subscriberId != null && subscriberId.length() >= 15)
        {
            // 判断移动
            String mobileStr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_MOBILE + "").equals(mobileStr) || "46002".equals(mobileStr) || "46007".equals(mobileStr))
            {
                return SIM_CARD_TYPE_MOBILE;
            }

            // 判断联通
            String unicomstr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_UNICOM + "").equals(unicomstr) || "46006".equals(unicomstr))
            {
                return SIM_CARD_TYPE_UNICOM;
            }

            // 判断电信
            String CTMobilestr = subscriberId.substring(0, 5);
            if ((SIM_CARD_TYPE_CTMOBILE + "").equals(CTMobilestr) || "46005".equals(CTMobilestr))
            {
                return SIM_CARD_TYPE_CTMOBILE;
            }
        }

        return SIM_CARD_UNKOWN;
    }

    /**
     * 获取MD5值
     *
     * @param str 原始字符串
     * @return MD5摘要
     */
    @SuppressWarnings("boxing")
    private byte[] changeToMD5(String str)
    {

        // A null input gives null instead of a digest. The bytes are taken with the platform
        // default charset.
        if (str == null)
            return null;

        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        md5.update(str.getBytes());
        return md5.digest();
    }

    /**
     * 获取imsi的值并记录日志
     *
     * @return imsi
     */
    private String getIsim()
    {
        String imsi = getIMSI();
        // The raw IMSI is written to the log at error level on every call.
        NLog.e(TAG, "getIsim :" + imsi);
        return imsi;
    }
    
    /**
     * 获取IMSI
     * @return 主卡的IMSI
     */
    public String getIMSI()
    {
        // Callers here check the result for null and length before using it.
        return PhoneInfo.getMainCardIMSI( MgReadApplicationUtils.getApplication() ) ;
    }
    
    /**
     * 获取IMEI
     * @return 获取手机IMEI,如果获取不到就去获取AndroidId
     */
    public String getIMEI() {
        // The device id from TelephonyManager comes first. When it is empty or null, the Android
        // ID is used.
        String trueIMEI = getRealIMEI();
        if (!TextUtils.isEmpty(trueIMEI)) {
            return trueIMEI;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(trueIMEI))
        {
            return trueIMEI;
        }
        // getAndroidId returns "" rather than null when it has no usable ID, so this method ends
        // with a non-null value, possibly empty.
        String aid = getAndroidId();
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        return aid;
    }

    /**
     * 获取手机IMEI
     *
     * @return String IMEI
     */
    @SuppressLint( "MissingPermission" )
    public String getRealIMEI()
    {
        // imei starts empty, so the lookup always runs. Any Throwable, such as a missing
        // permission or a null service, leaves "". A null from getDeviceId is passed on as null.
        String imei = "";
        if (TextUtils.isEmpty(imei))
        {
            try
            {
                imei = ((TelephonyManager) MgReadApplicationUtils.getApplication()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        return imei;
    }

    /**
     * 是否存在真实的imei
     *
     * @return boolean
     */
    public boolean isTrueIMEIExists()
    {
        // True only when getRealIMEI gives a non-empty value. A null counts as absent.
        String trueIMEI = getRealIMEI();
        if (!TextUtils.isEmpty(trueIMEI))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 获取手机aid
     * @return String
     */
    public String getAndroidId()
    {
        String androidId = "";
        if (TextUtils.isEmpty(androidId))
        {
            try
            {
                // Read on every call. Any failure leaves the result as "".
                String androidIdTemp = Settings.Secure.getString( MgReadApplicationUtils.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
                // 过滤无效的androidId
                if(!"9774d56d682e549c".equals(androidIdTemp) && !TextUtils.isEmpty(androidIdTemp))
                {
                    androidId = androidIdTemp;
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return androidId;
    }
    
    /**
     * 获取加密后的aid值
     *
     * @return 获取手机AndroidId,加密后的值
     */
    public String getEncodeAID()
    {
        // Same lookup and filtering as getAndroidId. With no usable ID the result is "" and
        // MD5Util is not called.
        String aid = getAndroidEncodeAID();
        if(!TextUtils.isEmpty(aid))
        {
            String stid = "";
            try
            {
                // If hashing throws, stid stays "" and that empty string is returned.
                stid = MD5Util.getMD5String( aid );
                NLog.i("tester", "加密后的aid：" + stid);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            return stid;
        }
        else
        {
            return "";
        }

    }

    /**
     * 获取用于加密的aid
     *
     * @return String
     */
    public String getAndroidEncodeAID()
    {
        String androidId = "";
        if (TextUtils.isEmpty(androidId))
        {
            try
            {
                String androidIdTemp = Settings.Secure.getString( MgReadApplicationUtils.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
                // 过滤无效的androidId
                if(!"9774d56d682e549c".equals(androidIdTemp) && !TextUtils.isEmpty(androidIdTemp))
                {
                    androidId = androidIdTemp;
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return androidId;
    }

    /**
     * 获取aid加密之后的值 ，用作TOKEN
     *
     * @return String
     */
    public String getAndroidIDTPToken()
    {
        // Empty when there is no usable Android ID, because encryptTool short-circuits on empty
        // input.
        return encryptTool(getAndroidId());
    }

    /**
     * 加密的工具类
     *
     * @param str str
     * @return String
     */
    public String encryptTool(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return "";
        }
        else
        {
            String encryptStr = "";
            try
            {
                // AES in ECB mode with the fixed key string. decryptTool uses the same key, so
                // decryptTool(encryptTool(s)) is meant to give s back. Any Exception or Error
                // yields "".
                encryptStr = AESCipher.encryptECB(str, "YOUR_AES_KEY_16B");
            }
            catch (Exception | Error e)
            {
                e.printStackTrace();
            }
            return encryptStr;
        }
    }

    /**
     * 解密的工具类
     *
     * @param str str
     * @return String
     */
    public String decryptTool(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return "";
        }
        else
        {
            String decryptStr = "";
            try
            {
                // Any failure, such as input that was not produced by encryptTool, gives ""
                // instead of throwing.
                decryptStr = AESCipher.decryptECB(str, "YOUR_AES_KEY_16B");
            }
            catch (Exception | Error e)
            {
                e.printStackTrace();
            }
            return decryptStr;
        }
    }

    /**
     * 获取随机数
     *
     * @return 获取随机数
     */
    public String getRandom()
    {
        // A UUID with its four hyphens removed gives 32 hex characters. Each call makes a new one
        // and replaces the stored value.
        mRandomResult = UUID.randomUUID().toString().replaceAll("-", "");

        return mRandomResult;
    }

    /**
     * 随机生成的随机数串号
     *
     * @return 随机生成的随机数串号
     */
    public String getRandomResult()
    {
        // Returns the value from the last getRandom call, or null if getRandom was never called.
        return mRandomResult;
    }

    /**
     * 获取SMSManager
     *
     * @return 可用sim卡对应的SmsManager，取不到时为默认SmsManager
     */
    public SmsManager getSMSManager(Context context)
    {
        SmsManager smsManager = null;
        // Per-subscription SMS managers need API 22. Older devices always use the default manager.
        if (android.os.Build.VERSION.SDK_INT >= 22)
        {
            int subscriptionId = getValidSubId(context);
            // A negative id means no active subscription was found.
            if (subscriptionId < 0)
            {
                NLog.w(TAG, "cann't get subscriptionId");
                smsManager = SmsManager.getDefault();
            }
            else
            {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
            }
        }
        else
        {
            smsManager = SmsManager.getDefault();
        }

        return smsManager;
    }

    /**
     * 获取可用sim卡id
     *
     * @param context
     * @return 可用的subscriptionId，没有时为-1
     */
    private int getValidSubId(Context context)
    {
        int subscriptionId = -1;
        // SubscriptionManager.from needs API 22, so this method is only reached from the guarded
        // branch in getSMSManager.
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // A null list, when there are no active subscriptions, gives -1.
        if (subscriptionInfoList == null)
        {
            return subscriptionId;
        }
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList)
        {
            // Always true here, since the caller already requires API 22, which is LOLLIPOP_MR1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                subscriptionId = subscriptionInfo.getSubscriptionId();
            }
            NLog.d(TAG, "subscriptionId:" + subscriptionId);
            // Returns the first non-negative id in list order. An empty list falls through to -1.
            if (subscriptionId >= 0)
            {
                return subscriptionId;
            }

        }
        return subscriptionId;

    }

    /**
     * 使用imsi的md5值作为sim卡串号，取不到时用客户端唯一标识替代
     *
     * @return 返回sim卡串号
     */
    public String changeIsim()
    {
        String gid = "";
        try
        {
            // A null IMSI makes getBytes throw. The catch leaves gid empty, and the installation
            // id is used instead.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(getIsim().getBytes());
            byte[] md5Digest = md5.digest();

            StringBuffer hexValue = new StringBuffer("");
            int tmp;
            for (int i = 0; i < md5Digest.length; i++)
            {
                tmp = md5Digest[i];
                // Java bytes are signed, so -1 becomes 255 before it is formatted as hex.
                if (tmp < 0)
                {
                    tmp += 256;
                }
                // Pads single hex digits so each byte gives exactly two characters: 10 gives "0a"
                // and 255 gives "ff". The full digest is 32 characters.
                if (tmp < 16)
                {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(tmp));
            }

            gid = hexValue.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (gid != null && !gid.equals(""))
        {
            mSimsi = gid;
        } else
        {
                // The hyphen-free installation id stands in when no hash was produced.
                mSimsi = InstallationIdUtil.id(MgReadApplicationUtils.getApplication()).replaceAll("-", "");
        }
        return mSimsi;
    }

    /**
     * 获取Sim卡串号
     *
     * @return sim卡串号
     */
    public String getSimsi() {
        // 每次获取前重新生成mSimsi
        changeIsim();
        // changeIsim above has just refreshed mSimsi, so this value is current, not stale.
        return mSimsi;
    }

    /**
     * 获取wifi是否开启
     *
     * @return wifi是否开启
     */
    @SuppressLint( "WifiManagerLeak" )
    public boolean getWifiEnabled()
    {

        // The service is fetched again on every call and stored in mWifiManager, overwriting the
        // reference left by other methods.
        mWifiManager = ((WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE));

        return mWifiManager.isWifiEnabled();
    }

    /**
     * 设置是否使能Wifi
     *
     * @param enable
     * @return 设置后wifi是否开启
     */
    @SuppressLint( {
            "WifiManagerLeak", "MissingPermission"
    } )
    public boolean setWifiEnabled(boolean enable)
    {

        mWifiManager = ((WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE));

        // The boolean from setWifiEnabled is ignored. The caller gets whatever isWifiEnabled
        // reports right after the request.
        mWifiManager.setWifiEnabled(enable);

        return mWifiManager.isWifiEnabled();
    }

    /**
     * 判断是否已经连接到AP
     *
     * @return 是否已连接
     */
    @SuppressLint( {
            "MissingPermission",
            "WifiManagerLeak"
    } )
    public boolean isAttachedToAnyAPs()
    {
        mConnManager = (ConnectivityManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo or any state other than CONNECTED goes straight to false.
        NetworkInfo wifi_network = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        mWifiManager = (WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
        if (wifi_network != null && wifi_network.getState() == NetworkInfo.State.CONNECTED)
        {
            // Connected
            WifiInfo connectionInfo = null;
            try
            {
                connectionInfo = mWifiManager.getConnectionInfo();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (connectionInfo == null)
            {
                return false;
            }
            else
            {
                // On success this also records the SSID in mAttachedSSID. On failure the
                // previously recorded SSID is left in place.
                if (connectionInfo != null && (mAttachedSSID = connectionInfo.getSSID()) != null)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取当前连接wifi的名称
     *
     * @return wifi名称
     */
    public String getAttachedSSID()
    {
        // Gives the SSID from the last successful isAttachedToAnyAPs call, even after a
        // disconnect, and "NO_SSID" if no call has succeeded.
        if (mAttachedSSID != null)
        {
            return mAttachedSSID;
        }
        else
        {
            return DEFAULT_SSID;
        }
    }

    /**
     * 移除所有已配置的AP
     */
    @SuppressLint( {
            "WifiManagerLeak",
            "MissingPermission"
    } )
    public void dismantleAttachedAPs()
    {
        mWifiManager = (WifiManager) MgReadApplicationUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> wifiConfigList = mWifiManager.getConfiguredNetworks();
        // A null list, which getConfiguredNetworks can return, skips both the removal and the
        // save.
        if (wifiConfigList != null)
        {// 关闭网络
            // The list is read again after each removal, and index 0 is always the one removed.
            // The loop ends when the platform reports no configured networks or refuses a removal.
            while (wifiConfigList.size() > 0)
            {
                int wifiId = wifiConfigList.get(0).networkId;
                if (!mWifiManager.removeNetwork(wifiId))
                {
                    break;
                }
                mWifiManager.saveConfiguration();
                wifiConfigList = mWifiManager.getConfiguredNetworks();
            }
            // Runs even when the loop stopped on a refused removal or the list was empty to begin
            // with.
            mWifiManager.saveConfiguration();
        }

    }

    /**
     * 验证手机号码
     *
     * @param mobile 手机号
     * @return 是否合法的号码
     */
    public boolean checkPhoneNum(String mobile)
    {
        // Whole-string match of 11 characters: "1", then a two-digit group from 30–39, 50–53,
        // 55–59, 80 or 85–89, then eight digits. A number beginning "154" or "14" fails. A null
        // argument throws.
        Pattern p = Pattern.compile("^1(3[0-9]|5[0-35-9]|8[05-9])\\d{8}$");
        Matcher matcher = p.matcher(mobile);

        return matcher.matches();
    }

    /**
     * 验证手机号码
     *
     * @param mobile 手机号
     * @return 是否合法的号码
     */
    public boolean checkMobilePhoneNum(String mobile)
    {
        // Also 11 characters: "1", then "340"–"348" or one of 35–39, 50, 51, 57–59, 87 or 88
        // followed by any digit, then seven more digits. A number beginning "1349" is rejected.
        Pattern p = Pattern.compile("^1(34[0-8]|(3[5-9]|5[017-9]|8[78])\\d)\\d{7}$");
        Matcher matcher = p.matcher(mobile);

        return matcher.matches();
    }

    /**
     * 随机获得4位验证码
     *
     * @return 4位验证码
     */
    public String getAuthNumber()
    {
        // maxNum equals the alphabet length, so nextInt(36) can pick any character, including the
        // ten digits mixed in among the letters.
        final int maxNum = 36;
        String str = "0ABC1DEF2GHI3JKL4MNO5PQR6ST7UV8WX9YZ";
        StringBuffer pwd = new StringBuffer("");
        Random r = new SecureRandom();
        for (int count = 0; count < 4; count++)
        {
            // Each of the four characters is drawn on its own, giving 36^4 = 1,679,616 possible
            // codes, with repeats allowed.
            pwd.append(str.charAt(r.nextInt(maxNum)));
        }
        return pwd.toString();
    }

    /**
     * 判断用户当前网络类型与登陆类型是否匹配
     *
     * @return 返回类型是否匹配
     */
    public boolean isNetworkStateMatchingLoginMode()
    {
        if (mSelf == null)
        {
            return true;
        }

        // WIFI mode needs Wi-Fi enabled and attached. Both mobile modes need Wi-Fi not both
        // enabled and attached. Any other proxy type always counts as matching.
        switch (NetState.getInstance().getProxyType())
        {
            case WIFI:
                // On a mismatch, NetState is refreshed before returning false. Calling
                // isAttachedToAnyAPs here can also update mAttachedSSID.
                if (mSelf != null && (mSelf.getWifiEnabled() == false || mSelf.isAttachedToAnyAPs() == false))
                {
                    NetState.getInstance().updateNetState();
                    return false;
                }
                break;
            case MOBILE_NET:
                if (mSelf.getWifiEnabled() && mSelf.isAttachedToAnyAPs())
                {
                    NetState.getInstance().updateNetState();
                    return false;
                }
                break;
            case MOBILE_WAP:
                if (mSelf.getWifiEnabled() && mSelf.isAttachedToAnyAPs())
                {
                    NetState.getInstance().updateNetState();
                    return false;
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 判断是否为国际漫游
     *
     * @return boolean
     */
    public boolean isInternetRoaming()
    {
        boolean isRoaming = false;
        TelephonyManager mTm = ((TelephonyManager) MgReadApplicationUtils.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        // Only the first three characters of the SIM operator and the network operator are
        // compared. If they differ, the device counts as roaming.
        String countryNum = mTm.getSimOperator();
        String networkNum = mTm.getNetworkOperator();

        if (countryNum != null && networkNum != null)
        {
            // A null or shorter operator string cannot be compared and gives false.
            if (countryNum.length() >= 3 && networkNum.length() >= 3)
            {
                String countrySubstring = countryNum.substring(0, 3);
                String networkSubstring = networkNum.substring(0, 3);
                if (!countrySubstring.equals(networkSubstring))
                {
                    return true;
                }
            }
        }

        return isRoaming;
    }

    /**
     * 获取设备mac地址
     *
     * @return mac地址
     */
    public String getDeviceMacAddress()
    {
        // The source depends on the API level. From N onward it tries interface hardware addresses
        // and then getMacAddress. On M alone it reads the sysfs files. Below M it uses
        // WifiManager. PhoneInfo is the final fallback when all of these give an empty value.
        String macAddress = "";
        if (TextUtils.isEmpty(macAddress))
        {
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)// 7.0
                {
                    macAddress = getMachineHardwareAddress();
                    if (TextUtils.isEmpty(macAddress))
                    {
                        macAddress = getMacAddress();
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <Build.VERSION_CODES.N )// 6.0
                {
                    macAddress = getMacAddressForAndroidM();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
                {
                    macAddress = getMacAddressWithWifiManager();
                }

                if(TextUtils.isEmpty(macAddress))
                {
                    macAddress =PhoneInfo.getMacAaddress( );
                }
            }
            catch(Exception e)
            {
                // An exception keeps whatever value was set before it was thrown.
                e.printStackTrace();
            }
        }

        return macAddress;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    private String getMacAddressForAndroidM()
    {
        String macAddress = "";
        try
        {// 读取/sys/class/net/wlan0/address这个文件地址
            // Runs a shell cat on the wlan0 address file. The loop below keeps only the first line
            // read, trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            for (; line != null;)
            {
                line = input.readLine();
                if (line != null)
                {
                    macAddress = line.trim();
                    break;
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // 读取不到时再尝试eth0
        if(TextUtils.isEmpty(macAddress))
        {
            try
            {
                String macAddress2 =  FileUtils.loadFileAsString("/sys/class/net/eth0/address");
                // Only content longer than 17 characters is used, and it is cut to 17 and
                // uppercased. Content like "aa:bb:cc:dd:ee:ff" with a trailing newline (18
                // characters) becomes "AA:BB:CC:DD:EE:FF".
                if( !TextUtils.isEmpty(macAddress2) && macAddress2.length() > 17 )
                {
                    macAddress = macAddress2.toUpperCase().substring(0, 17);
                }
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return macAddress;
    }

    /**
     * 以前android6.0前获取wifimanager获取mac 地址
     *
     * @return mac地址
     */
    private String getMacAddressWithWifiManager()
    {
        String macAddress = "";
        WifiInfo wifiInfo = null;

        Context context = MgReadApplicationUtils.getApplication();
        if (null != context)
        {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (null != wifiMgr)
            {
                wifiInfo = wifiMgr.getConnectionInfo();

                if (null != wifiInfo)
                {
                    // Returns "" when there is no context, no WifiManager or no connection info.
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        }
        return macAddress;
    }

    /**
     * 获取设备IP地址，wifi连接时取wifi分配的地址
     *
     * @return IP地址
     */
    public String getDeviceIpAddress()
    {
        String ipString = "";
        try
        {
            // Starts from the PhoneInfo address. It is replaced by the Wi-Fi address only when
            // NetState reports a connection through WIFI.
            ipString = PhoneInfo.getLocalIpAddress( );

            Context context = MgReadApplicationUtils.getApplication();
            if (null == context)
            {
                return ipString;
            }
            if (NetState.getInstance().isNetWorkConnected()
                    && CM_ProxyType.WIFI == NetState.getInstance().getProxyType())
            {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (null == wifiMgr)
                {
                    return ipString;
                }

                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != wifiInfo)
                {
                    int ipAddress = wifiInfo.getIpAddress();
                    ipString = int2ip(ipAddress);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ipString;
    }

    /**
     * 将整型IP转为点分字符串
     *
     * @param i 整型IP
     * @return 点分IP字符串
     */
    private String int2ip(int i)
    {
        // The lowest byte is printed first. 0x0100A8C0 gives 192.168.0.1. Because >> binds tighter
        // than &, the last term is (i >> 24) & 0xFF, and the mask clears the sign bits of negative
        // values.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取本地IP字符串
     *
     * @return 本地IP字符串
     */
    public String getLocalIpAddressString()
    {
        InetAddress inetAddress = getLocalIpAddress();
        if (inetAddress != null)
        {
            return inetAddress.getHostAddress();
        }
        else
        {
            return "";
        }
    }

    /**
     * 从网络接口得到INetAddress
     *
     * @return 第一个非回环、非链路本地的地址
     */
    public InetAddress getLocalIpAddress()
    {
        try
        {
            // getNetworkInterfaces can return null, and the loop condition checks for that before
            // iterating.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first address, IPv4 or IPv6, that is neither loopback nor
                    // link-local, in the order the interfaces are enumerated. Failures are logged
                    // and give null.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress())
                    {
                        return inetAddress;
                    }
                }
            }
        }
        catch (Exception e)
        {
            NLog.e("dev.user", e.toString());
        }

        return null;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public String getMacAddress()
    {
        String macSerial = null;
        try
        {
            // A null address, missing interface or missing hardware address throws inside this
            // try. The empty catch then returns null.
            InetAddress mac1 = getLocalIpAddress();
            NetworkInterface mac2 = NetworkInterface.getByInetAddress(mac1);
            byte[] macBytes = mac2.getHardwareAddress();
            StringBuffer macBuf = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++)
            {
                if (i != 0)
                {
                    macBuf.append(':');
                }
                String str = Integer.toHexString(macBytes[i] & 0xFF);
                // The int 0 plus the String gives "0" + str, so byte 0x0A prints as "0a". After
                // uppercasing, the result looks like "0A:1B:...".
                macBuf.append(str.length() == 1 ? 0 + str : str);
            }
            macSerial = macBuf.toString().toUpperCase();
        }
        catch (Exception e)
        {
        }
        return macSerial;
    }


    public static String getMachineHardwareAddress()
    {
        Enumeration< NetworkInterface > interfaces = null;
        try
        {
            interfaces = NetworkInterface.getNetworkInterfaces();
        }
        catch( SocketException e )
        {
            e.printStackTrace();
        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        if( interfaces == null )
            return null;
        // Checks every interface in order and stops at the first one whose converted hardware
        // address is non-null. A SocketException on one interface only skips it. The result is
        // null if none has an address.
        while( interfaces.hasMoreElements() )
        {
            iF = interfaces.nextElement();
            try
            {
                hardWareAddress = MgReadSdkUtil.bytesToString( iF.getHardwareAddress() );
                if( hardWareAddress != null )
                    break;
            }
            catch( SocketException e )
            {
                e.printStackTrace();
            }
        }
        return hardWareAddress;
    }

}
