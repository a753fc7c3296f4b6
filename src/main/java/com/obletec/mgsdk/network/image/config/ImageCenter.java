package com.obletec.mgsdk.network.image.config;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.obletec.mgsdk.network.image.core.CMDiskStorageFactory;

/**
 * 图片库入口：按ImageConfig配置Fresco（位图格式、磁盘缓存目录与大小、降采样）
 */
public class ImageCenter {
    private static final int MB = 1024 * 1024;
    private static ImageCenter sInstance;
    private ImageConfig mImageConfig;

    public static synchronized ImageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCenter();
        }
        return sInstance;
    }

    public void initImageCenter(Application application) {
        initImageCenter(application, ImageConfig.newBuilder().build());
    }

    public void initImageCenter(Application application, ImageConfig imageConfig) {
        mImageConfig = imageConfig;
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryName(imageConfig.getBaseDirName())
                .setMaxCacheSize(imageConfig.getMaxDiskCacheSize() * (long) MB)
                .setMaxCacheSizeOnLowDiskSpace(imageConfig.getMaxDiskCacheSizeOnLowDiskSpace() * (long) MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(imageConfig.getMaxDiskCacheSizeOnVeryLowDiskSpace() * (long) MB)
                .build();
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(application)
                .setBitmapsConfig(imageConfig.getBitmapConfig())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setFileCacheFactory(new com.facebook.imagepipeline.core.DiskStorageCacheFactory(new CMDiskStorageFactory()))
                .setDownsampleEnabled(imageConfig.isDownsampleEnabled());
        if (imageConfig.getImageDecoderConfig() != null) {
            builder.setImageDecoderConfig(imageConfig.getImageDecoderConfig());
        }
        Fresco.initialize(application, builder.build());
    }

    public ImageConfig getImageConfig() {
        return mImageConfig;
    }
}
