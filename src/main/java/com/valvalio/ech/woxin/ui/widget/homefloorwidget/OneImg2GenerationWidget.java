/*
 * Extends the superclass floor with a third slot taken from the layout inflated here. Each hook
 * calls its superclass version first and then handles mLayout03, so this slot is appended after
 * whatever the superclass registered.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class OneImg2GenerationWidget extends HomeFloorWidgetThirdUserNew {
	private RelativeLayout mLayout03;

	public OneImg2GenerationWidget(Context context, HomeFloor floor, String phone) {
		super(context, floor, phone);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_1_img_2g_layout, null);
	}

	protected void initViews() {
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
	}

	protected void initData() {
		super.initData();
		mLayoutList.add(mLayout03);
		// Set after super.initData has run, so 3 replaces any value the superclass set there.
		mMaxSize = 3;
	}

	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
	}
}
