/*
 * Routing entry point that lets other modules reach the web module through the IModuleWebProvider
 * contract. Refresh requests are passed on to an MgWebCallBack that callers register beforehand,
 * and nothing happens while none is set. JS and URL calls are sent to a HybridHandler that a new
 * HybridHandlerManager creates for the calling Activity: "call_type_task" for JS calls and
 * "url_task" for URL calls. When no handler comes back, a toast is shown instead. External page
 * launches go straight to MgSdkWebManager.
 */
package com.obletec.sdk.web.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.service.sub.IModuleWebProvider;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.web.MgSdkWebManager;
import com.obletec.sdk.web.callbacks.MgWebCallBack;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;
import com.obletec.sdk.web.view.AdvancedWebView;

import java.util.HashMap;

/**
 * 类名：MiguReadWebProvider类
 * 描述：Web各模块向外部提供的方法接口实现
 */

@Route(path = "/miguweb/web")
public class MiguReadWebProvider implements IModuleWebProvider {
    
    /**  
      * mWebCallBack Web向外部提供的方法接口  
     */  
    private MgWebCallBack mWebCallBack = null;

    /**
     * 函数名：setWebCallBack
     * 功能描述：设置Web向外部提供的方法接口
     * @return 无
     */
    public void setWebCallBack(MgWebCallBack webCallBack) {
        // Stores the callback used by doRefresh; passing null turns refresh off again.
        this.mWebCallBack = webCallBack;
    }
    
    /**
     * 函数名：getWebCallBack
     * 功能描述：获取Web向外部提供的方法接口
     * @return MgWebCallBack
     */
    public MgWebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    /**
     * 函数名：doRefresh
     * 功能描述：配置页面刷新方法
     * @param isNeedLogin boolean是否需要登录
     * @return 无
     */
    @Override
    public void doRefresh(boolean isNeedLogin) {
        // Without a registered callback the refresh request is silently dropped.
        if (mWebCallBack != null) {
            mWebCallBack.doRefresh(isNeedLogin);
        }
    }

    @Override
    public void init() {

    }
    
    @Override
    public String getModuleName() {
        // Fixed identifier this provider reports for the web module.
        return "migu_module_web";
    }

    @Override
    public String getModuleVersion() {
        // No version string is reported; the version code below is always 0.
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void launchExternalWebpage(Activity activity, String url, Bundle options) {
        // Delegates directly; the Activity, URL and options are passed through unchanged.
        MgSdkWebManager.launchExternalWebPage(activity, url, options);
    }

    @Override
    public boolean onJsCall(Context context, HashMap<String, String> params) {
        // Only an Activity context can host the handler; for any other context, or null, the call
        // is not handled and false is returned.
        if (context != null && context instanceof Activity) {
            Activity mHybridActivity = (Activity) context;
            // A new manager and handler are built on every call, so no handler state carries over
            // between JS calls.
            HybridHandler mHybridHandler = new HybridHandlerManager(mHybridActivity).createHybridHandler("call_type_task");
            if (mHybridHandler != null) {
                mHybridHandler.handerCallTask(mHybridActivity, null, params);
            } else {
                ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
            }
            // True is returned once the context was accepted, even when no handler existed and
            // only the toast was shown.
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsCall(Context context, HashMap<String, String> params, Object view) {
        // Same flow as the two-argument version, but it also requires the view to be an
        // AdvancedWebView so the handler can reply into that page; otherwise false is returned.
        if (view != null && view instanceof AdvancedWebView && context != null && context instanceof Activity) {
            Activity mHybridActivity = (Activity) context;
            HybridHandler mHybridHandler = new HybridHandlerManager(mHybridActivity).createHybridHandler("call_type_task");
            if (mHybridHandler != null) {
                mHybridHandler.handerCallTask(mHybridActivity , (AdvancedWebView) view, params);
            } else {
                ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onUrlCall(Context context, String url, HashMap<String, String> params) {
        // Unlike onJsCall, this passes only the URL to the handler; the params map is not used.
        if (context != null && context instanceof Activity) {
            Activity mHybridActivity = (Activity) context;
            HybridHandler mHybridHandler = new HybridHandlerManager(mHybridActivity).createHybridHandler("url_task");
            if (mHybridHandler != null) {
                mHybridHandler.handerUrlTask(mHybridActivity, url);
            } else {
                ToastUtil.showMessage(MgReadApplicationUtils.getApplication(), "App没有处理事件的--HybridHandler");
            }
        }
        // Returns false in every case, including after the handler has run.
        return false;
    }

	@Override
	public Fragment getContentView(FragmentManager fgManager, Bundle bundle) {
		// This provider supplies no fragment.
		return null;
	}
}
