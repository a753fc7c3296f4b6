/*
 * Shows search results as list rows, each with a title taken from the entity's name and a body
 * parsed from its text as HTML. Results arrive through the two-argument constructor or
 * setDataSource. The Context passed in inflates every row, so it must not be null.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.SearchEntity;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchEntity> mSearchList;

    public SearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public SearchResultAdapter(Context context, List<SearchEntity> list) {
        this.mContext = context;
        this.mSearchList = list;
    }

    /**
     * A null list leaves the current results in place; the refresh is signalled either way.
     */
    public void setDataSource(List<SearchEntity> list) {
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
    public SearchEntity getItem(int position) {
        // Returns null only when no list is set; otherwise an index outside the list throws from
        // List.get.
        return (mSearchList == null ? null : mSearchList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first use of a row inflates it and caches both text views in a ViewHolder tag;
        // recycled rows reuse that holder.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_search_result_list_item, parent, false);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.search_item_title_txt);
            holder.mContent = (TextView) convertView
                    .findViewById(R.id.search_item_content_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem is non-null here because getView is only asked for positions below getCount,
        // which is zero without a list.
        holder.mTitle.setText(getItem(position).getName());
        // Empty text clears the content view, so a recycled row does not keep the previous
        // row's content.
        if (!TextUtils.isEmpty(getItem(position).getText())) {
            holder.mContent
                    .setText(Html.fromHtml(getItem(position).getText()));
        } else {
            holder.mContent.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
        TextView mContent;
    }
}
