package com.neusoft.html.elements.support.css;

/**
 * 控制图片是那种显示效果
 */
public enum MoreImageMode
{
    /**
     * 单张 前后各一个空行，有右箭头
     */
    MOREIMG, 
    
    /**
     * 单张 前后各一个空行，无右箭头
     */
    MOREIMG_SPACE,
    
    NORMAL;
}
