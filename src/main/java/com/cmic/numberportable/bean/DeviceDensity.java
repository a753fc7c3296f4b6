/*
 * Static screen metrics shared across the app; they stay 0 until other code assigns them.
 */
package com.cmic.numberportable.bean;

/**
 * bean类,屏幕分辨率
 */
public class DeviceDensity {
    public static int SCREEN_WIDTH = 0;     //屏幕宽度
    public static int SCREEN_HEIGHT = 0;    //屏幕高度
    public static float DPI = 0;
    public static float DENSITY = 0;

    /**
     * Formats the four values on separate labelled lines for logging, reading them at call time.
     */
    public static String print() {
        StringBuilder densityStr = new StringBuilder();

        densityStr.append("DeviceDensity: ");
        densityStr.append("\nDENSITY = ");
        densityStr.append(DENSITY);
        densityStr.append("\nDPI = ");
        densityStr.append(DPI);
        densityStr.append("\nSCREEN_WIDTH = ");
        densityStr.append(SCREEN_WIDTH);
        densityStr.append("\nSCREEN_HEIGHT = ");
        densityStr.append(SCREEN_HEIGHT);
        densityStr.append("}");

        return densityStr.toString();
    }
}
