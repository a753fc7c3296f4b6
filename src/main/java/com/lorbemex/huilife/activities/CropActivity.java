/*
 * Activity for cropping an image: xUtils inflates activity_crop, binds a UCropView and the right
 * title button, and routes that button's clicks to onClickBtn. The gesture crop view, the overlay
 * and a transform listener are kept as fields next to the output Uri. Loading, cropping, saving
 * and reporting a result or an exception are all native methods.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.widget.crop.view.GestureCropImageView;
import com.lorbemex.huilife.widget.crop.view.OverlayView;
import com.lorbemex.huilife.widget.crop.view.TransformImageView;
import com.lorbemex.huilife.widget.crop.view.UCropView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_crop)
public class CropActivity extends BaseActivity {
    
    static {
        fixHelper.fixfunc(new int[]{2378, 2379, 2380, 2381, 2382, 2383, 2384, 2385, 2386, 2387});
    }

	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.mUCropView)
    private UCropView mUCropView;
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    
    private TransformImageView.TransformImageListener mImageListener;

    @Override
	protected native void onCreate(Bundle savedInstanceState);

    
    @Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

    private native void setImageData(Intent intent);

    private native void initCropView();

    private native void setResultUri(Uri uri, float resultAspectRatio);

    private native void setResultException(Throwable throwable);

    @OnClick({R.id.btn_right})
    public native void onClickBtn(View view);

  private native void cropAndSaveImage();
    
    /**
     * Destination Uri for the cropped result; it has no initializer, so it starts as null.
     */
    private Uri mOutputUri;
   
}
