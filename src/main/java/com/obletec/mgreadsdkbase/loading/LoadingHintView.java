/*
 * Wraps a frame animation taken from the background of its loading_data_img child. LoadingActivity
 * calls start, stop and clear from its onStart, onStop and onDestroy. Every touch is consumed so
 * taps do not reach views beneath it.
 */
package com.obletec.mgreadsdkbase.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.R;

public class LoadingHintView extends LinearLayout{
    private ImageView mLoadingImageView = null;
    private AnimationDrawable mLoadingAnim = null;
    
    public LoadingHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate(); 
        mLoadingImageView = (ImageView)findViewById(R.id.loading_data_img);
        // The child's background must be an AnimationDrawable or this cast throws; a null
        // background leaves mLoadingAnim null, and start and stop then do nothing.
        mLoadingAnim = (AnimationDrawable)mLoadingImageView.getBackground();
    }

    /**
     * 启动loading动画
     */
    public void start() {
        // Any exception from starting the animation is swallowed silently.
        try {
            
            if(mLoadingAnim != null)
                mLoadingAnim.start();
            
        } catch (Exception e) {
        }
    }
    
    /**
     * 停止loading动画
     */
    public void stop() {
        if(mLoadingAnim != null)
            mLoadingAnim.stop();
    }
    
    /**
     * 清理图片资源
     */
    public void clear() {
        // After clear both fields are null, so later start or stop calls do nothing; the view also
        // loses its children and its own background.
        try {
            if (mLoadingImageView != null) {
                mLoadingImageView.setBackgroundDrawable(null);
                mLoadingImageView = null;
            }
            
            if (mLoadingAnim != null) {
                mLoadingAnim = null;
            }
            
            this.removeAllViews();
            this.setBackgroundDrawable(null);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Runnable version of start, without the exception guard.
     */
    class Starter implements Runnable {
        @Override
        public void run() {
            if(mLoadingAnim != null)
                mLoadingAnim.start();
        }        
    }
    
    /**
     * 防止点击穿透
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
