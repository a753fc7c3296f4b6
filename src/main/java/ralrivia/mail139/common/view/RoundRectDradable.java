package ralrivia.mail139.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid colour rectangle with its own radius at each corner.
 */
public class RoundRectDradable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mTopLeft = 6;
    private float mTopRight = 6;
    private float mBottomRight = 6;
    private float mBottomLeft = 6;

    public RoundRectDradable(int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setTopLeftRadius(int r) {
        mTopLeft = r;
        invalidateSelf();
    }

    public void setTopRightRadius(int r) {
        mTopRight = r;
        invalidateSelf();
    }

    public void setBottomRightRadius(int r) {
        mBottomRight = r;
        invalidateSelf();
    }

    public void setBottomLeftRadius(int r) {
        mBottomLeft = r;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        mPath.reset();
        mPath.addRoundRect(mRect, new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight,
                mBottomRight, mBottomRight, mBottomLeft, mBottomLeft}, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
