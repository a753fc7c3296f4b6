/*
 * Shows service icons with names from a list of MyIconsBean. setData replaces the list and addData
 * appends to it; both ignore null and neither notifies the view, so changes appear only after the
 * caller triggers a refresh. getView recycles rows through a holder and loads each icon through
 * the shared image loader.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyMoreServiceAdapter extends BaseAdapter {

    private List<MyIconsBean> entities = new ArrayList<MyIconsBean>();
    private Context context;

    public void setData(List<MyIconsBean> entities) {
        if (entities != null) {
            // Stores the caller's list by reference, so later appends through addData also change
            // that list.
            this.entities = entities;
        }
    }

    public void addData(List<MyIconsBean> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
        }
    }

    @Override
    public int getCount() {
        // Never null, because the field starts as an empty list and both setters skip null.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIconsBean entity = entities.get(position);
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout root's layout_ attributes from XML are not
            // applied; the cast requires the root to be a RelativeLayout.
            view = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.activity_my_more_service_item, null);
            holder.serviceTypeImg = (ImageView) view.findViewById(R.id.service_type_iv);
            holder.serviceNameTxt = (TextView) view.findViewById(R.id.service_name_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Name and icon are set on every bind, so a recycled row shows only this entry.
        holder.serviceNameTxt.setText(entity.getName());
        ImageLoader.getInstance().displayImage(entity.getImage(), holder.serviceTypeImg);
        return view;
    }

    public class ViewHolder {
        ImageView serviceTypeImg;
        TextView serviceNameTxt;
    }
}
