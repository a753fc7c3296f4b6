/*
 * Feeds call-detail rows to a ListView, where each row is a string map read by the keys call_type,
 * opp_number, vplmn, start_time, charge and toll_type. setDataSource replaces the title list and
 * the rows, and addDataSource appends more of both, reversing the incoming rows first. getView
 * reuses row views through a ViewHolder kept as the view's tag. It sets all six text fields on
 * every call, clearing any whose key holds no text, so a recycled row never shows stale values.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The row count follows the data list alone, so titles never add rows.
 */
public class AdapterMessageDetail extends BaseAdapter {
    /**
     * Starts empty, so getCount reports 0 until rows are supplied.
     */
    private List<Map<String, String>> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private List<DetailBillTitle> title = new ArrayList<>();

    /**
     * Each list is replaced only when its argument is non-null, so passing null for one keeps its
     * old contents while the other is swapped. The refresh happens in every case.
     */
    public void setDataSource(List<DetailBillTitle> title,
                              List<Map<String, String>> data) {
        if (title != null) {
            this.title = title;
        }
        if (data != null) {
            this.data = data;
        }
        notifyDataSetChanged();

    }

    /**
     * 历史清单数据
     *
     * @param serviceItemList
     * @param dataList
     */
    public void addDataSource(List<DetailBillTitle> serviceItemList,
                              List<Map<String, String>> dataList) {
        // Titles are appended in the order given.
        if (serviceItemList != null)
            title.addAll(serviceItemList);
        if (dataList != null) {
            // The caller's list is reversed in place before appending, so rows [a, b, c] are added
            // after the existing rows as c, b, a and the caller's list is left reversed.
            Collections.reverse(dataList);
            data.addAll(dataList);
        }
        // Refreshes even when both arguments are null.
        notifyDataSetChanged();

    }

    public AdapterMessageDetail(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list instead of throwing.
        return this.data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (position < data.size())
            return data.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the ListView has none to recycle. The six lookups are then
        // cached in the holder on the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_detail_item, parent, false);
            holder.messageTypeTxt = (TextView) convertView.findViewById(R.id.message_type_txt);
            holder.messageGetTypeTxt = (TextView) convertView.findViewById(R.id.message_get_type_txt);
            holder.messageNumberTxt = (TextView) convertView.findViewById(R.id.message_number_txt);
            holder.messageDetailTimeTxt = (TextView) convertView.findViewById(R.id.message_detail_time_txt);
            holder.messageLocationTxt = (TextView) convertView.findViewById(R.id.message_location_txt);
            holder.messageFeeTxt = (TextView) convertView.findViewById(R.id.message_fee_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field shows its key's text, or is cleared when the key holds no text.
        if (!TextUtils.isEmpty(data.get(position).get("call_type"))) {
            holder.messageGetTypeTxt.setText(data.get(position).get("call_type"));
        } else {
            holder.messageGetTypeTxt.setText("");
        }

        if (!TextUtils.isEmpty(data.get(position).get("opp_number"))) {
            holder.messageNumberTxt.setText(data.get(position).get("opp_number"));
        } else {
            holder.messageNumberTxt.setText("");
        }

        if (!TextUtils.isEmpty(data.get(position).get("vplmn"))) {
            holder.messageLocationTxt.setText(data.get(position).get("vplmn"));
        } else {
            holder.messageLocationTxt.setText("");
        }

        if (!TextUtils.isEmpty(data.get(position).get("start_time"))) {
            holder.messageDetailTimeTxt.setText(data.get(position).get("start_time"));
        } else {
            holder.messageDetailTimeTxt.setText("");
        }

        // The charge is parsed as a float and passed through ResourceUtil.getTwoScale, then
        // printed with two decimals after "¥" and four spaces, e.g. a result of 3.5 shows as "¥
        // 3.50".
        if (!TextUtils.isEmpty(data.get(position).get("charge"))) {
            holder.messageFeeTxt.setText("¥" + "    " + String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get("charge")))));
        } else {
            holder.messageFeeTxt.setText("");
        }

        if (!TextUtils.isEmpty(data.get(position).get("toll_type"))) {
            holder.messageTypeTxt.setText(data.get(position).get("toll_type"));
        } else {
            holder.messageTypeTxt.setText("");
        }

        return convertView;
    }


    /**
     * Keeps the six row TextViews so that getView skips the findViewById calls for recycled rows.
     */
    class ViewHolder {
        TextView messageTypeTxt;
        TextView messageGetTypeTxt;
        TextView messageNumberTxt;
        TextView messageDetailTimeTxt;
        TextView messageLocationTxt;
        TextView messageFeeTxt;
    }
}
