/*
 * Builds a home-page floor that shows one horizontal row of cards made by grouping the floor's
 * entries. The constructor stores the context and HomeFloor, then init inflates home_life_layout,
 * attaches it as the only child, finds the RecyclerView and, in initData, groups entries by style
 * into HomeFloor items for a HomeGoodsAdapter. getData and notifyAccurate work through that
 * adapter, so they do nothing useful when the floor or its entry list was null. WTEvent fills a
 * tracking map with user, device and channel fields and sends it to the analytics collector.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.ui.adapter.HomeGoodsAdapter;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFloorLife extends RelativeLayout {
    protected View       mRootView;
    protected Context    mContext;
    private JudgeUrlLogic mLogic;

    private RecyclerView mLayout01;
    /**
     * Source floor whose entries initData groups; may be null, in which case no adapter is built.
     */
    protected HomeFloor  mFloor;
    private LinearLayoutManager mLayoutManager;
    private HomeGoodsAdapter mGoodAdapter;

    public HomeFloorLife(Context cont, HomeFloor floor) {
        super(cont);
        mContext = cont;
        mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);

        // init runs inside the constructor, so a subclass override of any protected step runs
        // before that subclass's own field initializers.
        init();
    }

    private void addChildView() {
        // Clearing first keeps the inflated layout as the only child if this runs again.
        removeAllViews();
        addView(mRootView);
    }

    private void buildSelf() {
        if(mFloor == null) return;
    }

    protected void init() {
        // The order matters: mRootView must exist before it is attached and searched, and
        // mLayout01 must be found before initData sets its adapter.
        findRootView();
        addChildView();
        initViews();
        initData();
        buildSelf();
    }

    protected void findRootView() {
        LayoutInflater l = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the XML root params are ignored, so addChildView attaches this view
        // with RelativeLayout's default wrap-content params.
        mRootView = l.inflate(R.layout.home_life_layout, null);
    }

    protected void initViews() {
        mLayout01 = (RecyclerView) mRootView.findViewById(R.id.home_floor_item_layout_01);

    }

    protected void initData() {
        // Returning here leaves mGoodAdapter null, so getData returns null and notifyAccurate does
        // nothing.
        if (mFloor == null || mFloor.getHomeFloors() == null)
            return;
        List<HomeFloor> homeFlist = new ArrayList<HomeFloor>();
        for (int i = 0; i < mFloor.getHomeFloors().size(); i++) {
            FloorEntity entity = mFloor.getHomeFloors().get(i);
            // The constant-first equals tolerates a null style; entries with any other style,
            // including standalone 52s, get no card of their own.
            if ("50".equals(entity.getStyle())) {
                HomeFloor homeFloor = new HomeFloor();
                List<FloorEntity> list = new ArrayList<>();
                list.add(entity);
                homeFloor.setHomeTypeId(50);
                homeFloor.setHomeFloors(list);
                homeFlist.add(homeFloor);
            }
            if ("51".equals(entity.getStyle())) {
                // a style-51 entry groups with up to two following style-52 entries
                HomeFloor homeFloor = new HomeFloor();
                List<FloorEntity> list = new ArrayList<>();
                list.add(entity);
                // Each following slot is checked on its own: styles [51, 50, 52] give {51, 52},
                // while [51, 52, 52, 50] give {51, 52, 52} and then {50}.
                if (mFloor.getHomeFloors().size() > i + 1
                        && "52".equals(mFloor.getHomeFloors().get(i + 1).getStyle())) {
                    list.add(mFloor.getHomeFloors().get(i + 1));
                }
                if (mFloor.getHomeFloors().size() > i + 2
                        && "52".equals(mFloor.getHomeFloors().get(i + 2).getStyle())) {
                    list.add(mFloor.getHomeFloors().get(i + 2));
                }
                homeFloor.setHomeTypeId(51);
                homeFloor.setHomeFloors(list);
                homeFlist.add(homeFloor);
            }
        }
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mGoodAdapter = new HomeGoodsAdapter(homeFlist, mContext);
        mLayout01.setAdapter(mGoodAdapter);
        mLayout01.setLayoutManager(mLayoutManager);
    }


    public List<HomeFloor> getData()
    {
        // Null means initData returned early and never created the adapter.
        if(mGoodAdapter != null)
        {
            return mGoodAdapter.getData();
        }
        return null;
    }

    /**
     * 通知商品数据更新
     *
     */
    public void notifyAccurate() {
        if (mGoodAdapter != null) {
            mGoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * WebTrends事件接口
     *
     */
    private void WTEvent(Map<String, String> map) {
        // Exceptions thrown while building or sending, for example from a null or unmodifiable
        // map, are caught and dropped, so a tracking failure does not reach the caller.
        try {
            // WT.mobile comes from the logged-in account, or else from the cached myCellPhone
            // value when it is non-empty; otherwise the key is not set.
            if (MainApplication.getIns().isLogin())
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone")))
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "首页");
            map.put("WT.plat", "ynapp_hsh");
            // The caller's own entries are sent together with the WT fields added above, under the
            // fixed labels shouye and click.
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        } catch (Exception e) {
        }
    }
}
