package com.evrerel.universalapp.index.js;

/**
 * 页面请求拍照：照片边长上限（像素）与压缩后大小上限（KB）
 */
public class EventH5TakePhoto {
    private final int pixel;
    private final int size;

    public EventH5TakePhoto(int pixel, int size) {
        this.pixel = pixel;
        this.size = size;
    }

    public int getPixel() {
        return pixel;
    }

    public int getSize() {
        return size;
    }
}
