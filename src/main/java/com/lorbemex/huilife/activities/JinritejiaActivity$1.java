/*
 * Click listener that stores the JinritejiaActivity passed to its constructor in this$0; onClick
 * is native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class JinritejiaActivity$1 implements View.OnClickListener {
    JinritejiaActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{15010, 15011});
    }

    JinritejiaActivity$1(JinritejiaActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
