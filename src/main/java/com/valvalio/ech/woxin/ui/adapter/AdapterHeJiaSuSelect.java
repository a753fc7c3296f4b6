/*
 * Fills a grid with app icons, each overlaid with a selection marker. setData swaps in the
 * caller's list and refreshes, and getView inflates hejiasu_gridview_item once per view, caching
 * its two images in a holder. On every bind it sets the icon and marks the marker selected from
 * the bean's state.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HeJiaSuAppBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterHeJiaSuSelect extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so the grid shows nothing before setData is called.
     */
    private List<HeJiaSuAppBean> ls = new ArrayList<HeJiaSuAppBean>();

    public AdapterHeJiaSuSelect(Context ctx) {
        context = ctx;
    }

    /**
     * The list is held as given rather than copied, so changes the caller makes later appear after
     * the next refresh.
     */
    public void setData(List<HeJiaSuAppBean> data) {
        ls = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public Object getItem(int position) {
        return ls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hejiasu_gridview_item, null);
            holder.contentImg = (ImageView) view.findViewById(R.id.icon);
            holder.selectImg = (ImageView) view.findViewById(R.id.select_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) convertView.getTag();
        }

        HeJiaSuAppBean bean = ls.get(position);

        holder.contentImg.setImageDrawable(bean.getAppIcon());
        // Both branches set the state, which matters because a recycled view would otherwise keep
        // the selection of the item it showed before.
        if(bean.getState() == 1){// 有这个状态值 代表被选中了
            holder.selectImg.setSelected(true);
        }else{
            holder.selectImg.setSelected(false);
        }
        return view;
    }

    private static class MyViewHolder {
        ImageView contentImg;
        ImageView selectImg;
    }
}
