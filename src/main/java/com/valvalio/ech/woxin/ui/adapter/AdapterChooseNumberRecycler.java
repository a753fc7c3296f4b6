/*
 * Feeds a RecyclerView of home-page floor goods and sizes each item to one third of the screen
 * width. setData supplies the list, and onBindViewHolder fills in the image, name and price and
 * attaches a click listener. A click builds an analytics map and lets JudgeUrlLogic open the
 * entity's URL. wTEvent then adds the user's mobile, device id, channel and fixed page fields
 * before sending a "shouye"/"click" custom event.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页楼层商品列表，每屏显示三项
 */
public class AdapterChooseNumberRecycler extends
        RecyclerView.Adapter<AdapterChooseNumberRecycler.MyViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before setData, which then replaces it with the caller's
     * list by reference.
     */
    private List<FloorEntity> floorEntitys = new ArrayList<FloorEntity>();

    private JudgeUrlLogic mJudgeLogic;

    public AdapterChooseNumberRecycler(Context mContext) {
        this.mContext = mContext;
        // One JudgeUrlLogic is built per adapter from the same context and reused for every click.
        mJudgeLogic = new JudgeUrlLogic(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_choose_number_goods, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mContainer
                .getLayoutParams();
        // Integer division: a 1080-pixel-wide screen gives 360-pixel items, so three fit across.
        layoutParams.width = MainApplication.getIns().getScreenWidth() / 3;
        holder.mContainer.setLayoutParams(layoutParams);
        // Glide is tied to the application object, and DiskCacheStrategy.ALL caches both the
        // source and the transformed image on disk.
        Glide.with(MainApplication.getIns()).load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mobileImg);
        holder.titleTextView.setText(floorEntitys.get(position).getName());
        // The contents field is shown as a price after a yuan sign and a space.
        holder.desTextView.setText("¥ " + floorEntitys.get(position).getContents());

        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so it reads whatever entity sits at
                // that index in the current list when the click happens.
                FloorEntity floorEntity = floorEntitys.get(position);
                final Map<String, String> map = new HashMap<String, String>();
                if (floorEntity != null) {
                    map.put("WT.event", "楼层-" + floorEntity.getName());
                    map.put("WT.click", floorEntity.getWsClick());
                    // The login flag passes true only when it equals "1". A null login passes
                    // false.
                    mJudgeLogic.jumpUrl(floorEntity.getUrl(),
                            floorEntity.getName(), floorEntity.getStyle(),
                            "1".equals(floorEntity.getLogin()));
                }
                // Runs even for a null entity; the event then carries no WT.event or WT.click
                // entries.
                wTEvent(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floorEntitys.size();
    }

    /**
     * A null argument is ignored and leaves the current list and display unchanged.
     */
    public void setData(List<FloorEntity> floorEntity) {
        if (floorEntity != null) {
            this.floorEntitys = floorEntity;
            notifyDataSetChanged();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mContainer;
        TextView titleTextView;
        TextView desTextView;
        ImageView mobileImg;

        public MyViewHolder(View view) {
            super(view);
            mContainer = view
                    .findViewById(R.id.home_floor_recycler_container);
            titleTextView = (TextView) view
                    .findViewById(R.id.home_floor_item_txt);
            desTextView = (TextView) view
                    .findViewById(R.id.home_floor_item_desc_txt);
            mobileImg = (ImageView) view.findViewById(R.id.home_floor_item_img);
        }
    }

    /**
     * @param map
     * @action Calnenix 事件统计传入
     */
    private void wTEvent(Map<String, String> map) {
        try {
            // The mobile comes from the logged-in session first. Otherwise it comes from the
            // ACache key "myCellPhone", and it is left out when that cached value is empty or
            // missing.
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString(
                        "myCellPhone"))) {
                    map.put("WT.mobile", ACache.get(MainApplication.getIns())
                            .getAsString("myCellPhone"));
                }
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication
                    .getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "首页");
            map.put("WT.plat", "ynapp_hsh");
            // Any exception while gathering fields or sending is caught and discarded, so it does
            // not propagate out of the click listener.
            CalnenixDataCollector.getInstance().onCustomEvent(
                    "shouye", "click",
                    map);
        } catch (Exception e) {

        }
    }
}
