/*
 * Follows the same construction steps as HomeFloorItem: init clears the children, the subclass's
 * findRootView must set mRootView, and that view is added at full size with its image, title and
 * description bound. Here initViews is private, so subclasses cannot replace the binding step.
 * findRootView still runs from the constructor, before subclass fields are initialized.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public abstract class HomeFloorItemBak extends RelativeLayout {
	protected Context mContext;
	protected View mRootView;

	protected ImageView mImgView;
	protected TextView mTxtView;
	protected TextView mDescTxtView;

	public HomeFloorItemBak(Context context) {
		super(context);
		mContext = context;
		init();
	}

	protected void init() {
		removeAllViews();
		findRootView();
		initViews();
	}

	private void initViews() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mRootView, params);

		mImgView = (ImageView) mRootView.findViewById(R.id.home_floor_item_img);
		mTxtView = (TextView) mRootView.findViewById(R.id.home_floor_item_txt);
		mDescTxtView = (TextView) mRootView
				.findViewById(R.id.home_floor_item_desc_txt);
	}

	protected abstract void findRootView();
}
