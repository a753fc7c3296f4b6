/*
 * Normalizes an overlayer in place according to its type code. An invalid color string becomes the
 * default blue, and a non-positive radius or width becomes the default size, while other fields
 * and other type codes are left as they are.
 */
package com.draletor.DraleTor.map.sdk.utils;

import com.draletor.DraleTor.map.sdk.domain.overlay.LineOverlayer;
import com.draletor.DraleTor.map.sdk.domain.overlay.Overlayer;
import com.draletor.DraleTor.map.sdk.domain.overlay.PointOverlayer;

public class OverlayerUtil {

    private static final String DEFAULT_POINT_COLOR = "#0000FF";

    private static final float DEFAULT_POINT_RADIUS = 8;

    private static final String DEFAULT_LINE_COLOR = "#0000FF";

    private static final float DEFAULT_LINE_RADIUS = 4;

    /**
     * Type 1001 is cast to PointOverlayer and 1002 to LineOverlayer, so a code that does not match
     * the object's class throws ClassCastException.
     */
    public static void filterOverlayer(Overlayer overlayer) {
        if (overlayer == null) {
            return;
        }
        int type = overlayer.getType();
        switch (type) {
            // 点覆盖物
            case 1001:
                PointOverlayer pointOverlayer = (PointOverlayer) overlayer;
                // Any string that fails patternColor, such as null, "#00F" or "blue", is replaced
                // by DEFAULT_POINT_COLOR.
                if (!ColorUtil.patternColor(pointOverlayer.getColor())) {
                    pointOverlayer.setColor(DEFAULT_POINT_COLOR);
                }
                if (pointOverlayer.getRadius() <= 0) {
                    pointOverlayer.setRadius(DEFAULT_POINT_RADIUS);
                }
                break;
            // 线覆盖物
            case 1002:
                LineOverlayer lineOverlayer = (LineOverlayer) overlayer;
                if (!ColorUtil.patternColor(lineOverlayer.getColor())) {
                    lineOverlayer.setColor(DEFAULT_LINE_COLOR);
                }
                // A width of 0 or less becomes 4, while a positive width such as 0.5 is kept.
                if (lineOverlayer.getWidth() <= 0) {
                    lineOverlayer.setWidth(DEFAULT_LINE_RADIUS);
                }
                break;
        }
    }
}
