package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for utilcode's init entry under its shrunk name: i.a(context) is Utils.init(context).
 */
public class i {
    public static void a(Context context) {
        Utils.init(context);
    }
}
