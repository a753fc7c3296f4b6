/*
 * Click listener that keeps the BreakRolesCheckActivity given to its constructor, so its onClick
 * can reach that activity's views and fields.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class BreakRolesCheckActivity$1 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{3440, 3441});
    }

    BreakRolesCheckActivity activity;

    BreakRolesCheckActivity$1(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){

    }
}
