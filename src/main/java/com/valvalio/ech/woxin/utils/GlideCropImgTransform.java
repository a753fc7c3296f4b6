package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class GlideCropImgTransform extends BitmapTransformation {
    private int top;
    private int left;
    private int right;
    private int bottom;
    private int offsetY;

    public GlideCropImgTransform(Context context, int offsetY) {
        super(context);
        this.offsetY = offsetY;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Fit into a target taller by offsetY, then cut off the top offsetY rows.
        Bitmap src = TransformationUtils.fitCenter(toTransform, pool, outWidth, outHeight + offsetY);

        // The crop uses the fitted bitmap's size less the top offsetY rows, so the fitted
        // bitmap must be taller than offsetY. Otherwise createBitmap throws
        // IllegalArgumentException.
        Bitmap topBmp = Bitmap.createBitmap(src, 0, offsetY, src.getWidth(), src.getHeight() - offsetY);

        return topBmp;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key; the id does not include offsetY.
        return "GlideCropImgTransform";
    }
}
