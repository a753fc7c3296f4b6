/*
 * Builds a home-page floor from home_market2_layout on the HomeFloorWidget base: each hook runs
 * its base version, then adds a third item slot, mLayout03, to mLayoutList and registers the
 * widget as its click listener. initViews must assign mLayout03 before initData and setListener
 * use it.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class Left2Right1Widget extends HomeFloorWidget {
    private RelativeLayout mLayout03;

    public Left2Right1Widget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_market2_layout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
    }

    @Override
    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mMaxSize = 3;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Taps on this slot reach the inherited onClick, since none is defined here.
        mLayout03.setOnClickListener(this);
    }
}
