/*
 * Holds the image-loading settings as an immutable snapshot built through the nested Builder.
 * Callers start with newBuilder(), override any defaults with the chained setters and call
 * build(), whose private constructor copies each builder field into this object once. Builder
 * changes made after build() do not reach an ImageConfig that already exists, and each build()
 * call produces a new, independent snapshot. The getters only return the copied values and never
 * change them.
 */
package com.obletec.mgsdk.network.image.config;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.decoder.ImageDecoderConfig;

public class ImageConfig {
    private final boolean mIsDebug;
    private final boolean mIsBlurLoad;

    private final Bitmap.Config mBitmapConfig;
    private final String mBaseDirName;
    private final int mMaxDiskCacheSize;
    private int mMaxDiskCacheSizeOnLowDiskSpace;
    private int mMaxDiskCacheSizeOnVeryLowDiskSpace;
    private final String mImgFormat;
    private final boolean mIsUrlFormat;
    private final boolean mIsTrafficSaveEnable;
    private final ImageDecoderConfig mImageDecoderConfig;
    private final boolean mDownsampleEnabled;
    private final boolean mUseDownsampligRatioForResizing;

    /**
     * Only reachable through Builder.build(). Every field of this class is read from the builder
     * at this moment, so this object keeps no reference back to the builder.
     */
    private ImageConfig(Builder builder) {
        mBitmapConfig = builder.mBitmapConfig;
        mBaseDirName = builder.mBaseDirName;
        mMaxDiskCacheSize = builder.mMaxDiskCacheSize;
        mMaxDiskCacheSizeOnLowDiskSpace = builder.mMaxDiskCacheSizeOnLowDiskSpace;
        mMaxDiskCacheSizeOnVeryLowDiskSpace = builder.mMaxDiskCacheSizeOnVeryLowDiskSpace;
        mIsDebug = builder.mIsDebug;
        mImgFormat = builder.mImgFormat;
        mIsUrlFormat = builder.mIsUrlFormat;
        mIsTrafficSaveEnable = builder.mIsTrafficSaveEnable;
        // The decoder config is handed over by reference, so the same object is shared with the
        // builder. It stays null unless setImageDecoderConfig was called.
        mImageDecoderConfig = builder.mImageDecoderConfig;
        mDownsampleEnabled = builder.mDownsampleEnabled;
        mUseDownsampligRatioForResizing = builder.mUseDownsampligRatioForResizing;
        mIsBlurLoad = builder.mBlurLoad;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public String getBaseDirName() {
        return mBaseDirName;
    }

    public int getMaxDiskCacheSize() {
        return mMaxDiskCacheSize;
    }

    public int getMaxDiskCacheSizeOnLowDiskSpace() {
        return mMaxDiskCacheSizeOnLowDiskSpace;
    }

    public int getMaxDiskCacheSizeOnVeryLowDiskSpace() {
        return mMaxDiskCacheSizeOnVeryLowDiskSpace;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isBlurLoad() {
        return mIsBlurLoad;
    }

    public String getImgFormat() {
        return mImgFormat;
    }

    public boolean isUrlFormat() {
        return mIsUrlFormat;
    }

    public boolean isTrafficSaveEnable() { return mIsTrafficSaveEnable; }

    /**
     * Returns null when the builder never received a decoder config, so callers must handle that
     * case.
     */
    public ImageDecoderConfig getImageDecoderConfig() {
        return mImageDecoderConfig;
    }

    public boolean isDownsampleEnabled() { return mDownsampleEnabled; }

    public boolean isUseDownsampligRatioForResizing() { return mUseDownsampligRatioForResizing; }


    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * RGB_565 stores two bytes per pixel and no alpha channel. A 100 x 100 bitmap therefore
         * takes 20,000 bytes instead of the 40,000 an ARGB_8888 bitmap would use, and images with
         * transparency lose it under this default.
         */
        private Bitmap.Config mBitmapConfig = Bitmap.Config.RGB_565;
        private String mBaseDirName = "obletec";
        /**
         * The three disk cache limits default to 80, 20 and 4, falling from the normal limit to
         * the low-space and very-low-space limits. The setters accept any int, so this descending
         * order is not enforced.
         */
        private int mMaxDiskCacheSize = 80;
        private int mMaxDiskCacheSizeOnLowDiskSpace = 20;
        private int mMaxDiskCacheSizeOnVeryLowDiskSpace = 4;
        private boolean mIsDebug = false;
        private boolean mBlurLoad = false;
        private String mImgFormat = "";
        private boolean mIsUrlFormat = true;
        private boolean mIsHttpDnsEnable = false;
        private boolean mIsTrafficSaveEnable = true;
        private ImageDecoderConfig mImageDecoderConfig;
        private boolean mDownsampleEnabled = true;
        private boolean mUseDownsampligRatioForResizing = false;

        /**
         * The private constructor makes ImageConfig.newBuilder() the only way to obtain a builder.
         */
        private Builder() {
        }

        /**
         * Each setter stores its argument as given, with no null or range check, and returns this
         * builder so calls can be chained.
         */
        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            mBitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setBaseDirName(String baseDirName) {
            this.mBaseDirName = baseDirName;
            return this;
        }

        public Builder setMaxDiskCacheSize(int maxDiskCacheSize) {
            this.mMaxDiskCacheSize = maxDiskCacheSize;
            return this;
        }

        public Builder setMaxDiskCacheSizeOnLowDiskSpace(int maxDiskCacheSizeOnLowDiskSpace) {
            this.mMaxDiskCacheSizeOnLowDiskSpace = maxDiskCacheSizeOnLowDiskSpace;
            return this;
        }

        public Builder setMaxDiskCacheSizeOnVeryLowDiskSpace(int maxDiskCacheSizeOnVeryLowDiskSpace) {
            this.mMaxDiskCacheSizeOnVeryLowDiskSpace = maxDiskCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            this.mIsDebug = isDebug;
            return this;
        }

        public Builder setImgFormat(String imgFormat) {
            this.mImgFormat = imgFormat;
            return this;
        }

        public Builder setIsUrlFormat(boolean isUrlFormat) {
            this.mIsUrlFormat = isUrlFormat;
            return this;
        }

        public Builder setTrafficSaveEnable(boolean isTrafficSaveEnable) {
            this.mIsTrafficSaveEnable = isTrafficSaveEnable;
            return this;
        }
        

        public Builder setImageDecoderConfig(ImageDecoderConfig imageDecoderConfig) {
            this.mImageDecoderConfig = imageDecoderConfig;
            return this;
        }

        public Builder setDownsampleEnabled(boolean downsampleEnabled) {
            this.mDownsampleEnabled = downsampleEnabled;
            return this;
        }

        public Builder setUseDownsampligRatioForResizing(boolean useDownsampligRatioForResizing) {
            this.mUseDownsampligRatioForResizing = useDownsampligRatioForResizing;
            return this;
        }

        public Builder setBlurLoad(boolean blurLoad) {
            this.mBlurLoad = blurLoad;
            return this;
        }

        /**
         * Can be called more than once; each call copies the current builder state into a new
         * ImageConfig.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
