package com.miguplayer.player.MGEnum;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): its enums.
 */
public class MGEnumCollection {
    public enum EMGViewDisplayStyle {
        MGViewDisplayStyleDefault
    }
}
