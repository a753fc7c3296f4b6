package com.obletec.sdk.web.view.ptr;

import android.view.View;

/**
 * 下拉刷新的判断与开始
 */
public interface PtrHandler {

    /** 内容在顶部、可以开始下拉时返回true */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** 刷新开始，完成后调用frame.refreshComplete() */
    void onRefreshBegin(PtrFrameLayout frame);
}
