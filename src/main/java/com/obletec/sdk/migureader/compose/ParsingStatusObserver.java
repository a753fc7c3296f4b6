/*
 * Callback contract for reporting parse results with the FAILD or SUCCESS codes and for
 * text-selection start, change and finish events.
 */
package com.obletec.sdk.migureader.compose;

import android.graphics.PointF;

/**
 * 解析状态接口，处理解析的成功与失败以及选择状态通知
 */
public interface ParsingStatusObserver {
    public static final int FAILD = -1;
    public static final int SUCCESS = 0;

    public void parsingStatusNotify(int status);
    public void notifySelectFinish();
    public void notifySelectStart();

    void notifySelectChange(String link, PointF start, PointF end);
}
