package ralrivia.mail139.common.module.floatball.menu;

import android.graphics.drawable.Drawable;

/**
 * An item of a float ball's menu: its icon and what a tap on it does.
 */
public abstract class MenuItem {

    public final Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }

    public abstract void action();
}
