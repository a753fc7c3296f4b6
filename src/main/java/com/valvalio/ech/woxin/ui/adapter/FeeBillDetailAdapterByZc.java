/*
 * Generic flat list adapter that draws each row with the fee bill child layout but binds only
 * elements that are FeeTypeEntity. Data comes from the two-argument constructor or setDataSource,
 * and a null list is treated as empty by getCount and getItem. For each FeeTypeEntity row it shows
 * the name, the fee formatted through charge_item_str and the start time, hiding the fee or date
 * when empty.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeTypeEntity;

import java.util.List;

public class FeeBillDetailAdapterByZc<T> extends BaseAdapter {

    private static class ViewHolder {
        TextView mChildType;
        TextView mConsume;
        TextView mDateTv;
        View childLineView;
        RelativeLayout childListLayout;
    }

    private Context mContext;

    /**
     * Null after the one-argument constructor until setDataSource supplies a list.
     */
    private List<T> mShowList;

    public FeeBillDetailAdapterByZc(Context context) {
        mContext = context;
    }

    public FeeBillDetailAdapterByZc(Context context, List<T> showList) {
        mContext = context;
        mShowList = showList;
    }

    /**
     * A null argument keeps the current list, but the redraw is requested either way.
     */
    public void setDataSource(List<T> showList) {
        if (showList != null) {
            mShowList = showList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list the count is 0, so the list never asks getView for a row.
        return mShowList != null ? mShowList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mShowList != null ? mShowList.get(position) : null;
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
            LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_pa_item_by_zc, parent, false);
            holder = new ViewHolder();
            // The row view comes from fee_bill_child_item, inflated through the application
            // instance returned by MainApplication.getIns().
            convertView = LayoutInflater.from(MainApplication.getIns()).inflate(R.layout.fee_bill_child_item, parent,
                    false);
            holder.mChildType = (TextView) convertView.findViewById(R.id.child_name_tv);
            holder.mConsume = (TextView) convertView.findViewById(R.id.child_fee_tv);
            holder.mDateTv = (TextView) convertView.findViewById(R.id.child_data_tv);
            holder.childLineView = convertView.findViewById(R.id.child_list_line);
            holder.childListLayout = (RelativeLayout) convertView.findViewById(R.id.child_list_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unchecked cast to T; initChildData takes Object and does its own instanceof check, so
        // elements of other types leave the row's views unchanged.
        T data = (T) getItem(position);
        initChildData(holder, data);

        return convertView;

    }

    private void initChildData(ViewHolder holder, Object data) {
        if (data instanceof FeeTypeEntity) {
            FeeTypeEntity feeTypeInfo = (FeeTypeEntity) data;

            holder.mChildType.setText(feeTypeInfo.getName());

            if (TextUtils.isEmpty(feeTypeInfo.getFee())) {
                // INVISIBLE keeps the fee view's space in the row, whereas the date below uses
                // GONE and gives its space back.
                holder.mConsume.setVisibility(View.INVISIBLE);
            } else {
                holder.mConsume.setVisibility(View.VISIBLE);
                // charge_item_str is used as a format string whose single argument receives the
                // fee text.
                holder.mConsume.setText(String.format(MainApplication.getIns().getResources()
                        .getString(R.string.charge_item_str), feeTypeInfo.getFee()));
            }

            if (TextUtils.isEmpty(feeTypeInfo.getStartTime())) {
                holder.mDateTv.setVisibility(View.GONE);
            } else {
                holder.mDateTv.setVisibility(View.VISIBLE);
                holder.mDateTv.setText(feeTypeInfo.getStartTime());
            }
        }
    }

}
