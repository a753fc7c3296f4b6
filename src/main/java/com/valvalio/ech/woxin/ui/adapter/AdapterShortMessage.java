/*
 * Shows a list of ShortMessageBean messages, each as a time line and a content line in a recycled
 * short_msg_item view. setDataSource swaps in the caller's list and addDataSource appends a page
 * in its given order, without reversing it; both call notifyDataSetChanged.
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
import com.valvalio.ech.woxin.model.ShortMessageBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterShortMessage extends BaseAdapter {

    /**
     * Becomes the caller's list after setDataSource, so later appends go into that same list.
     */
    private List<ShortMessageBean> data = new ArrayList<ShortMessageBean>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AdapterShortMessage(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataSource(List<ShortMessageBean> item) {
        if (item != null)
            this.data = item;

        notifyDataSetChanged();
    }

    /**
     * 添加到列表末尾
     */
    public void addDataSource(List<ShortMessageBean> item) {
        if (item != null)
            this.data.addAll(item);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null.
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View retView;
        // Inflate and cache the views only when nothing is recycled.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            retView = LayoutInflater.from(mContext).inflate(R.layout.short_msg_item, parent, false);
            mViewHolder.timeTxt = (TextView) retView.findViewById(R.id.msg_detail_time_txt);
            mViewHolder.contentTxt = (TextView) retView.findViewById(R.id.msg_content_txt);
            retView.setTag(mViewHolder);
        } else {
            retView = convertView;
            mViewHolder = (ViewHolder) retView.getTag();
        }

        // item内容处理
        if (!TextUtils.isEmpty(data.get(position).getTime())) {
            mViewHolder.timeTxt.setText(data.get(position).getTime());
        }
        if (!TextUtils.isEmpty(data.get(position).getContent())) {
            // Content is shown with two leading spaces.
            mViewHolder.contentTxt.setText("  " + data.get(position).getContent());
        }
        return retView;
    }

    class ViewHolder {
        /** 消息时间 */
        TextView timeTxt;
        /** 消息内容 */
        TextView contentTxt;
    }

}
