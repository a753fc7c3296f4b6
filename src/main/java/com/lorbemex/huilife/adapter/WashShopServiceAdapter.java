/*
 * Lists ServiceInfo items, one row per service, showing its name, a struck-through unit price and
 * a discounted unit price, each formatted to two decimals. The list is given once to the
 * constructor and kept by reference. Rows are recycled through a ViewHolder stored in each row's
 * tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.ServiceInfo;

import java.util.List;

public class WashShopServiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public List<ServiceInfo> mServiceInfos;

    static {
        fixHelper.fixfunc(new int[]{17683, 17684, 17685, 17686, 17687});
    }

    public WashShopServiceAdapter(Context context, List<ServiceInfo> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mServiceInfos = list;
    }

    @Override
    public int getCount() {
        return mServiceInfos == null ? 0 : mServiceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceInfos == null ? 0 : mServiceInfos.get(position);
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
            // The row is inflated against parent without attaching, and its three text views are
            // cached in the holder.
            convertView = mLayoutInflater.inflate(R.layout.item_washing_services, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_was_tv_name);
            holder.tv_orignPrice = (TextView) convertView.findViewById(R.id.item_wash_tv_orignPrice);
            holder.tv_realPrice = (TextView) convertView.findViewById(R.id.item_wash_tv_realPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceInfo item = mServiceInfos.get(position);
        holder.tv_name.setText(item.getName());
        // %.2f rounds half up to two places: a unit price of 25.5 shows as "25.50" and 3.456 as
        // "3.46".
        holder.tv_orignPrice.setText(String.format("%.2f",item.getUnitPrice()));
        holder.tv_realPrice.setText(String.format("%.2f",item.getUnitPriceDisc()));
        // The strike-through goes on the field filled from getUnitPrice.
        holder.tv_orignPrice.setPaintFlags(holder.tv_orignPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_orignPrice;//原价
        TextView tv_realPrice;//折扣价
    }
}
