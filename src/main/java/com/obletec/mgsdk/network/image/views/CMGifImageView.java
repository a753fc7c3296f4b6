/*
 * A CMImageView subtype that adds nothing of its own. Animated images still play on load, because
 * CMImageView's controller builder turns on auto-play for setImageUrl().
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CMGifImageView extends CMImageView {

    public CMGifImageView(Context context) {
        super(context);
    }

    public CMGifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CMGifImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
