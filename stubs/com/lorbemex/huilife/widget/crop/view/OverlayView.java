package com.lorbemex.huilife.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the uCrop library's OverlayView (the crop frame drawn over the image), which no registry serves: an
 * empty view.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
