package com.neusoft.html.elements.support.css;

/**
 * text-decoration:  修饰文本的样式
 */
public enum TextDecoration {
    normal,
    /** 下划线*/
    underline,
    /** 中划线*/
    linethrough;
}
