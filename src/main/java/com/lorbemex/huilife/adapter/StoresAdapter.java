/*
 * Feeds a ListView with one row per StoreInfo, showing name, address, distance, a logo and a
 * coupon badge. setList only stores the list reference; getCount and getItem read that list.
 * getView inflates a row or reuses a recycled one, finds its child views once through a ViewHolder
 * kept in the row's tag, and rebinds every field. Because rows are recycled, each bind must set
 * every field and visibility it touches. Nothing here calls notifyDataSetChanged, so a redraw
 * after setList depends on the caller.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.StoreInfo;
import com.lorbemex.huilife.util.ClientConstants;
import com.lorbemex.huilife.util.StringUtils;
import com.lorbemex.huilife.util.GlobalValue;

import java.util.List;

public class StoresAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public List<StoreInfo> storeInfos;

    static {
        fixHelper.fixfunc(new int[]{17032, 17033, 17034, 17035, 17036, 17037});
    }

    public StoresAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it appear on the
     * next getView.
     */
    public void setList(List<StoreInfo> list) {
        storeInfos = list;
    }

    @Override
    public int getCount() {
        return storeInfos == null ? 0 : storeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return storeInfos == null ? 0 : storeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated against parent without attaching, so its layout params come
            // from the list; its child views are then looked up once and cached in the holder.
            convertView = mLayoutInflater.inflate(R.layout.item_stroes, parent, false);
            holder.image_stores_logo = (ImageView) convertView.findViewById(R.id.item_stroes_iv_logo);
            holder.tv_stores_name = (TextView) convertView.findViewById(R.id.item_stroes_tv_name);
            holder.tv_stores_adress = (TextView) convertView.findViewById(R.id.item_stroes_tv_adress);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.item_stroes_tv_distance);
            holder.iv_coupon = (ImageView) convertView.findViewById(R.id.item_stroes_iv_couponfalg);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder stored by the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        StoreInfo item = storeInfos.get(position);
        holder.tv_stores_name.setText(item.getName());
        holder.tv_stores_adress.setText(item.getAddress());
        // The raw distance is treated as meters and divided by 1000 to get kilometers: "2350"
        // gives 2.35, which is then formatted by ClientConstants.df. A null or non-numeric string
        // makes parseDouble throw.
        Double d = Double.parseDouble(storeInfos.get(position).getDistance()) / 1000;
        // A raw value of 1,000,000 or more reaches 1000 km and is shown as the fixed "999+" label.
        if (d < 1000) {
            holder.tv_distance.setText(":" + ClientConstants.df.format(d) + "Km");
        } else {
            holder.tv_distance.setText(":999+Km");
        }
        // The logo URL is the ClientConstants.socket prefix, then the item's logo path, then a
        // fixed limit query.
        GlobalValue.imageLoader.displayImage(ClientConstants.socket + storeInfos.get(position).getLogoUrl() + "?limit=artImg", holder.image_stores_logo, GlobalValue.ImageTransactionWithOutCache);
        //优惠券Logo显示
        if (StringUtils.isNotEmpty(item.getCoupon()) && !"0.00".equals(item.getCoupon())) {
            // The badge shows only for a non-empty coupon string that is not exactly "0.00". The
            // check compares strings, so "0" or "0.0" still shows the badge.
            holder.iv_coupon.setVisibility(View.VISIBLE);
        } else {
            // GONE must be set explicitly here, because a recycled row may still show the badge
            // from its previous item.
            holder.iv_coupon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        ImageView image_stores_logo;
        TextView tv_stores_name;
        TextView tv_stores_adress;
        TextView tv_distance;
        ImageView iv_coupon;
    }
}
