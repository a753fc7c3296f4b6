/*
 * Requests an ad click location over HTTP. When the JSON reply has ret 0, it takes the reply's
 * dstlink and clickid and runs each of the four stored report-url arrays through
 * GDTAdUtil.handleJsonArray with that click id. It then packs the link and arrays into one JSON
 * string and passes it to the shared InstallManager, together with the stored context, progress
 * callback and params. The listener reads these fields only when the reply arrives, so they should
 * be set before startRequest. The saved dstlink is what stopDownLoad later uses to cancel that
 * download.
 */
package com.zendarel.utils.installation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.net.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallRequest {
    private static final String TAG = "InstallRequest";
    /**
     * Must be an Activity, because the listener casts it before calling parseGdtUrl; any other
     * Context throws there and ends in the catch block.
     */
    private Context mContext;
    private JSONArray mInst_downstart_url;
    private JSONArray mInst_downsucc_url;
    private JSONArray mInst_installstart_url;
    private JSONArray mInst_installsucc_url;
    private InstallPrecent mInstallPrecent;
    private AdParam mParams;
    /**
     * Stays null until a reply with ret 0 arrives, so stopDownLoad does nothing before then.
     */
    private String dstlink = null;

    public InstallRequest(Context context) {
        this.mContext = context;
    }

    public void setDownloadStartUrl(JSONArray url) {
        this.mInst_downstart_url = url;
    }

    public void setDownloadSuccessUrl(JSONArray url) {
        this.mInst_downsucc_url = url;
    }

    public void setInstallSuccessUrl(JSONArray url) {
        this.mInst_installsucc_url = url;
    }

    public void setInstinstallStartUrl(JSONArray url) {
        this.mInst_installstart_url = url;
    }

    public void setInstallPrecent(InstallPrecent instPrecent) {
        this.mInstallPrecent = instPrecent;
    }

    public void setParams(AdParam params) {
        this.mParams = params;
    }

    /**
     * The reply goes to mHttpRequestListener rather than back to the caller, so this method
     * returns nothing about the outcome.
     */
    public void startRequest(String location) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setConnectType(0);
        httpRequest.setRequest(location, null, null);
        httpRequest.startRequest(this.mHttpRequestListener);
    }

    public void stopDownLoad() {
        InstallManager instManager = InstallManager.createInstallManager();
        // Skips both a missing link and a missing manager, so calling this before any successful
        // reply is harmless.
        if (!TextUtils.isEmpty(this.dstlink) && instManager != null) {
            instManager.stopDownloadAd(this.dstlink);
        }
    }

    // Parses the GDT response, tags the report urls with the click id and hands the result to InstallManager
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        // All parsing sits inside one try, so a malformed reply, a missing data object or a failed
        // cast is only printed and sent to CatchLog.
        public void onResult(byte[] result) {
            try {
                if (result != null) {
                    String response = EncodingUtils.getString(result, "utf-8");
                    Logger.writeLog(InstallRequest.this.mContext, "GDT 2th requested, response: " + response, 2);
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when ret is absent, so a reply without ret is handled as a
                    // success.
                    if (jsonObject.optInt("ret") == 0) {
                        // If data is missing, optJSONObject returns null and this line throws,
                        // which the catch below handles; a missing dstlink or clickid becomes an
                        // empty string.
                        String dstLink = jsonObject.optJSONObject("data").optString("dstlink");
                        String clickID = jsonObject.optJSONObject("data").optString("clickid");
                        // Saved before the manager is called so that stopDownLoad can cancel this
                        // download even while parseGdtUrl is still working.
                        InstallRequest.this.dstlink = dstLink;
                        JSONArray handleJsonArray = GDTAdUtil.handleJsonArray(InstallRequest.this.mInst_downstart_url, clickID);
                        JSONArray handleJsonArray2 = GDTAdUtil.handleJsonArray(InstallRequest.this.mInst_downsucc_url, clickID);
                        JSONArray handleJsonArray3 = GDTAdUtil.handleJsonArray(InstallRequest.this.mInst_installsucc_url, clickID);
                        JSONArray handleJsonArray4 = GDTAdUtil.handleJsonArray(InstallRequest.this.mInst_installstart_url, clickID);
                        JSONObject josnUrl = new JSONObject();
                        josnUrl.put("url", dstLink);
                        josnUrl.put("url_download_start", handleJsonArray);
                        josnUrl.put("url_download_success", handleJsonArray2);
                        josnUrl.put("url_install_success", handleJsonArray3);
                        josnUrl.put("url_install_start", handleJsonArray4);
                        InstallManager manager = InstallManager.createInstallManager();
                        manager.setInstallPrecent(InstallRequest.this.mInstallPrecent);
                        manager.setContext(InstallRequest.this.mContext);
                        manager.setParams(InstallRequest.this.mParams);
                        manager.parseGdtUrl((Activity) InstallRequest.this.mContext, josnUrl.toString());
                    }
                    // A non-zero ret returns here silently; only a null result reaches the log
                    // line below.
                    return;
                }
                Logger.e_dev("Ad_Android_SDK", "invalid ad content!");
            } catch (Exception e) {
                e.printStackTrace();
                CatchLog.sendLog(1, "InstallRequest" + e.getMessage(), null);
            }
        }

        public void onBufferReceive(byte[] value) {
        }

        // Failures are only logged, so dstlink keeps its previous value.
        public void onError(Exception ex, int rspCode) {
            ex.printStackTrace();
            Logger.e("Ad_Android_SDK", "Request click response failed!");
            Logger.e("Ad_Android_SDK", "Response code: " + rspCode);
        }
    };

    // Appends param to the first url of srcArray and copies the first two entries into desArray
    private boolean packUrl(JSONArray srcArray, JSONArray desArray, String param) {
        try {
            // For example, ["a","b","c"] with param "&x=1" adds "a&x=1" and "b" and ignores "c";
            // with fewer than two entries, desArray is left unchanged and the method returns
            // false.
            if (srcArray.length() >= 2) {
                desArray.put(srcArray.get(0) + param);
                desArray.put(srcArray.get(1));
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, "InstallRequest" + e.getMessage(), null);
        }
        return false;
    }
}
