/*
 * A CMImageView subtype that adds nothing of its own. Its constructors only forward to the parent,
 * so blurring happens only when setBlurRadius() is called with a value above 0 before loading.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CMBlurImageView extends CMImageView {

    public CMBlurImageView(Context context) {
        super(context);
    }

    public CMBlurImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CMBlurImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
