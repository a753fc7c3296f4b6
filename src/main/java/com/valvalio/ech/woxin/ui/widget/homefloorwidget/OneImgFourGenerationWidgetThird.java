/*
 * Uses the same four-item layout and slots 03 to 05 as its sibling built on the plain superclass.
 * Here it is built on the superclass that also takes a phone string, which the constructor passes
 * through unchanged.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

public class OneImgFourGenerationWidgetThird extends HomeFloorWidgetThirdUserNew {
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	private RelativeLayout mLayout05;

	public OneImgFourGenerationWidgetThird(Context context, HomeFloor floor, String phone) {
		super(context, floor, phone);
	}
	
	protected void findRootView(){
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the inflated root stays detached and its layout parameters are not
		// applied by any parent.
		mRootView = mInflater.inflate(R.layout.home_1_img_4g_layout, null);
	}
	
	protected void initViews(){
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
		mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
	}
	
	protected void initData() {
		super.initData();
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout04);
		mLayoutList.add(mLayout05);
		mMaxSize = 5;
	}
	
	protected void setListener() {
		// super.setListener runs first, so whatever the superclass registers gets its listener
		// before these three slots do.
		super.setListener();
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
	}
}
