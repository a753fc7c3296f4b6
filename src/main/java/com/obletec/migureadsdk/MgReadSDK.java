/*
 * Static entry points through which a host app drives the reading SDK. initMgReadSdkCallBack
 * stores the application and channel, starts the Amber and CPA statistics and registers the host's
 * IMgReadCallBack. startMgReadSdkMainPage opens MiguReadSdkMainActivity, passing channel, token,
 * login type and extra JSON under the same extra keys that activity reads back. setCallBackResult
 * is how the host reports the outcome of a login: success goes to token validation in
 * MgLoginManager, and failure or cancel goes to the login agent's onLoginFail.
 */
package com.obletec.migureadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgreadsdkbase.statistics.amber.AmberUtils;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.login.MgLoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MgReadSDK
{
    public static final String TAG = "MgReadSDK";

    /**
     * 咪咕阅读SDK调用实例
     * @param callback
     */
    public static void initMgReadSdkCallBack(Application application,String channel,IMgReadCallBack callback)
    {
        //1.初始化application
        MgReadApplicationUtils.initApplication(application);
        // 设置第三方渠道号
        MgReadApplicationUtils.setChannel(channel);
        //2.初始化amber
        AmberUtils.initAmberSDK(application, channel);

        //3.初始化cpa
        AmberUtils.initCPAStatistic(application,channel);
        //4.初始化sdk相关Callback
        MgReadApplicationUtils.getInstance().setMgReadCallBack(callback);
    }

    /**
     * 咪咕阅读SDK调用启动主页面
     * @param activity
     * @param tk tokenid
     * @param channel 渠道号
     * @param loginType 登录类型
     * @param extParamsJson 额外的登录参数
     */
    public static void startMgReadSdkMainPage(Activity activity,String tk,String channel,int loginType,String... extParamsJson)
    {
        // The token is never written to the log; it shows as "null" or "***". Only the first
        // extra-parameter string is logged, and an empty or null varargs array logs as "".
        NLog.i(TAG,"tk="+(tk==null?"null":"***")+",loginType="+loginType+",extraparams="+((extParamsJson!=null&&extParamsJson.length>0)?extParamsJson[0]:""));
        Intent intent = new Intent();
        intent.setClass(activity,MiguReadSdkMainActivity.class);
        intent.putExtra("channel",channel);
        intent.putExtra("token",tk);
        intent.putExtra("loginType",loginType);
        // Only extParamsJson[0] is forwarded and any further elements are dropped. With no varargs
        // the extra is "" rather than absent, so the activity always reads a non-null string.
        intent.putExtra("extraParamJsonStr",(extParamsJson!=null&&extParamsJson.length>0)?extParamsJson[0]:"");
        activity.startActivity(intent);
    }

    /**
     * SOURCE retention means these annotations exist only for compile-time and IDE checking of the
     * int arguments; they are not kept in the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgSdkCallBackType
    {
        int MG_SDK_START_LOGIN = 1;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgSdkCallBackResult
    {
        int MG_SDK_RESULT_SUCCESS = 1;
        int MG_SDK_RESULT_FAIL= -1;
        int MG_SDK_RESULT_CANCEL = -2;
    }
    /**
     * Only MG_SDK_START_LOGIN is acted on; any other callBackType is just logged. Within it, a
     * result other than the three constants does nothing. On success, loginType is turned into a
     * string and the whole varargs array is passed on, not only its first element. For example,
     * (1, 1, tk, 2, json) calls tokenAuthn4IValidate(tk, "2", true, [json]).
     */
    public static void setCallBackResult(@MgSdkCallBackType int callBackType,@MgSdkCallBackResult int callBackResult,String tk,int loginType,String... extParamsJson)
    {
        NLog.i(TAG,"callBackType ="+callBackType+",result="+callBackResult+",tk="+(tk==null?"null":"***")+",loginType="+loginType+",extraparams="+((extParamsJson!=null&& extParamsJson.length>0)?extParamsJson[0]:""));
        switch (callBackType)
        {
            case MgSdkCallBackType.MG_SDK_START_LOGIN:
                if(callBackResult == MgSdkCallBackResult.MG_SDK_RESULT_SUCCESS)
                {
                    //通知长token
                    MgLoginManager.getLoginManager().tokenAuthn4IValidate(tk,String.valueOf(loginType),true, extParamsJson);
                }
                else if(callBackResult == MgSdkCallBackResult.MG_SDK_RESULT_FAIL)//获取token失败/登录失败
                {
                    //回调错误token相关结果
                    MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("获取token失败!");
                }
                else if(callBackResult == MgSdkCallBackResult.MG_SDK_RESULT_CANCEL)//用户取消登录
                {
                    //回调用户取消相关错误结果
                    MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("用户取消登陆!");
                }
                break;
        }
    }
}
