/*
 * Renders the same quarter-width product cells as the other product adapter, reading
 * MobileProductBean entries given through setData. Its click events differ in three ways. The
 * event id is "yiwangshouye", the labels carry the "异网首页" prefix, and WT.mobile is the phone
 * number passed to the constructor instead of a value looked up from login state or the cache.
 * Navigation goes through JudgeUrlLogic.jumpUrl with the boolean argument set to false.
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

/**
 * Binds product cells whose analytics always use the phone number fixed at construction.
 */
public class AdapterHomeRecyclerIconThird extends RecyclerView.Adapter<AdapterHomeRecyclerIconThird.MyViewHolder> {
    private Context mContext;
    private List<MobileProductBean> floorEntitys = new ArrayList<>();
    private JudgeUrlLogic mJudgeLogic;
    /**
     * Written into WT.mobile for every click. A null value is stored as is, since HashMap accepts
     * null values.
     */
    private String mobile;

    /**
     * Both values stay fixed for the adapter's lifetime, because mobile is assigned only here.
     */
    public AdapterHomeRecyclerIconThird(Context context,String mobile) {
        mContext = context;
        mJudgeLogic = new JudgeUrlLogic(mContext);
        this.mobile = mobile;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_floor_recycler_item_up_down, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mContainer.getLayoutParams();
        // Each cell is a quarter of the screen width by integer division, e.g. 720 pixels gives
        // 180-pixel cells.
        lp.width = MainApplication.getIns().getScreenWidth() / 4 ;
        holder.mContainer.setLayoutParams(lp);
        // Caches both the original and the resized image on disk, so cells scrolled back into view
        // do not fetch again.
        Glide.with(MainApplication.getIns())
                .load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mobileImg);

        holder.titleTextView.setText(floorEntitys.get(position).getName());
        holder.desTextView.setText("¥ "+floorEntitys.get(position).getRealMoney());

        // Reset on every bind so that a recycled cell opens its current product.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileProductBean bean = floorEntitys.get(position);
                Map<String,String> map = new HashMap<String,String>();
                if (bean != null) {
                    // The label has the "异网首页" prefix followed by the floor text and the product
                    // name.
                    map.put("WT.event","异网首页-楼层-手机商城-"+bean.getName());
                    map.put("WT.bh", "xuanchuan");
                    mJudgeLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", false);
                }
                wTEvent(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floorEntitys.size();
    }
    /**
     * Ignores null input. Otherwise it adopts the list by reference and redraws all cells.
     */
    public void setData(List<MobileProductBean> data){
        if (data != null){
            floorEntitys = data;
            notifyDataSetChanged();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mobileImg;
        TextView titleTextView;
        TextView desTextView;
        View mContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.home_floor_recycler_container);
            titleTextView = (TextView) itemView.findViewById(R.id.home_floor_item_txt);
            desTextView = (TextView) itemView.findViewById(R.id.home_floor_item_desc_txt);
            mobileImg = (ImageView) itemView.findViewById(R.id.home_floor_item_img);
        }
    }

    /**
     * CalneNix
     * @param map
     */
    private void wTEvent(Map<String, String> map){
        try {
            // Unlike the other adapters, no login or cache lookup is made here.
            map.put("WT.mobile", mobile);
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es","异网首页");
            map.put("WT.ti","异网首页");
            map.put("WT.plat","ynapp_hsh");
            // The event id "yiwangshouye" keeps these clicks apart from the "shouye" events; any
            // exception is swallowed.
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click", map);
        }catch (Exception ex){
        }
    }

}
