/*
 * Shows MobileProductBean entries as fixed-width cells with an image, a name and a "¥ "-prefixed
 * price, and sends each click to JudgeUrlLogic and to an analytics event. setData supplies the
 * list. onBindViewHolder sizes each cell to a quarter of the screen width, loads the image with
 * Glide and installs a click listener tied to that position. The listener puts the product name in
 * the event map and opens the product URL with the boolean argument set to false. wTEvent then
 * appends user, device and channel fields and sends the map under "shouye".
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
 * Phone products on the home page, each cell a quarter of the screen wide. A click opens the
 * product URL and sends a CalneNix "shouye" event.
 */
public class AdapterHomeRecyclerIcon extends  RecyclerView.Adapter<AdapterHomeRecyclerIcon.MyViewHolder> {
    /**
     * Used to inflate cells and to build the JudgeUrlLogic.
     */
    private Context mContext;
    /**
     * Empty until setData is called, so no cells appear at first.
     */
    private List<MobileProductBean> floorEntitys = new ArrayList<>();
    private JudgeUrlLogic mJudgeLogic;

    public AdapterHomeRecyclerIcon(Context context) {
        mContext = context;
        mJudgeLogic = new JudgeUrlLogic(mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, which leaves attaching the cell to the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_floor_recycler_item_up_down, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The cast to RecyclerView.LayoutParams only succeeds if home_floor_recycler_container is
        // the root of the item layout.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mContainer.getLayoutParams();
        // Integer division: a 1080-pixel screen gives 270-pixel cells, and a 1082-pixel screen
        // also gives 270, leaving 2 pixels unused.
        lp.width = MainApplication.getIns().getScreenWidth() / 4 ;
        holder.mContainer.setLayoutParams(lp);
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
        // scrolling back does not fetch them again.
        Glide.with(MainApplication.getIns())
                .load(floorEntitys.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mobileImg);

        holder.titleTextView.setText(floorEntitys.get(position).getName());
        // The price is shown exactly as getRealMoney returns it, with no number formatting, e.g.
        // 1999 shows as "¥ 1999".
        holder.desTextView.setText("¥ "+floorEntitys.get(position).getRealMoney());

        // Replaced on each bind so that a recycled cell opens its current product.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileProductBean bean = floorEntitys.get(position);
                Map<String,String> map = new HashMap<String,String>();
                if (bean != null) {
                    // The event label is the fixed floor prefix followed by the product name.
                    map.put("WT.event","楼层-手机商城-"+bean.getName());
                    map.put("WT.bh", "xuanchuan");
                    mJudgeLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", false);
                }
                // Sent even for a null entry, in which case the map holds only the fields wTEvent
                // adds.
                wTEvent(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floorEntitys.size();
    }
    public void setData(List<MobileProductBean> data){
        // Null input keeps the existing list. A non-null list is adopted by reference and every
        // cell is redrawn.
        if (data != null){
            floorEntitys = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the four views that are looked up once when a cell is inflated.
     */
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
        // Exceptions are caught and dropped so that analytics failures stay out of the click path.
        try {
            // WT.mobile is the account mobile when the user is logged in, otherwise the cached
            // "myCellPhone" when it is non-empty, and is left out otherwise.
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                String myCellPhone = ACache.get(MainApplication.getIns()).getAsString("myCellPhone");
                if (!TextUtils.isEmpty(myCellPhone)){
                    map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
                }
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es","首页");
            map.put("WT.plat","ynapp_hsh");
            // Unlike the icon grid's event, no WT.ti field is set before sending.
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        }catch (Exception ex){
        }
    }
}
