/*
 * Shows hot-search or history entries as single-line rows of home_search_item. The element type is
 * left generic: getView shows SearchEntity items by their name and String items as they are. The
 * list can come from the constructor or from setDataSource.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.SearchEntity;

import java.util.List;

/**
 * 搜索热词
 * 
 */
public class SearchAdapter<T> extends BaseAdapter {

    private Context mContext;

    private List<T> mSearchList;

    public SearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * searchList may be null; getCount then reports 0.
     */
    public SearchAdapter(Context context, List<T> searchList) {
        this.mContext = context;
        this.mSearchList = searchList;
    }

    /**
     * Null keeps the current list; the refresh is sent either way.
     */
    public void setDataSource(List<T> searchList) {
        if (searchList != null) {
            this.mSearchList = searchList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSearchList != null ? mSearchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; an index past the end of a list still throws from
        // List.get.
        return mSearchList != null ? mSearchList.get(position) : null;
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_search_item, parent, false);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.id_home_search_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Elements that are neither SearchEntity nor String leave the title unchanged, which on a
        // recycled row is the previous entry's text.
        if (mSearchList != null && !mSearchList.isEmpty()
                && (getItem(position) instanceof SearchEntity)) {
            SearchEntity item = (SearchEntity) getItem(position);
            holder.mTitle.setText(item.getName());
        }// 历史记录的string 显示
        else if (mSearchList != null && !mSearchList.isEmpty()
                && (getItem(position) instanceof String)) {
            String str = (String) getItem(position);
            holder.mTitle.setText(str);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;// 搜索字段
    }

}
