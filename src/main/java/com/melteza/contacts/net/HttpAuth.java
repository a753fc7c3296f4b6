/*
 * Obtains MIG credentials for the first 139 account or the god account and hands them back through
 * a MigAccountListenerBase. requestMig either returns a cached dynamic password at once or goes to
 * regMigAccount. requestCloudToken sends the god account's phone number and validation password to
 * AccountApiV3 and parses the JSON reply into a token. Credentials travel as Base64 of
 * "user:password", and results reach whichever listener migAccountListener holds when the reply is
 * handled.
 */
package com.melteza.contacts.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.task.AccountApiV3;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.util.AccountManager;
import com.melteza.contacts.migInterface.MigAccountListenerBase;
import com.melteza.managers.SettingManager;
import com.melteza.utils.MigAccountInfoUtil;
import com.melteza.utils.NetFlowLogUtil;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.utils.LogicLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAuth
{
    private static final String SUCCESS = "000";

    /**
     * The "result" value in a cloud-token or account reply that marks success.
     */
    private static final String SUCCESS_STATE = "0";

    /**
     * Operation codes passed as opt; handleOpt treats all four alike.
     */
    public static final int opt_download_contacts = 1;

    public static final int opt_calender_ssoid = 2;
    
    public static final int opt_cloud_token = 3;
    
    public static final int opt_location = 4;

    private String username;
    
    private String userpsw;

    private Context mContext;

    private HttpResult httpResult;

    private MigAccountListenerBase migAccountListener;
    
    /**
     * Self-reference that lets the anonymous Runnable in handleOpt pass this instance to
     * handleDynamicPsw.
     */
    private HttpAuth httpAuth;
    
    private static int httpTokenTime;
    
    public HttpAuth(Context context, String username)
    {
        super();
        init(context, username, null);
    }
    
    private void init(Context context, String username, String psw) {
        mContext = context;
        this.username = username;
        this.userpsw = getEncodePsw(username,psw);
        httpAuth = this;
    }
    
    public static void requestMig(Context context, MigAccountListenerBase accountListener, final int opt){
        // Always uses the first 139 account; without one, the listener gets handleError with
        // itself as the argument and nothing else runs.
        Account account = AccountManager.getInstance().getFirst139Account();
        if(account == null){
            accountListener.handleError(accountListener);
            return;
        }
        
        final HttpAuth temp = new HttpAuth(context, account.getPhoneNum());
        temp.setOnMigAccountListener(accountListener);
        
        // A dynamic password cached for the account's email skips the network entirely. The
        // listener receives it on the calling thread, encoded from the cached phone number and
        // password.
        boolean hasDynamicPsd = MigAccountInfoUtil.getInstance().isHasDyPsd(account.getEmail());
        if(hasDynamicPsd){
            ExtProtocolModel.ExtSetting setting = MigAccountInfoUtil.getInstance()
                        .getExtSetting(account.getEmail());
            String psw = getEncodePsw(setting.mCellPhone, setting.mPwd);
            LogicLog.i("FHeCaiyun", "MigAccountInfoUtil缓存了动态密码..");
            if(accountListener != null){
                accountListener.handleDynamicPsw(temp, psw);
            }
            
        }else{
            LogicLog.i("FHeCaiyun", "MigAccountInfoUtil无缓存动态密码,开始请求MIG动态密码");
            temp.regMigAccount(opt);
            temp.setOnMigAccountListener(accountListener);
        }
        
    }
    
    public void setOnMigAccountListener(MigAccountListenerBase listener)
    {
        this.migAccountListener = listener;
    }

    public void regMigAccount(final int opt){
        
    }
    
    public void requestCloudToken(String phoneUsed, final MigAccountListenerBase accountListener){
        // Stored before the request so that parseCloudToken, run from the success callback, can
        // reach the listener.
        migAccountListener = accountListener;
        // The token is requested for the god account, using its phone number and the validation
        // password SettingManager holds for that number; with no god account, handleError(null) is
        // called at once.
        Account god = AccountManager.getInstance().getGodAccount(BaseApp.app);
        if(god!=null){
            String psw = SettingManager.getInstance().getValidatePsd(god.getPhoneNum());
            AccountApiV3.requestCloudToken(god.getPhoneNum(),
                    psw, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(@NonNull String t) {
                            // An empty response body triggers neither the token callback nor
                            // handleError.
                            if(!TextUtils.isEmpty(t)) {
                                // Records the response length against the cloud-token URL in
                                // NetFlowLogUtil.
                                NetFlowLogUtil.getInstance().update(NetMigConstant.rootUrl + NetMigConstant.CLOUD_TOKEN_URL_V3, t.length());
                                parseCloudToken(t);
                                LogicLog.i("FHeCaiyun", "AccountApiV3.requestCloudToken()成功 ");
                            } 
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            LogicLog.i("FHeCaiyun", "AccountApiV3.requestCloudToken()失败 errorNo=" +
                                    errorNo + " ,strMsg=" + strMsg);
                            accountListener.handleError(null);
                        }
                    });
        }else{
            accountListener.handleError(null);
            LogicLog.i("FHeCaiyun", "AccountApiV3.requestCloudToken()失败 account is null");
        }
    }
    
    /**
     * Example: user "u" and password "p" encode the bytes of "u:p" to "dTpw"; with Base64.DEFAULT
     * a newline follows the output.
     */
    private static String getEncodePsw(String username, String psw){
        return Base64.encodeToString((username+":"+psw).getBytes(),Base64.DEFAULT);
    }

    /**
     * Only a "result" of "0" produces a token; any other state, or a JSON error, returns without
     * notifying the listener.
     */
    private void parseCloudToken(String result){
        try
        {
            JSONObject json = new JSONObject(result);
            String state = json.getString("result");

            if (SUCCESS_STATE.equals(state))
            {
                String token = json.getString("token");

                if (migAccountListener != null)
                {
                    migAccountListener.handleCloudToken(username, token);
                }

                if(DevConfig.DEVELOP){
                    System.out.println(token);
                }
            }
        }
        catch (JSONException e)
        {
        }
    }

    public interface HttpResult
    {
        public void result(String result);
    }

    /**
     * Expects "profile" to hold a JSON string whose "setting" is another JSON string carrying
     * "pwd". On result "0" that password is encoded with username and passed to handleOpt; any
     * exception is printed and no callback fires.
     */
    private void parseAccountState(String result, int opt)
    {
        try
        {
            JSONObject json = new JSONObject(result);
            String state = json.getString("result");

            if ("0".equals(state))
            {
                JSONObject setting = new JSONObject(json.getString("profile"));
                String pwd = new JSONObject(setting.getString("setting")).getString("pwd");
                handleOpt(getEncodePsw(username, pwd), opt);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Unknown opt codes are ignored. The four known codes post handleDynamicPsw to
     * AppInfo.mainHandler, so the listener runs on that handler's thread whatever thread parsed
     * the reply, and the listener is read when the Runnable runs.
     */
    private void handleOpt(final String psw, int opt)
    {
        switch (opt)
        {
            case opt_download_contacts:
            case opt_calender_ssoid:
            case opt_cloud_token:
            case opt_location:
            {
                AppInfo.mainHandler.post(new Runnable() {
                    public void run() {
                        if(migAccountListener!=null)
                        migAccountListener.handleDynamicPsw(httpAuth, psw);
                    }
                });
               
            }
            break;
            
            default:
                break;
        }
    }
    
}
