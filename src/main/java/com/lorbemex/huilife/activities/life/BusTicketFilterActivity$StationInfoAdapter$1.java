/*
 * Click listener for one station row: it keeps the StationInfoAdapter and the row position given
 * at construction, so the position is fixed per listener and a recycled row view needs a new
 * listener to report its new position.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class BusTicketFilterActivity$StationInfoAdapter$1 implements View.OnClickListener{
    static {
        fixHelper.fixfunc(new int[]{4396, 4397});
    }

    BusTicketFilterActivity.StationInfoAdapter adapter;
    private  int position;
    BusTicketFilterActivity$StationInfoAdapter$1(BusTicketFilterActivity.StationInfoAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view){

    }
}
