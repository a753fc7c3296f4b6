/*
 * ViewFactory tied to a BusTicketListActivity; when set on a TextSwitcher such as that activity's
 * tv_select_day, setFactory calls makeView once for each of its two children, and a TextSwitcher
 * accepts only TextView children.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.ViewSwitcher;

import com.ali.fixHelper;

class BusTicketListActivity$1 implements ViewSwitcher.ViewFactory{
    static {
        fixHelper.fixfunc(new int[]{9814, 9815});
    }

    BusTicketListActivity activity;
    BusTicketListActivity$1(BusTicketListActivity activity){
        this.activity = activity;
    }


    @Override
    public View makeView(){
        return null;
    }
}
