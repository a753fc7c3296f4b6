/*
 * Feeds search-history History records into a grid, one search_history_grid_text cell per entry
 * showing its key name. The list comes from the constructor or from setDataSource, and getData
 * hands the same list object back.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.History;

import java.util.List;

/**
 * 搜索历史
 * 
 */
public class SearchGridHistoryAdapter extends BaseAdapter {

    private Context mContext;

    private List<History> mSearchList;

    public SearchGridHistoryAdapter(Context context) {
        this.mContext = context;
    }

    public SearchGridHistoryAdapter(Context context, List<History> searchList) {
        this.mContext = context;
        this.mSearchList = searchList;
    }

    /**
     * Returns the adapter's own list reference, so changes a caller makes to it show after the
     * next notifyDataSetChanged.
     */
    public List<History> getData() {
        return mSearchList;

    }

    public void setDataSource(List<History> searchList) {

        // Null keeps the current list; the refresh is sent either way.
        if (searchList != null) {
            this.mSearchList = searchList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSearchList != null ? mSearchList.size() : 0;
    }

    /**
     * Narrows the return type to History, so callers need no cast.
     */
    @Override
    public History getItem(int index) {
        return mSearchList != null ? mSearchList.get(index) : null;
    }

    @Override
    public long getItemId(int localPosition) {

        return localPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_grid_text, parent,false);
            holder.mName = (TextView) convertView.findViewById(R.id.history_search_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; the grid only asks for positions below getCount, so this runs
        // only when a list is set.
        History history = mSearchList.get(position);
        holder.mName.setText(history.getKey_name());
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;// 搜索字段

    }
}
