/*
 * Builds a home-page floor from home_img_up2_down3_item_layout on the HomeFloorWidget base: after
 * each base hook runs, it finds four more item slots, mLayout03 to mLayout06, appends them to the
 * shared mLayoutList, sets mMaxSize to 6 and registers the widget as their click listener. The
 * slot fields are filled in initViews and must be set before initData and setListener read them.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class MobileImgWidget extends HomeFloorWidget {
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RelativeLayout mLayout05;
    private RelativeLayout mLayout06;

    public MobileImgWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_img_up2_down3_item_layout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
        mLayout06 = (RelativeLayout) findViewById(R.id.home_floor_item_layout_06);
    }

    @Override
    protected void initData() {
        super.initData();
        // Added in layout-number order after the base entries, so list position tracks the slot
        // numbering.
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
        mLayoutList.add(mLayout06);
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
