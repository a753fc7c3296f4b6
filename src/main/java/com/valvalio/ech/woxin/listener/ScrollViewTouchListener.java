package com.valvalio.ech.woxin.listener;

import android.widget.ScrollView;

/**
 * 下拉 ScrollView 的滚动开始、结束和位置变化.
 */
public interface ScrollViewTouchListener {

    void onScrollStart();

    void onScrollEnd();

    void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt);
}
