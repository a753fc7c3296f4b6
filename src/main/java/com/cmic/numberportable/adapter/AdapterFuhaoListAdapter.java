/*
 * Adapter for a list whose first row uses its own layout while every later row tints its number
 * text with a rotating colour. The list must be given through setList before the adapter is shown,
 * since getCount reads its size directly. getView inflates a new row on every call and fills name,
 * number and count from the bean at that index.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;

import java.util.List;

public class AdapterFuhaoListAdapter extends BaseAdapter {

	private static final String TAG = "LayoutFuhaoListAdapter";
	
	private Context mContext;
	public List<LayoutFuhaoListAdapterBean> list;
	private boolean isScrolling = false;

	public AdapterFuhaoListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 滑动监听
	 *
	 * @param active
	 */
	public void setFlagIsScrolling(boolean active) {
		isScrolling = active;
	}

	public void setList(List<LayoutFuhaoListAdapterBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {

		View convertView;
		// Inflating a fresh view each time, instead of reusing the passed one, keeps the row-0
		// layout from turning up at other positions.
		if (index == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fuhao_list_item1, null);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fuhao_list_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name_txt);
		TextView number = (TextView) convertView.findViewById(R.id.number_txt);
		TextView count = (TextView) convertView.findViewById(R.id.count_txt);
		ImageView rightImgUrl = (ImageView) convertView.findViewById(R.id.right_img);

		LayoutFuhaoListAdapterBean bean = null;

		// An index past the end of the list leaves bean null, so the row is returned with its
		// layout defaults.
		if (list != null && list.size() > index)
			bean = list.get(index);

		if (bean != null) {

			name.setText(bean.name_TxtValue);

			if(index > 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(bean.number_TxtValue);
				String[] colorStrArray = mContext.getResources().getStringArray(R.array.item_color);
				int len = colorStrArray.length;
				// Rows from index 1 onward cycle through the item_color array; with 4 colours,
				// index 1 uses colour 0, index 4 uses colour 3 and index 5 wraps back to colour 0.
				String colorStr = colorStrArray[(index - 1) % len];
				int colorValue = Color.parseColor(colorStr);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(colorValue);
				// The span covers the whole number string, so the full number takes the chosen
				// colour.
				builder.setSpan(blueSpan, 0, bean.number_TxtValue.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				number.setText(builder);
			} else {
				number.setText(bean.number_TxtValue);
			}
			// The count is shown followed by the "个" suffix.
			count.setText(bean.count_TxtValue + "个");
		}

		return convertView;
	}

	/**
	 * Plain string holder for one row; getView reads only name, number and count from it.
	 */
	public static class LayoutFuhaoListAdapterBean {

		public String id;
		public String name_TxtValue;
		public String number_TxtValue;
		public String count_TxtValue;
		public String right_ImgUrl;
	}

}
