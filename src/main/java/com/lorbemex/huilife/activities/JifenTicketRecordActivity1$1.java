/*
 * Click listener that keeps the JifenTicketRecordActivity1 it receives in this$0; its onClick body
 * is native and bound by the static block.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class JifenTicketRecordActivity1$1 implements View.OnClickListener {
    JifenTicketRecordActivity1 this$0;

    static {
        fixHelper.fixfunc(new int[]{17766, 17767});
    }

    JifenTicketRecordActivity1$1(JifenTicketRecordActivity1 activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
