/*
 * Shows a floor that adds slots 03 to 07 to the superclass ones in the five-item layout, and
 * offers updateUi to swap two entries of the floor data and rebuild the body. Each hook calls its
 * superclass version first, so the superclass slots come before 03 to 07 in mLayoutList. The order
 * within that list follows the order of the add calls.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;

public class OneImgFiveGenerationWidget extends HomeFloorWidgetNew {
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	private RelativeLayout mLayout05;
	private RelativeLayout mLayout06;
	private RelativeLayout mLayout07;

	public OneImgFiveGenerationWidget(Context context, HomeFloor floor) {
		super(context, floor);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_1_img_5g_layout, null);
	}

	protected void initViews() {
		super.initViews();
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
		// Assigned after super.initData, so 7 replaces any value the superclass set.
		mMaxSize = 7;
	}

	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
		mLayout06.setOnClickListener(this);
		mLayout07.setOnClickListener(this);
	}

	/**
	 * Overwrites positions 1 and 3 of the list returned by getHomeFloors and then rebuilds. For
	 * example, with a three-entry list and both arguments non-null, one goes into index 1 and two
	 * is dropped because 3 < 4. A null argument leaves its position unchanged.
	 */
	public void updateUi(FloorEntity one, FloorEntity two) {
		// When both arguments are null, the method returns before any data is touched, so the
		// lists are not cleared and buildBody is not called.
		if (one == null && two == null) {
			return;
		}
		if (mFloor != null && mFloor.getHomeFloors() != null
				&& mFloor.getHomeFloors().size() >= 2 && one != null) {
			mFloor.getHomeFloors().set(1, one);
		}
		if (mFloor != null && mFloor.getHomeFloors() != null
				&& mFloor.getHomeFloors().size() >= 4 && two != null) {
			mFloor.getHomeFloors().set(3, two);
		}
		// Clearing the name, url and login lists before buildBody means that call starts from
		// empty lists rather than ones still holding earlier entries.
		if (mNameList != null) {
			mNameList.clear();
		}
		if (mUrlList != null) {
			mUrlList.clear();
		}
		if (mIsNeedLoginList != null) {
			mIsNeedLoginList.clear();
		}
		buildBody();
	}

}
