/*
 * Comparator over BreakRolsReqBean that holds a BreakRolesCheckActivity reference; compare returns
 * 0 for any pair, so a stable sort such as Collections.sort keeps the list in its incoming order.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BreakRolsReqBean;

import java.util.Comparator;

class BreakRolesCheckActivity$8 implements Comparator<BreakRolsReqBean> {
    static {
        fixHelper.fixfunc(new int[]{676, 677, 678});
    }

    BreakRolesCheckActivity activity;
    BreakRolesCheckActivity$8(BreakRolesCheckActivity activity){
        this.activity = activity;
    }
    @Override
    public int compare(BreakRolsReqBean first, BreakRolsReqBean second){
        return 0;
    }
}
