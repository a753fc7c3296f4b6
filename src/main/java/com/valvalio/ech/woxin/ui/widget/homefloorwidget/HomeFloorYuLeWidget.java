/*
 * A three-slot floor widget that inflates home_up3_down2_item_layout, finds the third item layout
 * and makes it clickable. It also appends the third slot to mLayoutList and raises mMaxSize to 3,
 * so a third entity can be shown.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class HomeFloorYuLeWidget extends HomeFloorWidgetNew {
	
	private RelativeLayout mLayout03;
	
	public HomeFloorYuLeWidget(Context context, HomeFloor floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		mRootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_up3_down2_item_layout, null);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
	}

	@Override
	protected void initData() {
		super.initData();
		// Appended after the slots added by super.initData, so the third slot takes the next
		// index. mMaxSize 3 lets a third entity fill it.
		mLayoutList.add(mLayout03);
		mMaxSize = 3;
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
	}
	
}
