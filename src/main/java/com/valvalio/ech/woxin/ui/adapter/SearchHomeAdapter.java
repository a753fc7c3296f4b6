/*
 * Backs a list of hot-search terms. Each row shows an entry's name in a text view, and every bind
 * gives its outline stroke a color picked at random from DrawUnitData.searchColors. The list comes
 * in through the constructor or setDataSource, and hasClickTitleByData checks whether a term is
 * already among the entries by value.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DrawUnitData;
import com.valvalio.ech.woxin.model.SearchHotBean;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

public class SearchHomeAdapter extends BaseAdapter {
    /**
     * Null until a list is given; the count, item and lookup methods treat null as an empty list.
     */
    private List<SearchHotBean> mSearchList;

    public SearchHomeAdapter() {
        super();
    }

    public SearchHomeAdapter(List<SearchHotBean> mSearchList) {
        this.mSearchList = mSearchList;
    }

    /**
     * A null argument keeps the current entries, but the views are still told to refresh.
     */
    public void setDataSource(List<SearchHotBean> list) {
        if (list != null) {
            this.mSearchList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mSearchList == null ? 0 : mSearchList.size());
    }

    @Override
    public SearchHotBean getItem(int position) {
        return (mSearchList == null ? null : mSearchList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans entries in order and stops at the first whose value equals title ignoring case. For
     * example, values Phone and TV with title tv return true on the second entry; a null or empty
     * list returns false.
     */
    public boolean hasClickTitleByData(String title) {
        boolean has = false;
        if (mSearchList == null) {
            return false;
        }
        for (SearchHotBean data : mSearchList) {
            has = data.getValue().equalsIgnoreCase(title);
            if (has) {
                break;
            }
        }
        return has;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_text, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.hot_search_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row layout's background must be a GradientDrawable for this cast. The stroke is 1dp
        // converted to pixels, and its color index, 0 to 4, is drawn again on every bind, so a
        // row's color can change each time it is redrawn.
        GradientDrawable drawable = (GradientDrawable) holder.mName.getBackground();
        drawable.setStroke(ResourceUtil.dip2px(1),
                DrawUnitData.searchColors[((int) (Math.random() * 5))]);

        holder.mName.setText(mSearchList.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;
    }
}
