package com.blankj.utilcode.utils;

import android.widget.Toast;

/**
 * Stand-in for utilcode's toast helper under its shrunk name: a() shows a short toast, b() a long one, on the
 * context given to Utils.init.
 */
public class h {
    public static void a(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void a(int resId) {
        Toast.makeText(Utils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void b(int resId) {
        Toast.makeText(Utils.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
