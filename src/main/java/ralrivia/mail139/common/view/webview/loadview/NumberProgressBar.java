package ralrivia.mail139.common.view.webview.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

/**
 * The page loading bar of the web screens: the reached part and the unreached part of a
 * progress from min to max, with the percentage after the reached part when drawProgressText.
 * Built with builder().
 */
public class NumberProgressBar extends View implements IWebProgressView {

    private int mMin;
    private int mMax = 100;
    private int mProgress;
    private boolean mDrawText;
    private float mReachedHeight;
    private float mUnreachedHeight;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private NumberProgressBar(Context context) {
        super(context);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private int min;
        private int max = 100;
        private int reachedColor;
        private int unreachedColor;
        private boolean drawText = true;
        private float reachedHeight;
        private float unreachedHeight;
        private float textSize;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProgressMin(int min) {
            this.min = min;
            return this;
        }

        public Builder setProgressMax(int max) {
            this.max = max;
            return this;
        }

        public Builder setDefaultReachedColor(int color) {
            this.reachedColor = color;
            return this;
        }

        public Builder setDefaultUnreachedColor(int color) {
            this.unreachedColor = color;
            return this;
        }

        public Builder setDrawProgressText(boolean draw) {
            this.drawText = draw;
            return this;
        }

        public Builder setDefaultReachedBarHeight(float height) {
            this.reachedHeight = height;
            return this;
        }

        public Builder setDefaultUnreachedBarHeight(float height) {
            this.unreachedHeight = height;
            return this;
        }

        public Builder setDefaultTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public NumberProgressBar build() {
            NumberProgressBar bar = new NumberProgressBar(context);
            bar.mMin = min;
            bar.mMax = Math.max(min + 1, max);
            bar.mProgress = min;
            bar.mReachedPaint.setColor(reachedColor);
            bar.mUnreachedPaint.setColor(unreachedColor);
            bar.mTextPaint.setColor(reachedColor);
            bar.mTextPaint.setTextSize(textSize);
            bar.mDrawText = drawText && textSize > 0;
            bar.mReachedHeight = reachedHeight;
            bar.mUnreachedHeight = unreachedHeight;
            return bar;
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + width * (mProgress - mMin) / (mMax - mMin);
        float textEnd = reachedEnd;
        if (mReachedHeight > 0) {
            canvas.drawRect(getPaddingLeft(), centerY - mReachedHeight / 2, reachedEnd, centerY + mReachedHeight / 2,
                    mReachedPaint);
        }
        if (mDrawText) {
            String text = (mProgress - mMin) * 100 / (mMax - mMin) + "%";
            canvas.drawText(text, reachedEnd, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            textEnd = reachedEnd + mTextPaint.measureText(text);
        }
        if (mUnreachedHeight > 0 && textEnd < getPaddingLeft() + width) {
            canvas.drawRect(textEnd, centerY - mUnreachedHeight / 2, getPaddingLeft() + width,
                    centerY + mUnreachedHeight / 2, mUnreachedPaint);
        }
    }

    @Override
    public void startProgress(int progress) {
        setVisibility(VISIBLE);
        setProgress(progress);
    }

    @Override
    public void endProgress() {
        setProgress(mMax);
        setVisibility(GONE);
    }

    @Override
    public int getProgressViewId() {
        return getId();
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        return this;
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_NUMBER_ANIMATION;
    }
}
