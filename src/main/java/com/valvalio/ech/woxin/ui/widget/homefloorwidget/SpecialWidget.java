/*
 * Fills a six-cell home floor by extending HomeFloorWidget: it inflates the up3-down3 layout, then
 * runs each parent hook first and adds four more cells, numbered 03 to 06. initViews finds them,
 * initData appends them to mLayoutList and raises the item cap to six, and setListener sends their
 * clicks to this widget.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

/**
 * 六格图文等比-特殊楼层
 */
public class SpecialWidget extends HomeFloorWidget {

    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RelativeLayout mLayout05;
    private RelativeLayout mLayout06;

    public SpecialWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.home_up3_down3_item_layout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
        mLayout06 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_06);
    }

    @Override
    protected void initData() {
        super.initData();
        // Appended after super.initData(), so these four follow any cells the parent already
        // added, in 03 to 06 order.
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
        mLayoutList.add(mLayout06);
        // Assigned after super.initData(), so six replaces any cap the parent set.
        mMaxSize = 6;
    }

    @Override
    protected void setListener() {
        super.setListener();

        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
        mLayout06.setOnClickListener(this);
    }


}
