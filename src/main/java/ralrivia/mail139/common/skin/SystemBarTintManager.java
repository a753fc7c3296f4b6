package ralrivia.mail139.common.skin;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a translucent-status window with a view of its own, and asks for dark
 * status bar icons.
 */
public class SystemBarTintManager {

    /** Status bar colour used where dark icons can't be had, so that light icons stay readable. */
    public static int darkStatubarColor = Color.parseColor("#7F000000");

    private final Activity mActivity;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Asks for dark status bar icons (darkmode) or light ones. True when the system took the
     * request (Android 6.0 and later).
     */
    public static boolean setDarkModerIfMiuiOrFlyme(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkmode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    private int statusBarHeight() {
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && mStatusBarTintView == null) {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            mStatusBarTintView = new View(mActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight());
            lp.gravity = Gravity.TOP;
            decor.addView(mStatusBarTintView, lp);
        }
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The status bar behind a sliding menu: the left part (over the menu, offset pixels wide) in
     * one colour, the rest in another, each optionally under an overlay colour.
     */
    public static class MoveColorDrawable extends Drawable {

        private final Paint mPaint = new Paint();
        private int mLeftColor;
        private int mRightColor;
        private int mOverlayLeft = Color.TRANSPARENT;
        private int mOverlayRight = Color.TRANSPARENT;
        private int mOffset;

        public MoveColorDrawable(int rightColor, int leftColor) {
            mRightColor = rightColor;
            mLeftColor = leftColor;
        }

        public void setLeftColor(int color) {
            mLeftColor = color;
        }

        public void setRightColor(int color) {
            mRightColor = color;
        }

        public void setOverlayColorLeft(int color) {
            mOverlayLeft = color;
            invalidateSelf();
        }

        public void setOverlayColorRight(int color) {
            mOverlayRight = color;
            invalidateSelf();
        }

        public void setOffset(int offset) {
            mOffset = offset;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int split = Math.max(b.left, Math.min(b.right, b.left + mOffset));
            mPaint.setColor(mLeftColor);
            canvas.drawRect(b.left, b.top, split, b.bottom, mPaint);
            mPaint.setColor(mOverlayLeft);
            canvas.drawRect(b.left, b.top, split, b.bottom, mPaint);
            mPaint.setColor(mRightColor);
            canvas.drawRect(split, b.top, b.right, b.bottom, mPaint);
            mPaint.setColor(mOverlayRight);
            canvas.drawRect(split, b.top, b.right, b.bottom, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
