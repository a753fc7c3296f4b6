/*
 * Draws an image scaled to fill its box. When the file is missing or decoding fails, it draws a
 * fallback resource image instead, fitted and centred on a media-background fill. Each draw
 * decodes the bitmap afresh through the inherited decodeScaled, paints it clipped to the box at
 * the given origin plus the stored offsets, and then recycles it, so no bitmap is kept between
 * calls. release only clears the path, the file and any leftover bitmap.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;

/**
 * 表示一张Content->img元素
 */
public class DefaultImageBox extends ImageBox {

    public DefaultImageBox(String imagePath, int width, int height, int offsetX,
                           int offsetY) {
        super(imagePath, width, height, offsetX, offsetY);
    }

    @Override
    public void release() {
        // A bitmap is recycled only if one is still live; draw already recycles after painting, so
        // this normally just drops references.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
            this.path = null;
        }
        this.bitmap = null;
        this.path = null;
        this.file = null;
    }


    @Override
    public void draw(float left, float top, Canvas canvas) {
        // A missing or absent file skips decoding and goes straight to the fallback image, which
        // is laid out centred.
        if (this.file == null || !this.file.exists()) {
            this.centered = true;
        } else {
            // Any bitmap left from an earlier call is recycled before a new one is decoded.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            try {
                // No corner radius is passed, so the image is sampled near the box size and later
                // stretched to exactly width by height.
                this.bitmap = this.decodeScaled(this.path, this.width, this.height, 0);
                centered = false;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                this.bitmap = null;
                centered = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.bitmap = null;
                centered = true;
            }
        }
        // Reached when the file is missing or decoding returned null or threw; if this resource
        // decode also fails, nothing is drawn.
        if (this.bitmap == null) {
            try {
                centered = true;
                this.bitmap = BitmapFactory.decodeResource(AppConfig2.getInstance().getContext()
                        .getResources(), Resource.getDrawable("default_image"));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            int bitmapWidth = this.bitmap.getWidth();
            int bitmapHeight = this.bitmap.getHeight();
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            // 缩放
            int dx = 0;
            int dy = 0;
            dx = (int) (left + offsetX);
            dy = (int) (top + offsetY);
            canvas.save();
            // Clipping keeps both the background fill and the bitmap inside the box.
            canvas.clipRect(dx, dy, dx + width, dy + height);
            if (centered) {
                canvas.drawColor(Resource.getColor("color_media_background"));
                int b_w = bitmapWidth;
                int b_h = bitmapHeight;
                // Fits the bitmap inside the box keeping its aspect ratio, width first then
                // height; e.g. 800x400 into 200x300 gives 200x100, centred with diffX 0 and diffY
                // 100. Bitmaps smaller than the box keep their own size.
                if (b_w > this.width) {
                    b_h = this.width * b_h / b_w;
                    b_w = this.width;
                }
                if (b_h > this.height) {
                    b_w = this.height * b_w / b_h;
                    b_h = this.height;
                }
                int diffX = (this.width - b_w) / 2;
                int diffY = (this.height - b_h) / 2;
                destRect.set(dx + diffX, dy + diffY, b_w + dx + diffX, b_h + dy + diffY);
            } else
                destRect.set(dx, dy, this.width + dx, this.height + dy);
            canvas.drawBitmap(this.bitmap, srcRect, destRect, null);
            canvas.restore();
            // The bitmap is dropped right after painting, so the next draw decodes it again.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        }
    }

}
