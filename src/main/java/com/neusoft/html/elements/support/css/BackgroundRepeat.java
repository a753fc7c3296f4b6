package com.neusoft.html.elements.support.css;

/**
 * 说明背景图片如何平铺。
 */
public enum BackgroundRepeat {
    /**
     * 在水平和垂直方向重复
     */
    repeat, 

    /**
     * 仅显示一次，不重复。其起始点根据background-position的值决 定
     */
    no_repeat,

    /**
     * 仅在水平方向重复
     */
    repeat_x, 
    /**
     * 仅在垂直方向重复
     */
    repeat_y;
}
