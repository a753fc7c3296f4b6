package com.lorbemex.huilife.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the uCrop library's TransformImageView (an image view that is scaled and rotated by gestures), which no
 * registry serves: a plain ImageView.
 */
public class TransformImageView extends ImageView {

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 图片载入、旋转与缩放的回调. */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
