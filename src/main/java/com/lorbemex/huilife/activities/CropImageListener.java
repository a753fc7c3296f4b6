/*
 * Implements TransformImageView.TransformImageListener for a CropActivity passed at construction,
 * with native handlers for a completed load, a failed load and its exception, and each change of
 * rotation angle and scale.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.crop.view.TransformImageView;

class CropImageListener implements TransformImageView.TransformImageListener{

	static {
		fixHelper.fixfunc(new int[]{16684, 16685, 16686, 16687, 16688});
	}

	CropActivity cropActivity;
	
	CropImageListener(CropActivity cropActivity){
		this.cropActivity=cropActivity;
	}
	
	@Override
	public native void onLoadComplete();

	@Override
	public native void onLoadFailure(Exception e);

	@Override
	public native void onRotate(float currentAngle);

	@Override
	public native void onScale(float currentScale);

	
}
