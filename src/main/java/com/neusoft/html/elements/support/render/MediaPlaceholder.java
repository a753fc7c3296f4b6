/*
 * Paints an empty media slot: a faint one-pixel outline around a rectangle stored relative to the
 * draw origin, then the inside is filled with the media background colour. It holds no resources,
 * so release does nothing.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.Resource;

/**
 * 媒体占位框：描边并填充媒体背景色
 */
public class MediaPlaceholder implements Renderable {

    private float left, top, right, bottom;
    private Paint paint;

    public MediaPlaceholder(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        paint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
        // Black at low alpha, giving a faint outline.
        paint.setColor(0x30000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
    }

    @Override
    public void release() {
    }

    @Override
    public void draw(float left, float top, Canvas canvas) {
        float l = this.left + left;
        float t = this.top + top;
        float r = left + this.right;
        float b = top + this.bottom;
        canvas.drawRect(l, t, r, b, paint);
        // Clipping limits drawColor, which otherwise floods the whole canvas, to the placeholder
        // rectangle; restore then removes the clip.
        canvas.save();
        canvas.clipRect(l, t, r, b);
        canvas.drawColor(Resource.getColor("color_media_background"));
        canvas.restore();
    }

}
