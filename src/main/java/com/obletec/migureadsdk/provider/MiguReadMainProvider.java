/*
 * Registered with ARouter under the /migumain/main path, this provider answers the module-main
 * interface by forwarding home-page and tab-change requests to an OnSdkMainCallback. The host sets
 * that callback through setOnSdkMainCallback, and until it does, those requests are dropped
 * silently. The remaining interface methods are empty or return 0, null or a fixed module name.
 */
package com.obletec.migureadsdk.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleMainProvider;
import com.obletec.migureadsdk.callbacks.OnSdkMainCallback;

@Route(path = "/migumain/main")
public class MiguReadMainProvider implements IModuleMainProvider {

    public OnSdkMainCallback mOnSdkMainCallback;

    public OnSdkMainCallback getOnSdkMainCallback() {
        return mOnSdkMainCallback;
    }

    public void setOnSdkMainCallback(OnSdkMainCallback onSdkMainCallback) {
        this.mOnSdkMainCallback = onSdkMainCallback;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void gotoHomePage(Activity activity) {
        // Null or finishing activities are ignored here, so the callback never receives one.
        if(activity == null || activity.isFinishing()) {
            return ;
        }
        if(mOnSdkMainCallback == null) {
            return ;
        }
        mOnSdkMainCallback.gotoHomePage(activity);
    }

    @Override
    public void onTabChange(int index) {
        // The index is passed to changeTab without any range check.
        if(mOnSdkMainCallback == null) {
            return ;
        }
        mOnSdkMainCallback.changeTab(index);
    }

    @Override
    public void doRefresh(boolean isDelay) {
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle bundle) {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public String getModuleName() {
        return "migu_module_web";
    }

    @Override
    public void init() {

    }
}
