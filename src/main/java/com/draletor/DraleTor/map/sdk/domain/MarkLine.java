/*
 * Describes a polyline overlay: its points, color, stroke width and dash flag, with a generated
 * id. Color and width pass through filters in both the full constructor and the setters, so a
 * color ColorUtil.patternColor rejects becomes DEFAULT_COLOR, and the width is clamped into range.
 */
package com.draletor.DraleTor.map.sdk.domain;

import android.graphics.Color;
import android.graphics.PointF;

import com.draletor.DraleTor.map.sdk.utils.ColorUtil;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;

import java.util.List;

public class MarkLine {

    /**
     * Color.BLUE is 0xFF0000FF, so this is "#ff0000ff", an eight-digit ARGB string.
     */
    private static String DEFAULT_COLOR = "#" + Integer.toHexString(Color.BLUE);
    private static float MAX_WIDTH = 25;
    private static float MIN_WIDTH = 1;
    private static float DEFAULT_WIDTH = 4;

    private String id = CommonUtil.getUUID();

    private List<PointF> list;

    private String color;

    private float width;

    private boolean dashLine;

    public MarkLine() {
        this(null);
    }

    public MarkLine(List<PointF> list) {
        // Passes a null color, so the stored color is whatever filterColor returns for null.
        this(list, null, DEFAULT_WIDTH);
    }

    public MarkLine(List<PointF> list, String color, float width) {
        this.list = list;
        setColor(color);
        setWidth(width);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PointF> getList() {
        return list;
    }

    public void setList(List<PointF> list) {
        this.list = list;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = filterColor(color);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = filterWidth(width);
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
     * A width of 0 means unset and becomes 4; otherwise the width is clamped to 1..25. E.g. 0.5
     * becomes 1, -3 becomes 1 and 30 becomes 25.
     */
    private float filterWidth(float width) {
        if (width == 0) {
            width = DEFAULT_WIDTH;
        } else if (width < MIN_WIDTH){
            width = MIN_WIDTH;
        } else if (width > MAX_WIDTH) {
            width = MAX_WIDTH;
        }
        return width;
    }

}
