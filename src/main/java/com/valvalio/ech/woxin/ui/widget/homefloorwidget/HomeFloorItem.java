/*
 * Base for floor cells. The constructor calls init, which clears the children, gets mRootView from
 * the subclass's findRootView, adds it at full size, and binds its image, title and description
 * views. Because this runs inside the superclass constructor, findRootView executes before
 * subclass field initializers and constructor bodies, so it can rely only on mContext.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public abstract class HomeFloorItem extends RelativeLayout {
	protected Context mContext;
	protected View mRootView;
	protected ImageView mImgView;
	protected TextView mTxtView;
	protected TextView mDescTxtView;

	public HomeFloorItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	protected void init() {
		removeAllViews();
		findRootView();
		initViews();
	}

	protected abstract void findRootView();

	protected void initViews() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRootView, params);

		mImgView = (ImageView) mRootView.findViewById(R.id.home_floor_item_img);
		mTxtView = (TextView) mRootView.findViewById(R.id.home_floor_item_txt);
		mDescTxtView = (TextView) mRootView
				.findViewById(R.id.home_floor_item_desc_txt);
	}
}
