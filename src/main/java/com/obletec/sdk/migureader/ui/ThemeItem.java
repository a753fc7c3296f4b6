/*
 * Draws a round theme swatch: a filled circle in the colour chosen by setTheme, ringed by a stroke
 * whose colour depends on the checked state. Each onDraw first recomputes the geometry from the
 * current view size, then fills the circle and strokes the ring at the same radius. The ring
 * colours are static fields. updateUIResource switches them for night mode for every instance but
 * redraws only the one it is called on.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;

/********
* theme item, drawn as a colored circle with a checked or unchecked ring
*/
public class ThemeItem extends View {
    /**
     * Static and reassigned by updateUIResource, so every ThemeItem shares the current pair.
     */
    private static int STROKE_CHECKED_COLOR = 0xFF3778FF;
    private static int STROKE_UNCHECKED_COLOR = 0xFFE1E1E5;
    private boolean mIsChecked = true;
    
    private float mWidth;
    private float mHeight;
    private int mThemeColor = Color.WHITE;
    private int mTheme;
    
    /**
     * These defaults are overwritten by setDrawParams before anything is drawn.
     */
    private float mStrokeWidth = 4f;
    private float mHalfStrokeWidth = mStrokeWidth / 2;
    private float mCenterX = 0;
    private float mCenterY = 0;
    private float mRadiusLength = 0;
    
    private Paint mPaint;

    public ThemeItem(Context context) {
        super(context);
        initView();
    }

    public ThemeItem(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        initView();
    }
    
    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        setDrawParams();

        drawThemeBackground(canvas);
        drawChecked(canvas);
    }

    private void setDrawParams() {
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        // Example: for a view 48 wide and 60 tall, the radius is 24, the stroke is 24 / 12 = 2,
        // the half stroke is 1, and the circle is drawn at radius 23.
        float minLength = (mHeight > mWidth ? mWidth : mHeight);
        mRadiusLength = minLength / 2;
        mStrokeWidth = mRadiusLength / 12;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
        mHalfStrokeWidth = mStrokeWidth / 2;
    }

    /**
     * drawBackground
     * 
     * @param canvas
     */
    private void drawThemeBackground(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThemeColor);
        
        // Drawing at the radius minus half the stroke keeps the outer edge of the ring exactly on
        // the view's shorter side, so nothing is clipped.
        canvas.drawCircle(mCenterX, mCenterY, (mRadiusLength - mHalfStrokeWidth), mPaint);
    }

    private void drawChecked(Canvas canvas) {
        // Both branches draw the same ring and differ only in its colour.
        if (mIsChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(STROKE_CHECKED_COLOR);
            mPaint.setStrokeWidth(mStrokeWidth);

            canvas.drawCircle(mCenterX, mCenterY, (mRadiusLength - mHalfStrokeWidth), mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(STROKE_UNCHECKED_COLOR);
            mPaint.setStrokeWidth(mStrokeWidth);

            canvas.drawCircle(mCenterX, mCenterY, (mRadiusLength - mHalfStrokeWidth), mPaint);
        }
    }

    public void setChecked(boolean _isChecked) {
        mIsChecked = _isChecked;
        // postInvalidate allows the state to be changed from a thread other than the UI thread.
        this.postInvalidate();
    }
    
    public boolean isChecked() {
        return mIsChecked;
    }
    
    public void setTheme(int _theme) {
        mTheme = _theme;
        
        // Only the fill colour changes here; nothing is redrawn until the next invalidate.
        switch (_theme) {
            case 0:
                mThemeColor = 0xFFF9F4F0;
                break;
            case 1:
                mThemeColor = 0xFF6B7D84;
                break;
            case 2:
                mThemeColor = 0xFF887968;
                break;
            case 3:
                mThemeColor = 0xFFEFD9EA;
                break;
            case 4:
                mThemeColor = 0xFFCCE4CE;
                break;
            // Values outside 0 to 4 fall back to the colour of theme 0.
            default:
                mThemeColor = 0xFFF9F4F0;
                break;
        }
    }
    
    public int getTheme() {
        return mTheme;
    }
    
    public void updateUIResource() {
        // Only the unchecked ring colour differs between night and day; the checked colour is the
        // same in both.
        if (MgReadSdkPreference.getNightTheme()) {
            STROKE_CHECKED_COLOR = 0xFF3778FF;
            STROKE_UNCHECKED_COLOR = 0xFF464C56;
        }
        else {
            STROKE_CHECKED_COLOR = 0xFF3778FF;
            STROKE_UNCHECKED_COLOR = 0xFFE1E1E5;
        }
        
        invalidate();
    }
}
