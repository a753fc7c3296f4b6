/*
 * Click listener bound to one WaterCheckActivity via this$0, through which it can use the
 * activity's access$N helpers; onClick is native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class WaterCheckActivity$2 implements View.OnClickListener {
    WaterCheckActivity this$0;

    // Method bodies are bound natively.
    static {
        fixHelper.fixfunc(new int[]{1684, 1685});
    }

    WaterCheckActivity$2(WaterCheckActivity activity) {
        this$0 = activity;
    }

    @Override
    public native void onClick(View view);
}
