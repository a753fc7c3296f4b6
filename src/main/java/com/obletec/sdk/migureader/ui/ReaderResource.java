package com.obletec.sdk.migureader.ui;

import android.content.Context;

import com.neusoft.html.Resource;

/**
 * 阅读器页面内资源（音视频等媒体部件）的全局对象：阅读页启动时用应用的Context创建，
 * 创建时把排版引擎的默认资源（尺寸、颜色、样式）写入 Resource；
 * 切换日夜间或背景主题时记下媒体部件要用的主题（5为夜间）。
 */
public class ReaderResource extends Resource {

    private static ReaderResource sInstance;

    /** 媒体部件当前的主题序号，5为夜间 */
    private int mMediaTheme;

    private ReaderResource(Context context) {
        super(context.getApplicationContext());
    }

    /** 引擎的默认值即阅读器所用的值，没有另外的资源要登记 */
    @Override
    protected void initResource() {
    }

    public static synchronized ReaderResource getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReaderResource(context);
        }
        return sInstance;
    }

    /**
     * 更改媒体资源的日夜间模式
     * 
     * @param theme 阅读背景主题序号，5为夜间
     */
    public void setMediaNight(int theme) {
        mMediaTheme = theme;
    }
}
