/*
 * Click listener tied to one JifenTicketActivity, set at construction. Its onClick is native and
 * is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class JifenTicketActivity$1 implements View.OnClickListener {
    JifenTicketActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{8225, 8226});
    }

    
    JifenTicketActivity$1(JifenTicketActivity jifenTicketActivity) {
    	activity = jifenTicketActivity;
    }

    public native void onClick(View view);
}
