/*
 * Fills a home-page floor with up to three cells, each rebuilt from one FloorEntity whose numeric
 * style code picks the item layout. It overrides the superclass's findRootView, initViews,
 * initData and setListener hooks to inflate its own layout, register a third cell and cap the
 * display at three. updateUi merges new entities into the floor's list by position and then
 * redraws. updateViscus binds each entity's image and texts and records its name, URL and login
 * flag in the inherited per-index lists.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActionWidget extends HomeFloorWidget {
	private RelativeLayout mLayout03;

	public ActionWidget(Context context, HomeFloor floor) {
		super(context, floor);
	}

	@Override
	protected void findRootView() {
		mRootView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.home_favourable_layout, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mLayout03 = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_item_layout_03);
	}

	@Override
	protected void initData() {
		super.initData();
		// updateBody looks cells up by index in mLayoutList, so the list must hold at least
		// min(entity count, 3) cells; this adds the third.
		mLayoutList.add(mLayout03);
		// Caps updateBody at three cells even when the floor carries more entities.
		mMaxSize = 3;
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLayout03.setOnClickListener(this);
	}

	/**
	 * Merges by position: each index i either replaces the floor's existing entity or is appended
	 * when the floor is shorter. Entries past the new list's length are kept, e.g. a floor of 4
	 * updated with 2 keeps its last 2; an empty list only redraws.
	 */
	public void updateUi(List<FloorEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			if (mFloor.getHomeFloors().size() > i) {
				FloorEntity floorEntity = list.get(i);
				mFloor.getHomeFloors().set(i, floorEntity);
			} else {
				mFloor.getHomeFloors().add(list.get(i));
			}
		}
		updateBody();
	}

	private void updateBody() {
		List<FloorEntity> list = mFloor.getHomeFloors();
		// The number of cells filled is the smaller of entity count and mMaxSize, e.g. 5 entities
		// with mMaxSize 3 gives 3, while 2 entities gives 2.
		int realDataLenth = list.size() < mMaxSize ? list.size() : mMaxSize;
		for (int i = 0; i < realDataLenth; i++) {
			FloorEntity floorEntity = list.get(i);
			RelativeLayout layout = mLayoutList.get(i);
			HomeFloorItem homeFloorItem = null;
			String style = floorEntity.getStyle();
			// A null style leaves this cell as it was.
			if (style != null) {
				// The style must be a decimal integer, or Integer.parseInt throws
				// NumberFormatException. Codes without a case (6, 7, 8, 11 and up, negatives)
				// leave homeFloorItem null, so the cell keeps its previous content.
				switch (Integer.parseInt(style)) {
				case 0:
					homeFloorItem = new HomeFloorItemRightLeft(mContext);
					break;
				case 1:
					homeFloorItem = new HomeFloorItemLeftRight(mContext);
					break;
				case 2:
					homeFloorItem = new HomeFloorItemDownUp(mContext);
					break;
				case 3:
					homeFloorItem = new HomeFloorItemUpDown(mContext);
					break;
				case 4:
					homeFloorItem = new HomeFloorItemLeft3Right(mContext);
					break;
				case 5:
					homeFloorItem = new HomeFloorItemUpDownPrice(mContext);
					break;
				case 9:
					homeFloorItem = new HomeFloorItemImg2(mContext);
					break;
				case 10:
					homeFloorItem = new HomeFloorItemDownUpNoSub(mContext);
					break;
				}
				if (homeFloorItem != null) {
					// Each redraw swaps in a newly constructed item view, so visibility changes
					// made by an earlier binding never carry over.
					layout.removeAllViews();
					layout.addView(homeFloorItem);
					updateViscus(homeFloorItem, floorEntity, i);
				}
			}
		}
	}

	/**
	 * Binds one entity into the item just placed at cell index: loads the image when one is given,
	 * renders HTML text, and records the plain name, URL and a login flag (true only for "1") at
	 * that index. The three lists are only overwritten at positions that already exist, never
	 * grown, so an index past their size is skipped.
	 */
	protected void updateViscus(HomeFloorItem floorItem,
			FloorEntity floorEntity, int index) {
		if (floorItem instanceof HomeFloorItemImg2) {
			ImageView imgView = (ImageView) floorItem
					.findViewById(R.id.home_floor_item_img);
			if (imgView != null
					&& !TextUtils.isEmpty(floorEntity.getImage())) {
				ImageLoader.getInstance().displayImage(floorEntity.getImage(),imgView);
			}
			// A detached TextView is used only to turn the HTML name into plain text for
			// mNameList; it is never added to the layout.
			TextView textView = new TextView(mContext);
			textView.setText(Html.fromHtml(floorEntity.getName()));
			if (mNameList.size() > index) {
				mNameList.set(index, textView.getText().toString());
			}
			if (mUrlList.size() > index) {
				mUrlList.set(index, floorEntity.getUrl());
			}
			if (mIsNeedLoginList.size() > index) {
				mIsNeedLoginList.set(index,
						"1".equals(floorEntity.getLogin()));
			}
		} else {
			ImageView imgView = (ImageView) floorItem
					.findViewById(R.id.home_floor_item_img);
			TextView txtView = (TextView) floorItem
					.findViewById(R.id.home_floor_item_txt);
			TextView descView = (TextView) floorItem
					.findViewById(R.id.home_floor_item_desc_txt);
			if (imgView != null
					&& !TextUtils.isEmpty(floorEntity.getImage())) {
				ImageLoader.getInstance().displayImage(floorEntity.getImage(),imgView);
			}
			// Only the price and left-three-right items look up a subtitle view; an empty subtitle
			// hides it.
			if (floorItem instanceof HomeFloorItemUpDownPrice) {
				TextView txtView2 = (TextView) floorItem
						.findViewById(R.id.home_floor_item_subtitle_txt);
				if (!TextUtils.isEmpty(floorEntity.getSubtitle())) {
					txtView2.setText(Html.fromHtml(floorEntity.getSubtitle()));
				} else {
					txtView2.setVisibility(View.GONE);
				}
			}
			if (floorItem instanceof HomeFloorItemLeft3Right) {
				TextView txtView2 = (TextView) floorItem
						.findViewById(R.id.home_floor_item_subtitle_txt);
				if (!TextUtils.isEmpty(floorEntity.getSubtitle())) {
					txtView2.setText(Html.fromHtml(floorEntity.getSubtitle()));
				} else {
					txtView2.setVisibility(View.GONE);
				}
			}
			txtView.setText(Html.fromHtml(floorEntity.getName()));
			if (mNameList.size() > index) {
				mNameList.set(index, txtView.getText().toString());
			}
			// The description is shown only for non-null, non-empty contents.
			if (floorEntity.getContents()!=null&&!"".equals(floorEntity.getContents())) {
				descView.setText(Html.fromHtml(floorEntity.getContents()));
				descView.setVisibility(View.VISIBLE);
			}else{
				descView.setVisibility(View.GONE);
			}
			// Runs after the contents check, so this item's description stays hidden even when
			// contents are present.
			if (floorItem instanceof HomeFloorItemDownUpNoSub){
				descView.setVisibility(View.GONE);
			}
			if (mUrlList.size() > index) {
				mUrlList.set(index, floorEntity.getUrl());
			}
			if (mIsNeedLoginList.size() > index) {
				mIsNeedLoginList.set(index,
						"1".equals(floorEntity.getLogin()));
			}
		}
	}
}
