/*
 * Click listener tied to one JifenTicketActivity2, passed in at construction. Its onClick is
 * native and is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

 class JifenTicketActivity2$1 implements View.OnClickListener {
    JifenTicketActivity2 activity;
    
    static {
    	fixHelper.fixfunc(new int[]{2014, 2015});
    }

    
    JifenTicketActivity2$1(JifenTicketActivity2 jifenTicketActivity2) {
    	activity = jifenTicketActivity2;
    }

    public native void onClick(View view);
}
