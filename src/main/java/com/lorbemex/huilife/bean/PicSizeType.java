package com.lorbemex.huilife.bean;

/**
 * 图片尺寸类型.
 */
public enum PicSizeType {
    SMALL_IMG
}
