package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.view.View;

/**
 * 水印(台标)配置：按清晰度与横竖屏给出台标的位置与大小
 */
public class MGSVClothTools {

    public enum Quality {
        _480p(480), _540p(540), _720p(720), _1080p(1080), _2k(1440), _4k(2160);

        final int lines;

        Quality(int lines) {
            this.lines = lines;
        }
    }

    /**
     * 台标距右、距上的比例(相对播放区域)与缩放
     */
    public static class Config {
        private final float scale_right;
        private final float scale_top;
        private final float scale;

        Config(float scaleRight, float scaleTop, float scale) {
            this.scale_right = scaleRight;
            this.scale_top = scaleTop;
            this.scale = scale;
        }

        public float getScale_right() {
            return scale_right;
        }

        public float getScale_top() {
            return scale_top;
        }

        public float getScale() {
            return scale;
        }

        @Override
        public String toString() {
            return "Config{scale_right=" + scale_right + ", scale_top=" + scale_top + ", scale=" + scale + "}";
        }
    }

    private static final MGSVClothTools INSTANCE = new MGSVClothTools();

    public static MGSVClothTools getInstance() {
        return INSTANCE;
    }

    /**
     * 台标按1080p设计，其它清晰度按行数缩放；没有清晰度或播放区域时不改台标(返回null)
     */
    public Config getClothConfig(View renderView, Quality quality, boolean isVertical) {
        if (renderView == null || quality == null) {
            return null;
        }
        float scale = quality.lines / 1080f;
        return isVertical ? new Config(0.04f, 0.03f, scale) : new Config(0.03f, 0.04f, scale);
    }
}
