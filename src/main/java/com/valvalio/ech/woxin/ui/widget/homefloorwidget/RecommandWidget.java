/*
 * Variant home floor card laid out as two items above three, built on HomeFloorWidgetNew but
 * inflating its own layout. Each override calls super first, so the three extra RelativeLayout
 * slots follow the parent's entries in mLayoutList and share the same tap handler.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

/**
 * 上2 下3
 */
public class RecommandWidget extends HomeFloorWidgetNew {
    
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RelativeLayout mLayout05;

    public RecommandWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        mRootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.home_up2_down3_item_layout_new, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
    }

    @Override
    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
        mMaxSize = 5;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
    }

}
