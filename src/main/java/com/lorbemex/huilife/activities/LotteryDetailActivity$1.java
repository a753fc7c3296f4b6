/*
 * Click listener that stores its LotteryDetailActivity in this$0; onClick is native and bound by
 * the static block.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class LotteryDetailActivity$1 implements View.OnClickListener {
    LotteryDetailActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{17166, 17167});
    }

    LotteryDetailActivity$1(LotteryDetailActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
