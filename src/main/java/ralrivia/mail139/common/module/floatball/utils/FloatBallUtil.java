package ralrivia.mail139.common.module.floatball.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window parameters of the views floating over an activity.
 */
public class FloatBallUtil {

    /** A window of the activity at the top of the screen, that takes no key input. */
    public static WindowManager.LayoutParams getLayoutParams(Context context, int width, int height) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = width;
        lp.height = height;
        return lp;
    }
}
