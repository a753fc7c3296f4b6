/*
 * Animation listener tied to a CropImageListener given at construction. The platform calls
 * onAnimationStart, then onAnimationRepeat for each repeat, then onAnimationEnd, and all three are
 * native.
 */
package com.lorbemex.huilife.activities;

import android.view.animation.Animation;

import com.ali.fixHelper;

class CropAnimationListener implements Animation.AnimationListener{

	static {
		fixHelper.fixfunc(new int[]{12571, 12572, 12573, 12574});
	}

	CropImageListener cropImageListener;
	
	CropAnimationListener(CropImageListener cropImageListener){
		this.cropImageListener=cropImageListener;
	}
	
	@Override
	public native void onAnimationStart(Animation animation);

	@Override
	public native void onAnimationRepeat(Animation animation);

	@Override
	public native void onAnimationEnd(Animation animation);

	
}
