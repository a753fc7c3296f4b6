package com.zendarel.video.components.widgets.util;

/**
 * 拦截H5跳转：开启拦截时，url交给实现它的页面处理
 */
public interface MGSVWebviewInterruptListener {
    void onMGSVUrlClick(String url);
}
