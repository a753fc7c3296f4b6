/*
 * Binds the home page's recommended-window floors in a RecyclerView through
 * BaseMultiItemQuickAdapter, which picks each row's layout from its item type: type 50 shows one
 * picture and type 51 shows up to three. convert loads each picture with Glide into a fixed
 * ImageView and sets a click listener. The listener opens the entry through JudgeUrlLogic and logs
 * a home-page tracking event. Item types other than 50 and 51 get no binding.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGoodsAdapter extends BaseMultiItemQuickAdapter<HomeFloor, BaseViewHolder> {

    private final Context context;
    /**
     * Built once in the constructor and shared by every click listener.
     */
    private JudgeUrlLogic mJudge;

    public HomeGoodsAdapter(List<HomeFloor> data, Context context) {
        super(data);
        this.context = context;
        mJudge = new JudgeUrlLogic(context);
        // convert handles only these two types, and each layout's ImageView ids are fixed to its
        // type: iv_goods_1 for 50, and iv_goods_2 to iv_goods_4 for 51.
        addItemType(50, R.layout.item_fra_main_goods_1);
        addItemType(51, R.layout.item_fra_main_goods_2);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeFloor homeFloor) {
        // A final copy lets the anonymous listeners capture it; they call getHomeFloors() again
        // when clicked, not when bound.
        final HomeFloor tmpItem = homeFloor;
        switch (homeFloor.getItemType()) {
            case 50:
                // A null or empty sub-list leaves the row unbound, with no image and no listener.
                if (tmpItem.getHomeFloors() != null && tmpItem.getHomeFloors().size() > 0) {
                    // Glide is tied to the application rather than to the view's context, so these
                    // loads are not cancelled with an activity's lifecycle; DiskCacheStrategy.ALL
                    // caches both the source and the resized images.
                    Glide.with(MainApplication.getIns()).load(tmpItem.getHomeFloors().get(0).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.iv_goods_1));
                    baseViewHolder.getView(R.id.iv_goods_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The last argument is true only when getLogin equals the string "1",
                            // so a null login gives false. The share link is passed as given, even
                            // when it is null.
                            mJudge.jumpUrl(tmpItem.getHomeFloors().get(0).getUrl(), tmpItem.getHomeFloors().get(0).getName(), tmpItem.getHomeFloors().get(0).getSharingLink(), "1".equals(tmpItem.getHomeFloors().get(0).getLogin()));
                            Map<String, String> map = new HashMap<>();
                            // The event name is the fixed window prefix plus the entry name, and
                            // WT.click carries the entry's getWsClick value.
                            map.put("WT.event", "楼层-推荐橱窗-" + tmpItem.getHomeFloors().get(0).getName());
                            map.put("WT.click", tmpItem.getHomeFloors().get(0).getWsClick());
                            Util.wTEvent(map, "首页", "shouye");
                        }
                    });
                }
                break;
            // Type 51 binds the first floor to iv_goods_2, the second to iv_goods_3 and the third
            // to iv_goods_4; entries past the third are ignored.
            case 51:
                if (tmpItem.getHomeFloors() != null && tmpItem.getHomeFloors().size() > 0) {
                    Glide.with(MainApplication.getIns()).load(tmpItem.getHomeFloors().get(0).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.iv_goods_2));
                    baseViewHolder.getView(R.id.iv_goods_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mJudge.jumpUrl(tmpItem.getHomeFloors().get(0).getUrl(), tmpItem.getHomeFloors().get(0).getName(), tmpItem.getHomeFloors().get(0).getSharingLink(), "1".equals(tmpItem.getHomeFloors().get(0).getLogin()));
                            Map<String, String> map = new HashMap<>();
                            map.put("WT.event", "楼层-推荐橱窗-" + tmpItem.getHomeFloors().get(0).getName());
                            map.put("WT.click", tmpItem.getHomeFloors().get(0).getWsClick());
                            Util.wTEvent(map, "首页", "shouye");
                        }
                    });
                    // With two floors, for example, only iv_goods_2 and iv_goods_3 are loaded, and
                    // iv_goods_4 is not touched.
                    if (tmpItem.getHomeFloors().size() > 1) {
                        Glide.with(MainApplication.getIns()).load(tmpItem.getHomeFloors().get(1).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.iv_goods_3));
                        baseViewHolder.getView(R.id.iv_goods_3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mJudge.jumpUrl(tmpItem.getHomeFloors().get(1).getUrl(), tmpItem.getHomeFloors().get(1).getName(), tmpItem.getHomeFloors().get(1).getSharingLink(), "1".equals(tmpItem.getHomeFloors().get(1).getLogin()));
                                Map<String, String> map = new HashMap<>();
                                map.put("WT.event", "楼层-推荐橱窗-" + tmpItem.getHomeFloors().get(1).getName());
                                map.put("WT.click", tmpItem.getHomeFloors().get(1).getWsClick());
                                Util.wTEvent(map, "首页", "shouye");
                            }
                        });
                    }
                    if (tmpItem.getHomeFloors().size() > 2) {
                        Glide.with(MainApplication.getIns()).load(tmpItem.getHomeFloors().get(2).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.iv_goods_4));
                        baseViewHolder.getView(R.id.iv_goods_4).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mJudge.jumpUrl(tmpItem.getHomeFloors().get(2).getUrl(), tmpItem.getHomeFloors().get(2).getName(), tmpItem.getHomeFloors().get(2).getSharingLink(), "1".equals(tmpItem.getHomeFloors().get(2).getLogin()));
                                Map<String, String> map = new HashMap<>();
                                map.put("WT.event", "楼层-推荐橱窗-" + tmpItem.getHomeFloors().get(2).getName());
                                map.put("WT.click", tmpItem.getHomeFloors().get(2).getWsClick());
                                Util.wTEvent(map, "首页", "shouye");
                            }
                        });
                    }
                }
                break;

        }
    }

}
