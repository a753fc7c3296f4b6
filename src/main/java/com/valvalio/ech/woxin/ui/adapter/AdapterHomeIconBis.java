/*
 * Feeds HomeIcon entries into an AdapterView as cells of an image above a name, inflated from
 * item_img_top_txt_bottom3. getView creates or reuses a cell together with its tagged ViewHolder.
 * loadItemData then loads the image through Glide with full disk caching and sets the name. Unlike
 * AdapterHomeIcon, it leaves the label colour to the layout.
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

public class AdapterHomeIconBis extends BaseAdapter {
    private List<ChildrenMenu> data;
    private Context context;
    private ViewGroup viewGroup;
    private List<HomeIcon> listIcons;

    public List<HomeIcon> getListIcons() {
        return listIcons;
    }

    /**
     * Only stores the list and does not call notifyDataSetChanged, so the caller must notify the
     * adapter after setting or changing it.
     */
    public void setListIcons(List<HomeIcon> listIcons) {
        this.listIcons = listIcons;
    }

    public AdapterHomeIconBis(Context context) {
        this.context = context;

    }

    public AdapterHomeIconBis() {
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return listIcons == null ? 0 : listIcons.size();
    }

    @Override
    public HomeIcon getItem(int position) {
        return listIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vUtil;
        // A new cell is inflated only when none is offered for reuse; a recycled one brings its
        // ViewHolder back through the tag.
        if (convertView == null) {
            vUtil = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_top_txt_bottom3, parent, false);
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
        // Skips binding when the list is null or empty or the position is past its end.
        if (listIcons != null && !listIcons.isEmpty() && position < listIcons.size()) {
            HomeIcon entry = listIcons.get(position);
            // Glide is called for every entry whatever its URL, targeting the cell's ImageView,
            // with both source and resized images cached on disk.
            Glide.with(MainApplication.getIns()).load(entry.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(vUtil.img);
            vUtil.txt.setText(entry.getName());
        }
    }

    private static class ViewHolder {
        View root;
        ImageView img;
        TextView txt;
    }

}
