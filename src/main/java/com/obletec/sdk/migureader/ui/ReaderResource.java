package com.obletec.sdk.migureader.ui;

import android.content.Context;

/**
 * 阅读器页面内资源（音视频等媒体部件）的全局对象：阅读页启动时用应用的Context创建，
 * 切换日夜间或背景主题时记下媒体部件要用的主题（5为夜间）。
 */
public class ReaderResource {

    private static ReaderResource sInstance;

    private final Context mContext;

    /** 媒体部件当前的主题序号，5为夜间 */
    private int mMediaTheme;

    private ReaderResource(Context context) {
        mContext = context.getApplicationContext();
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
