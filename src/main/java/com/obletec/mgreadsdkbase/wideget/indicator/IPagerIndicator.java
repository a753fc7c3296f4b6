package com.obletec.mgreadsdkbase.wideget.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * 标签下方的指示器，跟随ViewPager滑动
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 各标题在标签栏中的位置 */
    void onPositionDataProvide(List<Rect> positions);
}
