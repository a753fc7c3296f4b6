/*
 * Records whether the current login began from the login screen, and starts either a token auto
 * login or the host app's login screen through MgLoginManager. Opening the screen is throttled by
 * a time window and a counter.
 */
package com.obletec.miguread.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.login.LoginStatisticUtils;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;

public class MiguYijiSdkLogin {
    protected static final String TAG = "MiguYijiSdkLogin";
    /**
     * Set true only by startLoginActivity and false by startAutoLogin and triggerVisitLogin;
     * MgLoginManager reads it to decide on failure toasts and on saving the account name.
     */
    private static boolean mIsMiguYijiUiLogin = false;

    protected static void setIsMiguYijiUiLogin(boolean isMiguYijiUiLogin){
        mIsMiguYijiUiLogin = isMiguYijiUiLogin;
    }

    protected static boolean getIsMiguYijiUiLogin(){
        return mIsMiguYijiUiLogin;
    }
    /**
     * 1*60*1000 = 60000 ms.
     */
    private static final int AUTHENTICATE_LIMIT_TIME = 1*60*1000;
    private static final int AUTHENTICATE_LIMIT_COUNTER = 3;
    /**
     * Time of the last startLoginActivity call; -1 before the first call.
     */
    private static long reAuthenticationTime = -1;
    private static int reAuthenticationCounter = 0;

    protected static void startAutoLogin(String token,String loginType, LoginAgent agent, String...params) {
        try{
            setIsMiguYijiUiLogin(false);
            // The agent is stored before the token check. With a blank token, the stored agent
            // gets onLoginFail; a null agent throws, and the catch below prints it.
            MgLoginManager.getLoginManager().setLoginAgent(agent);
            if(!StringUtil.isBlank(token)){
                MgLoginManager.getLoginManager().tokenAuthn4IValidate(token,loginType,true,params);
            } else{
                MgLoginManager.getLoginManager().getLoginAgent().onLoginFail("自动登陆失败(token为空)！");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected static void startLoginActivity(Context context, @NonNull LoginAgent agent){
        try{
            NLog.i(TAG,"startLoginActivity()");
            MgLoginManager.getLoginManager().setLoginAgent(agent);
            setIsMiguYijiUiLogin(true);

            IMgReadCallBack readCallBackl = MgReadApplicationUtils.getInstance().getReadCallBackl();
            // Without a read callback or an Activity context, nothing opens and the counter does
            // not change, but the time below is still updated.
            if(readCallBackl != null && context instanceof Activity) {
                // Blocks when the previous call was under 60 s ago and the counter is above 3. The
                // counter rises once for each screen opened, so with quick successive calls, the
                // fifth is the first one blocked.
                if(System.currentTimeMillis() - reAuthenticationTime < AUTHENTICATE_LIMIT_TIME && reAuthenticationCounter > AUTHENTICATE_LIMIT_COUNTER) {
                    if(agent!=null){
                        agent.onLoginFail("鉴权过于频繁！请稍后在试。。。");
                        ToastUtil.showMessage("登录操作太频繁,请稍后再试！", Toast.LENGTH_SHORT);
                    }
                    NLog.i(TAG, "鉴权过于频繁！请稍后在试。。。");
                    LoginStatisticUtils.trackReauthLoginOverDue("reAuthenWhenSessionTimeOut");
                    // Each blocked call posts its own counter reset 60 s later on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reAuthenticationCounter = 0;
                        }
                    }, AUTHENTICATE_LIMIT_TIME);
                } else {
                    reAuthenticationCounter++;
                    readCallBackl.startLogin((Activity) context);
                    NLog.i(TAG, "start app shell login");
                }
            }
            // Updated on every call, blocked ones included, so repeated quick calls keep the
            // window open.
            reAuthenticationTime = System.currentTimeMillis();
        }catch (Exception | Error e){
            if(e != null) NLog.e(TAG,e.toString());
        }
    }
}
