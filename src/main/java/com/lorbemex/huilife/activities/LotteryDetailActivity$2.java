/*
 * Click listener that holds its LotteryDetailActivity and the tv_times_count TextView passed in at
 * construction. This gives the native onClick that view without looking it up again.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;

class LotteryDetailActivity$2 implements View.OnClickListener {
    LotteryDetailActivity this$0;
    private TextView val$tv_times_count;

    static {
        fixHelper.fixfunc(new int[]{16961, 16962});
    }

    LotteryDetailActivity$2(LotteryDetailActivity activity, TextView tv_times_count) {
        this.this$0 = activity;
        this.val$tv_times_count = tv_times_count;
    }

    @Override
    public native void onClick(View v);
}
