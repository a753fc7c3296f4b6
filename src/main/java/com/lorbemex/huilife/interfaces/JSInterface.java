package com.lorbemex.huilife.interfaces;

import android.content.Context;
import android.os.Handler;

/**
 * 网页与应用之间的 JavaScript 接口 (以 "erkuai" 加到 WebView 上). 它持有所在的界面和主线程的 Handler;
 * 页面能调用的方法不在这份代码里, 这里只保存给它的界面与 Handler.
 */
public class JSInterface {

    private Context context;
    private Handler handler;

    public JSInterface(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
