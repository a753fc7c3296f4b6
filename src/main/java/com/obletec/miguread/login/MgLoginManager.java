/*
 * Drives login authentication against a remote service and turns the result into process-wide
 * login flags, stored preferences and callbacks on a LoginAgent. A visitor login or a token login
 * (called directly or through MiguYijiSdkLogin) builds a request Bundle and hands it to a newly
 * created Authenticate4Presenter with entity id 16. The presenter's listener sends success and
 * failure into handleGetAuthenticate. On result code "0" it records the login flags, clears and
 * re-parses stored account data and notifies the agent on the UI thread. Otherwise it reports
 * failure to the agent and the tracking log. The static flags and start login type are shared by
 * every caller, while the agent lives on the single instance, so it has to be set before a request
 * is sent.
 */
package com.obletec.miguread.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.amber.AmberUtils;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.miguread.login.model.Authenticate4Rsp;
import com.obletec.miguread.login.model.ClientInfo;
import com.obletec.miguread.login.presenter.Authenticate4Presenter;

import java.util.HashMap;

public class MgLoginManager {
    public static final String TAG = "MgLoginManager";
    /**
     * Created on the first getLoginManager call and then returned by every later call.
     */
    private static MgLoginManager mLoginManager = null;
    private static boolean mHaveLogined = false;//是否登陆过
    private static boolean mIsLoginOut = false;//判断是否退出过
    private static boolean mIsSessionTimeOut = false;//判断是否超时
    /**
     * Stays -1 until a login starts; triggerVisitLogin sets 4, and handleGetAuthenticate resets it
     * to the stored last login type after each result.
     */
    private static int mStartLoginType = -1;//开始的登陆方式
    /**
     * Receives onLoginFail, onLoginSuccess and refreshOther; replaced by triggerVisitLogin,
     * startAutoLogin and startLoginActivity.
     */
    private LoginAgent mLoginAgent;
    private RequestResultListener mLoginRequestListener;
    private boolean mIsFromYiJiLogin = false;

    // 防止直接new
    private MgLoginManager(){}

    public boolean isIsFromYiJiLogin() {
        return mIsFromYiJiLogin;
    }

    public void setIsFromYiJiLogin(boolean mIsFromYiJiLogin) {
        this.mIsFromYiJiLogin = mIsFromYiJiLogin;
    }
    //getter and setter of Agent
    public LoginAgent getLoginAgent() {
        return mLoginAgent;
    }

    public void setLoginAgent(LoginAgent mLoginAgent) {
        this.mLoginAgent = mLoginAgent;
    }

    /**
     * get cache or instance only once.
     * @return LoginManager
     */
    public static MgLoginManager getLoginManager(){
        if(mLoginManager == null){
            mLoginManager = new MgLoginManager();
        }
        return mLoginManager;
    }

    public static void setHaveLogined(boolean mHaveLogin){
        mHaveLogined = mHaveLogin;
    }

    public static boolean isHaveLogined(){
        return mHaveLogined;
    }

    public static void setIsLoginOut(boolean mIsLoginOut) {
        MgLoginManager.mIsLoginOut = mIsLoginOut;
    }

    public static boolean isIsLoginOut() {
        return mIsLoginOut;
    }

    public static void setIsSessionTimeOut(boolean IsSessionTimeOut) {
        MgLoginManager.mIsSessionTimeOut = IsSessionTimeOut;
    }

    public static boolean isIsSessionTimeOut() {
        return mIsSessionTimeOut;
    }

    public static void setStartLoginType(int StartLoginType) {
        MgLoginManager.mStartLoginType = StartLoginType;
    }

    public int getStartLoginType() {
        return mStartLoginType;
    }

    /**
     * 创建Authenticate4Presenter对象，调用其网络交互接口完成鉴权操作
     * @return
     */

    private  Authenticate4Presenter initAuthenticate4Presenter(){
        // Entity id 16 is the value the listener checks in onSuccess and onFailure; each request
        // gets a new presenter and a new listener.
        RequestResultListener callback = createLoginRequestHandler();
        Authenticate4Presenter loginPresenter = new Authenticate4Presenter(16, callback, null);
        return loginPresenter;
    }

    /**
     * 获取当前的登陆类型
     * @return
     */
    public static int getLoginType() {
        // Reads the stored last login type, not mStartLoginType; getBothLoginType reports both.
        return LoginPreferences.getLastLoginType();
    }

    /**
     * Visitor login: sends no token, marks the start type as 4 and sends header login type "4"
     * with includeResponse always true.
     */
    public void triggerVisitLogin(LoginAgent agent) {
        setStartLoginType(4);
        setLoginAgent(agent);

        // With this false, doAuthFailed shows no toast and handleLogin does not save the account
        // name.
        MiguYijiSdkLogin.setIsMiguYijiUiLogin(false);

        Bundle reqBundle = new Bundle();

        // The digest bytes become a String using the platform default charset.
        String result = new String(MgSdkAppInfo.getRegReqDigest());
        reqBundle.putString("clientHash", result);//概要

        reqBundle.putBoolean("cataloglist", false);//不需要下载资源包
        reqBundle.putBoolean("systembookmark", false);//不需要内置书影
        reqBundle.putString("catalogTimestamp", MgReadSdkPreference.getTimestamp());

        reqBundle.putBoolean("includeResponse", true);

        HashMap<String,String> headers = new HashMap<String, String>();
        headers.put("x-obletec-login-type", "4");

        reqBundle.putSerializable("hesders", headers);

        sendAuthenticate4Request(reqBundle);
    }


    public void trigerAutoLogin(String token,String loginType, LoginAgent agent, String...params) {
        MiguYijiSdkLogin.startAutoLogin(token,loginType, agent,params);
    }

    public void startLoginActivityWithAgent(Context context, @NonNull LoginAgent agent){
        MiguYijiSdkLogin.startLoginActivity(context,agent);
    }
    /**
     * Logs only when both strings are non-empty and the tracker instance exists.
     */
    private void CMTrackErrorMsg(String loginType, String errorCode){
        if(!TextUtils.isEmpty(loginType) && !TextUtils.isEmpty(errorCode)){
            CMTrackLog cmTrackLog = CMTrackLog.getInstance();
            if(cmTrackLog != null){
                cmTrackLog.eMsgLog(loginType, errorCode);
            }
        }
    }

    //check long token is okay.
    public boolean checkLongTokenPossiable(){
        // Reports true once logged in during this process and false after a session timeout;
        // otherwise it depends on whether the stored long token is non-empty.
        if(isHaveLogined()){
            return true;
        }else{
            if(isIsSessionTimeOut()){
                return false;
            }else{
                // (int)(Math.random() * 9000) + 1000 gives a number from 1000 to 9999, passed to
                // getLtk as a string.
                final String randomStr = String.valueOf((int)(Math.random() * 9000) + 1000);
                String ltk = LoginPreferences.getLtk(randomStr);
                if(!"".equals(ltk)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Sends a token login only when the token is non-empty and the network is connected;
     * includeResponse follows hasOneKeyToken, which startAutoLogin always passes as true.
     */
    public void tokenAuthn4IValidate(String miguToken,String loginType,boolean hasOneKeyToken,String ... params) {
        //需要鉴权的时候，再网络连接情况下才鉴权；否则，直接退出，登陆失败。
        if(!TextUtils.isEmpty(miguToken) && NetState.getInstance().isNetWorkConnected()){

            Bundle reqBundle = new Bundle();

            String result = new String(MgSdkAppInfo.getRegReqDigest());
            reqBundle.putString("clientHash", result);//概要

            reqBundle.putBoolean("cataloglist", false);//不需要下载资源包
            reqBundle.putBoolean("systembookmark", false);//不需要内置书影
            reqBundle.putString("catalogTimestamp", MgReadSdkPreference.getTimestamp());

            reqBundle.putBoolean("includeResponse", hasOneKeyToken);

            reqBundle.putString("miguToken", miguToken);

            HashMap<String,String> headers = new HashMap<String, String>();
            // Comparing from the constant side keeps a null loginType safe. For example, loginType
            // "2" with params {"x"} sends header "9" and loginTypeValue "x". Any other value, null
            // included, sends header "6".
            if(String.valueOf(2).equals(loginType)){
                headers.put("x-obletec-login-type", "9");
                if(params != null && params.length > 0) {
                    reqBundle.putString("loginTypeValue", params[0]);
                }
            }else{
                headers.put("x-obletec-login-type", "6");
            }

            reqBundle.putString("loginType", loginType);

            reqBundle.putSerializable("hesders", headers);

            sendAuthenticate4Request(reqBundle);

            // Only the token's length is logged, never the token itself.
            NLog.i(TAG,"miguToken length=" + miguToken.length());

        } else {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = -1;

            // No request is sent and no login flag changes here; the toast and the agent both get
            // text that shows which of the two conditions failed.
            ToastUtil.showMessage("tokenEmpty=" + TextUtils.isEmpty(miguToken) + ",网络：" + NetState.getInstance().isNetWorkConnected(), Toast.LENGTH_SHORT);
            if(null != mLoginAgent){
                mLoginAgent.onLoginFail("tokenEmpty=" + TextUtils.isEmpty(miguToken) + ",网络：" + NetState.getInstance().isNetWorkConnected());
                mLoginAgent.refreshOther(false);
            }
        }
    }

    /**
     * 发送登陆的网络请求
     * @param bundle
     */
    public void sendAuthenticate4Request(Bundle bundle) {
        // Returns without sending if no presenter is available.
        Authenticate4Presenter loginPresenter = getGlobalLoginPresenter();
        if (loginPresenter == null) {
            return;
        }

        loginPresenter.sendRequest(bundle);
    }

    public  Authenticate4Presenter getGlobalLoginPresenter() {
        // Nothing is cached: every call builds a new presenter with a new listener.
        return initAuthenticate4Presenter();
    }

    /**
     * 创建鉴权请求结果的Handler
     * @return
     */
    private  RequestResultListener createLoginRequestHandler() {
        // Reacts only to entity id 16. On success it passes the response object, and on failure it
        // passes the prompt text found for the result code instead.
        return new RequestResultListener() {
            @Override
            public void onSuccess(final int entityId, String resResult, final Object object, Bundle bundle) {
                if (entityId == 16) {
                    handleGetAuthenticate(resResult, object);
                    NLog.i(TAG, "mLoginRequestListener onSuccess resultCode=" + resResult);
                }
            }

            @Override
            public void onFailure(int entityId, String resResult, Object object, Bundle bundle) {
                // The base class handling runs before the login-specific handling.
                super.onFailure(entityId, resResult, object, bundle);
                if(entityId == 16){
                    String errorMsg = PromptManager.getInstance().findPromptByCode(resResult);
                    handleGetAuthenticate(resResult, errorMsg);
                    NLog.i(TAG, "mLoginRequestListener onFailure resultCode=" + resResult+",object" + object );
                }
            }

            private RequestResultListener setAgent(LoginAgent loginAgent){
                return this;
            }
        };
    }

    /**
     * 处理鉴权的通用方法
     * @param resResult  结果码
     * @param showMsg    展示信息
     */
    private void handleGetAuthenticate(String resResult, Object showMsg) {
        // A null code skips everything below, including the start type reset and the statistics
        // event.
        if (resResult == null) {
            return;
        }
        // "0" is the only success code; any other string, such as "-1", goes to doAuthFailed.
        if ("0".equals(resResult)) {
            LoginPreferences.setUseMiguSDKLogin(true);
            doAuthSucess(resResult, showMsg);
            NLog.i(TAG," doAuthSucess(resResult, auth4Res)");
        } else {
            doAuthFailed(resResult);
            NLog.i(TAG," else doAuthFailed(resResult);");

        }

        //reauth over save lastLoginType
        setStartLoginType(LoginPreferences.getLastLoginType());

        // The statistics event sends "0" for every non-null result, success or failure.
        UemStatistics.onUserLoginEvent(MgReadApplicationUtils.getApplication(), "0");
    }

    /**
     ×　认证失败的界面展示
     */
    private void  doAuthFailed(String resResult){
        // The toast appears only for logins started from the login screen.
        if (MiguYijiSdkLogin.getIsMiguYijiUiLogin()) {
            ToastUtil.showMessage("登陆失败！(咪咕鉴权失败！)", Toast.LENGTH_SHORT);
        }

        if(resResult == null){
            return;
        }

        // Unlike handleLogin, the agent is called on the current thread, not posted to the UI
        // thread.
        if(null != mLoginAgent){
            mLoginAgent.onLoginFail("doAuthFailed,resResult=" + resResult);
            mLoginAgent.refreshOther(false);
        }

        if (CMTrackLog.getInstance() != null) {
            // The event code joins LOG_IN with the exception base plus 15; the success path uses
            // plus 11.
            String code = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000+15);
            String msg = "LoginModel.doAuthFailed() LoginType:" +getBothLoginType() + ",result= " + resResult;
            CMTrackLog.getInstance().eMsgLog(code, msg);

        }
        NLog.i(TAG,"====doAuthFailed====resResult:" + resResult);
    }

    /**
     * 鉴权成功的处理
     * @param resResult  请求结果码
     * @param showMsg    展示信息
     */
    private void doAuthSucess(String resResult, Object showMsg) {
        if (resResult == null){
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = -1;
            return;
        }
        // These flags and the saved login type are set before the response type is checked, so
        // they hold even when showMsg is not an Authenticate4Rsp.
        setHaveLogined(true);
        setIsLoginOut(false);
        setIsSessionTimeOut(false);
        LoginPreferences.setLastLoginType(getStartLoginType());

        String code = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_10000+11);
        String msg = "LoginModel.doAuthSucess()," + "mLoginType:" + LoginPreferences.getLastLoginType();
        // Only setLoginType is guarded; the eMsgLog call below runs outside the try.
        try {
            CMTrackLog.getInstance().setLoginType(String.valueOf(LoginPreferences.getLastLoginType()));
        }catch (Exception e){
            e.printStackTrace();
        }
        CMTrackLog.getInstance().eMsgLog(code, msg);

        // Only an Authenticate4Rsp reaches handleLogin; in the other branch the agent gets no
        // callback.
        if (showMsg != null && showMsg instanceof Authenticate4Rsp) {
            // An empty long token is only logged; the login still continues.
            String longToken =  ((Authenticate4Rsp)showMsg) == null ? "" : ((Authenticate4Rsp)showMsg).mUserInfo == null ? "" : ((Authenticate4Rsp)showMsg).mUserInfo.longToken;
            if(TextUtils.isEmpty(longToken)){
                NLog.d(TAG,"longToken is empty! startLoginType =" + getStartLoginType() + ",lastLoginType=" + getLoginType());
            }
            handleLogin(resResult, (Authenticate4Rsp) showMsg);
        } else {
            if (MiguYijiSdkLogin.getIsMiguYijiUiLogin()) {
                ToastUtil.showMessage("登陆失败！(咪咕鉴权失败！)", Toast.LENGTH_SHORT);
            }
            NLog.d(TAG,"鉴权失败！resResult=" + resResult +"，auth4Res = "+showMsg);
        }
    }

    /**
     * Order matters. resetFlag clears the long token, identity id and msisdn before the response
     * is parsed, so those values are present afterwards only if the parse steps store them. The
     * Amber id below is read after parsing.
     */
    private void handleLogin(String resResult, Authenticate4Rsp auth4Res){

        if(MiguYijiSdkLogin.getIsMiguYijiUiLogin()){
            if(auth4Res.mUserInfo != null){
                String accountName = auth4Res.mUserInfo.accountName;
                if (!TextUtils.isEmpty(accountName)){
                    LoginPreferences.setAccountName(accountName);
                }else{
                    LoginPreferences.setAccountName("");
                }
            }
            LoginPreferences.setIsLogoutFlag(false);
        }

        // Reloads both preference stores from the application before they are cleared and
        // refilled.
        MgReadSdkPreference.load(MgReadApplicationUtils.getApplication());
        LoginPreferences.load(MgReadApplicationUtils.getApplication());
        resetFlag();

        Authenticate4Rsp.preHandleAuthenticateRsp(auth4Res);

        LoginPreferences.getLastLoginType();
        if(MgReadApplicationUtils.getApplication() != null && 4 != LoginPreferences.getLastLoginType()){
            LoginPreferences.getLastLoginType();
        }

        Authenticate4Rsp.parseData(auth4Res);

        Message msg = Message.obtain();
        msg.what = 1;
        try {
            // resResult is "0" on this path, so arg1 becomes 0; a parse error is caught and
            // printed.
            msg.arg1 = Integer.valueOf(resResult);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(null != mLoginAgent){
            // The Runnable reads mLoginAgent when it runs, so an agent set in the meantime
            // receives the callbacks.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginAgent.onLoginSuccess();
                    mLoginAgent.refreshOther(true);
                }
            });
        }

        //初始化Amber用户id
        String msisdn = LoginPreferences.getIdentityId();
        // Uses the identity id when it is present and falls back to the guest id otherwise.
        if(!TextUtils.isEmpty(msisdn)){
            AmberUtils.setDistinctId(msisdn);
        }else{
            AmberUtils.setDistinctId(LoginPreferences.getGuestId());
        }

        // Client info is parsed only when the response carries it.
        if(auth4Res.mClientInfo != null){
            ClientInfo.parseData(auth4Res.mClientInfo);
        }
    }

    /**
     *certain data set to null
     */
    public void resetFlag(){
        // The long token and identity id are set to null, while msisdn is set to an empty string.
        LoginPreferences.setLtk(null);

        LoginPreferences.setIdentityId(null);
        LoginPreferences.setMsisdn("");

        LoginPreferences.setHasShownBindRedPoint(false);
        LoginPreferences.setIsMiguAccountUpgraded(false);
    }

    /**
     * Combines both login types into one string for the failure log.
     */
    public String getBothLoginType(){
        return "startLoginType=" + getStartLoginType() + ",lastLoginType=" + getLoginType();
    }

}
