/*
 * Shows a floor that adds three slots, 03 to 05, after the superclass ones in the four-item
 * layout. Each hook calls its superclass version before handling the extra slots.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class OneImgFourGenerationWidget extends HomeFloorWidgetNew {
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	private RelativeLayout mLayout05;

	public OneImgFourGenerationWidget(Context context, HomeFloor floor) {
		super(context, floor);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_1_img_4g_layout, null);
	}

	protected void initViews() {
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
		mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
	}

	protected void initData() {
		super.initData();
		// Appended after the superclass entries; the list order is the order of these add calls.
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout04);
		mLayoutList.add(mLayout05);
		// Set after super.initData, so this 5 replaces any value assigned there.
		mMaxSize = 5;
	}

	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
	}
}
