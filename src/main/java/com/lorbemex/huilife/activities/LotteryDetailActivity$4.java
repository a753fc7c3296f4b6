/*
 * PopupWindow dismiss listener bound to a LotteryDetailActivity; onDismiss is native. The activity
 * exposes its popup and overlay image to package classes through access$2 and access$3.
 */
package com.lorbemex.huilife.activities;

import android.widget.PopupWindow;

import com.ali.fixHelper;

class LotteryDetailActivity$4 implements PopupWindow.OnDismissListener {
    LotteryDetailActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{16868, 16869});
    }

    LotteryDetailActivity$4(LotteryDetailActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onDismiss();
}
