package com.valvalio.ech.woxin.ui.widget.wel;

/**
 * 引导页翻页的回调：whichScreen 为翻页前的页，nextScree 为翻页后停下的页。
 */
public interface ScrollLayoutChangeListener {
    void doChange(int whichScreen, int nextScree);
}
