/*
 * Shows floor goods for the other-network home page in a RecyclerView, each item one third of the
 * screen wide with an image, a name and a price. setData supplies the list. Each bind attaches a
 * click listener that navigates through JudgeUrlLogic and then reports a "yiwangshouye"/"click"
 * analytics event. The mobile reported with every event is the one passed to the constructor and
 * stays fixed for the adapter's lifetime.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异网首页楼层商品列表，每屏显示三项
 */
public class AdapterChooseNumberRecyclerThird extends RecyclerView.Adapter<AdapterChooseNumberRecyclerThird.MyViewHolder> {

    private Context mContext;
    /**
     * Empty until setData, so getItemCount is 0 and nothing binds before data arrives.
     */
    private List<FloorEntity> floorEntitys = new ArrayList<FloorEntity>();

    private JudgeUrlLogic mJudgeLogic;

    /**
     * Sent as WT.mobile on every click; a null value is accepted by the HashMap and is sent as a
     * null entry.
     */
    private String mobile;
    public AdapterChooseNumberRecyclerThird(Context mContext, String mobile) {
        this.mContext = mContext;
        mJudgeLogic = new JudgeUrlLogic(this.mContext);
        this.mobile = mobile;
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
        // Integer division: a 1080-pixel-wide screen gives 360-pixel items, three per screen.
        layoutParams.width = MainApplication.getIns().getScreenWidth() / 3;
        holder.mContainer.setLayoutParams(layoutParams);
        // Loads through the application-scoped Glide with full disk caching of both the source and
        // the transformed image.
        Glide.with(MainApplication.getIns()).load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mobileImg);
        holder.titleTextView.setText(floorEntitys.get(position).getName());
        holder.desTextView.setText("¥ " + floorEntitys.get(position).getContents());

        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so it reads whatever entity is at that
                // index in the current list when the click occurs.
                FloorEntity floorEntity = floorEntitys.get(position);
                final Map<String, String> map = new HashMap<String, String>();
                if (floorEntity != null) {
                    // The event name is the page label followed by the entity's name, which keeps
                    // these clicks apart from other floors' events.
                    map.put("WT.event", "异网首页-楼层-" + floorEntity.getName());
                    map.put("WT.click", floorEntity.getWsClick());
                    // true only when login equals "1". A null login counts as false.
                    mJudgeLogic.jumpUrl(floorEntity.getUrl(),
                            floorEntity.getName(), floorEntity.getStyle(),
                            "1".equals(floorEntity.getLogin()));
                }
                // Called even for a null entity, in which case only the fields added by wTEvent
                // are sent.
                wTEvent(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floorEntitys.size();
    }

    /**
     * A null list is ignored, and the previous data stays displayed.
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
            // Always uses the constructor value, with no login check or cache lookup.
            map.put("WT.mobile", mobile);
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication
                    .getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "异网首页");
            // WT.ti is set as well as WT.es, both to the page label.
            map.put("WT.ti", "异网首页");
            map.put("WT.plat", "ynapp_hsh");
            // Exceptions from gathering fields or sending are caught and dropped, so they never
            // leave the click listener.
            CalnenixDataCollector.getInstance().onCustomEvent(
                    "yiwangshouye",
                    "click",
                    map);
        } catch (Exception e) {

        }
    }

}
