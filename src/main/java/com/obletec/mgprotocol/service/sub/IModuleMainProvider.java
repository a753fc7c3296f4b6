/*
 * Main-frame module contract: opens the home page from an Activity and reacts to a change of tab
 * position.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;

import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleMainProvider extends IModuleProvider {
    /**
     * 进入首页
     *
     * @param activity
     */
    void gotoHomePage(Activity activity);

    /**
     * 控制加载主框架
     */
    void onTabChange(int position);
}
