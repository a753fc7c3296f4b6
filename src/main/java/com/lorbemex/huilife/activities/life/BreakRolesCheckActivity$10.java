/*
 * Click listener bound to one BreakRolesCheckActivity instance, which is stored at construction so
 * the handler can reach that activity.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class BreakRolesCheckActivity$10 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{12892, 12893});
    }

    BreakRolesCheckActivity activity;

    BreakRolesCheckActivity$10(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){

    }
}
