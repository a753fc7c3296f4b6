/*
 * Supplies rows of DetailCollectEntity to an adapter view, each row showing a title and a fee from
 * detail_collect_item. setDataSource swaps in a list and triggers a refresh, and getView reuses
 * recycled rows through a ViewHolder stored as the view's tag.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailCollectEntity;

import java.util.List;

public class DetailCollectAdapter extends BaseAdapter {

    private Context mContext;

    private List<DetailCollectEntity> detailCollectList;

    public DetailCollectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataSource(List<DetailCollectEntity> list) {
        // A null list keeps the previous data but still triggers a refresh. The list reference is
        // stored as given, so later changes to it appear on the next refresh.
        if (list != null) {
            detailCollectList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailCollectList == null ? 0 : detailCollectList.size();
    }

    @Override
    public DetailCollectEntity getItem(int position) {
        // Returns null for a missing or empty list; otherwise position must lie inside the list,
        // or get throws.
        if (detailCollectList == null || detailCollectList.isEmpty()) {
            return null;
        }
        return detailCollectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups run only for a new row; a recycled row reuses the holder
        // taken from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.detail_collect_item, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.coll_title_tv);
            holder.feeTv = (TextView) convertView.findViewById(R.id.coll_fee_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (detailCollectList == null || detailCollectList.isEmpty()) {
            return convertView;
        }
        DetailCollectEntity itemObject = detailCollectList.get(position);
        if (itemObject == null) {
            return convertView;
        } else {
            String title = itemObject.getTitle();
            // Non-empty values are written as given. Otherwise the TextView is cleared so a
            // recycled row does not keep the text it already holds.
            if (!TextUtils.isEmpty(title)) {
                holder.titleTv.setText(title);
            } else {
                holder.titleTv.setText("");
            }
            String fee = itemObject.getFee();
            if (!TextUtils.isEmpty(fee)) {
                holder.feeTv.setText(fee);
            } else {
                holder.feeTv.setText("");
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView titleTv;
        private TextView feeTv;
    }

}
