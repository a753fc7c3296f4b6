/*
 * Click listener holding the BreakRolesCheckActivity given to its constructor, for use when a view
 * is clicked.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class BreakRolesCheckActivity$6 implements View.OnClickListener{
    static {
        fixHelper.fixfunc(new int[]{801, 802});
    }

    BreakRolesCheckActivity activity;
    BreakRolesCheckActivity$6(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){

    }

}
