package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.MyMobileMore;

import java.util.List;

/**
 * 我的移动“常用服务”楼层的条目：每项显示名称，getData 返回条目列表（“为你推荐”“我的工具”同样显示）。
 */
public class MyMobileCommonServiceAdapter extends BaseAdapter {

    protected Context mContext;
    private List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> mData;

    public MyMobileCommonServiceAdapter(Context context, List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> data) {
        mContext = context;
        mData = data;
    }

    public List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> getData() {
        return mData;
    }

    public void setList(List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyMobileMore.MyHomeFloorsBean.HomeFloorsBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(24, 24, 24, 24);
        view.setText(getItem(position).getName());
        return view;
    }
}
