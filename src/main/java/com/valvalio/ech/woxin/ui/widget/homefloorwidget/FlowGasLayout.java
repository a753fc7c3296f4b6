/*
 * Shows a row of icons with a fixed title in an IconPagerOneLineFlow, fed from a list of
 * GprsGasStationBean. init inflates the layout and hands the pager two FlowMeunNewAdapter
 * instances. setData then splits the beans into two lists for the pager and starts it. Two click
 * listeners, one per adapter, look up the tapped bean, send an analytics event and open its URL
 * through JudgeUrlLogic. The constructor runs init before setData because setData uses the pager
 * and title views.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;
import com.valvalio.ech.woxin.ui.adapter.menu.FlowMeunNewAdapter;
import com.valvalio.ech.woxin.ui.widget.IconPagerOneLineFlow;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowGasLayout extends RelativeLayout {
	protected Context mContext;
	protected int mMaxSize;
	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	private List<FloorEntity> mFloorEntityList;
	private JudgeUrlLogic mLogic;
	private IconPagerOneLineFlow mIconPagerOneLine;
	private FlowMeunNewAdapter mBizAdapter;
	private FlowMeunNewAdapter mBizAdapter2;

	public FlowGasLayout(Context context, List<GprsGasStationBean> list) {
		super(context);
		mContext = context;
		init();
		setData(list);
	}

	protected void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.flow_floor_gas_layout,
				this, true);
		mTitleLayout = (RelativeLayout) findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) findViewById(R.id.home_floor_title_text);
		mIconPagerOneLine = (IconPagerOneLineFlow) findViewById(R.id.icon_pager);

		mLogic = new JudgeUrlLogic(mContext);
		mBizAdapter = new FlowMeunNewAdapter(mContext);
		mBizAdapter2 = new FlowMeunNewAdapter(mContext);
		mIconPagerOneLine.setBizAdapter(mBizAdapter, mBizAdapter2);
	}

	public void setData(List<GprsGasStationBean> list) {
		// A null or empty list returns before the title is set, so the row keeps whatever state
		// the inflated layout gives it.
		if(list == null || list.isEmpty()){
			return;
		}
		buildHeadAndTail();
		if (null != list) {
			mIconPagerOneLine.setVisibility(View.VISIBLE);
			List<GprsGasStationBean> data = new ArrayList<GprsGasStationBean>();
			List<GprsGasStationBean> data2 = new ArrayList<GprsGasStationBean>();
			// The first four beans go to the first list and all later ones to the second. With six
			// beans, data gets indices 0 to 3 and data2 gets 4 and 5; the same count of 4 is
			// passed to updateData.
			for (int i = 0; i < list.size(); i++) {
				if (i < 4) {
					data.add(list.get(i));
				} else if (i >= 4) {
					data2.add(list.get(i));
				}
			}
			System.out.println("data == list = " + data.size());
			mIconPagerOneLine.updateData(data, data2, 4);
			mIconPagerOneLine.play();
			mIconPagerOneLine.setItemClickListener(bisListener, bisListener2);
		}
	}
	private void buildHeadAndTail() {
		mTitleLayout.setVisibility(VISIBLE);
		mTitleTxtView.setText("流量加油站");
	}
	/**
	 * Handles taps for the first adapter only: the identity check ignores events from any
	 * AdapterView not backed by mBizAdapter.
	 */
	private AdapterView.OnItemClickListener bisListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getAdapter() == mBizAdapter) {

				GprsGasStationBean bean = null;
				if (null != mBizAdapter.getListIcons()) {
					if (null != mBizAdapter.getListIcons().get(position)) {
						bean = mBizAdapter.getListIcons()
								.get(position);
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				if (null != bean) {
					map.put("WT.event", "查流量-流量加油站-" + bean.getName());
					map.put("WT.bh", "xuanchuan");
				}
				// The event is sent even when no bean was found, in which case the map is empty.
				Util.wTEvent(map, "查流量", "chaliuliang");

				if (null != bean) {
					// Passes a single space as the sharing link and true for the flag that the
					// floor widgets derive from the entity's login field.
					mLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", true);
				}
			}
		}
	};

	/**
	 * Mirrors bisListener for the second adapter, matching on mBizAdapter2 so that each listener
	 * resolves position against its own adapter's list.
	 */
	private AdapterView.OnItemClickListener bisListener2 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getAdapter() == mBizAdapter2) {
				GprsGasStationBean bean = null;
				if (null != mBizAdapter2.getListIcons()) {
					if (null != mBizAdapter2.getListIcons().get(position)) {
						bean = mBizAdapter2
								.getListIcons().get(position);
					}
				}
				Map<String, String> map = new HashMap<String, String>();
				if (null != bean) {
					map.put("WT.event", "查流量-流量加油站-" + bean.getName());
					map.put("WT.bh", "xuanchuan");
				}
				Util.wTEvent(map, "查流量", "chaliuliang");

				if (null != bean) {
					mLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", true);
				}
			}
		}
	};
}
