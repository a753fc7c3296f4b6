/*
 * Login module contract: starts login screens, runs automatic or visit login that reports through
 * a LoginAgent, answers whether a user is logged in, and keeps a fromYijiLogin flag.
 */
package com.obletec.mgprotocol.service.sub;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleLoginProvider extends IModuleProvider {

    void startLoginActivity(Context context);

    //开始登录流程,带回调
    void startLoginActivityWithAgent(Context context, @NonNull LoginAgent callBackAgent);

    //自动登录,带回调
    void autoLoginWithAgent(String mobilePhone,String password,LoginAgent callBackAgent,String... opType);


     /**
     * 触发重新登陆
      * @param loginResultCallBack
     */
    void triggerVisitLogin(LoginAgent loginResultCallBack);

    /**
     * 判断当前是否已经登录
     *
     * @return true or false
     */
    boolean isLogin();

    /**
     * Returns a boolean as well as taking the new flag value; what that result means is left to
     * the implementation.
     */
    boolean setIsFromYijiLogin(boolean fromYijiLogin);

    boolean isFromYijiLogin();
}
