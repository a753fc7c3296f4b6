package com.neusoft.html.view.annotion;

/**
 * 注解标记接口
 *
 */
public interface Annotation {
}
