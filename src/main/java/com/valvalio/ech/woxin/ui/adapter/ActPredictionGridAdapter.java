/*
 * Fills a calendar grid with one cell per CalenderCommonBean, showing its day text and styling the
 * cell by the bean's type. getCount, getItem and getView read the list passed in or set with setLs
 * directly. Cells are recycled through a ViewHolder that also keeps each cell's default look from
 * inflation. Every bind first restores that look and then applies the type's styling.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CalenderCommonBean;

import java.util.List;

public class ActPredictionGridAdapter extends BaseAdapter {

	private List<CalenderCommonBean> ls;// 数据源

	private Context context;

	public ActPredictionGridAdapter(List<CalenderCommonBean> ls,
                                    Context context) {
		super();
		this.context = context;
		this.ls = ls;
	}

	public List<CalenderCommonBean> getLs() {
		return ls;
	}

	public void setLs(List<CalenderCommonBean> ls) {
		this.ls = ls;
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public CalenderCommonBean getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_act_yugao_calender_item, parent, false);
			holder.calendar_text = (TextView) convertView
					.findViewById(R.id.calendar_text);
			holder.circir = (LinearLayout) convertView
					.findViewById(R.id.circir);
			holder.item_main = (RelativeLayout) convertView
					.findViewById(R.id.item_main);
			holder.tequan = (ImageView) convertView
					.findViewById(R.id.start);
			// These values are captured once, at inflation and before any styling, so they hold
			// the layout's own text colors, circle background and icon visibility.
			holder.defaultTextColors = holder.calendar_text.getTextColors();
			holder.defaultBackground = holder.circir.getBackground();
			holder.defaultTequanVisibility = holder.tequan.getVisibility();

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.calendar_text.setText(ls.get(position).getDay());
		// Restoring the defaults first means a recycled cell that was "today" or a privilege day
		// does not keep its color or icon when it is rebound to a plain day.
		holder.circir.setBackgroundDrawable(holder.defaultBackground);
		holder.calendar_text.setTextColor(holder.defaultTextColors);
		holder.tequan.setVisibility(holder.defaultTequanVisibility);
		// Type "today" and "0" color the circle and make the text white. Type "1" shows the
		// privilege icon. An empty or other type keeps the default look.
		if (!TextUtils.isEmpty(ls.get(position).getType())
				&& ls.get(position).getType().equals("today")) {
			holder.circir.setBackgroundResource(R.drawable.month_cur_color);
			holder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
		} else if (!TextUtils.isEmpty(ls.get(position).getType())
				&& ls.get(position).getType().equals("0")) {
			holder.circir.setBackgroundResource(R.drawable.month_yg_color);
			holder.calendar_text.setTextColor(Color.parseColor("#ffffff"));
		} else if (!TextUtils.isEmpty(ls.get(position).getType())
				&& ls.get(position).getType().equals("1")) {//特权日
			holder.tequan.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds one cell's views together with the default look captured when the cell was inflated.
	 */
	class ViewHolder {
		private TextView calendar_text;
		
		private LinearLayout circir;
		
		private RelativeLayout item_main;
		
		private ImageView tequan;

		private ColorStateList defaultTextColors;

		private Drawable defaultBackground;

		private int defaultTequanVisibility;

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored here instead of being passed on to BaseAdapter's observer
		// list.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
