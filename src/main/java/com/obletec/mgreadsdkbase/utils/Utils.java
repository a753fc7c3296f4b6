/*
 * Static helpers for screen width, theme colors and dp-to-pixel conversion, each working from a
 * Context passed by the caller.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

public class Utils {
    public static final int NO_COLOR = 0;

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of an exception; dp2px does the same.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static int fetchContextColor(Context context, int id) {
        TypedValue tv = new TypedValue();
        TypedArray tArry = context.obtainStyledAttributes(tv.data, new int[]{id});
        // NO_COLOR (0) is returned when the attribute holds no color; recycle must follow because
        // the TypedArray is pooled.
        int color = tArry.getColor(0, NO_COLOR);
        tArry.recycle();
        return color;
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // The scaled value is rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5,
        // which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
