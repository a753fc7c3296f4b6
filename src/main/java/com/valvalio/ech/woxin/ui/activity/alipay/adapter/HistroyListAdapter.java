package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 充值号码的历史下拉列表：每行一个号码。
 */
public class HistroyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mPhones;

    public HistroyListAdapter(Context context, List<String> phones) {
        mContext = context;
        mPhones = phones;
    }

    @Override
    public int getCount() {
        return mPhones == null ? 0 : mPhones.size();
    }

    @Override
    public String getItem(int position) {
        return mPhones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(24, 24, 24, 24);
        view.setText(getItem(position));
        return view;
    }
}
