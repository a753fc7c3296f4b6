/*
 * Adds the content view's four edges, so callers can measure a title's content apart from its
 * padding.
 */
package com.obletec.mgreadsdkbase.wideget.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * ContentView的左边
     */
    int getContentLeft();
    /**
     * ContentView的顶部
     */
    int getContentTop();
    /**
     * ContentView的右边
     */
    int getContentRight();
    /**
     * ContentView的底部
     */
    int getContentBottom();
}
