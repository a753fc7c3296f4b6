/*
 * Renders one calendar month as a grid of day cells, each backed by a CalenderBean from the list
 * ls. getView recycles cells through a ViewHolder kept in the view's tag and writes the day text.
 * It then picks a background drawable, a text color and the star's visibility from the bean's
 * isAttion flag and its type code. The field curIndex marks at most one highlighted cell: -1 means
 * none, and the matching position switches to the selector drawables with white text. The list and
 * curIndex are read on every getView call, so after either setter the caller must refresh the
 * adapter (for example with notifyDataSetChanged) before the grid shows the change.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CalenderBean;

import java.util.List;

public class ActivityMonthGridAdapter extends BaseAdapter {
	private List<CalenderBean> ls;
	private Context context;

	/**
	 * Position of the highlighted cell, or -1 for none; a value that matches no position also
	 * leaves every cell unhighlighted.
	 */
	private int curIndex;

	public ActivityMonthGridAdapter(List<CalenderBean> ls, Context context,
			int curIndex) {
		this.context = context;
		this.ls = ls;
		this.curIndex = curIndex;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Only stores the index and redraws nothing, so cells already on screen keep their old styling
	 * until the adapter is refreshed.
	 */
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public List<CalenderBean> getLs() {
		return ls;
	}

	/**
	 * Keeps the passed list by reference without notifying, so cells reflect it only after the
	 * adapter is refreshed.
	 */
	public void setLs(List<CalenderBean> ls) {
		this.ls = ls;
	}

	/**
	 * Caches the four child views of one inflated cell, so a recycled view skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView calendar_text;

		private LinearLayout circir;
		private RelativeLayout item_main;

		private ImageView start;
	}

	@Override
	public int getCount() {
		// Reads ls directly, so ls must be non-null before the grid queries the adapter.
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		View view = null;

		// Only a null convertView inflates a new cell and tags it with a fresh holder. Otherwise
		// the recycled view's holder is reused, so every styling property must be set again below.
		if (convertView == null) {
			mHolder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(
					R.layout.activity_month_calender_item, parent,false);
			mHolder.calendar_text = (TextView) view
					.findViewById(R.id.calendar_text);

			mHolder.circir = (LinearLayout) view.findViewById(R.id.circir);

			mHolder.item_main = (RelativeLayout) view
					.findViewById(R.id.item_main);

			mHolder.start = (ImageView) view.findViewById(R.id.start);

			view.setTag(mHolder);
		} else {
			view = convertView;
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.calendar_text.setText(ls.get(position).getDay());

		// Branch order matters: -1 is tested first, so with no selection every cell gets the
		// normal styling. The selected styling applies only to the single position equal to
		// curIndex.
		if (curIndex == -1) {
			int monthType = ls.get(position).getType();

			// An isAttion bean overrides its type: it gets the order background and a visible star
			// whatever type code it carries.
			if (ls.get(position).isAttion()) {

				mHolder.circir.setBackgroundResource(R.drawable.month_order_color);
				mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
				mHolder.start.setVisibility(View.VISIBLE);

			} else {
				// Only type codes 0, 1, 2 and 4 are handled. Any other code sets nothing, so a
				// recycled cell keeps the background, text color and star state of the day it
				// showed before.
				switch (monthType) {

				case 0:

					mHolder.circir
							.setBackgroundResource(R.drawable.acitivitys_month_normal);
					mHolder.calendar_text.setTextColor(Color.parseColor(
							"#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 1:

					mHolder.circir.setBackgroundResource(R.drawable.month_his_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 2:

					mHolder.circir.setBackgroundResource(R.drawable.month_cur_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 4:

					mHolder.circir.setBackgroundResource(R.drawable.month_yg_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;


				}
			}

		} else if (position == curIndex) {
			// Example: with curIndex 5, position 5 of type 1 gets month_his_selector_color and
			// white text, while position 6 of type 1 falls to the last branch and gets
			// month_his_color with grey text.
			int monthType = ls.get(position).getType();

			if (ls.get(position).isAttion()) {

				mHolder.circir.setBackgroundResource(R.drawable.month_order_selector_color);
				mHolder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
				mHolder.start.setVisibility(View.VISIBLE);

			} else {

				switch (monthType) {

				case 0:

					mHolder.circir
							.setBackgroundResource(R.drawable.acitivitys_month_normal_selector);
					mHolder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 1:

					mHolder.circir.setBackgroundResource(R.drawable.month_his_selector_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 2:

					mHolder.circir.setBackgroundResource(R.drawable.month_cur_selector_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 4:

					mHolder.circir.setBackgroundResource(R.drawable.month_yg_selector_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
					mHolder.start.setVisibility(View.GONE);

					break;

				}

			}
		
			
		} else {

			// Same mapping as the no-selection branch, applied to every unselected cell while some
			// other position is highlighted.
			int monthType = ls.get(position).getType();
			if (ls.get(position).isAttion()) {

				mHolder.circir.setBackgroundResource(R.drawable.month_order_color);
				mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
				mHolder.start.setVisibility(View.VISIBLE);

			} else {

				switch (monthType) {
				case 0:

					mHolder.circir
							.setBackgroundResource(R.drawable.acitivitys_month_normal);
					mHolder.calendar_text.setTextColor(Color.parseColor(
							"#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 1:

					mHolder.circir.setBackgroundResource(R.drawable.month_his_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;

				case 2:

					mHolder.circir.setBackgroundResource(R.drawable.month_cur_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;
				case 4:

					mHolder.circir.setBackgroundResource(R.drawable.month_yg_color);
					mHolder.calendar_text.setTextColor(Color.parseColor("#888888"));
					mHolder.start.setVisibility(View.GONE);

					break;


				}
			}

		}

		return view;
	}

}
