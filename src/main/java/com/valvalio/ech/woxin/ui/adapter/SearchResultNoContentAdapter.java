/*
 * Shows the rows used when a search yields no content, each holding only an entity's name in a
 * single text view. The list is set by constructor or setDataSource and can be read back through
 * getData. Rows are inflated from the stored Context and keep their text view in a tagged
 * ViewHolder for reuse.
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

public class SearchResultNoContentAdapter  extends BaseAdapter {

    private Context mContext;
    private List<SearchEntity> mSearchList;

    public SearchResultNoContentAdapter(Context context) {
        this.mContext = context;
    }

    public SearchResultNoContentAdapter(Context context, List<SearchEntity> list) {
        this.mContext = context;
        this.mSearchList = list;
    }

    /**
     * This is the same list object the adapter reads from, not a copy.
     */
    public List<SearchEntity> getData() {
        return mSearchList;
    }

    /**
     * Null keeps the present list; the views are refreshed regardless.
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
        // Null only when no list is set; an index past the end throws from List.get.
        return (mSearchList == null ? null : mSearchList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_result_no_content_item, parent, false);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from mSearchList, relying on getView only being called for positions
        // below getCount.
        holder.mName.setText(mSearchList.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;
    }
}
