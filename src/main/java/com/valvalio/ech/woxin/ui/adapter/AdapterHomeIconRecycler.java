/*
 * Fills grid cells from a list of HomeIcon entries, each cell showing an image, a title and a
 * title colour, and turns a click on a cell into a navigation plus an analytics event.
 * setListIcons swaps in the list, and onBindViewHolder reads the entry at the bound position both
 * for display and inside the click handler. On click the handler fills a tracking map and builds a
 * query string from fixed identifiers plus the app version, device, position and city. It passes
 * that string with the icon's URL to the shared JudgeUrlLogic, and wTEvent then adds user and
 * channel fields before handing the map to the analytics collector.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.GlideUtils;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of home-page icons. A click opens the icon's URL through JudgeUrlLogic and then sends a
 * CalneNix "shouye" click event.
 */
public class AdapterHomeIconRecycler extends RecyclerView.Adapter<AdapterHomeIconRecycler.HomeIconHolder> {
    /**
     * Used to inflate the item layouts and to construct the JudgeUrlLogic.
     */
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setListIcons supplies data.
     */
    private List<HomeIcon> iconList = new ArrayList<>();
    /**
     * One instance shared by the click handlers of every cell.
     */
    private JudgeUrlLogic mJudgeLogic;

    public AdapterHomeIconRecycler(Context context) {
        this.mContext = context;
        mJudgeLogic = new JudgeUrlLogic(mContext);
    }

    @Override
    public HomeIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the cell itself.
        return new HomeIconHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_top_txt_bottom5, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeIconHolder holder, final int position) {
        // Loads the entry's image into the icon view, passing the gongge_new_default drawable
        // along with the image address.
        GlideUtils.picassoLoad(MainApplication.getIns(), iconList.get(position).getImage(), holder.iconImg, R.drawable.gongge_new_default);
        holder.titleTextView.setText(iconList.get(position).getName());
        // A non-empty colour string is parsed as given, e.g. "#FF6600". An empty or null one falls
        // back to #333333, which also resets any colour a recycled holder kept from an earlier
        // entry.
        if (!TextUtils.isEmpty(iconList.get(position).getColor())) {
            holder.titleTextView.setTextColor(Color.parseColor(iconList.get(position).getColor()));
        } else {
            holder.titleTextView.setTextColor(Color.parseColor("#333333"));
        }
        // The listener is replaced on every bind, so a recycled cell acts for its current position
        // rather than for the one it showed before.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeIcon bean = iconList.get(position);
                String paramStr = "";
                Map<String, String> map = new HashMap<String, String>();
                if (bean != null) {
                    // WT.js carries the 1-based slot number: the first cell (position 0) sends
                    // "宫格-1".
                    map.put("WT.event", "宫格-" + bean.getName());
                    map.put("WT.js", "宫格-" + (position + 1));
                    map.put("WT.click", bean.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    // The ent value is taken from Constant.HOME_ICON_ENT at the same position, so
                    // that list must follow grid order. cityCode is left open and completed by the
                    // branch below.
                    paramStr = "appKey=APP_KEY_PLACEHOLDER"
                            + "&companyId=ynapp_h5"
                            + "&provinceCode=871"
                            + "&apiVersion=" + MainApplication.getIns().getVersionName()
                            + "&deviceNo=" + NetWorkUtil.getImei()
                            + "&ent=" + Constant.HOME_ICON_ENT.get(position)
                            + "&cityCode=";
                    // A logged-in user gets the code mapped from userBean's cbn through
                    // Constant.AREA_NUM_MAP. Otherwise 871 is appended, the same value used for
                    // provinceCode.
                    if (MainApplication.getIns().isLogin()) {
                        paramStr = paramStr + Constant.AREA_NUM_MAP.get(MainApplication.getIns().userBean.getCbn());
                    } else {
                        paramStr = paramStr + "871";
                    }

                    // The boolean argument is true only when loginFlag equals "1". Any other
                    // value, including null, passes false.
                    mJudgeLogic.jumpUrl(bean.getUrl(), bean.getName(), " ", "1".equals(bean.getLoginFlag()), paramStr);
                }
                // Runs even when the entry is null, in which case the map holds only the fields
                // that wTEvent adds.
                wTEvent(map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    /**
     * 设置宫格icon
     * @param data
     */
    public void setListIcons(List<HomeIcon> data) {
        // A null argument is ignored and keeps the current list. Otherwise the caller's list
        // becomes the backing list itself and all cells are redrawn.
        if (data != null) {
            iconList = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so any change a caller makes needs a notify call before it
     * shows.
     */
    public List<HomeIcon> getListIcons() {
        return iconList;
    }

    /**
     * calneNix
     * @param map
     */
    private void wTEvent(Map<String, String> map){
        // Exceptions thrown while filling or sending the event are caught and dropped, so they
        // never reach the click handler.
        try {
            // WT.mobile comes from the logged-in account, or else from the cached "myCellPhone"
            // value. It is omitted when that value is empty.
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
            map.put("WT.ti","首页");
            map.put("WT.plat","ynapp_hsh");
            // Sent as event "shouye" with action "click", carrying both the click-specific fields
            // and these common ones.
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        }catch (Exception ex){
        }
    }

    /**
     * Caches the three views found once per inflated cell.
     */
    public class HomeIconHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImg;
        View mContainer;

        public HomeIconHolder(View itemView) {
            super(itemView);
            // Clicks are taken by root_bis_item, which the listener in onBindViewHolder is
            // attached to.
            mContainer = itemView.findViewById(R.id.root_bis_item);
            titleTextView = (TextView) itemView.findViewById(R.id.biz_text);
            iconImg = (ImageView) itemView.findViewById(R.id.biz_icon);
        }
    }
}
