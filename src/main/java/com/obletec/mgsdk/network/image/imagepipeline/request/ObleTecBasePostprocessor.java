/*
 * Post-processing base class that can save each processed bitmap to a file and reuse that file on
 * later loads. Subclasses supply doProcess() and getImageRequest(). process() and
 * getPostprocessorCacheKey() both check the same lazily computed file. Once that file exists, the
 * cache key becomes null and process() returns the source copied instead of processing it again.
 * The file is written only when the config center value "image.processeCache" is "true".
 */
package com.obletec.mgsdk.network.image.imagepipeline.request;

import android.graphics.Bitmap;

import com.obletec.mgsdk.network.base.config.ConfigCenter;
import com.obletec.mgsdk.network.image.cache.common.ObleTecCacheKeyUtil;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 增加图片后处理缓存功能
 */

public abstract class ObleTecBasePostprocessor extends BasePostprocessor {

    /**
     * Computed once per instance in getPostprocessedBitmapFile() and reused afterwards, even if
     * getImageRequest() later returns a different request.
     */
    private File mPostprocessedBitmapFile;
    private CacheKey mCacheKey;

    public abstract CloseableReference<Bitmap> doProcess(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory);
    public abstract ImageRequest getImageRequest();

    /**
     * 后处理逻辑
     */
    @Override
    public final CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> reference = null;
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest != null && imageRequest.getPostprocessor() != null) {
            try {
                // 图片已经处理过并不做任何处理直接输出
                if (getPostprocessedBitmapFile().exists()) {
                    // No doProcess() call happens on this path; the source is returned unchanged
                    // as a new bitmap copy.
                    return bitmapFactory.createBitmap(sourceBitmap);
                }

                // 图片未处理调用具体的处理方法
                reference = doProcess(sourceBitmap, bitmapFactory);
                // 按配置中心开关保存处理后的图片
                if ("true".equals(ConfigCenter.getInstance().get("image.processeCache"))) {
                    FileOutputStream out = new FileOutputStream(getPostprocessedBitmapFile());
                    // Saved as JPEG at quality 100, the highest setting, so any transparency
                    // produced by doProcess() is dropped in the file.
                    reference.get().compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        return reference;
    }

    /**
     * 决定一个cacheKey
     */
    @Override
    public final CacheKey getPostprocessorCacheKey() {
        ImageRequest imageRequest = getImageRequest();
        if (imageRequest != null && imageRequest.getPostprocessor() != null) {
            try {
                if (getPostprocessedBitmapFile().exists() && getPostprocessedBitmapFile().length() > 0) {
                    // Fresco does not cache a postprocessed result under a null key, so the memory
                    // cache is bypassed once a non-empty file is present.
                    return null;
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
        return getDefaultCacheKey();
    }

    /**
     * 返回默认的cacheKey
     */
    public final CacheKey getDefaultCacheKey() {
        if (mCacheKey == null) {
            // The key is the subclass's simple name, e.g. "SepiaPostprocessor" for a subclass of
            // that name. Every instance of one subclass therefore shares a key regardless of its
            // settings.
            mCacheKey = new SimpleCacheKey(this.getClass().getSimpleName());
        }
        return mCacheKey;
    }

    private File getPostprocessedBitmapFile() throws UnsupportedEncodingException {
        if (mPostprocessedBitmapFile == null) {
            String id = ObleTecCacheKeyUtil.getCachedPostprocessedBitmapCacheKey(ObleTecBasePostprocessor.this, null);
            mPostprocessedBitmapFile = ObleTecCacheKeyUtil.getPostprocessedBitmap(ObleTecCacheKeyUtil.secureHashKey(id));
        }
        return mPostprocessedBitmapFile;
    }

    @Override
    public final String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final int hashCode() {
        return getName().hashCode();
    }

}
