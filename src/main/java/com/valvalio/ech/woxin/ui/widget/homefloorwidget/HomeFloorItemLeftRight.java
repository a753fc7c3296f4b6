/*
 * Home floor item that differs from its parent only in layout: findRootView inflates
 * home_floor_item_left_right into the inherited mRootView.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemLeftRight extends HomeFloorItem {

    public HomeFloorItemLeftRight(Context context) {
        super(context);
    }

    @Override
    protected void findRootView() {
        LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = l.inflate(R.layout.home_floor_item_left_right, null);
    }

}
