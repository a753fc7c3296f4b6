/*
 * Four-cell variant of HomeFloorWidget. It inflates its own four-cell layout, then adds cells 03
 * and 04 on top of what the base class sets up. Each override calls super first, so the new cells
 * are appended to mLayoutList after the base entries, mMaxSize becomes 4, and this widget also
 * handles their clicks.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class FourLineWidget extends HomeFloorWidget {

    private RelativeLayout mLayout03;

    private RelativeLayout mLayout04;


    public FourLineWidget(Context context, HomeFloor homeFloor) {
        super(context, homeFloor);
    }

    protected void findRootView() {
        // Inflated with no parent, so the layout root's own layout params are not applied here.
        mRootView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_line4_item_layout, null);
    }

    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
    }

    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mMaxSize = 4;
    }

    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
    }

}
