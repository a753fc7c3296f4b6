/*
 * Extends HomeFloorWidgetNew into a four-item floor by overriding its setup hooks. It inflates a
 * different root layout, looks up two extra item layouts after the base views, and appends them to
 * the base's mLayoutList. It also raises mMaxSize to 4 and registers itself as their click
 * listener. Each override calls super first, so the two new items follow the base's own items in
 * the list.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class FourGenerationWidget extends HomeFloorWidgetNew {
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	public FourGenerationWidget(Context context, HomeFloor data) {
		super(context, data);
	}
	@Override
	protected void findRootView() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.home_4g_layout, null);

	}

	@Override
	protected void initViews() {
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_item_layout_04);
	}

	@Override
	protected void initData() {
		super.initData();
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout04);
		mMaxSize = 4;
	}
	@Override
	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
	}
	
}
