/*
 * Holds one image placed at an offset inside a layout box and paints it on demand. It draws either
 * a named drawable resource stretched to the box, or a bitmap decoded from a file or asset path.
 * decodeScaled reads the image bounds first, picks a sample size from the longer side, then
 * decodes and optionally rounds the corners through roundBitmap. draw decodes, falls back to a
 * default resource image when decoding yields nothing, places the bitmap inside the padding,
 * paints an optional shadow rectangle, and recycles the bitmap before returning. The corner
 * radius, shadow and fallback setters take effect on the next draw.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.css.Dimensions;

import java.io.File;
import java.io.InputStream;

/**
 * 表示一张Content->img元素
 */
public class ImageBox implements Renderable {
    /**
     * True fits the bitmap at its own aspect ratio and centres it; false stretches it to exactly
     * width by height. draw resets this on every call.
     */
    public boolean centered = true;
    public String path;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /**
     * 暂存Bitmap对象
     */
    protected Bitmap bitmap;
    /**
     * Built from path at construction; draw in this class does not consult it, while
     * DefaultImageBox uses it to detect a missing file.
     */
    public File file;
    /**
     * 缓存目标矩形
     */
    protected Rect destRect = new Rect();
    /**
     * 缓存源矩形图片
     */
    protected Rect srcRect = new Rect();
    /**
     * Padding around the image: left and top shift the drawn rectangle, and all four enlarge the
     * shadow rectangle.
     */
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;
    /**
     * When false, a failed decode draws nothing instead of the fallback resource.
     */
    private boolean useDefault = true;
    private String drawableName = null;
    private String defaultImageName = "default_image";
    /**
     * Read as shadow offsets from width and height, blur radius from spacing, and a colour string
     * from unit, which Color.parseColor converts.
     */
    private Dimensions shadow;
    /**
     * Zero keeps square corners; above zero, decodeScaled returns a rounded copy sized exactly to
     * the box.
     */
    private int cornerRadius = 0;


    public ImageBox(String imagePath, int width, int height, int offsetX,
                    int offsetY) {
        // An empty or null path falls back to the configured default image path before the File is
        // created.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = AppConfig2.getInstance().defaultImagePath;
        }
        this.path = imagePath;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.file = new File(imagePath);
    }

    /**
     * Used by ImageLayout.measure; a non-empty drawableName makes draw paint that resource instead
     * of the file.
     */
    public ImageBox(String imagePath, String drawableName, int width, int height,
                    int offsetX, int offsetY, int padLeft, int padTop,
                    int padRight, int padBottom) {
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = AppConfig2.getInstance().defaultImagePath;
        }
        this.path = imagePath;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.padLeft = padLeft;
        this.padTop = padTop;
        this.padRight = padRight;
        this.padBottom = padBottom;
        this.drawableName = drawableName;
        this.file = new File(imagePath);
    }

    /**
     * 将图片缩放到 w x h 并绘制成圆角图片
     */
    private static Bitmap roundBitmap(Bitmap src, int w, int h, int r, int border) {
        if (src == null) {
            return null;
        } else {
            int wd = src.getWidth();
            int hd = src.getHeight();
            Matrix matrix = new Matrix();
            // The shader matrix stretches the source to w by h without keeping its ratio; e.g.
            // 400x200 into 100x100 scales x by 0.25 and y by 0.5.
            matrix.setScale((float) w * 1.0F / (float) wd, (float) h * 1.0F
                    / (float) hd);
            Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            // Flag value 1 turns on anti-aliasing so the rounded edges are smooth.
            Paint paint = new Paint(1);
            BitmapShader bitmapShader = new BitmapShader(src,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
            // border insets the rounded rectangle on every side; decodeScaled passes 0, so the
            // shape covers the whole bitmap.
            RectF w1 = new RectF((float) border, (float) border, (float) (w - border),
                    (float) (h - border));
            canvas.drawRoundRect(w1, (float) r, (float) r, paint);
            return dst;
        }
    }

    /**
     * 按最大宽高采样加载图片，radius 大于 0 时生成圆角图片
     */
    public Bitmap decodeScaled(String path, float maxWidth, float maxHeight,
                               int radius) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 只加载信息，不加载资源
            options.inJustDecodeBounds = true;
            // Asset paths are opened through the AssetManager with the prefix stripped; every
            // other path goes to decodeFile.
            if (path.startsWith("file:///android_asset/")) {
                InputStream ins = AppConfig2.getInstance().getContext().getAssets()
                        .open(path.substring("file:///android_asset/".length()));
                BitmapFactory.decodeStream(ins, null, options);
                ins.close();
            } else {
                BitmapFactory.decodeFile(path, options);
            }
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            int sampleSize = 1;
            // The sample size is the longer side divided by its limit and truncated; e.g. a
            // 2000x1000 image with maxWidth 400 gives 5. Images under the limit keep 1.
            if (srcWidth >= srcHeight && srcWidth >= maxWidth) {
                sampleSize = (int) ((float) srcWidth / maxWidth);
            } else if (srcWidth <= srcHeight && srcHeight >= maxHeight) {
                sampleSize = (int) ((float) srcHeight / maxHeight);
            }

            // A result of 0 or less becomes 1, and anything above 10 is capped at 10.
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            if (sampleSize > 10) {
                options.inSampleSize = 10;
            }
            options.inJustDecodeBounds = false;
            if (path.startsWith("file:///android_asset/")) {
                InputStream ins = AppConfig2.getInstance().getContext().getAssets().open(path.substring(22));
                bitmap = BitmapFactory.decodeStream(ins, null, options);
                ins.close();
            } else {
                bitmap = BitmapFactory.decodeFile(path, options);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a radius, the decoded bitmap is redrawn at exactly maxWidth by maxHeight; a null
        // decode stays null.
        return radius > 0 ? roundBitmap(bitmap, (int) maxWidth,
                (int) maxHeight, radius, 0) : bitmap;
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = null;
        path = null;
        file = null;
    }


    @Override
    public void draw(float left, float top, Canvas canvas) {
        // A named drawable takes priority. It is drawn at left and top without offsets or padding,
        // stretched to width by height, and any exception is silently ignored.
        if (!TextUtils.isEmpty(drawableName)) {
            try {
                // Nothing is drawn when the lookup returns null.
                Integer drawableId = Resource.getDrawable(drawableName, null);
                if (drawableId != null) {
                    Drawable actionDrawable = AppConfig2.getInstance().getContext().getResources().getDrawable(drawableId);
                    if (actionDrawable != null) {
                        int dLeft = (int) left;
                        int dTop = (int) top;
                        actionDrawable.setBounds(dLeft, dTop, dLeft + width, dTop + height);
                        actionDrawable.draw(canvas);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            try {
                this.bitmap = this.decodeScaled(this.path, this.width, this.height,
                        this.cornerRadius);
                // A successful decode fills the box exactly rather than being centred.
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
            // The fallback image named by setDefaultImageName is fitted and centred, unless
            // setUseDefault turned it off.
            if (this.bitmap == null) {
                try {
                    centered = true;
                    if (useDefault) {
                        this.bitmap = BitmapFactory.decodeResource(AppConfig2.getInstance().getContext()
                                .getResources(), Resource.getDrawable(this.defaultImageName));
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                int bitmapWidth = this.bitmap.getWidth();
                int bitmapHeight = this.bitmap.getHeight();
                Rect src = new Rect();
                src.set(0, 0, bitmapWidth, bitmapHeight);
                // 缩放
                Rect dest = new Rect();
                int dx = 0;
                int dy = 0;
                dx = (int) (left + offsetX);
                dy = (int) (top + offsetY);
                // Fits the bitmap within width by height keeping its ratio, then centres it; e.g.
                // a 100x400 fallback in a 200x200 box becomes 50x200 with diffX 75 and diffY 0.
                if (centered) {
                    int b_w = bitmapWidth;
                    int b_h = bitmapHeight;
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
                    // The drawn rectangle is shifted by padLeft and padTop on top of the offsets.
                    dest.set(padLeft + dx + diffX, padTop + dy + diffY, padLeft
                            + b_w + dx + diffX, padTop + b_h + dy + diffY);
                } else
                    dest.set(padLeft + dx, padTop + dy, this.width + dx + padLeft, this.height
                            + dy + padTop);
                // The shadow rectangle is the image rectangle grown by the padding. It is painted
                // before the bitmap, so the bitmap covers its fill and mainly the blurred edge and
                // padding show.
                if (shadow != null) {
                    int offsetX = (int) shadow.getWidth();
                    int offsetY = (int) shadow.getHeight();
                    int space = (int) shadow.getSpacing();
                    Rect shadowRect = new Rect(dest.left - padLeft, dest.top - padTop, dest.right + padRight, dest.bottom + padBottom);
                    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shadowPaint.setColor(Color.parseColor(shadow.getUnit()));
                    shadowPaint.setShadowLayer(space, offsetX, offsetY, Color.parseColor(shadow.getUnit()));
                    canvas.drawRect(shadowRect, shadowPaint);
                }
                canvas.drawBitmap(this.bitmap, src, dest, null);
                // The bitmap is recycled straight away, so each draw decodes it again.
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }
                this.bitmap = null;
            }
        }
    }


    /**
     * Takes effect on the next draw, since draw decodes each time.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadow(Dimensions shadow) {
        this.shadow = shadow;
    }

    public void setDefaultImageName(String defaultImageName) {
        this.defaultImageName = defaultImageName;
    }


    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }
}
