/*
 * Describes a point marker: position, color, radius, shape and dash flag, with a generated id.
 * Constructors and setters route color, radius and shape through filters: a rejected color becomes
 * DEFAULT_COLOR, the radius is clamped, and a null shape becomes PointShape.Circle. As a result,
 * every constructor leaves the shape as Circle and dashLine false.
 */
package com.draletor.DraleTor.map.sdk.domain;

import android.graphics.Color;
import android.graphics.PointF;

import com.draletor.DraleTor.map.sdk.enums.PointShape;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;

public class MarkPoint {

    private static float MAX_RADIUS = 45;
    private static float MIN_RADIUS = 5;
    private static float DEFAULT_RADIUS = 8;
    /**
     * Same blue as MarkLine's default: "#ff0000ff".
     */
    private static String DEFAULT_COLOR = "#" + Integer.toHexString(Color.BLUE);

    private String id = CommonUtil.getUUID();

    private PointF pointF;

    private String color;

    private float radius;

    private PointShape shape;

    private boolean dashLine;

    public MarkPoint() {
        this(null);
    }

    public MarkPoint(PointF pointF) {
        // Unlike MarkLine, passes DEFAULT_COLOR explicitly rather than null.
        this(pointF, DEFAULT_COLOR, DEFAULT_RADIUS);
    }

    public MarkPoint(PointF pointF, String color, float radius) {
        this.pointF = pointF;
        setColor(color);
        setRadius(radius);
        setShape(null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = filterColor(color);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = filterRadius(radius);
    }

    public PointShape getShape() {
        return shape;
    }

    public void setShape(PointShape shape) {
        this.shape = (shape == null ? PointShape.Circle : shape);
    }

    public boolean isDashLine() {
        return dashLine;
    }

    public void setDashLine(boolean dashLine) {
        this.dashLine = dashLine;
    }

    private String filterColor(String color) {
        if (!ColorUtil.patternColor(color))
            return DEFAULT_COLOR;
        return color;
    }

    /**
     * A radius of 0 means unset and becomes 8; otherwise the radius is clamped to 5..45. E.g. 3
     * becomes 5, 50 becomes 45 and 20 stays 20.
     */
    private float filterRadius(float radius) {
        if (radius == 0) {
            radius = DEFAULT_RADIUS;
        } else if (radius < MIN_RADIUS) {
            radius = MIN_RADIUS;
        } else if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }
        return radius;
    }

}
