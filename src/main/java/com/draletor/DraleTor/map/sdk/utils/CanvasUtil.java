/*
 * Static drawing helpers for overlays. Every method except the first drawPolygon maps each input
 * point through the given Matrix via MathUtil.matrixPoint before drawing, so callers pass map
 * coordinates. Each method returns without drawing when the canvas, the matrix it uses, a required
 * paint or the points are missing, or when a size is not positive.
 */
package com.draletor.DraleTor.map.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class CanvasUtil {

    /**
     * Draws the points exactly as given, with no transform, and needs at least two of them. It
     * fills first and strokes second so the outline lies on top; either paint may be null.
     */
    public static void drawPolygon(Canvas canvas, Paint fillPaint, Paint strokePaint, List<PointF> list) {
        if (canvas == null
                || list == null
                || list.size() <= 1) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < list.size(); i++) {
            PointF point = list.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        // 首尾相连闭合路径
        path.close();
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Same as the overload above, but each vertex is transformed by the matrix before it is added
     * to the path.
     */
    public static void drawPolygon(Canvas canvas, Matrix matrix, Paint fillPaint, Paint strokePaint, List<PointF> list) {
        if (canvas == null
                || matrix == null
                || list == null
                || list.size() <= 1) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < list.size(); i++) {
            PointF point = list.get(i);
            float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
            if (i == 0) {
                path.moveTo(dst[0], dst[1]);
            } else {
                path.lineTo(dst[0], dst[1]);
            }
        }
        // 首尾相连闭合路径
        path.close();
        if (fillPaint != null) {
            canvas.drawPath(path, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }


    /**
     * Only the center is transformed; the radius stays in screen pixels and does not scale with
     * zoom.
     */
    public static void drawCircle(Canvas canvas, Matrix matrix, Paint paint, PointF point, float radius) {
        // 半径不大于0不绘制
        if (canvas == null
                || paint == null
                || matrix == null
                || point == null
                || radius <= 0) {
            return;
        }
        float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
        float cx = dst[0];
        float cy = dst[1];
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * 从几个点画一条线
     */
    public static void drawLine(Canvas canvas, Matrix matrix, Paint paint, List<PointF> list) {
        if (canvas == null
                || paint == null
                || matrix == null
                || CommonUtil.isEmpty(list)
                || list.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < list.size(); i++) {
            PointF pointF = list.get(i);
            float[] dst = MathUtil.matrixPoint(pointF.x, pointF.y, matrix);
            if (i == 0) {
                path.moveTo(dst[0], dst[1]);
            } else {
                path.lineTo(dst[0], dst[1]);
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * The angle value serves as the radius of a full 360-degree ring. The passed paint's stroke
     * width is overwritten: an angle of 10 gives a 20×20 bounding box and a stroke of 2.
     */
    public static void drawArc(Canvas canvas, Matrix matrix, Paint paint, PointF point, float angle) {
        if (canvas == null
                || paint == null
                || matrix == null
                || point == null
                || angle <= 0) {
            return;
        }
        float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
        float cx = dst[0];
        float cy = dst[1];
        RectF rectF = new RectF(cx - angle, cy - angle, cx + angle, cy + angle);
        paint.setStrokeWidth(angle / 5);
        canvas.drawArc(rectF, 0, 360, false, paint);
    }

    public static void drawTriangle(Canvas canvas, Matrix matrix, Paint paint, PointF point, float size) {
        if (canvas == null
                || paint == null
                || matrix == null
                || point == null
                || size <= 0) {
            return;
        }
        float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
        float cx = dst[0];
        float cy = dst[1];
        // cos 30°, which places all three vertices on a circle of radius size. For size 10 the
        // vertices are (cx, cy-10), (cx-8.66, cy+5) and (cx+8.66, cy+5), an equilateral triangle
        // pointing up.
        float cos = 0.866025f;
        Path path = new Path();
        path.moveTo(cx, cy - size);
        path.lineTo(cx - cos * size, cy + size / 2f);
        path.lineTo(cx + cos * size, cy + size / 2f);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawSquare(Canvas canvas, Matrix matrix, Paint paint, PointF point, float radius) {
        if (canvas == null
                || paint == null
                || matrix == null
                || point == null
                || radius <= 0) {
            return;
        }
        float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
        float cx = dst[0];
        float cy = dst[1];
        // √2/2, so the square's corners lie on a circle of the given radius: radius 10 gives a
        // half side of about 7.07.
        float v = 0.707106f * radius;
        RectF rectF = new RectF(cx - v, cy - v, cx + v, cy + v);
        canvas.drawRect(rectF, paint);
    }

    public static void drawBitmap(Canvas canvas, Matrix matrix, PointF point, Bitmap bitmap, Paint paint) {
        if (canvas == null
                || matrix == null
                || point == null
                || bitmap == null
                || paint == null) {
            return;
        }
        float[] dst = MathUtil.matrixPoint(point.x, point.y, matrix);
        float cx = dst[0];
        float cy = dst[1];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Centers the bitmap on the point; width / 2 is integer division, so a width of 5 gives an
        // offset of 2.
        canvas.drawBitmap(bitmap, cx - width / 2, cy - height / 2, paint);
    }


}
