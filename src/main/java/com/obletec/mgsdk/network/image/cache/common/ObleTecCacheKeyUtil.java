package com.obletec.mgsdk.network.image.cache.common;

import com.facebook.imagepipeline.request.Postprocessor;
import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 处理后图片的缓存键与保存位置
 */
public class ObleTecCacheKeyUtil {
    private static final String POSTPROCESSED_DIR = "postprocessed";

    /** 处理器名加上原图地址 */
    public static String getCachedPostprocessedBitmapCacheKey(Postprocessor postprocessor, String sourceUri) {
        return postprocessor.getName() + (sourceUri == null ? "" : "_" + sourceUri);
    }

    public static String secureHashKey(String key) throws UnsupportedEncodingException {
        return MD5Util.getMD5String(key);
    }

    /** 缓存目录下以资源ID命名的文件 */
    public static File getPostprocessedBitmap(String resourceId) {
        File dir = new File(AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()), POSTPROCESSED_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, String.valueOf(resourceId));
    }
}
