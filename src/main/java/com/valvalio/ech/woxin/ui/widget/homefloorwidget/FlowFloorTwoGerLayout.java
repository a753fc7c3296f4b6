/*
 * Shows a floor of up to two tappable images, with an optional title, built from a HomeFloor. The
 * constructor runs init, then setData, then setListener. That order matters because setData and
 * setListener both read the views and mImageArray that only init creates. mFloorEntityList holds
 * the floor's entity list by reference, and updateDiffAreaUi writes replacement entries into it,
 * so later taps use the updated entries. A tap opens the entity's URL through JudgeUrlLogic and
 * sends an analytics event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowFloorTwoGerLayout extends RelativeLayout implements
		View.OnClickListener {
	protected Context mContext;
	protected int mMaxSize;
	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;

	private List<FloorEntity> mFloorEntityList;

	private ImageView mImg1;
	private ImageView mImg2;

	private JudgeUrlLogic mLogic;
	private HomeFloor mFloor;
	private ImageView[] mImageArray;

	public FlowFloorTwoGerLayout(Context context, HomeFloor floor) {
		super(context);
		mContext = context;
		init();
		setData(floor);
		setListener();
	}

	private void setListener() {
		for (ImageView img : mImageArray) {
			img.setOnClickListener(this);
		}
	}

	protected void init() {
		// Two image slots; neither setData nor updateDiffAreaUi touches more entries than this.
		mMaxSize = 2;
		LayoutInflater.from(getContext()).inflate(R.layout.flow_floor_2_ger_layout, this,
				true);
		mTitleLayout = (RelativeLayout) findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) findViewById(R.id.home_floor_title_text);
		mImg1 = (ImageView) findViewById(R.id.home_floor_item_layout_01);
		mImg2 = (ImageView) findViewById(R.id.home_floor_item_layout_02);
		mLogic = new JudgeUrlLogic(mContext);
		mImageArray = new ImageView[] { mImg1, mImg2 };
	}

	@SuppressWarnings("unchecked")
	public void setData(HomeFloor floor) {
		mFloor = floor;
		mFloorEntityList = floor.getHomeFloors();
		buildHeadAndTail();
		// Caps the loop at the smaller of list size and slot count, so a five-entry floor loads
		// only entries 0 and 1 and an empty list loads nothing. Entries with an empty image URL
		// leave their slot unchanged.
		int len = mFloorEntityList.size() < mMaxSize ? mFloorEntityList.size()
				: mMaxSize;
		for (int i = 0; i < len; i++) {
			FloorEntity entity = mFloorEntityList.get(i);
			if (!TextUtils.isEmpty(entity.getImage())) {
				ImageLoader.getInstance().displayImage(entity.getImage(),
						mImageArray[i]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void updateDiffAreaUi(List<FloorEntity> floorEntityList) {
		// Only the first two entries of the incoming list are examined, whatever their sort
		// values.
		int len = floorEntityList.size() > mMaxSize ? mMaxSize : floorEntityList
				.size();
		for (int i = 0; i < len; i++) {
			FloorEntity entity = floorEntityList.get(i);
			// An entry's sort value is both its list position and its image slot. Entries whose
			// sort is not below the current list size or the slot count are dropped.
			if (mFloorEntityList.size() > entity.getSort()
					&& mImageArray.length > entity.getSort()) {
				mFloorEntityList.set(entity.getSort(), entity);
				ImageLoader.getInstance().displayImage(mFloorEntityList.get(entity.getSort()).getImage(),
						mImageArray[entity.getSort()]);
			}
		}
	}

	private void buildHeadAndTail() {
		// The title shows only when the floor's show flag is exactly the string "0"; any other
		// value, null included, hides it.
		if ("0".equals(mFloor.getShow())) {
			mTitleLayout.setVisibility(VISIBLE);
			mTitleTxtView.setText(mFloor.getName());
		} else {
			mTitleLayout.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Map<String, String> wt = new HashMap<String, String>();
		// Each view id maps to a fixed list index, the first image to 0 and the second to 1. The
		// size check skips a tap on a slot that has no entry.
		switch (v.getId()) {
		case R.id.home_floor_item_layout_01:
			if(mFloorEntityList.size() > 0){
			mLogic.jumpUrl(mFloorEntityList.get(0).getUrl(), mFloorEntityList
					.get(0).getName(), mFloorEntityList.get(0).getSharingLink(),
					"1".equals(mFloorEntityList.get(0).getLogin()));
			wt.put("WT.event", "查流量-" + mFloor.getName() + "-"
					+ mFloorEntityList.get(0).getName());
			wt.put("WT.click", mFloorEntityList.get(0).getWsClick());
			}
			break;
		case R.id.home_floor_item_layout_02:
			if(mFloorEntityList.size() > 1){
			mLogic.jumpUrl(mFloorEntityList.get(1).getUrl(), mFloorEntityList
					.get(1).getName(), mFloorEntityList.get(1).getSharingLink(),
					"1".equals(mFloorEntityList.get(1).getLogin()));
			wt.put("WT.event", "查流量-" + mFloor.getName() + "-"
					+ mFloorEntityList.get(1).getName());
			wt.put("WT.click", mFloorEntityList.get(1).getWsClick());
			}
			break;
		}
		// Runs for every tap, so when the size check fails the event is sent with an empty map.
		Util.wTEvent(wt, "查流量", "chaliuliang");
	}

}
