/*
 * Builds a home-page floor from home_market_layout on the HomeFloorWidget base: each hook runs its
 * base version first, then finds one extra item slot, mLayout03, appends it to mLayoutList, sets
 * mMaxSize to 3 and registers the widget as its click listener.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class MarketWidget extends HomeFloorWidget {
    private RelativeLayout mLayout03;

    public MarketWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_market_layout, null);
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
        // Handled by the inherited onClick, as none is defined here.
        mLayout03.setOnClickListener(this);
    }
}
