/*
 * Click listener tied to one JifenTicketActivity1, passed in at construction. Its onClick is
 * native and is registered by the static block when the class loads.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class JifenTicketActivity1$1 implements View.OnClickListener {
    JifenTicketActivity1 activity;
    
    static {
    	fixHelper.fixfunc(new int[]{1289, 1290});
    }

    
    JifenTicketActivity1$1(JifenTicketActivity1 jifenTicketActivity1) {
    	activity = jifenTicketActivity1;
    }

    public native void onClick(View view);
}
