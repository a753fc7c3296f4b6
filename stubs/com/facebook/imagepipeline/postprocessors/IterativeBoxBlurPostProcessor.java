/*
 * Stand-in for fresco's IterativeBoxBlurPostProcessor, which the served fresco 1.13.0 no longer
 * ships: it hands the blur on to fresco's own IterativeBoxBlurFilter.
 */
package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class IterativeBoxBlurPostProcessor extends BasePostprocessor {
    private final int mIterations;
    private final int mBlurRadius;

    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
        mIterations = iterations;
        mBlurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, mIterations, mBlurRadius);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("i" + mIterations + "r" + mBlurRadius);
    }
}
