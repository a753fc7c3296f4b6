/*
 * Round image view whose four corner radii can be set one by one.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CMCornersImageView extends CMRoundImageView {

    public CMCornersImageView(Context context) {
        super(context);
    }

    public CMCornersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCornersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radii are given clockwise from top-left. The changed params are handed back to the hierarchy
     * so the new corners apply to the drawn image.
     */
    public void setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft){
        getRoundingParams().setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        getHierarchy().setRoundingParams(getRoundingParams());
    }
}
