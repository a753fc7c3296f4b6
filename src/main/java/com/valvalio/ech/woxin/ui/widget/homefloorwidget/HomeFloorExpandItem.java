/*
 * An abstract HomeFloorItem that leaves the layout to subclasses and, after the base setup, binds
 * home_floor_item_txt into its own mTxtView.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public abstract class HomeFloorExpandItem extends HomeFloorItem {

	/**
	 * Hides the base class's mTxtView, so code here and in subclasses reads this field, which init
	 * sets.
	 */
	protected TextView mTxtView;

	protected TextView mBuyNumTxtView;
	protected TextView mPriceTxtView;

	protected LinearLayout mBuyContainer;

	public HomeFloorExpandItem(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		mTxtView = (TextView) mRootView.findViewById(R.id.home_floor_item_txt);

	}

	@Override
	protected abstract void findRootView();
}
