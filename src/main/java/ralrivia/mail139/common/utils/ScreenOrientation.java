package ralrivia.mail139.common.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;

/**
 * Android 8.0 (API 26) throws when a translucent or floating activity asks for a fixed
 * orientation; such activities skip the request there.
 */
public class ScreenOrientation {

    private final Activity mActivity;

    public ScreenOrientation(Activity activity) {
        mActivity = activity;
    }

    /** True on Android 8.0 for a translucent or floating activity. */
    public boolean ifTranslucentStyleRequestedOrientationByAndroid0() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        TypedArray ta = mActivity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }
}
