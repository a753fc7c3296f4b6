package com.lorbemex.huilife.util;

import com.lorbemex.huilife.R;

import org.xutils.image.ImageOptions;

/**
 * 图片加载的显示选项: 加载中与失败时显示默认图.
 */
public class ImageOptionsContainer {

    private static ImageOptionsContainer instance;

    public static ImageOptionsContainer getInstance() {
        if (instance == null) {
            instance = new ImageOptionsContainer();
        }
        return instance;
    }

    /**
     * 中等图片, 圆角半径 radius dp.
     */
    public ImageOptions getMiddleRoundCornerOption(int radius) {
        return new ImageOptions.Builder()
                .setRadius(Utils.dip2px(MyApplaction.context, radius))
                .setLoadingDrawableId(R.drawable.default_huilife)
                .setFailureDrawableId(R.drawable.default_huilife)
                .build();
    }
}
