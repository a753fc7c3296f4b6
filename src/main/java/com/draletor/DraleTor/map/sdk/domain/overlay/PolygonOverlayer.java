/*
 * Holds a list of points together with a colour string and a width; it declares no methods.
 */
package com.draletor.DraleTor.map.sdk.domain.overlay;

import android.graphics.PointF;

import java.util.List;

/**
 * 线：点集合 组成的动线
 */
public class PolygonOverlayer {

    private List<PointF> pointFList;
    private String color;
    private float width;
}
