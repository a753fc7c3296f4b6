package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.util.DisplayMetrics;

import com.miguplayer.player.playerConfig.MGLogoConfig;

/**
 * 播放器信息
 */
public class MGSVPlayerInfo {

    /**
     * 把台标距右、距上的比例换算成当前屏幕上的像素
     */
    public static MGLogoConfig LogoConfigAutoChange(Context context, float scaleRight, float scaleTop, float scale) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new MGLogoConfig((int) (dm.widthPixels * scaleRight), (int) (dm.heightPixels * scaleTop), scale);
    }
}
