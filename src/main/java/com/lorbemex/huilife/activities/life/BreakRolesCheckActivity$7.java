/*
 * Listener for a two-state button, bound to one BreakRolesCheckActivity; Android calls
 * onCheckedChanged with the toggled CompoundButton and its new state after each change, including
 * changes made in code through setChecked.
 */
package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

class BreakRolesCheckActivity$7 implements CompoundButton.OnCheckedChangeListener{
    static {
        fixHelper.fixfunc(new int[]{767, 768});
    }

    BreakRolesCheckActivity activity;
    BreakRolesCheckActivity$7(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

    }

}
