package ralrivia.mail139.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Pressed-state backgrounds of the clickable views.
 */
public class DrawableUtil {

    private static final int PRESSED = Color.parseColor("#1A000000");
    private static final int LIST_PRESSED = Color.parseColor("#F0F0F0");

    /**
     * drawables: normal, focused, pressed; a null entry leaves that state out.
     */
    public static StateListDrawable getStateListDrawable(Context context, Drawable[] drawables) {
        StateListDrawable sld = new StateListDrawable();
        if (drawables.length > 2 && drawables[2] != null) {
            sld.addState(new int[]{android.R.attr.state_pressed}, drawables[2]);
        }
        if (drawables.length > 1 && drawables[1] != null) {
            sld.addState(new int[]{android.R.attr.state_focused}, drawables[1]);
        }
        if (drawables.length > 0 && drawables[0] != null) {
            sld.addState(new int[]{}, drawables[0]);
        }
        return sld;
    }

    /** A translucent dark background while the view is pressed. */
    public static void setViewSimpleSelector(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundDrawable(getStateListDrawable(context,
                new Drawable[]{new ColorDrawable(Color.TRANSPARENT), null, new ColorDrawable(PRESSED)}));
    }

    /** The list row background: white, light gray while pressed. */
    public static void setListViewGeneralSelector(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundDrawable(getStateListDrawable(context,
                new Drawable[]{new ColorDrawable(Color.WHITE), null, new ColorDrawable(LIST_PRESSED)}));
    }
}
