package com.lorbemex.huilife.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the uCrop library's UCropView, which no registry serves: a frame holding the image to crop and the
 * crop frame over it.
 */
public class UCropView extends FrameLayout {

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new GestureCropImageView(context));
        addView(new OverlayView(context));
    }
}
