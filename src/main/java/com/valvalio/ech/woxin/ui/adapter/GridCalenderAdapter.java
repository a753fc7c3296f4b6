/*
 * Backs a calendar grid with one cell per CalenderCommonBean, showing the day number in
 * item_calender_day. The list is held by reference and must be non-null, since getCount and
 * getItem use it directly. Cells are recycled through a ViewHolder kept as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CalenderCommonBean;

import java.util.List;

public class GridCalenderAdapter extends BaseAdapter {
    List<CalenderCommonBean> list;
    public GridCalenderAdapter(List<CalenderCommonBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CalenderCommonBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calender_day, parent, false);
            holder.tv = (TextView) view.findViewById(R.id.tv);
            // Captures the layout's own text colors once per inflated cell, so a recycled cell
            // that was tinted can be put back.
            holder.defaultColors = holder.tv.getTextColors();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Appending an empty string turns the day into a string, so the text overload of setText
        // is used.
        holder.tv.setText(list.get(position).getDay() + "");

        // 月份为空的日期使用浅蓝色文字
        if (list.get(position).getMonth().equals("")) {
            holder.tv.setTextColor(Color.argb(255, 143, 170, 231));
        } else {
            // Resetting is needed because a recycled cell may still carry the light-blue color
            // from an earlier position.
            holder.tv.setTextColor(holder.defaultColors);
        }
        return view;
    }

    class ViewHolder {
        private TextView tv;
        private ColorStateList defaultColors;
    }
}
