/*
 * Shows ExtremeQueryEntity entries as rows of an icon and a title, and handles a tap on a row by
 * navigating and reporting analytics events. The list is held by reference from the constructor
 * and replaced whole by changeDataList. A JudgeUrlLogic built from the same Context performs
 * navigation with the entry's jump class and title. Util.wTEvent then reports the tap, and certain
 * titles send one or two further events.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.ExtremeQueryEntity;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtremeQueryAdapter extends BaseAdapter {
	private Context                    mContext;
	private List<ExtremeQueryEntity>   mDataList;
	/**
	 * Created once per adapter and shared by every row's click listener.
	 */
	private JudgeUrlLogic          judgeUrlLogic ;
	
	public ExtremeQueryAdapter(Context mContext, List<ExtremeQueryEntity> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		judgeUrlLogic = new JudgeUrlLogic(mContext);
	}
	
	/**
	 * Stores the caller's list by reference rather than copying it, then redraws.
	 */
	public void changeDataList(List<ExtremeQueryEntity> datas){
		this.mDataList = datas;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private static class ViewHolder{
		private TextView mTxtView;
		private ImageView mImgView;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.extreme_query_item, parent, false);
			holder = new ViewHolder();
			holder.mTxtView = (TextView) view
					.findViewById(R.id.extreme_query_item_text);
			holder.mImgView = (ImageView) view
					.findViewById(R.id.extreme_query_item_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.mTxtView.setText(mDataList.get(position).getTitle());
		int resId = mDataList.get(position).getResId();
		// A resId of -1 marks an entry with no icon of its own, which falls back to default_query.
		if (-1 == resId) {
			holder.mImgView.setImageResource(R.drawable.default_query);
		} else {
			holder.mImgView.setImageResource(resId);
		}
		
		// The listener is replaced on each bind; it reads mDataList at click time, so after
		// changeDataList it reads the new list at the captured position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// This first map carries the tapped title as WT.event and is sent under the 极致查询
				// label after navigation starts.
				Map<String, String> map = new HashMap<String, String>();
				judgeUrlLogic.jumpUrl(mDataList.get(position).getJumpClass(), mDataList.get(position).getTitle(),null,true);
				map.put("WT.event", mDataList.get(position).getTitle());
				Util.wTEvent(map, "极致查询", "jizhichaxun");
				// Titles are trimmed before comparison, so surrounding spaces still match; each
				// matching branch builds a fresh map with its own WT.event and WT.si_n pair.
				if("流量查询".equals(mDataList.get(position).getTitle().trim())
						|| "套餐余量查询".equals(mDataList.get(position).getTitle().trim())){
					map = new HashMap<String, String>();
					map.put("WT.event", "EV_LLCX");
					map.put("WT.si_n", "IQ_LLCX");
					Util.wTEvent(map, "流量查询", "jizhichaxun");
				}else if("消费明细查询".equals(mDataList.get(position).getTitle().trim()))
				{
					map = new HashMap<String, String>();
					map.put("WT.event", "EV_HFCX");
					map.put("WT.si_n", "IQ_HFCX");
					Util.wTEvent(map, "话费查询", "jizhichaxun");
				}else if("账详单查询".equals(mDataList.get(position).getTitle().trim())){
					// This title sends two events, one per map, with the 账单查询 and 详单查询 labels.
					map = new HashMap<String, String>();
					map.put("WT.event", "EV_ZDCX");
					map.put("WT.si_n", "IQ_ZDCX");
					Util.wTEvent(map, "账单查询", "jizhichaxun");
					
					map = new HashMap<String, String>();
					map.put("WT.event", "EV_QDCX");
					map.put("WT.si_n", "IQ_XDCX");
					Util.wTEvent(map, "详单查询", "jizhichaxun");
				}else if("积分查询".equals(mDataList.get(position).getTitle().trim())){
					map = new HashMap<String, String>();
					map.put("WT.event", "EV_FCX");
					map.put("WT.si_n", "IQ_JFCX");
					Util.wTEvent(map, "积分查询", "jizhichaxun");
				}
			}
		});
		return view;
	}
}
