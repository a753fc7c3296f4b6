/*
 * Click listener that stores its owning WaterCheckActivity at construction for field access; its
 * onClick handler is declared native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class WaterCheckActivity$3 implements View.OnClickListener {
    WaterCheckActivity this$0;

    // Method bodies are bound natively.
    static {
        fixHelper.fixfunc(new int[]{1604, 1605});
    }

    WaterCheckActivity$3(WaterCheckActivity activity) {
        this$0 = activity;
    }

    @Override
    public native void onClick(View view);
}
