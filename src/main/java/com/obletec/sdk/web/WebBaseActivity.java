package com.obletec.sdk.web;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.sdk.web.hybride.HybridHandler;

import java.util.HashMap;

/**
 * 承载网页的页面基类：按类型缓存本页面的js任务处理器，使处理器中的状态在多次调用间保留
 */
public class WebBaseActivity extends MiguReadBaseActivity {

    private final HashMap<String, HybridHandler> mHybridHandlerMap = new HashMap<>();

    public HashMap<String, HybridHandler> getHybridHandlerMap() {
        return mHybridHandlerMap;
    }

    public void addHybridHandler(String handlerType, HybridHandler handler) {
        mHybridHandlerMap.put(handlerType, handler);
    }

    @Override
    protected void onDestroy() {
        mHybridHandlerMap.clear();
        super.onDestroy();
    }
}
