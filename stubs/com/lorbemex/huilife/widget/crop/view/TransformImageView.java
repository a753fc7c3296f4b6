package com.lorbemex.huilife.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the uCrop library's TransformImageView (an image view that is scaled and rotated by gestures), which no
 * registry serves: a plain ImageView that keeps the listener it is given.
 */
public class TransformImageView extends ImageView {

    private TransformImageListener mTransformImageListener;

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /** 图片载入、旋转与缩放的回调. */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
