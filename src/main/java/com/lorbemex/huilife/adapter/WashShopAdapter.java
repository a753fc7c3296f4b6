/*
 * Binds WashCarShop items to RecyclerView rows showing name, address, distance, a picture and the
 * price of the shop's first service. The untyped RecyclerView.Adapter overrides forward to the
 * typed createShopViewHolder and onBindViewHolder. Each bind stores the shop in the row view's
 * tag. The adapter itself is the click listener of every row, so onClick reads that tag and hands
 * the shop to the listener set through setOnItemClickListener. The list is kept by reference from
 * the constructor and must not be null, since getItemCount calls size on it.
 */
package com.lorbemex.huilife.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.ServiceInfo;
import com.lorbemex.huilife.bean.WashCarShop;
import com.lorbemex.huilife.util.ClientConstants;
import com.lorbemex.huilife.util.GlobalValue;

import java.util.List;

public class WashShopAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<WashCarShop> mWashCarShops;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    static {
        fixHelper.fixfunc(new int[]{4938, 4939, 4940, 4941, 4942, 4943, 4944, 4945});
    }

    public WashShopAdapter(List<WashCarShop> washCarShops) {
        mWashCarShops = washCarShops;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent,viewType);
    }

    /**
     * Inflates one row without attaching it, registers this adapter as the row's click listener,
     * and caches the child views on the new holder.
     */
    public ViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.item_wash_shop, parent, false);
        holder = new ViewHolder(view);
        view.setOnClickListener(this);
        holder.image_stores_logo = (ImageView) view.findViewById(R.id.wash_iv_logo);
        holder.tv_stores_name = (TextView) view.findViewById(R.id.item_wash_tv_name);
        holder.tv_stores_adress = (TextView) view.findViewById(R.id.item_wash_tv_adress);
        holder.tv_distance = (TextView) view.findViewById(R.id.item_wash_tv_distance);
        holder.tv_orignPrice = (TextView) view.findViewById(R.id.wash_tv_orignprice);
        holder.tv_realPrice = (TextView) view.findViewById(R.id.wash_tv_realprice);
        holder.ll_service = (LinearLayout) view.findViewById(R.id.wash_ll_server);
        holder.tv_name = (TextView) view.findViewById(R.id.wash_tv_ser_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createShopViewHolder, so the cast to this class's ViewHolder
        // holds.
        onBindViewHolder((ViewHolder)holder,position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
            WashCarShop item = mWashCarShops.get(position);
            // onClick hands this tag to the listener, so it must be set on every bind; otherwise a
            // recycled row would report the shop it showed before.
            holder.itemView.setTag(item);
            String title = item.getName();
            // 设置标题
            holder.tv_stores_name.setText(title);
            holder.tv_stores_adress.setText(item.getAddress());
            // 设置价格
            // 价格取车店的第一项服务: 现价与原价
            ServiceInfo service = (item.getServices() == null || item.getServices().isEmpty()) ? null
                    : item.getServices().get(0);
            String discountPrice = service == null ? null : service.getRealPrice();
            // The whole price block is hidden for a shop with no services, and for one whose first
            // service has a null real price.
            if (discountPrice == null) {
                holder.ll_service.setVisibility(View.GONE);
            } else {
                holder.ll_service.setVisibility(View.VISIBLE);
                // The struck-through field shows the original price and the other shows the
                // parsed discount price. "%.2f" turns "25" into "25.00" and uses the default
                // locale's decimal separator.
                holder.tv_orignPrice.setText(String.format("%.2f",Double.parseDouble(service.getOrignPrice())));
                holder.tv_realPrice.setText(String.format("%.2f",Double.parseDouble(discountPrice)));
                // setFlags replaces all paint flags with strike-through alone, and it is reapplied
                // on each bind.
                holder.tv_orignPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_name.setText(service.getName());
            }
            // The raw distance is read as meters: "1500" gives 1.5 km. A value of 1,000,000 or
            // more shows the fixed "999+" label, and a non-numeric string makes parseDouble throw.
            Double d = Double.parseDouble(item.getDistance()) / 1000;
            if (d < 1000) {
                holder.tv_distance.setText(":" + ClientConstants.df.format(d) + "Km");
            } else {
                holder.tv_distance.setText(":999+Km");
            }
            // This picture URL ends with a waterFall limit query, unlike the artImg query used by
            // the list adapters.
            String pic = ClientConstants.socket + item.getPicUrl() + "?limit=waterFall";
            GlobalValue.imageLoader.displayImage(pic, holder.image_stores_logo, GlobalValue.ImageTransactionWithOutCache);
    }

    @Override
    public int getItemCount() {
        return mWashCarShops.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (WashCarShop) view.getTag());
        }
    }

    /**
     * Public and static so createShopViewHolder can return it. Its fields are filled by
     * createShopViewHolder, not by the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_stores_logo;
        TextView tv_stores_name;
        TextView tv_stores_adress;
        TextView tv_distance;
        TextView tv_orignPrice;//原价
        TextView tv_realPrice;//折扣价
        LinearLayout ll_service;
        TextView tv_name;

        static {
            fixHelper.fixfunc(new int[]{13236, 1});
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the clicked row view together with the shop bound to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, WashCarShop data);
    }
}
