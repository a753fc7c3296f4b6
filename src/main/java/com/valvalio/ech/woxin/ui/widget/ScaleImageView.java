/*
 * ImageView that answers a tap with a 100 ms grow from 80% to full size, then forwards the tap to
 * the listener given to setCallBack once the animation ends.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	private ScaleAnimation scaleAnim;
	private OnClickListener preClickCallBack;
	
	/**
	 * 设置缩放的初始比例
	 */
	public static final float FROMX = 0.8f;
	public static final float FROMY = 0.8f;
	
	/**
	 * 设置缩放的结束比例
	 */
	public static final float TOX = 1.0f;
	public static final float TOY = 1.0f;
	
	/**
	 * 设置缩放动画依据的中点
	 */
	public static final float PIVOTX = 0.5f;
	public static final float PIVOTY = 0.7f;
	
	
	public ScaleImageView(Context context) {
		super(context);
		initAnim();
	}
	
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnim();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnim();
	}
	
	private void initAnim(){
		// Pivot at 0.5 and 0.7 of the view's own size, the same values as PIVOTX and PIVOTY, so it
		// grows from a point just below the centre.
		scaleAnim = new ScaleAnimation(FROMX, TOX, FROMY, TOY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.7f);
		scaleAnim.setDuration(100);
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				if(preClickCallBack != null){
					preClickCallBack.onClick(ScaleImageView.this);
				}
			}
		});
		
		
		// The view's own click listener drives the animation; setting another OnClickListener
		// would replace it, so callers register through setCallBack instead.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exeScaleAnim();
			}
		});
	}
	
	public void setCallBack(OnClickListener preClickCallBack) {
		this.preClickCallBack = preClickCallBack;
	}
	
	private void exeScaleAnim(){
		// startAnimation restarts from the first frame, so a second tap within the 100 ms begins
		// the scale again.
		setAnimation(scaleAnim);
		startAnimation(scaleAnim);
	}
}
