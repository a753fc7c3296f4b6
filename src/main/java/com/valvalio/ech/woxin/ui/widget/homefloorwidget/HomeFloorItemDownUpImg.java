/*
 * A standalone image cell, not a HomeFloorItem. The constructor runs init, which clears children,
 * inflates home_floor_item_down_up_img, adds it with MATCH_PARENT width and height, and binds only
 * the image view.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;

public class HomeFloorItemDownUpImg extends RelativeLayout {
	protected Context mContext;
	protected View mRootView;

	protected ImageView mImgView;

	public HomeFloorItemDownUpImg(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * findRootView must come before initViews, which adds mRootView. Both are protected and run
	 * from the constructor, so an override runs before subclass fields are initialized.
	 */
	protected void init() {
		removeAllViews();
		findRootView();
		initViews();
	}

	protected void initViews() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mRootView, params);

		mImgView = (ImageView) mRootView.findViewById(R.id.home_floor_item_img);
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater
				.inflate(R.layout.home_floor_item_down_up_img, null);
	}

}
