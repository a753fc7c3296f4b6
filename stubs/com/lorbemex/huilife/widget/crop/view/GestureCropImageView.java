package com.lorbemex.huilife.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the uCrop library's GestureCropImageView (the image to crop, moved by gestures), which no registry
 * serves: a TransformImageView that takes no gestures.
 */
public class GestureCropImageView extends TransformImageView {

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
