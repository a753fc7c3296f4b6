/*
 * Turns a flat float array of alternating x and y values into a list of PointF.
 */
package com.draletor.DraleTor.map.sdk.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PointUtil {

    /**
     * A null array or one shorter than 2 gives an empty list. An odd trailing value is dropped, so
     * [1,2,3,4,5] gives (1,2) and (3,4).
     */
    public static List<PointF> array2PointFList(float[] pointArray) {
        List<PointF> pointList = new ArrayList<>();
        if(pointArray == null || pointArray.length < 2) {
            return pointList;
        }
        PointF point = null;
        for(int i = 0; i < pointArray.length / 2; i ++) {
            point = new PointF(pointArray[2 * i], pointArray[2 * i + 1]);
            pointList.add(point);
        }

        return pointList;
    }
}
