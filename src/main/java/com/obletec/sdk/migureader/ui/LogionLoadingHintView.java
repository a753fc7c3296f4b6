/*
 * Loading overlay that, after inflation, picks up its spinner image and text image and builds two
 * frame animations that start and stop together. The text animation is taken from the text image's
 * background, so updateUIResource must run after the views are found, which onFinishInflate
 * ensures. clear releases the images and animations. Every touch is consumed while the overlay is
 * shown.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.utils.ViewUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.RawAnimationDrawable;

public class LogionLoadingHintView extends RelativeLayout
{
    ImageView             mLoadingHintImage;              // 加载提示图片
    ImageView             mLoadingHintImageText;          // 加载提示图片的文字
    Context               mContext;                       // 程序上下文
    RawAnimationDrawable          mLoadingAnim;
    AnimationDrawable mLoginTextAnim;

    public LogionLoadingHintView(Context context)
    {
        super(context);
    }

    public LogionLoadingHintView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Only this constructor, used for inflation, keeps the context.
        mContext = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The spinner is found by position, so the layout must keep it as the first child.
        mLoadingHintImage = (ImageView) getChildAt(0);
        mLoadingHintImageText = (ImageView) findViewById(R.id.loginon_loading_data_text);
        updateUIResource();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    public void start()
    {
        // The raw animation is given the image to draw its frames on. The text animation is
        // restarted only when it is not already running.
        mLoadingAnim.start(mLoadingHintImage, null);
        if (mLoginTextAnim != null && !mLoginTextAnim.isRunning())
            mLoginTextAnim.start();
    }

    public void stop()
    {
        if(mLoadingAnim!=null)
            mLoadingAnim.stop();
        if(mLoginTextAnim!=null)
            mLoginTextAnim.stop();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    public void updateUIResource()
    {
        try
        {
            // A new spinner animation is built on every call. The text animation is read back from
            // the background just set, so the cast needs that resource to inflate an
            // AnimationDrawable.
            mLoadingAnim = new RawAnimationDrawable(R.anim.mg_read_sdk_reader_logion_anim);
            mLoadingHintImageText.setBackgroundResource(R.anim.mg_read_sdk_reader_logion_text_anim);
            mLoginTextAnim = (AnimationDrawable) mLoadingHintImageText.getBackground();
        } catch (Throwable e)
        {
            // On failure, animations left from an earlier call, if any, are stopped rather than
            // left running.
            if (mLoginTextAnim == null)
                return;
            mLoadingAnim.stop();
            mLoginTextAnim.stop();
        }
    }

    public void clear()
    {
        if (mLoadingHintImage != null)
        {
            mLoadingHintImage.clearAnimation();
            mLoadingHintImage.setBackgroundResource(0);
            ViewUtil.setCustomBackground(mLoadingHintImage, null);
            mLoadingHintImage.setBackgroundDrawable(null);
            mLoadingHintImage = null;
        }
        if (mLoadingHintImageText != null)
        {
            mLoadingHintImageText.clearAnimation();
            mLoadingHintImageText.setBackgroundResource(0);
            ViewUtil.setCustomBackground(mLoadingHintImageText, null);
            mLoadingHintImageText.setBackgroundDrawable(null);
            mLoadingHintImageText = null;
        }
        mContext = null;
        if(mLoadingAnim != null)
        {
            mLoadingAnim.stop();
            mLoadingAnim = null;
        }
        if(mLoginTextAnim!=null){
            mLoginTextAnim.stop();
        }

        // Asks the VM to collect the drawables just released.
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch so taps don't reach views beneath the overlay.
        return true;
    }

}
