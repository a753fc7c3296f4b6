/*
 * Click listener that stores the BreakRolesCheckActivity it is built with, giving its onClick
 * access to that activity.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class BreakRolesCheckActivity$3 implements View.OnClickListener{
    static {
        fixHelper.fixfunc(new int[]{3514, 3515});
    }

    BreakRolesCheckActivity activity;
    BreakRolesCheckActivity$3(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){

    }

}
