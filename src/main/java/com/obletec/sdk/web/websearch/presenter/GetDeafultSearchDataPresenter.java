/*
 * Presenter that requests the default search keywords from a URL read out of the request Bundle.
 * The host and request name are empty, and the request type is 0.
 */
package com.obletec.sdk.web.websearch.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;

/**
 * 获取默认搜索关键词业务层
 */
public class GetDeafultSearchDataPresenter extends ObleTecJsonPresenter {

    private String url;

    /**
     * 此构造函数用于业务类中不采用Listener的情况
     * 
     * @param presenterType 接口协议号
     * @param cls 业务结果对应的Class
     */
    public GetDeafultSearchDataPresenter(int presenterType, Class<?> cls) {
        super(presenterType, cls);
    }

    /**
     * 此构造函数用于业务类中采用Listener的情况
     * 
     * @param presenterType 接口协议号
     * @param listener 监听器
     * @param cls 业务结果对应的Class
     */
    public GetDeafultSearchDataPresenter(int presenterType, RequestResultListener listener, Class<?> cls) {
        super(presenterType, listener, cls);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        if (bundle != null) {
            // Only the "url" key is read. With a null bundle, url keeps its earlier value, which
            // is null on a fresh instance, and getRequestURL returns that.
            url = bundle.getString("url");
        }
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getRequestURL() {
        return url;
    }

    @Override
    public String getReqName() {
        return "";
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void addCustomHeaders() {
    }
}
