package com.neusoft.html;

import android.graphics.PointF;

/** 文字选择状态的通知接口，由 LayoutView.registerSelectObserver 注册给 HtmlTextSelector */
public interface SelectStatusNotify {

    /** 开始选择 */
    void notifySelectStart();

    /** 选择区域变化：起点与其行高，终点与其行高 */
    void notifySelectChange(PointF start, float startHeight, PointF end, float endHeight);

    /** 选择完成 */
    void notifySelectFinish();

    /** 选择被清除 */
    void clearSelection();

    /** 需要重绘 */
    void invalidate();
}
