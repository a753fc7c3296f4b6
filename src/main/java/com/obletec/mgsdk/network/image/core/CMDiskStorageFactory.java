/*
 * Supplies Fresco with a disk storage that first looks for a saved post-processed image file and
 * only then falls back to the normal dynamic disk cache. get() passes the config's version, base
 * directory supplier, directory name and error logger through unchanged, so the fallback storage
 * behaves as configured.
 */
package com.obletec.mgsdk.network.image.core;

import com.obletec.mgsdk.network.image.cache.common.ObleTecCacheKey;
import com.obletec.mgsdk.network.image.cache.common.ObleTecCacheKeyUtil;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheErrorLogger;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.DiskStorage;
import com.facebook.cache.disk.DynamicDefaultDiskStorage;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.core.DiskStorageFactory;

import java.io.File;
import java.io.IOException;

public class CMDiskStorageFactory implements DiskStorageFactory {

    @Override
    public DiskStorage get(DiskCacheConfig diskCacheConfig) {
        return new CMDynamicDefaultDiskStorage(diskCacheConfig.getVersion(),
                diskCacheConfig.getBaseDirectoryPathSupplier(), diskCacheConfig.getBaseDirectoryName(),
                diskCacheConfig.getCacheErrorLogger());
    }

    private class CMDynamicDefaultDiskStorage extends DynamicDefaultDiskStorage {

        public CMDynamicDefaultDiskStorage(int version, Supplier<File> baseDirectoryPathSupplier, String baseDirectoryName, CacheErrorLogger cacheErrorLogger) {
            super(version, baseDirectoryPathSupplier, baseDirectoryName, cacheErrorLogger);
        }

        @Override
        public BinaryResource getResource(String resourceId, Object debugInfo) throws IOException {
            // Only a ObleTecCacheKey triggers the file lookup. Any other key goes straight to the
            // default storage.
            if (debugInfo instanceof ObleTecCacheKey) {
                // The id comes from the key object itself, not from resourceId, and
                // ObleTecCacheKeyUtil maps it to a file location.
                String postprocessedBitmapResourceId = ((ObleTecCacheKey) debugInfo).getPostprocessedBitmapResourceId();
                File file = ObleTecCacheKeyUtil.getPostprocessedBitmap(postprocessedBitmapResourceId);
                // A missing file is not an error; control falls through to the default storage
                // below.
                if (file.exists()) {
                    // The existing file is returned as the resource, so the default cache lookup
                    // is skipped for this key.
                    return FileBinaryResource.createOrNull(file);
                }
            }
            return super.getResource(resourceId, debugInfo);
        }
    }
}
