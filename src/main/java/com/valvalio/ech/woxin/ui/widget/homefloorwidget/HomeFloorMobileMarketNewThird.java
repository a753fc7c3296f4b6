/*
 * Builds one home-page floor view from a HomeFloor: an optional title bar with a "more" link, up
 * to four fixed slots filled with item views chosen by each entity's numeric style, and a one-row
 * horizontal RecyclerView whose products arrive later through setRecyclerData. The constructor
 * runs init, which inflates the layout, looks up the child views, creates the shared lists and
 * adapter, builds the floor and attaches click listeners. Building fills three parallel lists
 * (names, URLs, login flags) indexed by slot. onClick reads those lists to open the tapped slot's
 * URL and to report a tracking event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.MobileProductBean;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeRecyclerIconThird;
import com.valvalio.ech.woxin.ui.widget.DividerItemDecoration;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页   手机商城     横向滚动
 */
public class HomeFloorMobileMarketNewThird extends RelativeLayout implements View.OnClickListener {
    protected Context mContext;
    protected View mRootView;
    //楼头
    protected RelativeLayout mTitleLayout;
    protected TextView mTitleTxtView;
    protected TextView mMoreTxtView;
    //楼身
    private RelativeLayout mLayout01;
    private RelativeLayout mLayout02;
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RecyclerView mLayout05;
    private LinearLayout mContaner2Ll;

    protected HomeFloor mFloor;
    private GridLayoutManager mLayoutManager;
    private AdapterHomeRecyclerIconThird mRecyclerIcon;

    /**
     * The four fixed slot containers in slot order; buildBody puts entity i into entry i.
     */
    protected List<RelativeLayout> mLayoutList;
    /**
     * Parallel to mUrlList and mIsNeedLoginList: entry i is the plain-text name of entity i,
     * appended during buildBody and read by onClick.
     */
    protected List<String> mNameList;
    protected List<String> mUrlList;
    /**
     * True only when the entity's login value is exactly "1"; passed to JudgeUrlLogic.jumpUrl.
     */
    protected List<Boolean> mIsNeedLoginList;
    private JudgeUrlLogic mLogic;//业务逻辑
    /**
     * Set to 4 in initData, matching the four entries of mLayoutList, so buildBody never indexes
     * past the slot list.
     */
    protected int mMaxSize; //楼身子楼块最大数量
    /**
     * Handed to the recycler adapter and added to every tracking event as WT.mobile.
     */
    private String mobile;

    /**
     * mobile must be stored before init runs, because initData hands it to the adapter; the floor
     * is likewise read by buildSelf inside init.
     */
    public HomeFloorMobileMarketNewThird(Context context, HomeFloor floor, String mobile) {
        super(context);
        this.mContext = context;
        this.mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);
        this.mobile = mobile;
        init();
    }

    /**
     * Replaces any existing children with the inflated root, so this view holds that single child.
     */
    private void addChildView() {
        removeAllViews();
        addView(mRootView);
    }

    /**
     * With a null floor nothing is built: the name list stays empty, and the slot cases in onClick
     * then do nothing because of their size checks.
     */
    private void buildSelf() {
        if (mFloor == null) {
            return;
        }
        buildHeadAndTail();
        buildBody();
    }

    /*
     * 设置楼头楼座的ui元素
     */
    private void buildHeadAndTail() {
        // Only a show value of exactly "0" turns the title on; any other value, including null,
        // leaves the title bar and more link as the layout defines them, with no click listener.
        if (!"0".equals(mFloor.getShow())) {
            return;
        }

        // 楼头
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleTxtView.setText(mFloor.getName());
        mMoreTxtView.setOnClickListener(this);
        // The more link shows only for a non-empty more URL, though its listener is set either
        // way.
        if (!TextUtils.isEmpty(mFloor.getMoreUrl())) {
            mMoreTxtView.setVisibility(View.VISIBLE);
        } else {
            mMoreTxtView.setVisibility(View.GONE);
        }
    }

    /*
   * 设置楼身的ui元素
   */
    protected void buildBody() {
        // At most mMaxSize entities are used: with 6 entities and mMaxSize 4, size becomes 4 and
        // entities 4 and 5 are ignored.
        List<FloorEntity> list = mFloor.getHomeFloors();
        int size = list.size();
        if (size >= mMaxSize) {
            size = mMaxSize;
        }

        // 最后一个楼块的下标
        int lastIndex = 0;
        for (int i = 0; i < size; i++) {
            FloorEntity bean = list.get(i);
            RelativeLayout layout = mLayoutList.get(i);
            HomeFloorItem item = null;
            String style = bean.getStyle();
            if (style != null) {
                // A style that is not numeric throws NumberFormatException here. A numeric style
                // with no case leaves item null, so that slot keeps its old content.
                switch (Integer.parseInt(style)) {
                    case 0:// 右左 两个图片
                        item = new HomeFloorItemRightLeft(mContext);
                        break;
                    case 1:// 左右 两个图片
                        item = new HomeFloorItemLeftRight(mContext);
                        break;
                    case 2:// 下上
                        item = new HomeFloorItemDownUp(mContext);
                        break;
                    case 3:// 上下 新增
                        item = new HomeFloorItemUpDownNew(mContext);
                        break;
                    case 4:// 左一，右二 有一个分割的图片
                        item = new HomeFloorItemLeft3Right(mContext);
                        break;
                    case 5:// 上下带价格
                        item = new HomeFloorItemUpDownPrice(mContext);
                        break;
                    case 9:// 上面一个图片，下面是名称的
                        item = new HomeFloorItemMarketImg(mContext);
                        break;
                    case 11:// 中间图标
                        item = new HomeFloorItemCenterImg(mContext);
                        break;
                    case 10:// 无介绍文字
                        item = new HomeFloorItemDownUpNoSub(mContext);
                        break;
                }
            }
            // Every slot appends to mNameList, mUrlList and mIsNeedLoginList, so list index i
            // stays entity i; a slot without an item adds the entity's own name, URL and login.
            if (item != null) {
                // Clears whatever the slot held before putting in the new item view.
                layout.removeAllViews();
                layout.addView(item);
                buildViscus(item, bean, i);
            } else {
                mNameList.add(bean.getName());
                mUrlList.add(bean.getUrl());
                mIsNeedLoginList.add("1".equals(bean.getLogin()));
            }
            lastIndex = i;
        }
        // Exactly two entities hide the second container; for example size 2 ends the loop with
        // lastIndex 1.
        if(lastIndex == 1) {
            mContaner2Ll.setVisibility(View.GONE);
        }
    }

    /*
     * 设置楼块的ui内容
     */
    protected void buildViscus(HomeFloorItem item, FloorEntity bean, int offset) {
        // Image-only path: loads the picture and records the name, without filling any text views.
        if (item instanceof HomeFloorItemImg2 || item instanceof HomeFloorItemMarketImg) {
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
            if (img != null && !TextUtils.isEmpty(bean.getImage())) {
                // Glide is bound to the application object rather than this view's context, and
                // each image is cached on disk in all forms.
                Glide.with(MainApplication.getIns())
                        .load(bean.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);
            }
            // A throwaway TextView turns the HTML name into plain text, so "<b>Sale</b>" is stored
            // as "Sale" in mNameList.
            TextView typenewTxt = new TextView(mContext);
            typenewTxt.setText(Html.fromHtml(bean.getName()));
            mNameList.add(typenewTxt.getText().toString());
            mUrlList.add(bean.getUrl());
            mIsNeedLoginList.add("1".equals(bean.getLogin()));
        } else {
            // Text path: typeTxt and contentTxt are used without null checks, so every item type
            // reaching this branch needs those ids in its layout.
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
            TextView typeTxt = (TextView) item.findViewById(R.id.home_floor_item_txt);
            TextView contentTxt = (TextView) item.findViewById(R.id.home_floor_item_desc_txt);
            if (img != null && !TextUtils.isEmpty(bean.getImage())) {
                Glide.with(MainApplication.getIns()).load(bean.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            }

            // This type and HomeFloorItemLeft3Right below both show an HTML subtitle, or hide the
            // subtitle view when the subtitle is null or empty.
            if (item instanceof HomeFloorItemUpDownPrice) {
                TextView subTitleTxt = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(bean.getSubtitle())) {
                    subTitleTxt.setText(Html.fromHtml(bean.getSubtitle()));
                } else {
                    subTitleTxt.setVisibility(View.GONE);
                }
            }

            if (item instanceof HomeFloorItemLeft3Right) {
                TextView subTitleTxt = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(bean.getSubtitle())) {
                    subTitleTxt.setText(Html.fromHtml(bean.getSubtitle()));
                } else {
                    subTitleTxt.setVisibility(View.GONE);
                }
            }
            typeTxt.setText(Html.fromHtml(bean.getName()));
            mNameList.add(typeTxt.getText().toString());
            // The description starts hidden and is shown only for non-null, non-empty contents.
            contentTxt.setVisibility(View.GONE);
            if (bean.getContents() != null && !"".equals(bean.getContents())) {
                if (bean.getContents() != null && !"".equals(bean.getContents())) {
                    contentTxt.setText(Html.fromHtml(bean.getContents()));
                    contentTxt.setVisibility(View.VISIBLE);
                } else {
                    contentTxt.setVisibility(View.GONE);
                }
            }

            // This type never shows a description, even when contents were set above.
            if (item instanceof HomeFloorItemDownUpNoSub) {
                contentTxt.setVisibility(View.GONE);
            }
            // Each path appends one name, one URL and one login flag, keeping the three lists the
            // same length.
            mUrlList.add(bean.getUrl());
            mIsNeedLoginList.add("1".equals(bean.getLogin()));
        }
    }

    /*
     * 初始化view
     */
    protected void init() {
        // Order matters: initViews needs mRootView, initData needs the found views, buildSelf
        // needs the lists and mMaxSize, and setListener comes last.
        findRootView();
        addChildView();
        initViews();
        initData();
        buildSelf();
        setListener();
    }


    /*
     * 查找跟节点View
     */
    protected void findRootView() {
        // Inflated with no parent, so the root's XML layout params are not applied; addChildView
        // attaches it with default params.
        mRootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_mobile_market_layout,
                null);
    }

    /*
     * 初始化控件值
     */
    protected void initViews() {
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
        mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
        mMoreTxtView = (TextView) mRootView.findViewById(R.id.click_more_txt);

        mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
        mLayout02 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_02);
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RecyclerView) mRootView.findViewById(R.id.home_floor_item_layout_05);
        mContaner2Ll = (LinearLayout) mRootView.findViewById(R.id.container_ll2);
    }

    /**
     * Must run after initViews, since it stores the slot views and configures mLayout05; it also
     * sets mMaxSize, which buildBody reads.
     */
    protected void initData() {
        mLayoutList = new ArrayList<RelativeLayout>();
        mNameList = new ArrayList<String>();
        mUrlList = new ArrayList<String>();
        mIsNeedLoginList = new ArrayList<Boolean>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        // Span count 1 with horizontal orientation lays the products out in a single scrolling
        // row.
        mLayoutManager = new GridLayoutManager(mContext,1,GridLayoutManager.HORIZONTAL,false);
        mRecyclerIcon = new AdapterHomeRecyclerIconThird(mContext, mobile);
        // The layout manager, adapter and divider are attached only on API level 9 and above.
        if (Build.VERSION.SDK_INT >= 9){
            mLayout05.setLayoutManager(mLayoutManager);
            mLayout05.setAdapter(mRecyclerIcon);
            mLayout05.addItemDecoration(new DividerItemDecoration(mContext,0));
        }
        mMaxSize = 4;
    }

    /**
     * A null list is ignored and keeps the adapter's current data; any other list is handed to the
     * adapter, at any time after construction.
     */
    public void setRecyclerData(List<MobileProductBean> list){
        if(list != null)
            mRecyclerIcon.setData(list);
    }

    /**
     * mLayout05 has no case in onClick, so a tap on it falls to default and only the final
     * Util.wTEvent call runs, with an empty map.
     */
    protected void setListener() {
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One map per click; WTEvent adds shared fields to it, and Util.wTEvent at the end reports
        // this same map.
        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            // Slot i opens entry i of the parallel lists; the size check skips slots whose entity
            // was not built, so with two entities a tap on slot 3 does nothing but the final
            // report.
            case R.id.home_floor_item_layout_01:
                if (mNameList.size() > 0) {
                    // A floor named exactly "手机商城" opens the slot through WebViewUtil.jumpWap with
                    // an intent flagged isMarketUrl; other floors go through JudgeUrlLogic with
                    // the entity's sharing link and login flag.
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent it = new Intent();
                        it.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, it, mNameList.get(0),
                                mUrlList.get(0), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(), mIsNeedLoginList.get(0));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-" + mNameList.get(0));
                    // The WT.click value is read from the floor's entity list directly, at the
                    // same index as the name.
                    map.put("WT.click", mFloor.getHomeFloors().get(0)
                            .getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }

                break;

            case R.id.home_floor_item_layout_02:
                if (mNameList.size() > 1) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent it = new Intent();
                        it.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, it, mNameList.get(1),
                                mUrlList.get(1), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(), mIsNeedLoginList.get(1));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-" + mNameList.get(1));
                    map.put("WT.click", mFloor.getHomeFloors().get(1)
                            .getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_03:
                if (mNameList.size() > 2) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent it = new Intent();
                        it.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, it, mNameList.get(2),
                                mUrlList.get(2), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(), mIsNeedLoginList.get(2));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-" + mNameList.get(2));
                    map.put("WT.click", mFloor.getHomeFloors().get(2)
                            .getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_04:
                if (mNameList.size() > 3) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent it = new Intent();
                        it.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, it, mNameList.get(3),
                                mUrlList.get(3), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(3), mNameList.get(3), mFloor.getHomeFloors().get(3).getSharingLink(), mIsNeedLoginList.get(3));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-" + mNameList.get(3));
                    map.put("WT.click", mFloor.getHomeFloors().get(3)
                            .getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.click_more_txt:
                // The more link passes a single space as sharing link and the floor's parent flag
                // in the position where the slots pass their login flag.
                mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ", mFloor.getIsParentGOAL());
                MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-更多");
                map.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-更多");
                map.put("WT.bh", "xuanchuan");
                WTEvent(map);
                break;
            default:
                break;
        }
        // Runs after every click, including ids with no case; because WTEvent mutates the same
        // map, this report carries its shared fields too.
        Util.wTEvent(map, "异网首页", "yiwangshouye");
    }

    /**
     * Adds the user, device, channel and fixed page fields to the map and sends it as a custom
     * click event; any exception is caught and ignored so a tap never fails on tracking, and
     * fields put before the failing step stay in the map.
     */
    private void WTEvent(Map<String, String> map) {
        try {
            map.put("WT.mobile", mobile);
            map.put("WT.cid", NetWorkUtil.getImei());
            // The channel is the app meta-data value stored under this fixed key.
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "异网首页");
            map.put("WT.ti", "异网首页");
            map.put("WT.plat", "ynapp_hsh");
            // 上传自定义事件
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click", map);
        } catch (Exception e) {

        }
    }
}
