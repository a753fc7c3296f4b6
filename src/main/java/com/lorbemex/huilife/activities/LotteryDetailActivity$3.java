/*
 * Click listener with the same shape as LotteryDetailActivity$2: it captures the activity and a
 * tv_times_count TextView. Each instance keeps whichever view its constructor received.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;

class LotteryDetailActivity$3 implements View.OnClickListener {
    LotteryDetailActivity this$0;
    private TextView val$tv_times_count;

    static {
        fixHelper.fixfunc(new int[]{17018, 17019});
    }

    LotteryDetailActivity$3(LotteryDetailActivity activity, TextView tv_times_count) {
        this.this$0 = activity;
        this.val$tv_times_count = tv_times_count;
    }

    @Override
    public native void onClick(View v);
}
