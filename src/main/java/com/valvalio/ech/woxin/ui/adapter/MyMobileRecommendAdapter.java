/*
 * Shows recommendation items (image, title and content) in a plain list. setDataSource replaces
 * the backing list and redraws; addData appends to the current list and redraws. getView recycles
 * rows through a holder and binds each item in setData2Ui.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MyMobileRecommend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyMobileRecommendAdapter extends BaseAdapter {

    /**
     * Starts empty so the list can be drawn before any data is set.
     */
    private List<MyMobileRecommend> mData = new ArrayList<>();

    @Override
    public int getCount() {
        // Guards against null, though setDataSource never stores null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyMobileRecommend getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataSource(List<MyMobileRecommend> ls) {
        // Keeps the caller's list itself instead of a copy; a null argument becomes a new empty
        // list.
        mData = ls != null ? ls : new ArrayList<MyMobileRecommend>();
        notifyDataSetChanged();
    }

    public void addData(List<MyMobileRecommend> ls) {
        // Appends into whichever list setDataSource last stored, which may be the caller's own
        // list; ls must not be null.
        mData.addAll(ls);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the view is prepared, so the position must be within 0 to
        // getCount() - 1.
        MyMobileRecommend item = getItem(position);
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // The parent's context is used for inflation, so the adapter needs no context of its
            // own.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_mobile_recommend_listview_item, parent,
                    false);
            holder.img = (ImageView) view.findViewById(R.id.more_recommend_img);
            holder.titleTxt = (TextView) view.findViewById(R.id.more_recommend_title);
            holder.contentTxt = (TextView) view.findViewById(R.id.more_recommend_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setData2Ui(holder, item);
        return view;
    }

    private static class ViewHolder {
        private ImageView img;
        private TextView titleTxt;
        private TextView contentTxt;
    }

    private void setData2Ui(ViewHolder holder, MyMobileRecommend item) {
        // The image is loaded asynchronously into the recycled view; title and content are set at
        // once.
        ImageLoader.getInstance().displayImage(item.getImage(), holder.img);
        holder.titleTxt.setText(item.getTitle());
        holder.contentTxt.setText(item.getContent());
    }
}
