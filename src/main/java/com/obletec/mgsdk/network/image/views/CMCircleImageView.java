/*
 * Rounds the image to a circle. Each constructor runs init() after the parent is built, so the
 * rounding params already exist when init() marks them as circular.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.util.AttributeSet;

public class CMCircleImageView extends CMRoundImageView {

    public CMCircleImageView(Context context) {
        super(context);
        init();
    }

    public CMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CMCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getRoundingParams().setRoundAsCircle(true);
        getHierarchy().setRoundingParams(getRoundingParams());
    }
}
