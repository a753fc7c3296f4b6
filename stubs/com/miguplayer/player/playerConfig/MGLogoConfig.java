package com.miguplayer.player.playerConfig;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): where and how big
 * the player draws its logo.
 */
public class MGLogoConfig {
    public final int marginRight;
    public final int marginTop;
    public final float scale;

    public MGLogoConfig(int marginRight, int marginTop, float scale) {
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.scale = scale;
    }
}
