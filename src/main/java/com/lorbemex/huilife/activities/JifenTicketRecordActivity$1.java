/*
 * Click listener tied to one JifenTicketRecordActivity, passed in at construction. Its onClick is
 * native and is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class JifenTicketRecordActivity$1 implements View.OnClickListener {
    JifenTicketRecordActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{2475, 2476});
    }

    
    JifenTicketRecordActivity$1(JifenTicketRecordActivity jifenTicketRecordActivity) {
    	activity = jifenTicketRecordActivity;
    }

    public native void onClick(View view);
}
