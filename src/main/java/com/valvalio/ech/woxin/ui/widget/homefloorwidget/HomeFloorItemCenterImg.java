/*
 * A floor cell that only chooses its layout, home_floor_item_img_center_down_up. HomeFloorItem's
 * constructor inflates it through findRootView and binds its image, title and description.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemCenterImg extends HomeFloorItem {

	public HomeFloorItemCenterImg(Context context) {
		super(context);
	}

	@Override
	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(
				R.layout.home_floor_item_img_center_down_up, null);
	}

}
