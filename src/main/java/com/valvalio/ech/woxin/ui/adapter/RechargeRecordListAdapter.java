/*
 * Shows recharge records in rows of item_recharge_records: a name taken from the pay mode, the
 * amount with an optional pay type, and the date part of the pay time. setDataSource swaps in a
 * new list and refreshes the rows. getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.RechargeRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值 查询
 */
public class RechargeRecordListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list, so getCount and getItem work before any data is set.
     */
    private List<RechargeRecordEntity> recharList = new ArrayList<RechargeRecordEntity>();

    public RechargeRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the current one, but the refresh is sent in either case.
     */
    public void setDataSource(List<RechargeRecordEntity> list) {
        if (list != null) {
            this.recharList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recharList.size();
    }

    @Override
    public Object getItem(int position) {
        return recharList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_records, parent,false);
            holder = new ViewHolder();
            holder.item_records_tv_name = (TextView) convertView.findViewById(R.id.item_records_tv_name);
            holder.item_records_tv_money = (TextView) convertView.findViewById(R.id.item_records_tv_money);
            holder.item_records_tv_time = (TextView) convertView.findViewById(R.id.item_records_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (recharList != null && !recharList.isEmpty()) {
            RechargeRecordEntity rre = recharList.get(position);
            // A null record leaves the row showing its previous item's text.
            if (rre != null) {
                holder.item_records_tv_name.setText(rre.getPayMode());
                // The amount is always drawn in the same red, whatever the record.
                holder.item_records_tv_money.setTextColor(Color.parseColor("#ff4d4d"));
                // With a pay type, an amount of "50" and type "X" shows "50 (X)"; without one,
                // only the amount is shown.
                if (!TextUtils.isEmpty(rre.getPayType())) {
                    holder.item_records_tv_money.setText(rre.getPayMoney() + " (" + rre.getPayType() + ")");
                } else {
                    holder.item_records_tv_money.setText(rre.getPayMoney());
                }
                // Only the first 10 characters of the pay time are shown. A shorter string throws
                // StringIndexOutOfBoundsException. A null time clears the field.
                if (rre.getPayTime() != null) {
                    holder.item_records_tv_time.setText(rre.getPayTime().substring(0, 10));
                } else {
                    holder.item_records_tv_time.setText("");
                }
            }
        }
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    /**
     * Caches the three TextViews of a row so they are looked up once per inflated view.
     */
    private static class ViewHolder {
        private TextView item_records_tv_name;
        private TextView item_records_tv_money;
        private TextView item_records_tv_time;
    }
}
