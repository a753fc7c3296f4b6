/*
 * Lists search-history entries, each with a delete icon, using the search_history_record_item
 * layout. Tapping the icon deletes the entry through SearchHistoryService, removes it from the
 * adapter's list, refreshes the rows and then tells the registered NotifyDeleteLiStener. getData
 * exposes the same list the adapter removes from, so callers see the deletions.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.History;
import com.valvalio.ech.woxin.db.services.SearchHistoryService;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;

    private List<History> mSearchList;

    private NotifyDeleteLiStener mListener;

    /**
     * Optional; with no listener set, deletion still happens but no one is told.
     */
    public void setDeleteListener(NotifyDeleteLiStener listener) {
        mListener = listener;
    }

    public SearchHistoryAdapter(Context context) {
        this.mContext = context;
    }

    public SearchHistoryAdapter(Context context, List<History> searchList) {
        this.mContext = context;
        this.mSearchList = searchList;
    }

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

    @Override
    public History getItem(int index) {
        return mSearchList != null ? mSearchList.get(index) : null;
    }

    @Override
    public long getItemId(int localPosition) {

        return localPosition;
    }

    @Override
    public View getView(final int tmpPosition, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_record_item, parent,false);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.name_tv);// 历史搜索字段
            holder.mDelete = (ImageView) convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        History history = mSearchList.get(tmpPosition);
        holder.mName.setText(history.getKey_name());
        // A new listener is set on every bind, so it carries the position of the row it was drawn
        // for. After a removal, notifyDataSetChanged rebinds the rows, which gives each later
        // row's listener a position one lower.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored entry is deleted before the list entry is removed, because both steps
                // read the item at tmpPosition.
                SearchHistoryService.getIns().delSearchHistory(
                        mSearchList.get(tmpPosition));

                mSearchList.remove(tmpPosition);
                notifyDataSetChanged();
                if (mListener != null) {
                    // 删除完成
                    mListener.deleteFinish();
                }
            }
        });
        return convertView;
    }

    /**
     * Called after each deletion, once the list and the rows are updated.
     */
    public interface NotifyDeleteLiStener {
        void deleteFinish();
    }

    private static class ViewHolder {
        TextView mName;// 历史搜索字段

        ImageView mDelete; // 删除按钮 图标
    }

}
