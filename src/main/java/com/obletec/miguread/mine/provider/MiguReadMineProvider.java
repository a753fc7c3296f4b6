/*
 * Registers the mine module with ARouter under a fixed path. It answers module queries with a
 * fixed name and empty defaults, and its init methods do nothing. Its one active behaviour is
 * doRefresh, which forwards to the callback stored through setBookStoreCallBack.
 */
package com.obletec.miguread.mine.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleMineProvider;
import com.obletec.miguread.mine.callbacks.MgMineCallBack;

@Route(path = "/migumine/mine")
public class MiguReadMineProvider implements IModuleMineProvider {
    /**
     * Null until setBookStoreCallBack stores a listener; doRefresh reads it.
     */
    private MgMineCallBack mMineCallBack;

    public MgMineCallBack getMineCallBack() {
        return mMineCallBack;
    }

    public void setBookStoreCallBack(MgMineCallBack lmineCallBack) {
        this.mMineCallBack = lmineCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "migu_module_mine";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public Fragment getContentView(FragmentManager manager, Bundle bundle) {
        return null;
    }

    @Override
    public void doRefresh(boolean isCallBack) {
        // With no callback registered the refresh is dropped; the isCallBack argument is never
        // read.
        if (null != mMineCallBack) {
            mMineCallBack.doFreshAfterLogin();
        }
    }
}
