/*
 * A TextView for the chapter list's free-reading tag that draws a rounded-corner stroke border
 * around its text. The border color starts from a built-in default and is changed through
 * setThemeColor. The corner radius comes from a dimension resource, or from one eighth of the
 * view's height when the view is in listening-book mode.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obletec.sdk.migureader.R;

/**
 * 目录列表，免费阅读试读提示
 */
public  class FreeReminderTextView extends AppCompatTextView
{
    private boolean mFromListening;


    public FreeReminderTextView(Context context)
    {
        super(context);
        initData();
    }
    

    public FreeReminderTextView(Context ctx, AttributeSet attris)
    {
        super(ctx, attris);
        initData();
    }
    
    
    private Paint mPaint;
    
    /**
     * Field initializers run before the constructor body, so initData sees these defaults.
     */
    private int mThemeColor = -501180;
    
    private int mStrokeWidth = 1;
    
    private int mRadius = 4;
    
    private void initData()
    {
        mPaint = new Paint();
        mPaint.setColor(mThemeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        // The dimension resource replaces the initial radius of 4.
        mRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2);
    }
    
    
    public void setThemeColor(int color)
    {
        mPaint.setColor(color);
        // invalidate() is needed so the border is redrawn in the new color.
        invalidate();
    }

    /**
     * 是否从有声书目录进入，决定边框圆角的大小
     * @param fromListeningBook
     */
    public void setFromListeningBook(boolean fromListeningBook){
        mFromListening = fromListeningBook;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The rectangle is inset by the stroke width, with twice that on the right and bottom. For
        // example, a 40x20 view with stroke 1 gives (1,1,38,18).
        RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth()- mStrokeWidth*2, getHeight()-2* mStrokeWidth);
        if(mFromListening){
            // Integer division: a 20-pixel-high view gets a radius of 2.
            canvas.drawRoundRect(rectF, getHeight()/8, getHeight()/8, mPaint);
        }
        else
        {
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
        }
    }


    public void clear()
    {
        // Drawing and setThemeColor both use the paint, so call this only after the view is no
        // longer shown.
        mPaint = null;
    }


}
