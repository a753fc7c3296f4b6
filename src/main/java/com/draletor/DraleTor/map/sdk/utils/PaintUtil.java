/*
 * Builds Android Paint objects for drawing map graph elements, chosen by the graph's type.
 * configPaint casts the graph to its concrete class and returns a list holding a fill paint and
 * then a stroke paint, where either slot may be null. The polygon kinds share
 * configPolygonFillPaint and configPolygonStrokePaint. Both polygon and path strokes go through
 * classifyStrokePaint, which picks a solid, dotted or dashed line or no line at all.
 */
package com.draletor.DraleTor.map.sdk.utils;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.draletor.DraleTor.map.sdk.domain.mapConfig.BaseGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.BasePolygonGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.BlankAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.OutLineGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.POINameGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.PathGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.PublicAreaGraph;
import com.draletor.DraleTor.map.sdk.domain.mapConfig.StoreGraph;
import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;

import java.util.ArrayList;
import java.util.List;

public class PaintUtil {
    /**
     * Outline, blank, public and store areas always give two entries, fill then stroke. A path
     * gives either nothing or a null fill followed by its stroke. A POI name gives a text fill
     * paint followed by a null stroke. Any other type leaves the list empty, so callers must check
     * both the size and each slot for null.
     */
    public static List<Paint> configPaint(BaseGraph graph) {
        List<Paint> list = new ArrayList<>();

        Paint fillPaint = null;
        Paint strokePaint = null;
        switch (graph.getType()) {
            case OutLine:
                // The cast works only if getType() matches the object's real class; a mismatch
                // throws ClassCastException here.
                OutLineGraph outLineGraph = (OutLineGraph)graph;
                fillPaint = configPolygonFillPaint(outLineGraph);
                strokePaint = configPolygonStrokePaint(outLineGraph);
                list.add(fillPaint);
                list.add(strokePaint);
                break;
            case BlankArea:
                BlankAreaGraph blankAreaGraph = (BlankAreaGraph)graph;
                fillPaint = configPolygonFillPaint(blankAreaGraph);
                strokePaint = configPolygonStrokePaint(blankAreaGraph);
                list.add(fillPaint);
                list.add(strokePaint);
                break;
            case PublicArea:
                PublicAreaGraph publicAreaGraph = (PublicAreaGraph)graph;
                fillPaint = configPolygonFillPaint(publicAreaGraph);
                strokePaint = configPolygonStrokePaint(publicAreaGraph);
                list.add(fillPaint);
                list.add(strokePaint);
                break;
            case Store:
                StoreGraph storeGraph = (StoreGraph)graph;
                fillPaint = configPolygonFillPaint(storeGraph);
                strokePaint = configPolygonStrokePaint(storeGraph);
                list.add(fillPaint);
                list.add(strokePaint);
                break;
            case Path:
                PathGraph pathGraph = (PathGraph)graph;
                float lineWidth = pathGraph.getLineWidth();
                // A width of zero or less means no line. Breaking before any add leaves the list
                // empty, so a path never yields just one entry.
                if(lineWidth <= 0) {
                    break;
                }
                strokePaint = classifyStrokePaint(pathGraph.getLineType());
                if(strokePaint == null) {
                    break;
                }
                strokePaint.setStrokeWidth(lineWidth);
                String lineColor = pathGraph.getLineColor();
                // With an empty color string the stroke keeps Paint's default color.
                if(!CommonUtil.isEmpty(lineColor)) {
                    ColorUtil.colourPaint(lineColor, strokePaint);
                }

                // fillPaint is still null here, so slot 0 is null for paths and slot 1 holds the
                // stroke.
                list.add(fillPaint);
                list.add(strokePaint);
                break;
            case PoiName:
                POINameGraph poiNameGraph = (POINameGraph)graph;
                fillPaint = getFillPaint();
                ColorUtil.colourPaint(poiNameGraph.getColor(), fillPaint);
                // POI names are drawn as text, so the fill paint also carries the graph's text
                // size.
                fillPaint.setTextSize(poiNameGraph.getSize());

                list.add(fillPaint);
                // strokePaint is null here; it is added anyway so that index 1 exists, as in the
                // other branches.
                list.add(strokePaint);
                break;
        }

        return list;
    }

    /**
     * Each call returns a new anti-aliased paint, so callers can change it without affecting other
     * graphs.
     */
    public static Paint getFillPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public static Paint getStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Returns null when the graph has no fill color. setAlpha runs after colouring, so the graph's
     * alpha replaces whatever alpha the color string set.
     */
    private static Paint configPolygonFillPaint(BasePolygonGraph polygonGraph) {
        Paint fillPaint = null;
        String fillColor = polygonGraph.getFillColor();
        if(!CommonUtil.isEmpty(fillColor)) {
            fillPaint = getFillPaint();
            ColorUtil.colourPaint(fillColor, fillPaint);
            fillPaint.setAlpha(polygonGraph.getAlpha());
        }
        return fillPaint;
    }

    /**
     * Returns null when the width is zero or less, or when the line type maps to no paint.
     * Otherwise it returns a stroke of that width, coloured only when a line color is given.
     */
    private static Paint configPolygonStrokePaint(BasePolygonGraph polygonGraph) {
        Paint strokePaint = null;
        float lineWidth = polygonGraph.getLineWidth();
        if(lineWidth <= 0) {
            return strokePaint;
        }
        strokePaint = classifyStrokePaint(polygonGraph.getLineType());
        if(strokePaint == null) {
            return strokePaint;
        }
        strokePaint.setStrokeWidth(lineWidth);
        String lineColor = polygonGraph.getLineColor();
        if(!CommonUtil.isEmpty(lineColor)) {
            ColorUtil.colourPaint(lineColor, strokePaint);
        }
        return strokePaint;
    }

    /**
     * Maps a null line type, None, or any unlisted value to null, and FullLine to a plain solid
     * stroke. PointLine gets 3 units on and 3 off, and DashLine 20 on and 5 off; both start the
     * pattern 1 unit in (phase 1).
     */
    private static Paint classifyStrokePaint(LineType lineType) {
        if(lineType == null) {
            return null;
        }
        Paint strokePaint = null;
        // The paint is created before the switch, and the None and default branches then throw it
        // away.
        strokePaint = getStrokePaint();
        switch (lineType) {
            case None:
                strokePaint = null;
                break;
            case FullLine:
                break;
            case PointLine:
                PathEffect effects = new DashPathEffect(new float[]{3, 3}, 1);
                strokePaint.setPathEffect(effects);
                break;
            case DashLine:
                PathEffect effects1 = new DashPathEffect(new float[]{20, 5}, 1);
                strokePaint.setPathEffect(effects1);
                break;
            default:
                strokePaint = null;
        }

        return strokePaint;
    }
}
