/*
 * A floor cell that hands home_floor_item_down_up_new to HomeFloorItem. The base constructor
 * inflates it through findRootView, attaches it and looks up its three views.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemDownUp extends HomeFloorItem {

	public HomeFloorItemDownUp(Context context) {
		super(context);
	}

	@Override
	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_floor_item_down_up_new, null);
	}

}
