/*
 * Turns a caller-supplied request description into the flat JSON body sent for an ad request.
 * packData copies device fields from the nested "userInfo" object and ad slot fields from the top
 * level. It adds values read locally through RequestData, such as network, screen, locale, app and
 * SDK data, and includes the OTT-specific keys only for the "OTT" platform type. Optional fields
 * go through setOptionParam so empty values are left out, and getDeviceType with isTablet
 * classifies the device from its user agent and screen size.
 */
package com.zendarel.param;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchRequestData {

    public static final String KEY_MEDIABUY_IDS = "mediabuyids";
    public static final String KEY_MEDIA_ID = "mediaId";
    public static final String KEY_MATERIAL_STYLES = "materialstyles";
    public static final String KEY_OTT_SN_NUM = "ott_sn_num";       // mp
    public static final String KEY_OTT_COPY_RIGHT_ID = "ott_copy_right_id"; // mcid
    public static final String KEY_EPG_PROVINCE_CODE = "epg_province_code"; // apc
    public static final String KEY_EPG_CITY_CODE = "epg_city_code"; // acc
    public static final String KEY_EC_CODE = "eccode";  // ccc
    public static final String KEY_TERMINAL_TYPE = "terminal_type"; // tty
    public static final String KEY_OTT_MODE = "ott_mode"; // m

    /**
     * 对原始内容进行拼装
     */
    public static JSONObject packData(Context mContext, JSONObject rawData) {
        // The result object is created before the try, so if a JSONException stops the assembly
        // midway the caller still gets the fields written so far rather than null.
        JSONObject data = new JSONObject();

        try {
            JSONObject deviceData = rawData.optJSONObject("userInfo");
            // 解析网络及json数组、json对象数据
            String appId = rawData.optString("appId");
            String mediaBuyId = rawData.optString("mediaBuyId");
            String platType = rawData.optString("platType");
            JSONArray materialStyles = rawData.optJSONArray("materialStyles");

            // 解析设备信息
            String ua = deviceData.optString("userAgent");  //ua
            String os = deviceData.optString("os");         // os
            String osVer = deviceData.optString("osVer");   // osv
            String openudid = deviceData.optString("openudId");   // openudid
            String adid = deviceData.optString("androidId");    // adid
            String imei = deviceData.optString("imei");         // imei
            String idfa = deviceData.optString("idfa");         // idfa
            String mac = deviceData.optString("mac");           // mac
            String packageName = deviceData.optString("pkgName");   // pkgname
            String vendor = deviceData.optString("vendor");       //vendor
            String model = deviceData.optString("model");           //model

            String mp_ott_sn_num = deviceData.optString("ottSnNum");   //mp
            String mcid_ott_copy_right_id = deviceData.optString("ottCopyRightId"); // mcid
            String apc_epg_province_code = deviceData.optString("epgProvinceCode");   // apc
            String acc_epg_city_code = deviceData.optString("epgCityCode"); //acc
            String ccc_eccode = deviceData.optString("eccode");   // ccc
            String terminal_tty = deviceData.optString("terminalType"); // tty
            String ott_m = deviceData.optString("ottMode");   // m

            data.put("X-Protocol-Ver", RequestData.getProtocolVersion());

            // devicetype is written only when getDeviceType returns a non-empty string; since it
            // returns "-1" even for an empty user agent, the key is always written.
            setOptionParam(data, "devicetype", getDeviceType(mContext, ua));    // 根据ua获取设备类型
            data.put("os", os);
            data.put("osv", osVer);
            data.put("openudid", openudid);
            data.put("adid", adid);
            data.put("imei", imei);
            data.put("idfa", idfa);
            data.put("mac", mac);
            // 私有参数值由本地读取
            data.put("aaid", RequestData.getAAID(mContext));
            data.put("duid", RequestData.getDUID());
            // 上报本应用的app name
            data.put("appname", RequestData.getAppName(mContext));
            data.put("pkgname", packageName);
            // 获取SDK独有的相关参数值
            data.put("mkt", RequestData.getMKT(mContext));
            data.put("mkt_sn", RequestData.getMKTApp(mContext));
            data.put("mkt_cat", RequestData.getMKTCat(mContext));
            data.put("mkt_tag", RequestData.getMKTTag(mContext));
            data.put("operator", RequestData.getOPR(mContext));

            data.put("net", RequestData.getNetClass(mContext));
            data.put("ua", ua);
            // ip is the other optional field: an empty address from RequestData.getIP leaves the
            // key out instead of sending an empty string.
            setOptionParam(data, "ip", RequestData.getIP(mContext));    // 为空时不上报
            data.put("ts", RequestData.getTS());
            data.put("dvw", String.valueOf(RequestData.getDVW(mContext)));
            data.put("dvh", String.valueOf(RequestData.getDVH(mContext)));

            data.put("density", RequestData.getDensity(mContext));
            data.put("orientation", RequestData.getOrientation(mContext));
            data.put("vendor", vendor);
            data.put("model", model);
            data.put("version", RequestData.getSdkVersion());

            data.put("lan", RequestData.getLan(mContext));
            data.put("brk", RequestData.getBreak(mContext));
            data.put("ssid", RequestData.getSSID(mContext));
            data.put("appver", RequestData.getVersion(mContext));

            // 广告素材拼装
            data.put("appid", appId);
            // KEY_MEDIABUY_IDS holds a list, so the single mediaBuyId is wrapped in a one-element
            // array; an absent id becomes [""] because optString yields an empty string.
            JSONArray mediaBuyIds = new JSONArray();
            mediaBuyIds.put(mediaBuyId);
            data.put(KEY_MEDIABUY_IDS, mediaBuyIds);
            data.put(KEY_MATERIAL_STYLES, materialStyles);

            // ott相关参数，在平台类型为ott的情况下传递
            if (platType.equals("OTT")) {
                data.put(KEY_OTT_SN_NUM, mp_ott_sn_num);
                data.put(KEY_OTT_COPY_RIGHT_ID, mcid_ott_copy_right_id);
                data.put(KEY_EPG_PROVINCE_CODE, apc_epg_province_code);
                data.put(KEY_EPG_CITY_CODE, acc_epg_city_code);
                data.put(KEY_EC_CODE, ccc_eccode);
                data.put(KEY_TERMINAL_TYPE, terminal_tty);
                data.put(KEY_OTT_MODE, ott_m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Puts value under key only when it is neither null nor empty; a JSONException is reported
     * through CatchLog and otherwise swallowed, leaving the key absent.
     */
    private static void setOptionParam(JSONObject data, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
                e.printStackTrace();
            }
        }
    }

    /**
     * "Mobile" plus "Android" gives "0", and "Android" alone falls back to the screen check ("1"
     * for a tablet, else "0"). Anything else, or an empty agent, gives "-1". For example, an agent
     * containing "Android 10" and "Mobile Safari" returns "0" without consulting isTablet.
     */
    public static String getDeviceType(Context context, String ua) {
        if (TextUtils.isEmpty(ua)) {
            Logger.w_dev(Constants.TAG, "invalid user agent!");
            return "-1";
        }
        String deviceType = "-1";
        if (ua.contains("Mobile") && ua.contains("Android")) {
            deviceType = "0";
        } else if (ua.contains("Android")) {
            deviceType = isTablet(context) ? "1" : "0";
        } else {
            deviceType = "-1";
        }
        return deviceType;
    }

    /**
     * Treats the device as a tablet when the masked screenLayout size class is 3 or higher; any
     * exception while reading the configuration is reported and yields false.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = false;
        try {
            xlarge = ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    3);
        } catch (Exception e) {
            CatchLog.sendDeviceInfoCatch(e.getMessage(), 1);
        }
        return xlarge;
    }
}
