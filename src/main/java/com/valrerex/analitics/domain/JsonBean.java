package com.valrerex.analitics.domain;

/**
 * 统计数据实体的标记接口：实现它的实体按字段转成JSON上报
 */
public interface JsonBean {
}
