/*
 * Uses the same layout and slots 03 to 07 as the five-item widget, but is built on the superclass
 * that also takes a phone string, which the constructor passes through unchanged. It has no
 * updateUi. Each hook calls the superclass version first and then handles the five extra slots.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class OneImgFiveGenerationWidgetThird extends HomeFloorWidgetThirdUserNew {
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	private RelativeLayout mLayout05;
	private RelativeLayout mLayout06;
	private RelativeLayout mLayout07;

	public OneImgFiveGenerationWidgetThird(Context context, HomeFloor floor, String phone) {
		super(context, floor, phone);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_1_img_5g_layout, null);
	}

	protected void initViews() {
		super.initViews();
		// These lookups go through mRootView, so findRootView must have run before initViews.
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
		mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
		mLayout06 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_06);
		mLayout07 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_07);
	}

	protected void initData() {
		super.initData();
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout04);
		mLayoutList.add(mLayout05);
		mLayoutList.add(mLayout06);
		mLayoutList.add(mLayout07);
		mMaxSize = 7;
	}

	protected void setListener() {
		super.setListener();
		// Every slot uses this widget as its click listener, so a single onClick handles all of
		// them and must tell them apart by the clicked view.
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
		mLayout06.setOnClickListener(this);
		mLayout07.setOnClickListener(this);
	}
}
