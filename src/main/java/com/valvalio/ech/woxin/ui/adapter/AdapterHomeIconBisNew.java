/*
 * Turns a list of HomeIcon entries into AdapterView cells, each an image over a name from the
 * item_img_top_txt_bottom4 layout. getCount and getItem read the list, and getView inflates or
 * recycles a cell, keeping its views in a tagged ViewHolder. Each bind then runs loadItemData,
 * which loads the picture through Glide with DiskCacheStrategy.ALL and sets the name text.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AdapterHomeIconBisNew extends BaseAdapter {
    private List<ChildrenMenu> data;
    private Context context;
    private ViewGroup viewGroup;
    private List<HomeIcon> listIcons;

    public List<HomeIcon> getListIcons() {
        return listIcons;
    }

    /**
     * Stores the reference without notifying; the owner has to call notifyDataSetChanged for the
     * new icons to appear.
     */
    public void setListIcons(List<HomeIcon> listIcons) {
        this.listIcons = listIcons;
    }

    public AdapterHomeIconBisNew(Context context) {
        this.context = context;

    }

    public AdapterHomeIconBisNew() {
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so an empty view is drawn until icons are set.
        return listIcons == null ? 0 : listIcons.size();
    }

    @Override
    public HomeIcon getItem(int position) {
        // Assumes the list is set and the position lies within it.
        return listIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All positions share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vUtil;
        // Reuses the offered cell when there is one, taking its views from the tag instead of
        // looking them up again.
        if (convertView == null) {
            vUtil = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_img_top_txt_bottom4, parent, false);
            vUtil.img = (ImageView) convertView.findViewById(R.id.biz_icon);
            vUtil.txt = (TextView) convertView.findViewById(R.id.biz_text);

            convertView.setTag(vUtil);
        } else {
            vUtil = (ViewHolder) convertView.getTag();
        }
        loadItemData(vUtil, position);
        return convertView;
    }

    private void loadItemData(ViewHolder vUtil, int position) {
        // Positions beyond the list, or a null or empty list, leave the cell untouched.
        if (listIcons != null && !listIcons.isEmpty()
                && position < listIcons.size()) {
            HomeIcon entry = listIcons.get(position);
            // Each bind requests the entry's image from Glide into the cell's ImageView, caching
            // source and resized versions on disk.
            Glide.with(MainApplication.getIns()).load(entry.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vUtil.img);
            vUtil.txt.setText(entry.getName());
        }
    }

    private static class ViewHolder {
        View root;
        ImageView img;
        TextView txt;
    }

}
