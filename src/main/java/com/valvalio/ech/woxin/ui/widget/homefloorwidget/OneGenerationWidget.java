/*
 * Builds a home floor view with a single clickable slot. findRootView inflates the one-item
 * layout, and initViews then looks up the title bar, the title text and the slot inside that root.
 * initData starts fresh lists and registers the slot as the only entry, and setListener sends its
 * clicks to this widget.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HomeFloor;

import java.util.ArrayList;

public class OneGenerationWidget extends HomeFloorWidgetNew {
	private RelativeLayout mLayout04;

	public OneGenerationWidget(Context context, HomeFloor floor) {
		super(context, floor);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing a null parent returns a detached view whose root layout parameters are not
		// applied by any parent.
		mRootView = inflater.inflate(R.layout.home_1_content_item_layout, null);
	}

	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
		mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
	}

	protected void initData() {
		mLayoutList = new ArrayList<>();
		mNameList = new ArrayList<>();
		mUrlList = new ArrayList<>();
		mIsNeedLoginList = new ArrayList<>();
		mLayoutList.add(mLayout01);
		mMaxSize = 1;
	}

	protected void setListener() {
		mLayout01.setOnClickListener(this);
	}
}
