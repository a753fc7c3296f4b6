/*
 * Holds the parsed fields of an ad server response. parseData first rewrites asset host names in
 * the raw text through changeURL according to Constants.DOMAIN, then parses the result as JSON. It
 * resets the fields with clear and fills them from the response keys. A malformed body, or a
 * success code with no batch_ma, is reported as MIGUAdError 70500.
 */
package com.zendarel.param;

import android.content.Context;

import com.zendarel.MIGUAdError;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeResponse {
    
    private Context mContext;

    public int  rc;
    public String info_en;
    public String info_cn;
    public String matype;
    public JSONArray batch_ma;
    public int      batch_cnt;
    public JSONArray event_ma;
    public JSONArray timeslots;
    public JSONArray image_cache;
    public JSONArray ad_event_list;
    
    public NativeResponse(Context context) {
        mContext = context;
    }
    
    /**
     * URL切换，根据当前域名替换素材地址
     */
    public String changeURL(String url) {
        // The replacement runs over the whole response string, so every occurrence of the three
        // host names anywhere in the text is rewritten, not only URL fields; with the default
        // RELEASE domain the string is returned unchanged.
        if (Constants.DOMAIN.equals(Constants.MSJ)) {
            String newUrl = url.replaceAll("images.example", "images-one.example");
            newUrl = newUrl.replaceAll("content.example", "content-one.example");
            newUrl = newUrl.replaceAll("video.example", "video-one.example");
            return newUrl;
        } else if (Constants.DOMAIN.equals(Constants.MST)) {
            String newUrl = url.replaceAll("images.example", "images-two.example");
            newUrl = newUrl.replaceAll("content.example", "content-two.example");
            newUrl = newUrl.replaceAll("video.example", "video-two.example");
            return newUrl;
        }
        return url;
    }
    
    public void parseData(String content, String url) throws MIGUAdError {
        try {
            JSONObject json = new JSONObject(changeURL(content));
            Logger.d(Constants.TAG, "reponse:" + json.toString());
            
            // clear runs only after the text has parsed as JSON, so a malformed response leaves
            // the previous values in the fields.
            clear();

            rc = json.optInt("rc");
            info_en = json.optString("info_en");
            info_cn = json.optString("info_cn");
            matype = json.optString("matype");
            batch_cnt = json.optInt("batch_cnt");
            batch_ma = json.optJSONArray("batch_ma");
            event_ma = json.optJSONArray("event_ma");
            timeslots = json.optJSONArray("timeslots");
            image_cache = json.optJSONArray("image_cache");
            ad_event_list = json.optJSONArray("ad_event_list");

            // A 70200 code with batch_ma present, or any other rc, returns normally with the
            // fields filled, so callers read rc to tell success from other codes.
            if (rc == 70200 && batch_ma == null) {  // 请求成功，但是服务端无数据返回
                Logger.e_dev(Constants.TAG, "Invalid response data!");
                throw new MIGUAdError(70500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), url);
            Logger.e_dev(Constants.TAG, "Invalid response data!");
            throw new MIGUAdError(70500);
        }
    }

    /**
     * 重置数据
     */
    public void clear() {
        rc = -1;
        info_en = "";
        info_cn = "";
        matype = "";
        batch_cnt = 0;
        clearJsonArray(batch_ma);
        clearJsonArray(image_cache);
    }
    
    public void clearJsonArray(JSONArray array) {
    }
}
