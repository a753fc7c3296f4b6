/*
 * Exposes the reading login module to other modules through IModuleLoginProvider, registered with
 * ARouter under "/migulogin/login". Login actions and the YiJi flag are forwarded to the
 * MgLoginManager instance. isLogin also consults the stored last login type. init, doRefresh and
 * getContentView do no work.
 */
package com.obletec.miguread.login.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.sub.IModuleLoginProvider;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.miguread.login.MgLoginManager;

/**
 * Description : 阅读登录 module
 */
@Route(path = "/migulogin/login")
public class MiguReadLoginProvider implements IModuleLoginProvider {

    @Override
    public void init(Context applicationContext) {

    }

    @Override
    public void init() {

    }

    @Override
    public String getModuleName() {
        return "migu_module_login"; // 获取当前模块的名字
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0"; // 获取当前模块的版本号
    }

    @Override
    public int getModuleVersionCode() {
        return 0; // 获取当前模块的整数版本号
    }

    @Override
    public boolean isLogin() {
        boolean isHaveLogined = MgLoginManager.isHaveLogined();
        // The user counts as logged in only when MgLoginManager reports a login and the stored
        // last login type is neither -1 nor 4. A stored type of 4 gives false even after a login.
        if(isHaveLogined && -1 != LoginPreferences.getLastLoginType() && 4 != LoginPreferences.getLastLoginType()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFromYijiLogin() {
        return MgLoginManager.getLoginManager().isIsFromYiJiLogin();
    }

    @Override
    public boolean setIsFromYijiLogin(boolean isFromYijiLogin) {
        MgLoginManager.getLoginManager().setIsFromYiJiLogin(isFromYijiLogin);
        // Always returns true, whatever the flag passed in.
        return true;
    }

    @Override
    public void startLoginActivity(Context c) {
        // Passes an empty anonymous LoginAgent that overrides nothing.
        MgLoginManager.getLoginManager().startLoginActivityWithAgent(c, new LoginAgent() {
        });
    }

    @Override
    public void autoLoginWithAgent(String account, String paccount, LoginAgent agent, String... param) {
        // The varargs param is forwarded as one array; its method name is spelled as
        // MgLoginManager declares it.
        MgLoginManager.getLoginManager().trigerAutoLogin(account,paccount,agent,param);
    }

    @Override
    public void triggerVisitLogin(LoginAgent agent) {
        MgLoginManager.getLoginManager().triggerVisitLogin(agent);
    }

    @Override
    public void startLoginActivityWithAgent(Context c, @NonNull LoginAgent agent) {
        MgLoginManager.getLoginManager().startLoginActivityWithAgent(c, agent);
    }

    @Override
    public Fragment getContentView(FragmentManager m, Bundle b) {
        // Always returns null, so this module supplies no fragment.
        return null;
    }

    @Override
    public void doRefresh(boolean needFresh) {

    }
}
