/*
 * Base contract for pluggable modules found through the ARouter IProvider: setup, a content
 * Fragment, name and version details, and a main-frame refresh hook.
 */
package com.obletec.mgprotocol.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IModuleProvider extends IProvider {

    void init();

    Fragment getContentView(FragmentManager fragmentManager, Bundle bundle);

    int getModuleVersionCode();

    String getModuleName();

    String getModuleVersion();

    // 主框架刷新的时候回调
    void doRefresh(boolean needStatusBar);


}
