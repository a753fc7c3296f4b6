package ralrivia.mail139.common.module.floatball.ball;

import android.graphics.drawable.Drawable;

/**
 * The float ball: its size in pixels, its icon and the screen edge it sits on.
 */
public class FloatBallCfg {

    public enum Gravity {
        LEFT_TOP(android.view.Gravity.LEFT | android.view.Gravity.TOP),
        LEFT_CENTER(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL),
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM),
        RIGHT_TOP(android.view.Gravity.RIGHT | android.view.Gravity.TOP),
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL),
        RIGHT_BOTTOM(android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);

        public final int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }

        public boolean isLeft() {
            return (gravity & android.view.Gravity.LEFT) == android.view.Gravity.LEFT;
        }
    }

    public final int mSize;
    public final Drawable mIcon;
    public final Gravity mGravity;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
    }
}
