/*
 * Single-method contract for asking for runtime permissions, with a request code to tell the
 * results apart.
 */
package com.melteza.managers.interfaces;

import android.support.annotation.NonNull;

public interface PermissionRequester {
    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    void requestPermissions(@NonNull String[] permissions, int requestCode);
}
