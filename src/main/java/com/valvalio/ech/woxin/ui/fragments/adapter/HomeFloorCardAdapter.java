/*
 * Renders home-page "floor" cards in a list, each with a title, up to five clickable images and an
 * optional "more" link. setDataSource swaps in the list of HomeFloor items and refreshes. getView
 * reuses rows through a ViewHolder, and bindData fills them. Every image and "more" click goes
 * through JudgeUrlLogic.jumpUrl and then sends a tracking map through Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFloorCardAdapter extends BaseAdapter {

    /**
     * Overwritten on every bindData call and read later by the image click listeners when they
     * build their tracking labels.
     */
    private String mFloorName;
    private Context ctx;
    private List<HomeFloor> list;
    private JudgeUrlLogic judgeUrlLogic;

    public HomeFloorCardAdapter(Context ctx, JudgeUrlLogic judgeUrlLogic) {
        this.ctx = ctx;
        this.judgeUrlLogic = judgeUrlLogic;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the adapter is usable before setDataSource is first
        // called.
        return list != null ? list.size() : 0;
    }

    @Override
    public HomeFloor getItem(int position) {
        // Returns null instead of indexing when Util.checkAssertNotNull rejects the list.
        if (Util.checkAssertNotNull(list)) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and looks up the views only for a new row; a recycled row gets its holder back
        // from the view tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.layout_home_floor_card, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
            holder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         bindData(holder, list.get(position), position);
        return convertView;
    }

    private void bindData(ViewHolder holder, final HomeFloor floor, final int position) {

        if (!Util.checkAssertNotNull(list.get(position))) return;

        if (!Util.checkAssertNotNull(list.get(position).getHomeFloors())) return;

        holder.tvTitle.setText(floor.getName());

        // Fixed slot order: entity 0 goes to iv, entity 1 to imageView, and so on up to
        // imageView4. Entities past the fifth are not shown.
        List<ImageView> list = new ArrayList<ImageView>();
        list.add(holder.iv);
        list.add(holder.imageView);
        list.add(holder.imageView2);
        list.add(holder.imageView3);
        list.add(holder.imageView4);
        mFloorName = floor.getName();
        // Each slot is set or cleared on every bind, because rows are recycled and would otherwise
        // keep an earlier floor's images and listeners. With three entities, slots 0–2 load images
        // and slots 3 and 4 are emptied.
        for (int i = 0; i < list.size(); i++) {
            if (i < floor.getHomeFloors().size()) {
                setImage(list.get(i), floor.getHomeFloors().get(i), i);
            } else {
                list.get(i).setImageDrawable(null);
                list.get(i).setOnClickListener(null);
            }
        }

        // With no "more" URL the link is made INVISIBLE rather than GONE, so the header keeps its
        // layout space.
        if (!Util.checkAssertNotNull(floor.getMoreUrl())) {

            holder.tvMore.setVisibility(View.INVISIBLE);

            return;
        }

        holder.tvMore.setVisibility(View.VISIBLE);

        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is true only when getLogin() is exactly "1"; null or any other
                // value gives false.
                judgeUrlLogic.jumpUrl(floor.getMoreUrl(), floor.getName(), "", "1".equals(floor.getLogin()));
                Map<String, String> map = new HashMap();
                map.put("WT.event", "楼层-" + floor.getName() + "-更多");
                // Position label "6" comes right after the five image slots, whose labels run from
                // 1 to 5.
                map.put("WT.js", "楼层-" + floor.getName() + "-6");
                map.put("WT.bh", "xuanchuan");
                Util.wTEvent(map, "异网首页", "yiwangshouyeshouye");
            }
        });
    }

    private void setImage(ImageView iView, final FloorEntity floorsBean, final int position) {
        ImageLoadUtil.loadImage(iView, floorsBean.getImage());
        iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                judgeUrlLogic.jumpUrl(floorsBean.getUrl(), floorsBean.getName(), "", "1".equals(floorsBean.getLogin()));
                Map<String, String> map = new HashMap();
                map.put("WT.event", "楼层-" + mFloorName + "-" + floorsBean.getName());
                // Label is the slot index plus one, so a click on the third image sends "3".
                map.put("WT.js", "楼层-" + mFloorName + "-" + (position + 1));
                map.put("WT.bh", "xuanchuan");
                Util.wTEvent(map, "异网首页", "yiwangshouyeshouye");

            }
        });
    }

    /**
     * Keeps the caller's list reference instead of copying it, then asks the ListView to rebind
     * every visible row.
     */
    public void setDataSource(List<HomeFloor> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvMore;
        ImageView iv;
        ImageView imageView;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;
    }
}
