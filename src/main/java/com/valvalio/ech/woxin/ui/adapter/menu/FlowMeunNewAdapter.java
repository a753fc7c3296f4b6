package com.valvalio.ech.woxin.ui.adapter.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;

import java.util.List;

/**
 * 流量加油站的宫格：每格显示一项的名称。
 */
public class FlowMeunNewAdapter extends BaseAdapter {

    private Context mContext;
    private List<GprsGasStationBean> mListIcons;

    public FlowMeunNewAdapter(Context context) {
        mContext = context;
    }

    public List<GprsGasStationBean> getListIcons() {
        return mListIcons;
    }

    public void setListIcons(List<GprsGasStationBean> listIcons) {
        mListIcons = listIcons;
    }

    @Override
    public int getCount() {
        return mListIcons == null ? 0 : mListIcons.size();
    }

    @Override
    public GprsGasStationBean getItem(int position) {
        return mListIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(getItem(position).getName());
        return view;
    }
}
