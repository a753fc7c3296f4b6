package com.zendarel.video.components.widgets.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 视频页面与播放地址服务：请求 sServerUrl 下的接口，在主线程回调 handler 的 onSuccess(应答正文)
 * 或 onFail(失败原因)
 */
public class MGSVServer {

    private static final String TAG = "MGSVServer";

    /** 视频服务地址(设置项)，测试指向 127.0.0.1 */
    public static String sServerUrl = "http://127.0.0.1:8080";

    private static MGSVServer sServer;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MGSVServer getMGSVServer(Context context) {
        if (sServer == null) {
            sServer = new MGSVServer();
        }
        return sServer;
    }

    /** 页面的展示组件 */
    public void getDisplayLayoutComps(String pageId, MGSVNetHandler handler) {
        get("/getDisplayLayoutComps?pageId=" + encode(pageId), handler);
    }

    /** 节目的播放次数 */
    public void getPlayTime(List<String> pIDs, MGSVNetHandler handler) {
        StringBuilder ids = new StringBuilder();
        for (String id : pIDs) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        get("/getPlayTime?pIDs=" + encode(ids.toString()), handler);
    }

    /** 节目的播放信息 */
    public void getVideoInfo(String contentId, boolean a, boolean b, boolean c, String rateType, MGSVNetHandler handler) {
        get("/getVideoInfo?contId=" + encode(contentId) + "&rateType=" + encode(rateType), handler);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void get(final String path, final MGSVNetHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(sServerUrl + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        result = out.toString("UTF-8");
                    } else {
                        error = "http " + code;
                    }
                } catch (Exception e) {
                    MGSVLogUtil.e(TAG, "request " + path + " failed: " + e);
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String success = result;
                final String fail = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler == null) {
                            return;
                        }
                        if (success != null) {
                            handler.onSuccess(success);
                        } else {
                            handler.onFail(fail);
                        }
                    }
                });
            }
        }, "MGSVServer").start();
    }
}
