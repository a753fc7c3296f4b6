/*
 * Radio-group listener tied to the BreakRolesCheckActivity passed in at construction; Android
 * calls onCheckedChanged with the group and the id of the newly checked button, or -1 after the
 * check is cleared.
 */
package com.lorbemex.huilife.activities.life;

import android.widget.RadioGroup;

import com.ali.fixHelper;

class BreakRolesCheckActivity$4 implements RadioGroup.OnCheckedChangeListener{
    static {
        fixHelper.fixfunc(new int[]{3560, 3561});
    }

    BreakRolesCheckActivity activity;
    BreakRolesCheckActivity$4(BreakRolesCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId){

    }
}
