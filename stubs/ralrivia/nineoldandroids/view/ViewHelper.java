package ralrivia.nineoldandroids.view;

import android.view.View;

/**
 * Relocated copy of NineOldAndroids' ViewHelper (com.nineoldandroids:library): hands on to the
 * served ViewHelper.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTranslationX(View view, float value) {
        com.nineoldandroids.view.ViewHelper.setTranslationX(view, value);
    }

    public static void setTranslationY(View view, float value) {
        com.nineoldandroids.view.ViewHelper.setTranslationY(view, value);
    }

    public static void setScaleX(View view, float value) {
        com.nineoldandroids.view.ViewHelper.setScaleX(view, value);
    }

    public static void setScaleY(View view, float value) {
        com.nineoldandroids.view.ViewHelper.setScaleY(view, value);
    }

    public static void setAlpha(View view, float value) {
        com.nineoldandroids.view.ViewHelper.setAlpha(view, value);
    }
}
