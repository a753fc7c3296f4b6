package com.evrerel.universalapp.base.cache;

import android.support.annotation.NonNull;

/**
 * 可以支持页面数据缓存
 */
public interface CacheAble {
    /**
     * 获取数据缓存的key
     *
     * @return 缓存key
     */
    Object getToken();

    /**
     * 内存数据不足，此处释放持有的内存数组，节省内存
     *
     * @param token 待清理内存的缓存的key
     */
    void onReplace(@NonNull Object token);
}
