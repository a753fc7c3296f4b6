package com.zendarel.bussiness.render;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGURenderAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.DeviceInstallAppInfo;
import com.zendarel.param.NativeResponse;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a batch of render ads for one ad unit and reports results through RenderHandler, so the
 * listener is called on the main thread.
 */
public class RenderAd {
    protected AdParam mParams;
    private Map<String, int[]> mArrayParams = null;
    private ArrayMap<String, String[] > mStrArrayParams = null;
    protected Activity mAdActivity;
    protected Context mContext;
    private JSONObject requestData=null;
    public static String testData="";//调试模式下替代服务器返回的测试数据
    private int mTimeout = 3000;
    private String mAdUnitId="";
    private MIGURenderAdListener mlistener;
    private NativeResponse mResponseData;

    public RenderHandler muihandler;
    public RenderAd(@NonNull Context context,@NonNull String adUnitId, @NonNull MIGURenderAdListener listener){
        mParams = new AdParam(context, AdEnum.AdType.NATIVE, adUnitId);
        this.mContext = context;
        // The context must be an Activity, since it is cast here.
        this.mAdActivity = (Activity) mContext;
        this.mlistener = listener;
        mAdUnitId = adUnitId;
        mResponseData = new NativeResponse(context);
        muihandler=new RenderHandler(mContext);
        muihandler.setOutListener(mlistener);
    }

    public void setParameter(@NonNull String key,@NonNull String value) {
        mParams.setParameter(key, value);
    }
    public void removeParameter(@NonNull String key){mParams.removeParameter(key);}

    /**
     * Null or empty arrays are ignored, and a repeated key replaces the earlier array. Each entry
     * is sent as a top-level JSON array under its key.
     */
    public void setParameter(@NonNull String key,@NonNull int... value) {
        if (value != null && value.length>0) {
            if (mArrayParams == null) {
                mArrayParams = new ArrayMap();
            }
            mArrayParams.put(key, value);
        }
    }

    /**
     * Same rules as the int version, for string arrays.
     */
    public void setParameter(@NonNull String key,@NonNull String... value) {
        if (value != null && value.length>0) {
            if (mStrArrayParams == null) {
                mStrArrayParams = new ArrayMap();
            }
            mStrArrayParams.put(key, value);
        }
    }
    public void setTimeout(int timeout) {
        mTimeout = timeout;
        if(MIGUAdKeys.IS_DEBUG){
            Toast.makeText(mContext,"请求超时时间："+ mTimeout,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * With no network, onAdFailed is called directly on the calling thread instead of through the
     * handler. Exceptions while building or sending the request are only logged.
     */
    public synchronized void startRequestAd(int count) {
        String ad_event = mParams.getParameter("ad_event");
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mlistener.onAdFailed(new MIGUAdError(71003));
            return;
        }
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK", AdEnum.AdType.NATIVE + " is requesting" + toString());
        requestJson = RequestData.packData();
        try {
            JSONObject data = packAdData(requestJson);
            // count is sent as a string, e.g. 3 becomes "3".
            data.put("batch_cnt", ""+count);
            // The same object is kept for the request and timeout logs, so ad_event, added below,
            // appears in the logs too.
            requestData=data;//请求日志使用
            if(!TextUtils.isEmpty(ad_event)){
                data.put("ad_event",ad_event);
            }
            Logger.i_dev("Ad_Android_SDK", "send:" + data.toString());
            byte[] zipdata = Encrypter.zip5xEncode(data.toString().getBytes("UTF-8"));

            HttpRequest adRequest = new HttpRequest();
            adRequest.setConnectType(1);
            // Preview mode posts to the preview server with no query. Otherwise the ad unit id is
            // sent as "cid=<id>".
            if (MIGUAdKeys.IS_PREVIEW) {
                adRequest.setRequest(Constants.PREVIEW_URL_SERVER, null, zipdata);
            } else {
                String url = "cid=" + mAdUnitId;
                adRequest.setRequest(Constants.URL_SERVER, url, zipdata);
            }
            // Taken just before sending, so the logged duration covers the round trip up to the
            // result callback.
            requestStartDate = System.currentTimeMillis();
            adRequest.startRequest(mHttpRequestListener);
        } catch (MIGUAdError e) {
            muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, e);
        } catch (Exception e) {
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(),mAdUnitId );
            muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, new MIGUAdError(71003));
        }
    }
    private long requestStartDate;
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onResult(byte[] data) {
            try {
                // A null body is only logged, and the listener gets no callback.
                if (data != null) {
                    String decodeStr = EncodingUtils.getString(data, "utf-8");
                    // In debug builds a non-empty testData replaces the server body before
                    // parsing.
                    if(!TextUtils.isEmpty(testData)&& MIGUAdKeys.IS_DEBUG){
                        decodeStr = testData;
                    }
                    //请求日志
                    CatchLog.sendRequestLog(System.currentTimeMillis()-requestStartDate,requestData);
                    parseResponseData(decodeStr);
                } else {
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError e) {
                muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, e);
                CatchLog.sendLog(2, e.getMessage(), mAdUnitId);
            } catch (Exception e) {
                MIGUAdError error = new MIGUAdError(71003);
                muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        @Override
        public void onBufferReceive(byte[] buffer) {
        }
        @Override
        public void onError(Exception exception, int errorCode) {
            // The HTTP error code is passed on unchanged as the MIGUAdError code.
            MIGUAdError error = new MIGUAdError(errorCode);
            muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
            CatchLog.sendTimeoutLog(mTimeout,requestData, exception.getMessage());
        }
    };

    private static JSONObject requestJson;

    private JSONObject packAdData(JSONObject data) throws Exception {
        AdParam params = mParams;
        // Debug logging is reset on every request. Only "true", in any letter case, turns it on;
        // an absent value turns it off.
        if (Boolean.parseBoolean(params.getParameter("debug_mode")))
            Logger.setDebugLogging(true);
        else
            Logger.setDebugLogging(false);

        data.put("adunitid", params.getAdUnitId());
        // adw and adh are always sent empty.
        data.put("adw", "");
        data.put("adh", "");
        data.put("isboot", params.getIsBoot());
        data.put("ts", getTS());
        data.put("adsize", params.getParameter("adsize"));
        packExtInfo(data);
        // Array params are written after the fixed fields, so a matching key overwrites them. The
        // single-value fields below overwrite array params of the same name.
        packArrayParams(data);
        packStrArrayParams(data);
        String keyword = params.getParameter("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            JSONArray jarr = new JSONArray();
            // keyword is sent as a one-element array.
            jarr.put(keyword);
            data.put("keyword", jarr);
        }
        String geo = params.getParameter("geo");
        if (!TextUtils.isEmpty(geo)) {
            data.put("geo", geo);
        }
        String context = params.getParameter("context");
        if (!TextUtils.isEmpty(context)) {
            data.put("context", context);
        }
        String contentId = params.getParameter("contentId");
        if (!TextUtils.isEmpty(contentId)) {
            data.put("contentId", contentId);
        }
        String stbid = params.getParameter("stbid");
        if (!TextUtils.isEmpty(stbid)) {
            data.put("stbid", stbid);
        }
        String usergroup = params.getParameter("usergroup");
        if (!TextUtils.isEmpty(usergroup)) {
            data.put("usergroup", usergroup);
        }
        String playersource = params.getParameter("playersource");
        if (!TextUtils.isEmpty(playersource)) {
            data.put("playersource", playersource);
        }else{
            // playersource is always present, empty when unset.
            data.put("playersource","");
        }
        String appid = params.getParameter("appid");
        // An appid parameter takes priority over RequestData.getAppid. If both are empty, the
        // MIGUAdError thrown here is caught in startRequestAd, so no request is sent.
        if (TextUtils.isEmpty(appid)) {
            appid = RequestData.getAppid(mContext);
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            CatchLog.sendLog(2, "NativeAd invalid appid!", mAdUnitId);
            throw new MIGUAdError(71005);
        }
        data.put("appid", appid);
        return data;
    }

    /**
     * 该方法主要是用来检测、补充ext字段内容
     */
    private void packExtInfo(JSONObject data) {
        try {
            JSONObject ext;
            // ext must be JSON object text. If it fails to parse, the JSONException skips the
            // whole ext field, but the request still goes out.
            if(mParams!=null&&mParams.getParameter("ext")!=null){
                ext = new JSONObject(mParams.getParameter("ext"));
            }else{
                ext = new JSONObject();
            }
            // A stored pnumber wins. If none is stored, the one from ext is saved, even when
            // empty.
            String pnumber = (String) SPUtil.get(mContext, "pnumber", "");
            if (TextUtils.isEmpty(pnumber)) {
                pnumber = ext.optString("pnumber");
                SPUtil.put(mContext, "pnumber", pnumber);
            }
            //获取系统安装应用列表，并存入ext字段
            JSONArray systemappinfo = DeviceInstallAppInfo.getInstallAppInfo(mContext);
            if (systemappinfo != null) {
                ext.put("systemappinfo", systemappinfo);
            }

            // ext is sent as a string, not as a nested object.
            data.put("ext", ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, e.getMessage(),mAdUnitId );
        }
    }

    /**
     * Only rc 70200 builds ads; any other rc becomes the error code. One malformed entry fails the
     * whole batch with 70500, and an empty batch_ma delivers an empty list.
     */
    private void parseResponseData(String data) throws MIGUAdError {
        mResponseData.parseData(data,mAdUnitId);
        if (70200 == mResponseData.rc) {
            List<MIGURenderViewRef> adlist=new ArrayList<MIGURenderViewRef>();
            try {
                int listsize=mResponseData.batch_ma.length();
                for (int index=0;index< listsize;index++) {
                    MIGURenderViewRef adref=new MIGURenderViewRef(mResponseData.batch_ma.getJSONObject(index), mContext, mParams, mAdUnitId);
                    adlist.add(adref);
                }
                Message objmsg=new Message();
                objmsg.what=RenderHandler.MSG_OUT_AD_RECEIVE;
                objmsg.obj=adlist;
                muihandler.sendMessage(objmsg);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                MIGUAdError fail_json = new MIGUAdError(70500);
                muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, fail_json);
            }
        } else {
            MIGUAdError error = new MIGUAdError(mResponseData.rc);
            muihandler.sendMsg(RenderHandler.MSG_OUT_AD_FAILED, error);
        }
    }

    private String getTS() {
        // Seconds, not milliseconds, e.g. 12345678 ms becomes "12345".
        long ts = System.currentTimeMillis() / 1000L;
        return ts + "";
    }

    private void packArrayParams(JSONObject data) {
        if (mArrayParams != null && mArrayParams.size()>0) {
            Set<String> keys = mArrayParams.keySet();
            for (String key : keys) {
                int[] arr = mArrayParams.get(key);
                if (arr != null && arr.length > 0) {
                    int len = arr.length;
                    JSONArray jarr = new JSONArray();
                    for (int i = 0; i < len; i++) {
                        jarr.put(arr[i]);
                    }
                    try {
                        data.put(key, jarr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e_dev("Ad_Android_SDK", e.getMessage());
                        CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                    }
                }
            }
        }
    }

    private void packStrArrayParams(JSONObject data) {
        if (mStrArrayParams != null && mStrArrayParams.size()>0) {
            Set<String> keys = mStrArrayParams.keySet();
            for (String key : keys) {
                String[] arr = mStrArrayParams.get(key);
                if (arr != null && arr.length > 0) {
                    int len = arr.length;
                    JSONArray jarr = new JSONArray();
                    for (int i = 0; i < len; i++) {
                        jarr.put(arr[i]);
                    }
                    try {
                        data.put(key, jarr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e_dev("Ad_Android_SDK", e.getMessage());
                        CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
                    }
                }
            }
        }
    }
}
