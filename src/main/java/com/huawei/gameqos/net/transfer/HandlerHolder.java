package com.huawei.gameqos.net.transfer;

import android.os.Handler;

/**
 * Holds the handler that results are posted to.
 */
public interface HandlerHolder {
    Handler getHandler();

    void setHandler(Handler handler);
}
