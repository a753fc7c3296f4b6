/*
 * Requests the account's fee and data-usage figures. getFlowCharge gets a ticket from
 * PeAuthHttpManager, sends client version, mobile and ticket as AES-encrypted JSON bytes, decrypts
 * the reply and parses it with Gson into MMResult. The single instance is created lazily on the
 * first getInstance call.
 */
package ralrivia.mail139.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.MMResult;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AES;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MM网络请求管理类
 */
public class MMHttpManager {

    private static MMHttpManager instance;

    public static MMHttpManager getInstance() {
        if (instance == null) {
            synchronized (MMHttpManager.class) {
                if (instance == null) {
                    instance = new MMHttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null when the decrypted reply is empty or cannot be parsed. A JSONException while
     * building the request is only printed, which leaves any field not yet added out of the body.
     */
    public MMResult getFlowCharge(String mobile, String secret) {
        // 得到businessCode
        BusinessResult businessResult = PeAuthHttpManager.getInstance().getBusinessCode(mobile,secret);

        JSONObject json = new JSONObject();
        try {
            json.put("clientVer", AndroidUtil.getVerName(BaseApp.app));
            json.put("mobile", mobile);
            json.put("ticket", businessResult.getTicket());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String param = json.toString();

        // 得到返回数据
        byte[] paramArr = AES.Encrypt(param, "REQUEST_AES_KEY_");
        // Fills the two placeholders of MM_FLOW_URL with all and Android.
        final String url = MessageFormat.format(NetURL.Other.MM_FLOW_URL, "all", "Android");
        byte[] res = (byte[]) OkHttpUtils.postBytes(url, paramArr);
        byte[] result = AES.Decrypt(res, "RESPONSE_AES_KEY");
        // Decoded with the platform default charset, which on Android is UTF-8.
        String str = new String(result);
        LogUtil.i("FSetting_Page", "我的页面请求话费流量返回报文\n" + str);

        // 解析数据
        if (!TextUtils.isEmpty(str)) {
            return convertToObject(str);
        }
        return null;
    }

    /**
     * 解析话费流量结果
     */
    private MMResult convertToObject(String content) {
        // Stays null when Gson throws, so callers of getFlowCharge see null for an unparsable
        // reply.
        MMResult mmResult = null;
        try {
            Gson gson = new Gson();
            mmResult = gson.fromJson(content, MMResult.class);
        } catch (Exception e) {
            LogUtil.i("unknow_error", "我的页面请求话费流量解析异常", e);
        }

        return mmResult;
    }
}
