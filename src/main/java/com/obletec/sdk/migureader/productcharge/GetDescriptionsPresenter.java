/*
 * Sends a getDescriptions request whose XML body lists the configuration keys to look up. Callers
 * put the key list under "keys" and optional headers under "headers" in a Bundle, and
 * setRequestParams must store them before getParamsBody and addCustomHeaders read them. The public
 * KEY_ and SWITCH_ constants are key names callers can place in that list. When a reply's
 * result-code header is "0", parseSuccessResult passes the ipv6Flag header to NetState before the
 * base parsing. A static rechargeable id with its own getter and setter is shared by all
 * instances.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取获取描述信息的实体类
 */
public class GetDescriptionsPresenter extends ObleTecXmlPresenter {

    /**
     * Keys to request, in the order they will appear in the body. setRequestParams fills this from
     * the Bundle.
     */
    private List<String> mKeys;
    private HashMap<String, String> mParamHeaders;
    public final static String SWITCH_HW_TICKET_PAY = "switch_hw_ticket_pay";
    public final static String SWITCH_HW_PAY = "switch_hw_pay";
    //关于内容
    public final static String KEY_PUB_PLATFORM_CONTENT = "pub_platform_content";
    //关于产品
    public final static String KEY_PUB_PLATFORM_PRODUCT = "pub_platform_product";
    //广告平台切换开关
    public final static String KEY_PUB_OBLETEC_AD_PLATFORM_SWITCH = "pub_obletec_ad_platform_switch";
    public final static String KEY_PUB_OBLETEC_TTS_FREE_ENTRY_CONF = "pub_tts_activity_conf";
    //免费内容的轮播广告开关
    public final static String KEY_PUB_OBLETEC_BIG_PICTURE_AD_PLATFORM_SWITCH = "pub_obletec_big_picture_ad_platform_switch";
    //免费内容的信息流广告开关
    public final static String KEY_PUB_OBLETEC_INFORMATION_FLOW_AD_PLATFORM_SWITCH = "pub_obletec_information_flow_ad_platform_switch";
    public final static String KEY_PUB_SUNSHINE_SP_CODE_APP = "pub_sunshine_sp_code_app";
    public final static String KEY_FREE_CHAPTER_NUM = "pub_free_chapter_num";
    // 广告是否显示开关
    public final static String KEY_GET_OBLETEC_SHOW_AD_SWITCH = "pub_obletec_show_ad_switch";
    // 广告是否显示开关
    public final static String KEY_PUB_ANDROID_START_UP_AD_SWITCH = "pub_android_start_up_ad_switch";
    public final static String KEY_PUB_START_UP_AD_4GPLAY_SWITCH = "pub_start_up_ad_4gplay_switch";
    public final static String KEY_PUB_ERROR_CODE_TIP_VERSION = "pub_errorcode_tip_version";
    public final static String KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL = "pub_errorcode_tip_file_download_url";
    /**
     * Static, so every instance shares one value. None of the request methods in this class read
     * or change it.
     */
    private static String mRechargeableId;

    public GetDescriptionsPresenter(int rspType, Class<?> rspCls) {
        super(rspType, rspCls);
    }

    public GetDescriptionsPresenter(int rspType, RequestResultListener rspListener, Class<?> rspCls) {
        super(rspType, rspListener, rspCls);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        mKeys = bundle.getStringArrayList("keys");
        mParamHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
    }

    @Override
    public String getParamsBody() {
        // mKeys must be non-null here, because the loop reads it directly. Keys [a, b] give
        // <Request><GetDescriptionsReq><KeyList><key>a</key><key>b</key></KeyList></GetDescriptionsReq></Request>.
        // The 2000 is only the starting capacity, and the builder grows for longer bodies.
        StringBuilder paramsBuilder = new StringBuilder(2000);
        paramsBuilder.append("<Request>");
        paramsBuilder.append("<GetDescriptionsReq>");
        paramsBuilder.append("<KeyList>");
        for (String key : mKeys) {
            paramsBuilder.append("<key>");
            paramsBuilder.append(key);
            paramsBuilder.append("</key>");
        }
        paramsBuilder.append("</KeyList>");
        paramsBuilder.append("</GetDescriptionsReq>");
        paramsBuilder.append("</Request>");
        return paramsBuilder.toString();
    }

    @Override
    public void addCustomHeaders() {
        // Both maps are checked, so nothing is added when the Bundle had no "headers" entry or the
        // base map does not exist yet.
        if (mHeaders != null && mParamHeaders != null) {
            mHeaders.putAll(mParamHeaders);
        }
    }

    @Override
    public String getReqName() {
        return "getDescriptions";
    }

    @Override
    public Object parseSuccessResult(Map<String, String> headers, String response) {
        // The ipv6Flag header is forwarded only when result-code is "0". Other codes or null
        // headers leave NetState unchanged, and a missing ipv6Flag is passed on as null.
        if (headers != null && "0".equals(headers.get("result-code"))) {
            String ipv6Flag = headers.get("ipv6Flag");
            NetState.getInstance().setIPV6orNot(ipv6Flag);
        }
        return super.parseSuccessResult(headers, response);
    }

    public static String getRechargeableId() {
        return mRechargeableId;
    }

    public static void setmRechargeableId(String rechargeableId) {
        GetDescriptionsPresenter.mRechargeableId = rechargeableId;
    }

}
