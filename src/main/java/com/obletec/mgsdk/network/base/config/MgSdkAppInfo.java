/*
 * Static source of client identity for requests: channel, token id, version data, user-agent
 * strings, digests, and the server and H5 base addresses. The server address and DRM password are
 * chosen by MgReadSdkPreference's server type, and a setServerAddress override takes priority for
 * the address. The client-agent prefix is built once and cached, and the timestamp is created on
 * first use and only changes through updateTimeStamp. getClientAgent depends on getServerAddress
 * for its scheme suffix, and addTokenInfo2Url falls back to the timestamp when no token id is set.
 */
package com.obletec.mgsdk.network.base.config;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.encrypt.Algorithm;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ScreenUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.Date;

public class MgSdkAppInfo {
    public static final String TAG = "MgSdkAppInfo";

    public static final String CHANNEL_DEFAULT = "00000000";
    public static final String X_SOURCE_ID = "";
    public static final String X_APP_TYPE = "3";
    /**
     * Both fragments appended by addTokenInfo2Url start with '&', so the URL must already contain
     * a query part.
     */
    public static final String B_TOKEN = "&tokenid=";
    public static final String B_TIME_STAMP = "&timestamp=";

    public static String getChannel() {
        return MgReadApplicationUtils.getChannel();
    }

    /**
     * Read by addTokenInfo2Url, which treats null and empty alike.
     */
    private static String mTokenId;

    public static void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public static String getTokenId() {
        return mTokenId;
    }

    public static final boolean WEBVIEW_CACHE_ENABLE = true;

    /**
     * Server type 2 selects the SIT password; type 1 and every other value use the formal one.
     */
    public static String getDrmPassword() {

        if (MgReadSdkPreference.getMgServerType() == 1) {
            return getFormalPassword();
        } else if (MgReadSdkPreference.getMgServerType() == 2) {
            return getSitPassword();
        }

        return getFormalPassword();
    }

    /**
     * Hashes clientVersion + userId + the RequestConfig password with Algorithm; a null version
     * becomes empty, while a null userId is appended by StringBuffer as the text null.
     */
    public static String buildClientHash(String userId) {
        String version = getClientVersion();
        if (version == null) {
            version = "";
        }
        StringBuffer bf = new StringBuffer(version);
        bf.append(userId);
        bf.append(RequestConfig.getPassWord());
        Algorithm algorithm = Algorithm.getInstance();
        return new String(algorithm.encode(bf.toString().getBytes()));
    }

    private static String mClientAgent = null;

    /**
     * 获取UA信息
     *
     * @Title: getClientAgent
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static String getClientAgent() throws PackageManager.NameNotFoundException {

        // The prefix is built once and cached for the process, so later changes to the device or
        // version values are not picked up.
        if (StringUtil.isBlank(mClientAgent)) {
            StringBuffer bf = new StringBuffer(getClientVersion());
            bf.append("/");
            bf.append(ScreenUtils.getResolution());
            bf.append("");
            bf.append("[");
            bf.append(android.os.Build.BRAND);
            bf.append("/");
            bf.append("Android " + android.os.Build.VERSION.RELEASE);
            bf.append("/");
            bf.append(android.os.Build.MODEL);
            bf.append("/");
            bf.append(getAppVersionName());

            mClientAgent = bf.toString();
        }

        // Example result: <clientVersion>/<resolution>[<brand>/Android
        // <release>/<model>/<versionName>/https]. The scheme suffix is recomputed on every call
        // from getServerAddress, so it follows later setServerAddress changes.
        StringBuffer tmpBf = new StringBuffer(mClientAgent);

        String tmp = getServerAddress();

        if (tmp.startsWith("https://")) {
            tmpBf.append("/");
            tmpBf.append("https");
        } else
        {
            tmpBf.append("/");
            tmpBf.append("http");
        }

        tmpBf.append("]");

        return tmpBf.toString();
    }


    /** 阅读后端地址的设置（如测试时指向本机），为null时按服务器类型取 */
    private static String sServerAddress;

    public static void setServerAddress(String serverAddress) {
        sServerAddress = serverAddress;
    }

    /**
     * The override comes first, then the fixed addresses for server type 1 or 2. Otherwise
     * ProtocolConfig decides the scheme for the client host, which is joined to the default API
     * host.
     */
    public static String getServerAddress() {
        if (sServerAddress != null) {
            return sServerAddress;
        }
        if (MgReadSdkPreference.getMgServerType() == 1) {
            return getShaXiangServerAddress();
        } else if (MgReadSdkPreference.getMgServerType() == 2) {
            return getSitServerAddress();
        }

        StringBuilder bf = new StringBuilder();

        if (!ProtocolConfig.getInstance().isHttps("client2.obletec.com")) {
            bf.append("http://");
        } else {
            bf.append("https://");
        }
        bf.append("api.bookservice.example");

        String host = "";
        if (!TextUtils.isEmpty(host))
            bf.append(host);

        return bf.toString();
    }

    public static String getH5Address() {
        String tmp = "";
        // ProtocolConfig decides only the scheme; the host part is the same either way.
        if (!ProtocolConfig.getInstance().isHttps("")) {
            tmp = "http://wap.bookservice.example";
        } else {
            tmp = "https://wap.bookservice.example";
        }
        return tmp;
    }


    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        return ApplicationUtil.getAppVersionName();
    }

    public static String getClientVersion() {
        return MgReadApplicationUtils.getClientVersion();
    }

    /**
     * 获取App 版本名称
     */
    public static String getVersionName() {
        // Falls back to 1.0.0 when the package lookup fails.
        try {
            return ApplicationUtil.getAppVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 获取app 版本号
     */
    public static int getVersionCode() {
        // -1 signals a failed lookup.
        try {
            return ApplicationUtil.getAppVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getWebUserAgent() {
        boolean isHttps = true;
        String serverAddress = getH5Address();
        // The scheme of the H5 address, not the API server, decides the https marker.
        if (!serverAddress.startsWith("https://")) {
            isHttps = false;
        }
        return getWebUserAgent(isHttps);
    }

    /**
     * Example: <res>_<versionName>(<res>;<manufacturer>;<model>;Android
     * <release>;JSBridge=1.0;https).
     */
    public static String getWebUserAgent(boolean isHttps) {
        String model = android.os.Build.MANUFACTURER;
        String name = android.os.Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        String resolution = ScreenUtils.getResolution();

        StringBuffer bf = new StringBuffer("");
        bf.append(resolution);
        bf.append("_");
        bf.append(getWebUserAgentClientVersion());
        bf.append("(");
        bf.append(resolution);
        bf.append(";");
        bf.append(model);
        bf.append(";");
        bf.append(name);
        bf.append(";");
        bf.append("Android ");
        bf.append(version);
        bf.append(";");
        bf.append("");
        bf.append("JSBridge=1.0");

        if (isHttps) {
            bf.append(";");
            bf.append("https");
        } else {
            bf.append(";");
            bf.append("http");
        }

        bf.append(")");

        // Every call also stores the built string in preferences as a side effect.
        MgReadSdkPreference.setUserWebAgent(bf.toString());

        return bf.toString();
    }

    /**
     * Returns an empty string when the version name cannot be read.
     */
    public static String getWebUserAgentClientVersion() {
        String version = "";
        try {
            version += ApplicationUtil.getAppVersionName();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


    /**
     * 去掉URL中值为null的tokenid参数
     *
     * @param url
     * @return
     */
    public static String getUrlWithoutTokenNull(String url) {
        // Only the "&tokenid=null" form is removed, and every occurrence of it; a URL containing
        // "?tokenid=null" passes through unchanged.
        if (url != null && url.contains("tokenid=null")) {
            url = url.replace("&tokenid=null", "");
        }
        return url;
    }


    /**
     * Example: with token abc, "url?a=1" becomes "url?a=1&tokenid=abc"; with no token, &timestamp=
     * and the cached millisecond stamp are appended instead.
     */
    public static String addTokenInfo2Url(String url) {
        String info = "";
        if (!StringUtil.isNullOrEmpty(getTokenId())) {
            info = B_TOKEN + getTokenId();
        } else {
            info = B_TIME_STAMP + getTimeStamp();
        }
        return url + info;
    }

    private static String mTimeStamp;

    /**
     * Creates the stamp lazily once; the same value is returned until updateTimeStamp is called.
     */
    public static String getTimeStamp() {
        if (mTimeStamp == null) {
            NLog.e(TAG, "update time stamp because it's null !");
            updateTimeStamp();
        }
        return mTimeStamp;
    }

    public static void updateTimeStamp() {
        Date date = new Date();
        // Milliseconds since the Unix epoch, as decimal text.
        mTimeStamp = String.valueOf(date.getTime());
        NLog.i(TAG, "update time stamp: " + mTimeStamp);
    }

    /**
     * 获取用户信息注册接口，客户端使用的摘要Digest
     */
    public static byte[] getRegReqDigest() {
        // The digest input is the client version followed by the stored user id, encoded with the
        // shared Algorithm instance.
        StringBuffer bf = new StringBuffer(MgSdkAppInfo.getClientVersion());
        bf.append(LoginPreferences.getUserID());
        bf.append("");
        byte[] input = bf.toString().getBytes();
        Algorithm algorithm = Algorithm.getInstance();
        return algorithm.encode(input);
    }


    private static String getFormalPassword() {
        return "";
    }

    private static String getSitPassword() {
        return "SIT_PASSWORD_PLACEHOLDER";
    }


    public static String getShaXiangServerAddress() {
        return "http://203.0.113.1:7480";
    }

    public static String getH5SitAddress() {
        return "http://test.bookservice.example:8145";
    }

    public static String getSitServerAddress() {
        return "http://203.0.113.2:9092";
    }

}
