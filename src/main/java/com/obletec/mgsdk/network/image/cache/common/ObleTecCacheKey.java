package com.obletec.mgsdk.network.image.cache.common;

import com.facebook.cache.common.SimpleCacheKey;

/**
 * 图片缓存键，另带处理后图片（如模糊图）的资源ID，磁盘缓存可直接取已保存的处理结果
 */
public class ObleTecCacheKey extends SimpleCacheKey {
    private final String mPostprocessedBitmapResourceId;

    public ObleTecCacheKey(String key, String postprocessedBitmapResourceId) {
        super(key);
        mPostprocessedBitmapResourceId = postprocessedBitmapResourceId;
    }

    public String getPostprocessedBitmapResourceId() {
        return mPostprocessedBitmapResourceId;
    }
}
