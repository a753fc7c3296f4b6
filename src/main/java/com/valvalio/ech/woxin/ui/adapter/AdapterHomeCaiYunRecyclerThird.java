/*
 * Binds product items to horizontal cards the same way as the home-page strip, but with a mobile
 * number fixed at construction. onBindViewHolder sizes each card to the screen width divided by
 * 3.5, loads its image with Glide and shows the name and a "¥ " price. A click calls
 * JudgeUrlLogic.jumpUrl with the item's URL and name, then wTEvent reports a
 * "yiwangshouye"/"click" event. WT.mobile is always the constructor's value rather than being
 * looked up from login state or cache.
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
import com.valvalio.ech.woxin.model.MobileProductBean;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterHomeCaiYunRecyclerThird extends RecyclerView.Adapter<AdapterHomeCaiYunRecyclerThird.MyViewHolder> {
    private List<MobileProductBean> floorEntitys = new ArrayList<>();
    private Context mContext;
    private JudgeUrlLogic mJudgeLogic;
    /**
     * Sent unchanged as WT.mobile with every click event and never reassigned, so a different
     * number needs a new adapter.
     */
    private String mobile;

    public AdapterHomeCaiYunRecyclerThird(Context context,String mobile) {
        this.mContext = context;
        mJudgeLogic = new JudgeUrlLogic(mContext);
        this.mobile = mobile;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.home_floor_recycler_item_up_down, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterHomeCaiYunRecyclerThird.MyViewHolder viewHolder, final int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.mContainer.getLayoutParams();
        // Truncated fraction of the screen: a 720-pixel-wide screen gives 720 / 3.5 = 205.7, so
        // each card is 205 pixels wide.
        params.width = (int) (MainApplication.getIns().getScreenWidth() / 3.5);
        viewHolder.mContainer.setLayoutParams(params);

        Glide.with(MainApplication.getIns()).load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.mobileImg);
        viewHolder.titleTextView.setText(floorEntitys.get(position).getName());
        viewHolder.desTextView.setText("¥ " + floorEntitys.get(position).getRealMoney());

        viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a null entry skips the jump but still
                // sends an event with only the common fields.
                MobileProductBean floorEntity = floorEntitys.get(position);
                Map<String, String> params = new HashMap<>();
                if (floorEntity != null) {
                    params.put("WT.event", "异网首页-楼层-优品-" + floorEntity.getName());
                    params.put("WT.bh", "xuanchuan");
                    mJudgeLogic.jumpUrl(floorEntity.getUrl(), floorEntity.getName(), " ", false);
                }
                wTEvent(params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floorEntitys.size();
    }

    /**
     * A null list leaves the current items in place; any other list replaces them by reference and
     * redraws every card.
     */
    public void setData(List<MobileProductBean> list) {
        if (list != null) {
            this.floorEntitys = list;
            notifyDataSetChanged();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mContainer;
        TextView titleTextView;
        TextView desTextView;
        ImageView mobileImg;

        public MyViewHolder(View viewHolder) {
            super(viewHolder);
            mContainer =  viewHolder.findViewById(R.id.home_floor_recycler_container);
            titleTextView = (TextView) viewHolder.findViewById(R.id.home_floor_item_txt);
            desTextView = (TextView) viewHolder.findViewById(R.id.home_floor_item_desc_txt);
            mobileImg = (ImageView) viewHolder.findViewById(R.id.home_floor_item_img);
        }
    }

    /**
     * Puts the stored mobile (possibly null, which HashMap accepts), the device id, the channel
     * meta-data and the page labels into params, then sends the event. Exceptions are swallowed
     * after the jump has already happened.
     */
    private void wTEvent(Map<String, String> params) {
        try {
            params.put("WT.mobile", mobile);
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", "异网首页");
            params.put("WT.ti", "异网首页");
            params.put("WT.plat","ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click", params);
        } catch (Exception exc) {

        }
    }
}
