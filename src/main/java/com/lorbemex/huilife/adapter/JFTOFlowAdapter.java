/*
 * Shows a list of exchange options, each row giving a price, a coin cost and a type label, and
 * marks at most one row as selected. selectPos holds the chosen index, or -1 for none.
 * setSelectPos and clearSelected change it and then call notifyDataSetChanged, so the list rebinds
 * every visible row. getView reuses recycled rows through a ViewHolder kept in the view tag and
 * redraws the selection state on every bind.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.JFTOFlowBean;

import java.util.List;

public class JFTOFlowAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Read by getCount and getView on every bind. The constructor keeps the caller's reference, so
	 * changes the caller makes to this list appear after the next notifyDataSetChanged.
	 */
	public List<JFTOFlowBean> jFTOFlowBeans;
	// 选中的条目
	private int selectPos = -1;

	public JFTOFlowAdapter(Context context, List<JFTOFlowBean> jFTOFlowBeans) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.jFTOFlowBeans = jFTOFlowBeans;
	}

	@Override
	public int getCount() {
		return jFTOFlowBeans.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the bean at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 页面状态改变时，多次自动加载该方法
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// child views are looked up once, then cached in a holder stored as the tag. A recycled
		// row hands that holder back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.cmcc_item, null);

			viewHolder.tv_cfgPrice = (TextView) convertView
					.findViewById(R.id.tv_cfgPrice);
			viewHolder.tv_cfgIntegral = (TextView) convertView
					.findViewById(R.id.tv_cfgIntegral);
			viewHolder.tv_cfgType = (TextView) convertView
					.findViewById(R.id.tv_cfgType);
			viewHolder.image_selected = (ImageView) convertView
					.findViewById(R.id.image_selected);
			viewHolder.ll_cmcc_item_bg = (LinearLayout) convertView
					.findViewById(R.id.ll_cmcc_item_bg);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) (convertView).getTag();
		}

		// With a price of 10 the first line reads "兑换10元". The coin line appends "汇币" to the
		// integral value in the same way.
		viewHolder.tv_cfgPrice.setText("兑换"
				+ jFTOFlowBeans.get(position).getCfgPrice() + "元");
		viewHolder.tv_cfgIntegral.setText(jFTOFlowBeans.get(position)
				.getCfgIntegral() + "汇币");
		// cfgType "1" picks the first label, and every other value picks the second. cfgType must
		// not be null, because equals is called on it.
		if (jFTOFlowBeans.get(position).getCfgType().equals("1")) {
			viewHolder.tv_cfgType.setText("移动/联通流量");
		} else {
			viewHolder.tv_cfgType.setText("电信流量");
		}
		// Both branches set the check icon and the background, so a recycled row that showed a
		// selected item is reset when it shows another one. After setSelectPos(2), only the row at
		// position 2 shows the icon; -1 or any index past the end highlights no row.
		if (position == selectPos) {
			viewHolder.image_selected.setVisibility(View.VISIBLE);
			viewHolder.ll_cmcc_item_bg
					.setBackgroundResource(R.drawable.cmcc_item_selcted_bg);
		} else {
			viewHolder.image_selected.setVisibility(View.GONE);
			viewHolder.ll_cmcc_item_bg
					.setBackgroundResource(R.drawable.cmcc_item_no_selected_bg);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_cfgPrice;
		TextView tv_cfgIntegral;
		TextView tv_cfgType;
		ImageView image_selected;
		LinearLayout ll_cmcc_item_bg;
	}

	// 设置选中
	public void setSelectPos(int position) {

		// Storing the index alone changes nothing on screen. The notifyDataSetChanged that follows
		// makes the list call getView again, and that moves the highlight.
		selectPos = position;

		notifyDataSetChanged();
	}

	// 清除当前选中
	public void clearSelected() {
		// -1 never equals a real position, so after the redraw every row takes the unselected
		// branch in getView.
		selectPos = -1;
		notifyDataSetChanged();
	}
}
