/*
 * Lists previously used login phone numbers as numbered rows in a ListView. setDataSource swaps in
 * a new list and refreshes. getView fills each recycled row with its one-based sequence number and
 * the number at that position, caching the two TextViews in a holder kept as the row tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoginNumberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount works before any data arrives.
     */
    private List<String> phoneList = new ArrayList<>();

    public HistoryLoginNumberListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null argument leaves the current list in place
     * but still triggers a refresh.
     */
    public void setDataSource(List<String> dataSource) {
        if (dataSource != null) {
            this.phoneList = dataSource;
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return phoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_login_records, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.item_xu_hao = (TextView) convertView.findViewById(R.id.xuhao_txt);
            viewHolder.item_phone = (TextView) convertView.findViewById(R.id.phone_txt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (phoneList != null && !phoneList.isEmpty()) {
            // Positions are zero-based, so the first row shows 1.
            viewHolder.item_xu_hao.setText(String.valueOf(position + 1));
            viewHolder.item_phone.setText(phoneList.get(position));
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView item_xu_hao;
        private TextView item_phone;
    }
}
