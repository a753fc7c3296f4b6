package com.neusoft.track.obletec;

import android.content.Context;
import android.util.Log;

import com.neusoft.track.base.LogType;

/**
 * 运行日志采集。日志上报服务不可用：日志带上用户、渠道、终端等公共字段写入logcat，离线发送不做任何事。
 */
public class CMTrack {
    private static final String TAG = "CMTrack";
    /** 最近创建的实例 */
    protected static CMTrack mInstance;
    protected Context mContext;
    private boolean mLogEnable;
    private String mClientVersion;
    private String mUserId;
    private String mChannelId;
    private String mUserAgent;
    private String mIMEI;
    private String mLoginType;
    private String mLocation;

    public CMTrack(Context context) {
        mContext = context;
        mInstance = this;
    }

    public void init(boolean logEnable, String clientVersion) {
        mLogEnable = logEnable;
        mClientVersion = clientVersion;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setIMEI(String imei) {
        mIMEI = imei;
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public void errorLog(String level, String messageId, String msg, String webUrl, String interfaceName,
                         String interfaceParams, String returnCode) {
        write(Log.ERROR, level, messageId, msg, webUrl, interfaceName, interfaceParams, returnCode);
    }

    public void warnLog(String level, String messageId, String msg, String webUrl, String interfaceName,
                        String interfaceParams, String returnCode) {
        write(Log.WARN, level, messageId, msg, webUrl, interfaceName, interfaceParams, returnCode);
    }

    public void infoLog(String level, String messageId, String msg, String webUrl, String interfaceName,
                        String interfaceParams, String returnCode) {
        write(Log.INFO, level, messageId, msg, webUrl, interfaceName, interfaceParams, returnCode);
    }

    public void debugLog(String level, String messageId, String msg, String webUrl, String interfaceName,
                         String interfaceParams, String returnCode) {
        write(Log.DEBUG, level, messageId, msg, webUrl, interfaceName, interfaceParams, returnCode);
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    /** 采集配置来自上报服务，服务不可用，保持当前配置 */
    public void reUpdateConfig() {
    }

    public void offlineSend() {
    }

    private void write(int priority, String level, String messageId, String msg, String webUrl, String interfaceName,
                       String interfaceParams, String returnCode) {
        if (!mLogEnable) {
            return;
        }
        String type = LogType.MSG.equals(level) ? "msg" : "exception";
        Log.println(priority, TAG, type + " id=" + messageId + " user=" + mUserId + " loginType=" + mLoginType
                + " channel=" + mChannelId + " location=" + mLocation + " version=" + mClientVersion + " url=" + webUrl
                + " interface=" + interfaceName + "(" + interfaceParams + ") code=" + returnCode + " " + msg);
    }
}
