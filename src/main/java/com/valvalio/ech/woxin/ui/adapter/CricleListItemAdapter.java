/*
 * Builds the legend rows of a chart: each DrawUnitData row shows its type name, its share as a
 * percentage and a swatch filled with its draw color. getView inflates a row only once, keeps its
 * views in a CricleViewHolder stored as the tag, and rebinds through initTabView on every call.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DrawUnitData;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 画圆的数据适配器
 */

@SuppressLint("UseSparseArrays")
public class CricleListItemAdapter extends BaseAdapter {

	// 画图参数
	private int[] drawCharDrawables = { R.drawable.bill_type_1,
			R.drawable.bill_type_4, R.drawable.bill_type_2,
			R.drawable.bill_type_3, R.drawable.bill_type_5,
			R.drawable.bill_type_6, R.drawable.bill_type_7,
			R.drawable.bill_type_8 };
	/**
	 * Keyed by color value; if two entries of DrawUnitData.colors are equal, the later put
	 * replaces the earlier drawable.
	 */
	private Map<Integer, Integer> mapColorsMap = new HashMap<Integer, Integer>();
	private List<DrawUnitData> datas = new ArrayList<DrawUnitData>();
	private Context mContext;

	/**
	 * Pairs each of the first eight entries of DrawUnitData.colors with the drawable at the same
	 * index in drawCharDrawables; clearing first keeps a repeated call from mixing in old pairs.
	 */
	private void initColorMap() {
		mapColorsMap.clear();
		mapColorsMap.put(DrawUnitData.colors[0], drawCharDrawables[0]);
		mapColorsMap.put(DrawUnitData.colors[1], drawCharDrawables[1]);
		mapColorsMap.put(DrawUnitData.colors[2], drawCharDrawables[2]);
		mapColorsMap.put(DrawUnitData.colors[3], drawCharDrawables[3]);
		mapColorsMap.put(DrawUnitData.colors[4], drawCharDrawables[4]);
		mapColorsMap.put(DrawUnitData.colors[5], drawCharDrawables[5]);
		mapColorsMap.put(DrawUnitData.colors[6], drawCharDrawables[6]);
		mapColorsMap.put(DrawUnitData.colors[7], drawCharDrawables[7]);
	}

	/**
	 * 构造函数
	 */
	public CricleListItemAdapter(Context context, List<DrawUnitData> datas) {
		this.datas = datas;
		this.mContext = context;
		initColorMap();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public DrawUnitData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chart_type, parent, false);
			CricleViewHolder holder = new CricleViewHolder();
			holder.chartContainer = (LinearLayout) convertView
					.findViewById(R.id.chart_container);
			holder.tabTxtView = (TextView) convertView
					.findViewById(R.id.id_item_chart_type);
			holder.percentTextView = (TextView) convertView
					.findViewById(R.id.id_cricle_percent);

			holder.chartImageView = (TextView) convertView
					.findViewById(R.id.item_chare_iv);
			convertView.setTag(holder);
		}
		initTabView((CricleViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}

	private void initTabView(CricleViewHolder holder, DrawUnitData item) {
		// The stored percent is a fraction. It is multiplied by 100 (0.25 gives 25.0), passed
		// through ResourceUtil.getTwoScale, and shown after a colon with a trailing percent sign.
		float mPetcent = ResourceUtil.getTwoScale(item.getPercent() * 100);
		holder.percentTextView.setText(": " + mPetcent + "%");
		holder.tabTxtView.setText(item.getTypeName());

		// The swatch is a TextView whose background is set straight to the item's color rather
		// than to a drawable.
		holder.chartImageView.setBackgroundColor(item.getDrawColor());
	}

	private static class CricleViewHolder {
		LinearLayout chartContainer;
		TextView tabTxtView;
		TextView percentTextView;
		TextView chartImageView;
	}
}
