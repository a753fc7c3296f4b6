/*
 * Binds a list of MobileProductBean items to horizontal product cards, each sized to a fraction of
 * the screen width and showing an image, a name and a price. setData swaps in the list and
 * redraws; onBindViewHolder fills each card and attaches its click handler. A click first hands
 * the item's URL and name to JudgeUrlLogic.jumpUrl. Then wTEvent adds user, device and page fields
 * to that click's parameter map and sends it to the analytics collector as a "shouye"/"click"
 * custom event.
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
import com.valvalio.ech.woxin.model.MobileProductBean;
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
 * Horizontal strip of product cards on the home page. A click opens the product URL and logs a
 * Calnenix "shouye" click event.
 */
public class AdapterHomeCaiYunRecycler extends RecyclerView.Adapter<AdapterHomeCaiYunRecycler.MyViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData runs; after setData it holds the
     * caller's own list, not a copy.
     */
    private List<MobileProductBean> floorEntitys = new ArrayList<>();
    private Context mContext;
    private JudgeUrlLogic mJudgeLogic;

    public AdapterHomeCaiYunRecycler(Context context) {
        this.mContext = context;
        // One JudgeUrlLogic is built per adapter and shared by the click handlers of every card.
        mJudgeLogic = new JudgeUrlLogic(mContext);
    }

    @Override
    public AdapterHomeCaiYunRecycler.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.home_floor_recycler_item_up_down, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterHomeCaiYunRecycler.MyViewHolder viewHolder, final int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.mContainer.getLayoutParams();
        // Width is the screen width divided by 3.5, truncated: on a 1080-pixel-wide screen each
        // card is 308 pixels, so about three and a half cards fit across.
        params.width = (int) (MainApplication.getIns().getScreenWidth() / 3.5);
        viewHolder.mContainer.setLayoutParams(params);

        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a card
        // scrolled back into view can be served from cache.
        Glide.with(MainApplication.getIns()).load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.mobileImg);
        viewHolder.titleTextView.setText(floorEntitys.get(position).getName());
        // The price is shown behind a "¥ " prefix, e.g. a real money value of 99 displays as "¥
        // 99".
        viewHolder.desTextView.setText("¥ " + floorEntitys.get(position).getRealMoney());

        viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the position captured when this card was bound. A null entry
                // skips the jump, but the event is still sent, carrying only the fields wTEvent
                // adds.
                MobileProductBean floorEntity = floorEntitys.get(position);
                Map<String, String> params = new HashMap<>();
                if (floorEntity != null) {
                    params.put("WT.event", "楼层-优品-" + floorEntity.getName());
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
     * A null list is ignored and the current items stay; any other list, including an empty one,
     * replaces them and redraws all cards.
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
     * Adds the shared page fields to params and sends the click event. WT.mobile comes from the
     * logged-in account, else from the cached "myCellPhone" value when that is non-empty, else it
     * is left out. Any exception is caught and dropped; the jump has already run by then, so only
     * the event is lost.
     */
    private void wTEvent(Map<String, String> params) {
        try {
            if (MainApplication.getIns().isLogin()) {
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", "首页");
            params.put("WT.ti", "首页");
            params.put("WT.plat","ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", params);
        } catch (Exception exc) {

        }
    }
}
