/*
 * Fetches details for an SMS short link and requests new short links for a mobile number.
 * requestNetData sends the encoded link with a device id and a random cguid in a blocking GET,
 * then parses the JSON reply into an AppLinkBean with Gson. requestLocalData instead reads stored
 * entries through AppLinkDao. getSmsShortUrl encrypts a small JSON payload with a key derived from
 * the current time and posts it through OkHttpUtils. Network and parse failures are logged and
 * turned into null or empty results rather than thrown.
 */
package cn.cj.pe.activity;

import android.text.TextUtils;

import cn.cj.pe.ad.model.AppLinkBean;
import cn.cj.pe.enterprise.db.dao.AppLinkDao;

import com.google.gson.Gson;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class ApplinkManager {

    private static ApplinkManager instance;

    /**
     * Lazily creates the shared instance; the lock ensures that concurrent first calls still
     * create only one.
     */
    public static ApplinkManager getInstance() {
        synchronized (ApplinkManager.class) {
            if (instance == null) {
                instance = new ApplinkManager();
            }
        }
        return instance;
    }

    /**
     * Reads local storage only; no network call is made.
     */
    public List<AppLinkBean.VarBean> requestLocalData(String defaultSmsLink) {
        return AppLinkDao.getInstance().queryBySmsLink(defaultSmsLink);
    }

    /**
     * Returns null when the request fails, the body is empty, or the JSON cannot be parsed.
     */
    public AppLinkBean requestNetData(String smsLink) {
        String data = requestMessageInfo(smsLink);
        return converJsonToBean(data);
    }

    private String requestMessageInfo(String smsLink) {
        String responseStr = null;
        try {
            // The link is URL-encoded so characters such as "&" or "=" inside it cannot break the
            // query string built below.
            smsLink = URLEncoder.encode(smsLink, "UTF-8");
            String machine = AndroidUtil.getDeviceUuid(BaseApp.app);
            String cguid = AndroidUtil.getRandomCguid();

            OkHttpClient mOkHttpClient = getOkHttpClient();
            String postUrl = "http://sms.service.example/together/s?func=mail:queryMailInfo&s="+smsLink+"&machinecode="+machine+"&cguid="+cguid;
            Request request = new Request.Builder().url(postUrl).get().build();
            // execute() blocks until the response arrives or a 60-second timeout hits, so this
            // must run off the Android main thread. Any exception, including a failed body read,
            // leaves responseStr null.
            responseStr = mOkHttpClient.newCall(request).execute().body().string();
            LogicLog.i("FSms_link", "请求短地址详情地址URL=" + postUrl);
            LogicLog.i("FSms_link", "请求短地址返回报文", responseStr);
        } catch (Exception e) {
            LogUtil.i("根据短信地址请求信息", e.getMessage());
            LogicLog.i("FSms_link", "根据短信地址请求信息抛异常", e);
        }
        return responseStr;
    }

    /**
     * Builds a new client with 60-second connect, read and write timeouts on every call.
     */
    OkHttpClient  getOkHttpClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private AppLinkBean converJsonToBean(String response) {
        // A null or empty response skips Gson and yields null, as does a parse exception.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            try {
                AppLinkBean smsInfoBean = gson.fromJson(response, AppLinkBean.class);
                LogicLog.i("FSms_link", "解析报文...");
                return smsInfoBean;
            } catch (Exception e) {
                LogicLog.i("FSms_link", "解析报文异常", e);
            }
        }
        return null;
    }

    public String getSmsShortUrl(String smsId) {
        String shortUrl = "";
        try {
            // The formatted time is used both as the Authorization header value and inside the
            // encryption key, so both come from this one string.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            long time = System.currentTimeMillis();
            String format_time = format.format(time);
            List<OkHttpUtils.Param> headers = new ArrayList<>();
            headers.add(new OkHttpUtils.Param("Authorization", format_time));

            DES2 des = new DES2();
            JSONObject object = new JSONObject();
            object.put("mobileNum", smsId);
            object.put("osType", 1);
            object.put("version", "1.0");
            object.put("clientVer", AndroidUtil.getVerName(BaseApp.app));

            String json = object.toString();
            // For a time string T the key is "A" + T + "B".
            String keyA = "A" + format_time + "B";
            String content = des.authcode(json, "ENCODE", keyA);
            LogicLog.i("FSms_link", " requestData 请求报文 ", content);

            List<OkHttpUtils.Param> params = new ArrayList<>();
            params.add(new OkHttpUtils.Param("content", content));
            Object obj = OkHttpUtils.post(NetURL.Active.GET_SMS_URL, params, headers);
            // A null result from the POST leaves shortUrl empty. Any exception also returns the
            // empty string, never null.
            if (obj != null) {
                shortUrl = obj.toString();
            }
            LogicLog.i("FSms_link", "获取短地址", shortUrl);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("FSms_link", " 获取短地址 Exception ", e);
        }
        return shortUrl;
    }

}
