/*
 * Shows a list of call-time exchange options, each row giving a price, a coin cost and a type
 * label, with at most one row highlighted. selectPos holds the highlighted index, or -1 for none.
 * It is changed only through setSelectPos and clearSelected, and both notify the list so every
 * visible row is rebound. Rows reuse the cmcc_item layout through a ViewHolder held in the view
 * tag.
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
import com.lorbemex.huilife.bean.JFTOCallBean;

import java.util.List;

public class JftoCallAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Kept by reference from the constructor and read on every bind, so a caller can change the
	 * list and then notify.
	 */
	public List<JFTOCallBean> jFTOCallBeans;
	// 选中的条目
	private int selectPos = -1;

	public JftoCallAdapter(Context context, List<JFTOCallBean> jFTOCallBeans) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.jFTOCallBeans = jFTOCallBeans;
	}

	@Override
	public int getCount() {
		return jFTOCallBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the JFTOCallBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A missing convertView leads to inflating the row and caching its five child views in a
		// holder set as the tag. A recycled view gives the holder back, so findViewById runs only
		// once per row.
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

		// With a price of 20 the text is "兑换20元". The integral line adds the "汇币" suffix.
		viewHolder.tv_cfgPrice.setText("兑换"
				+ jFTOCallBeans.get(position).getCfgPrice() + "元");
		viewHolder.tv_cfgIntegral.setText(jFTOCallBeans.get(position)
				.getCfgIntegral() + "汇币");
		// Only the exact string "1" selects the first label; any other code, including an unknown
		// one, shows the second. A null cfgType throws, because equals is called on it.
		if (jFTOCallBeans.get(position).getCfgType().equals("1")) {
			viewHolder.tv_cfgType.setText("移动/联通通话");
		} else {
			viewHolder.tv_cfgType.setText("电信通话");
		}
		// Every bind sets both the icon and the background, which resets recycled rows. With
		// selectPos at 0, only the first row is highlighted.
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

		// Redrawing comes from the notifyDataSetChanged below; the field alone does not update
		// visible rows.
		selectPos = position;

		notifyDataSetChanged();
	}

	// 清除当前选中
	public void clearSelected() {
		// -1 matches no position, so every row is drawn unselected after the notify.
		selectPos = -1;
		notifyDataSetChanged();
	}
}
