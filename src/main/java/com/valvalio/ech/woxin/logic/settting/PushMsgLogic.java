/*
 * Turns server-side push on or off and keeps the switch state in the private "push_xml"
 * preferences. sendPushMsgReq shows a loading dialog, remembers the requested state in isNeedPush,
 * and posts it together with the device's push binding; the reply comes back through
 * pushMsgHandler. Only a success saves the new state. Every failure path dismisses the dialog,
 * shows a toast and sends PUSH_MSG_ERROR_CODE with !isNeedPush, the state before the request, so
 * the caller can put its switch back.
 */
package com.valvalio.ech.woxin.logic.settting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.parse.PushMsgResolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.lanvovia.bdpush.BaiduPushTools;
import com.lanvovia.bdpush.BindInfo;

public class PushMsgLogic {
    public static final String tag = "PushMsgLogic";
    /**
     * Error code sent to the caller's handler, with the Boolean state to restore as obj.
     */
    public static final int PUSH_MSG_ERROR_CODE = 6552;

    private SharedPreferences sp;
    private Handler handler;
    private Context mContext;
    private Dialog pushDialog;
    /**
     * Requested state from the latest sendPushMsgReq call; read when the reply or the delayed
     * error arrives.
     */
    private boolean isNeedPush;
    private PushMsgResolver pushMsgResolver;

    public PushMsgLogic(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
        sp = mContext.getSharedPreferences("push_xml", Context.MODE_PRIVATE);
        pushMsgResolver = new PushMsgResolver(pushMsgHandler);
    }

    private Handler pushMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed first for every outcome, including codes this switch
            // does not handle.
            DialogUtil.dismiss(pushDialog);
            Object obj = msg.obj;
            switch (msg.what) {
                case HttpJsonResolver.NET_TIME_OUT:
                    MainApplication.getIns().tip(mContext.getResources()
                            .getString(R.string.http_toast_busy));
                    handler.sendMessage(handler.obtainMessage(PUSH_MSG_ERROR_CODE, !isNeedPush));
                    break;
                case HttpJsonResolver.NET_ERR:
                    MainApplication.getIns().tip(mContext.getResources().getString(R.string.http_toast_error));
                    handler.sendMessage(handler.obtainMessage(PUSH_MSG_ERROR_CODE, !isNeedPush));
                    break;
                case PushMsgResolver.PUSH_MSG_FAIL:
                    if (obj != null && obj instanceof String) {
                        String errorText = (String) obj;
                        MainApplication.getIns().tip(errorText);
                    }
                    handler.sendMessage(handler.obtainMessage(PUSH_MSG_ERROR_CODE, !isNeedPush));
                    break;
                // Success saves the requested state, and the caller gets no message.
                case PushMsgResolver.PUSH_MSG_SUCCESS:
                    savePushMsgToSp(isNeedPush);
                    break;
            }
        }
    };


    /***
     * 保存开关按钮状态
     */
    public void savePushMsgToSp(boolean var) {
        if (mContext == null || sp == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("push_state", var);
        // commit writes to disk synchronously before returning.
        edit.commit();
    }

    //读取开关按钮状态
    public boolean getPushMsgValue() {
        if (mContext == null || sp == null) {
            return false;
        }
        // Defaults to true when nothing has been saved, so push counts as on until it is switched
        // off.
        return sp.getBoolean("push_state", true);
    }

    public void sendPushMsgReq(boolean needPush) {
        //加载交互控件
        pushDialog = DialogUtil.showLoadingDialog(mContext, R.string.loading_txt);
        isNeedPush = needPush;
        if (HttpUtils.isNetOK()) {
            sendPushMsg(needPush);
        } else {
            postPushErrorToView();
        }
    }

    //发送push信息给后台
    private void sendPushMsg(boolean needPush) {
        BindInfo info = BaiduPushTools.getBindInfo(MainApplication.getIns().getApplicationContext());
        // Without a push binding, the same delayed error as the offline path is reported.
        if (info != null) {
            String template = "jsonParam= [ { \"dynamicURI\": \"/push\", " +
                    "\"dynamicParameter\": { \"method\": \"pushSwitch\", \"state\":\"@1\"," +
                    "" +                                                      //1:不需要，0：需要
                    "\"deviceCode\": \"@2\"}, " +
                    "\"dynamicDataNodeName\": \"loginNode2\" } ] ";
            // @1 becomes "0" when push is wanted and "1" otherwise, and @2 becomes
            // channelId_userId; for example, needPush true sends state "0".
            String param = HttpUtils.replace(template,
                    needPush ? "0" : "1",
                    info.getChannelId() + "_" + info.getUserId());
            HttpRequestClient.postMyServer(mContext, param, pushMsgResolver);
        } else {
            postPushErrorToView();
        }
    }

    //发送模拟后台不能连接的提示
    private void postPushErrorToView() {
        // Waits 1000 ms so the offline failure looks like a failed request; the task runs on
        // pushMsgHandler's thread.
        pushMsgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismiss(pushDialog);
                MainApplication.getIns().tip(mContext.getResources().getString(R.string.http_toast_error));
                handler.sendMessage(handler.obtainMessage(
                        PUSH_MSG_ERROR_CODE, !isNeedPush));
            }
        }, 1000);
    }

    /**
     * Reads a string meta-data value from this package's manifest. It returns null when the
     * context or key is null, the package lookup fails, there is no meta-data, or the key is
     * absent.
     */
    public String getMetaValue(String key) {
        if (mContext == null || key == null) {
            return null;
        }
        Bundle metaData = null;
        String apiKey = null;
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return apiKey;
    }
}
