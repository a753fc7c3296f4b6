/*
 * Shows a home-page block of up to five floors, each with a tappable title strip, a banner image
 * and a set of grid tiles. Every constructor runs init, which inflates the layout, attaches it,
 * binds the views, creates five adapters (one per floor) and registers this view as the click and
 * grid-item listener. setData splits each floor's entities into a banner (style "17") and grid
 * tiles, fills the title texts, then simulates a tap on the first title. Tapping a title switches
 * the one shared grid to that floor's adapter and leaves only that floor's banner visible. Banner
 * and tile taps navigate through JudgeUrlLogic and then send an analytics event through WTEvent,
 * and accratePreData merges extra tiles into an adapter while skipping those already in its
 * accurate list.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.CyypBean;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.ui.adapter.FloorManyEntityAdapter;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * One onClick serves all title strips and banners and tells them apart by view id. Grid tile taps
 * go to onItemClick.
 */
public class HomeFloorMany extends RelativeLayout implements View.OnClickListener ,AdapterView.OnItemClickListener {
    /**
     * Inflated once in findRootView. After addChildView it is this layout's only child.
     */
    protected View mRootView ;
    protected Context mContext ;
    /**
     * Created in every constructor before init runs. Used for banner and grid tile jumps.
     */
    private JudgeUrlLogic mLogic ;
    /**
     * Title strip that is currently selected. It is null until the first title tap, which setData
     * triggers. onClick uses it to ignore a repeat tap and to clear the old strip's selection.
     */
    private LinearLayout mCurrentTitleLl;
    /**
     * Holds the list passed to setData by reference. onClick reads floor names from it by index
     * for analytics, so it stays null until setData is called.
     */
    private List<HomeFloor> mFloors ;
    /**
     * One banner per floor, and after a title tap only the selected floor's banner is visible.
     */
    private ImageView mBannerImg1 ;
    private ImageView mBannerImg2 ;
    private ImageView mBannerImg3 ;
    private ImageView mBannerImg4 ;
    private ImageView mBannerImg5 ;
    /**
     * Banner entity per floor, taken from the floor's style "17" entity. A null entry makes a tap
     * on that banner do nothing. Entity 1 can also come from setAccBanner.
     */
    private FloorEntity mBannerEntity1 ;
    private FloorEntity mBannerEntity2 ;
    private FloorEntity mBannerEntity3 ;
    private FloorEntity mBannerEntity4 ;
    private FloorEntity mBannerEntity5 ;

    /**
     * The five adapters in floor order, so index 0 is floor 1. It is filled in initData and is
     * public so outside code can reach an adapter, for example to pass it to accratePreData.
     */
    public List<FloorManyEntityAdapter> mAdapters;

    /**
     * All three constructors do the same work. mContext must be set before init because
     * findRootView inflates through it.
     */
    public HomeFloorMany(Context context) {
        super(context);
        this.mContext = context ;
        this.mLogic = new JudgeUrlLogic(this.mContext);
        init();
    }

    public HomeFloorMany(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context ;
        this.mLogic = new JudgeUrlLogic(this.mContext);
        init();
    }

    public HomeFloorMany(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context ;
        this.mLogic = new JudgeUrlLogic(this.mContext);
        init();
    }

    /**
     * Removing the existing children first means this view holds just the inflated root, even if
     * the method runs again.
     */
    private void addChildView() {
        this.removeAllViews();
        addView(mRootView);
    }

    /**
     * The order of these calls matters. mRootView must exist before it is attached and before
     * views are looked up in it, and setListener would fail on unbound views if it ran before
     * initViews.
     */
    protected void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        setListener();
    }

    private void buildSelf() {

    }

    /**
     * 找到布局
     */
    protected void findRootView() {
        // Inflating with a null parent ignores the root element's layout_ attributes. addView then
        // gives the root default layout params.
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.home_floor_many_layout, null);
    }

    /**
     * Binds the shared grid, the five title strips with their name and description texts, and the
     * five banners. The ids must exist in home_floor_many_layout.
     */
    protected void initViews() {
        mLayout02 = (MaxGridView) mRootView.findViewById(R.id.floors_content_gv);

        mTitleLl1 = (LinearLayout) mRootView.findViewById(R.id.floor_01_ll);

        mNameTxt1 = (TextView) mRootView.findViewById(R.id.floor_01_title_txt);
        mContentTxt1 = (TextView) mRootView.findViewById(R.id.floor_01_des_txt);

        mTitleLl2 = (LinearLayout) mRootView.findViewById(R.id.floor_02_ll);

        mNameTxt2 = (TextView) mRootView.findViewById(R.id.floor_02_title_txt);
        mContentTxt2 = (TextView) mRootView.findViewById(R.id.floor_02_des_txt);

        mTitleLl3 = (LinearLayout) mRootView.findViewById(R.id.floor_03_ll);

        mNameTxt3 = (TextView) mRootView.findViewById(R.id.floor_03_title_txt);
        mContentTxt3 = (TextView) mRootView.findViewById(R.id.floor_03_des_txt);

        mTitleLl4 = (LinearLayout) mRootView.findViewById(R.id.floor_04_ll);

        mNameTxt4 = (TextView) mRootView.findViewById(R.id.floor_04_title_txt);
        mContentTxt4 = (TextView) mRootView.findViewById(R.id.floor_04_des_txt);

        mTitleLl5 = (LinearLayout) mRootView.findViewById(R.id.floor_05_ll);

        mNameTxt5 = (TextView) mRootView.findViewById(R.id.floor_05_title_txt);
        mContentTxt5 = (TextView) mRootView.findViewById(R.id.floor_05_des_txt);

        mBannerImg1 = (ImageView) mRootView.findViewById(R.id.many_banner_img1);
        mBannerImg2 = (ImageView) mRootView.findViewById(R.id.many_banner_img2);
        mBannerImg3 = (ImageView) mRootView.findViewById(R.id.many_banner_img3);
        mBannerImg4 = (ImageView) mRootView.findViewById(R.id.many_banner_img4);
        mBannerImg5 = (ImageView) mRootView.findViewById(R.id.many_banner_img5);

        // Fake bold draws the floor names heavier through the paint, without needing a bold
        // typeface.
        mNameTxt1.getPaint().setFakeBoldText(true);
        mNameTxt2.getPaint().setFakeBoldText(true);
        mNameTxt3.getPaint().setFakeBoldText(true);
        mNameTxt4.getPaint().setFakeBoldText(true);
        mNameTxt5.getPaint().setFakeBoldText(true);
    }


    /**
     * Creates one adapter per floor and registers each in mAdapters in floor order. setData and
     * the title taps refer to the adapters through their individual fields.
     */
    protected void initData() {
        mLayoutList = new ArrayList<>() ;
        mNameList = new ArrayList<>() ;
        mUrlList = new ArrayList<>() ;
        mIsNeedLoginList = new ArrayList<>() ;
        mEntityAdapter1 = new FloorManyEntityAdapter(mContext);
        mEntityAdapter2 = new FloorManyEntityAdapter(mContext);
        mEntityAdapter3 = new FloorManyEntityAdapter(mContext);
        mEntityAdapter4 = new FloorManyEntityAdapter(mContext);
        mEntityAdapter5 = new FloorManyEntityAdapter(mContext);

        mAdapters = new ArrayList<>() ;
        mAdapters.add(mEntityAdapter1);
        mAdapters.add(mEntityAdapter2);
        mAdapters.add(mEntityAdapter3);
        mAdapters.add(mEntityAdapter4);
        mAdapters.add(mEntityAdapter5);
    }


    /**
     * Title strips and banners share one click handler. The grid reports tile taps to onItemClick.
     */
    protected void setListener() {
        mTitleLl1.setOnClickListener(this);
        mTitleLl2.setOnClickListener(this);
        mTitleLl3.setOnClickListener(this);
        mTitleLl4.setOnClickListener(this);
        mTitleLl5.setOnClickListener(this);

        mLayout02.setOnItemClickListener(this);

        mBannerImg1.setOnClickListener(this);
        mBannerImg2.setOnClickListener(this);
        mBannerImg3.setOnClickListener(this);
        mBannerImg4.setOnClickListener(this);
        mBannerImg5.setOnClickListener(this);
    }

    /**
     * 一次点击事件只触发一次埋点
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A new map is built for each tap. Each case fills in its event-specific keys, and WTEvent
        // adds the shared keys before sending.
        Map<String, String> map = new HashMap<>();
        // Banner cases navigate first and then log. Title cases log first and then change the
        // selection.
        switch (v.getId()) {
            case R.id.many_banner_img1:
                if (mBannerEntity1 != null) {
                    // The last argument is true only when the entity's login value is exactly "1".
                    // Any other value, including null, passes false.
                    mLogic.jumpUrl(mBannerEntity1.getUrl(),mBannerEntity1.getName()," ","1".equals(mBannerEntity1.getLogin()));
                    // Banner n reads mFloors.get(n - 1), so for n > 1 mFloors must hold at least n
                    // floors whenever banner entity n is non-null. Banner 1 may be set by
                    // setAccBanner before setData, so its floor name is empty until then. The jump
                    // runs before logging, so an analytics failure cannot stop navigation.
                    map.put("WT.event","楼层-" + (mFloors != null && !mFloors.isEmpty() ? mFloors.get(0).getName() : "") + "-" + mBannerEntity1.getName());
                    // "楼层-1-1" marks floor 1, slot 1. The banner takes slot 1 because grid tiles
                    // are numbered from 2 in onItemClick.
                    map.put("WT.js", "楼层-1-1");
                    map.put("WT.click",mBannerEntity1.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    if (MainApplication.getIns().isLogin()) {
                        // userTag is read at tap time, so it is null here if setUserTag has not
                        // been called.
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                break;
            case R.id.many_banner_img2:
                if (mBannerEntity2 != null) {
                    mLogic.jumpUrl(mBannerEntity2.getUrl(),mBannerEntity2.getName()," ","1".equals(mBannerEntity2.getLogin()));
                    // Same steps as banner 1, using the second floor's name.
                    map.put("WT.event","楼层-" + mFloors.get(1).getName() + "-" + mBannerEntity2.getName());
                    map.put("WT.js", "楼层-2-1");
                    map.put("WT.click",mBannerEntity2.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }                break;
            case R.id.many_banner_img3:
                if (mBannerEntity3 != null) {
                    mLogic.jumpUrl(mBannerEntity3.getUrl(),mBannerEntity3.getName()," ","1".equals(mBannerEntity3.getLogin()));
                    map.put("WT.event","楼层-" + mFloors.get(2).getName() + "-" + mBannerEntity3.getName());
                    map.put("WT.js", "楼层-3-1");
                    map.put("WT.click",mBannerEntity3.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                break;
            case R.id.many_banner_img4:
                if (mBannerEntity4 != null) {
                    mLogic.jumpUrl(mBannerEntity4.getUrl(),mBannerEntity4.getName()," ","1".equals(mBannerEntity4.getLogin()));
                    map.put("WT.event","楼层-" + mFloors.get(3).getName() + "-" + mBannerEntity4.getName());
                    map.put("WT.js", "楼层-4-1");
                    map.put("WT.click",mBannerEntity4.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }                break;
            case R.id.many_banner_img5:
                if (mBannerEntity5 != null) {
                    mLogic.jumpUrl(mBannerEntity5.getUrl(),mBannerEntity5.getName()," ","1".equals(mBannerEntity5.getLogin()));
                    map.put("WT.event","楼层-" + mFloors.get(4).getName() + "-" + mBannerEntity5.getName());
                    map.put("WT.js", "楼层-5-1");
                    map.put("WT.click",mBannerEntity5.getWsClick());
                    map.put("WT.bh", "xuanchuan");

                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                break;


            // The event is logged only when floor 1 exists. The selection below still switches
            // even when there is no floor data.
            case R.id.floor_01_ll:
                if (mFloors != null && mFloors.size() > 0) {
                    map.put("WT.event", "楼层-" + mFloors.get(0).getName());
                    map.put("WT.js", "楼层-1");

                    map.put("WT.bh", "xuanchuan");
                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                // only process when state changed
                if (mCurrentTitleLl == mTitleLl1) {
                    return;
                }
                // change layout background
                if (mTitleLl1 != null && mTitleLl1.getChildCount() > 0) {
                    // Marking every child selected lets state-list drawables and colors on the
                    // strip show the selected look.
                    for (int i = 0; i < mTitleLl1.getChildCount(); i ++) {
                        mTitleLl1.getChildAt(i).setSelected(true);
                    }
                }

                // Clears the previously selected strip. It cannot be the strip just selected,
                // because the check above returned in that case.
                if (mCurrentTitleLl != null && mCurrentTitleLl.getChildCount() > 0) {
                    for (int i = 0; i < mCurrentTitleLl.getChildCount(); i ++) {
                        mCurrentTitleLl.getChildAt(i).setSelected(false);
                    }
                }

                // Updated only after both loops, so the loop above still clears the old strip.
                this.mCurrentTitleLl = mTitleLl1;

                // One grid is shared by all floors. Selecting a floor swaps in that floor's
                // adapter, and onItemClick later reads the adapter back from the grid.
                mLayout02.setAdapter(mEntityAdapter1);
                // change img background
                mBannerImg1.setVisibility(VISIBLE);
                // Only banner 1 stays visible. It shows empty if no banner image was loaded, and a
                // tap on it does nothing while mBannerEntity1 is null.
                mBannerImg2.setVisibility(GONE);
                mBannerImg3.setVisibility(GONE);
                mBannerImg4.setVisibility(GONE);
                mBannerImg5.setVisibility(GONE);
                break;
            case R.id.floor_02_ll:
                // Same steps as floor 1, but the floor must be the second entry, so size must be
                // greater than 1.
                if (mFloors != null && mFloors.size() > 1) {
                    map.put("WT.event", "楼层-" + mFloors.get(1).getName());
                    map.put("WT.js", "楼层-2");
                    map.put("WT.bh", "xuanchuan");
                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                // only process when state changed
                if (mCurrentTitleLl == mTitleLl2) {
                    return;
                }
                // change layout background
                if (mTitleLl2 != null && mTitleLl2.getChildCount() > 0) {
                    for (int i = 0; i < mTitleLl2.getChildCount(); i ++) {
                        mTitleLl2.getChildAt(i).setSelected(true);
                    }
                }

                if (mCurrentTitleLl != null && mCurrentTitleLl.getChildCount() > 0) {
                    for (int i = 0; i < mCurrentTitleLl.getChildCount(); i ++) {
                        mCurrentTitleLl.getChildAt(i).setSelected(false);
                    }
                }

                this.mCurrentTitleLl = mTitleLl2;

                mLayout02.setAdapter(mEntityAdapter2);
                // change img background
                mBannerImg2.setVisibility(VISIBLE);
                mBannerImg1.setVisibility(GONE);
                mBannerImg3.setVisibility(GONE);
                mBannerImg4.setVisibility(GONE);
                mBannerImg5.setVisibility(GONE);
                break;
            case R.id.floor_03_ll:
                // Same pattern for the third floor (index 2).
                if (mFloors != null && mFloors.size() > 2) {
                    map.put("WT.event", "楼层-" + mFloors.get(2).getName());
                    map.put("WT.js", "楼层-3");
                    map.put("WT.bh", "xuanchuan");
                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv",userTag);
                    }
                    WTEvent(map);
                }
                // only process when state changed
                if (mCurrentTitleLl == mTitleLl3) {
                    return;
                }
                // change layout background
                if (mTitleLl3 != null && mTitleLl3.getChildCount() > 0) {
                    for (int i = 0; i < mTitleLl3.getChildCount(); i ++) {
                        mTitleLl3.getChildAt(i).setSelected(true);
                    }
                }

                if (mCurrentTitleLl != null && mCurrentTitleLl.getChildCount() > 0) {
                    for (int i = 0; i < mCurrentTitleLl.getChildCount(); i ++) {
                        mCurrentTitleLl.getChildAt(i).setSelected(false);
                    }
                }

                this.mCurrentTitleLl = mTitleLl3;

                mLayout02.setAdapter(mEntityAdapter3);
                // change img background
                mBannerImg3.setVisibility(VISIBLE);
                mBannerImg1.setVisibility(GONE);
                mBannerImg2.setVisibility(GONE);
                mBannerImg4.setVisibility(GONE);
                mBannerImg5.setVisibility(GONE);
                break;
            case R.id.floor_04_ll:
                // Same pattern for the fourth floor (index 3).
                if (mFloors != null && mFloors.size() > 3) {
                    map.put("WT.event", "楼层-" + mFloors.get(3).getName());
                    map.put("WT.js", "楼层-4");
                    map.put("WT.bh", "xuanchuan");
                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv", userTag);
                    }
                    WTEvent(map);
                }
                // only process when state changed
                if (mCurrentTitleLl == mTitleLl4) {
                    return;
                }
                // change layout background
                if (mTitleLl4 != null && mTitleLl4.getChildCount() > 0) {
                    for (int i = 0; i < mTitleLl4.getChildCount(); i ++) {
                        mTitleLl4.getChildAt(i).setSelected(true);
                    }
                }

                if (mCurrentTitleLl != null && mCurrentTitleLl.getChildCount() > 0) {
                    for (int i = 0; i < mCurrentTitleLl.getChildCount(); i ++) {
                        mCurrentTitleLl.getChildAt(i).setSelected(false);
                    }
                }

                this.mCurrentTitleLl = mTitleLl4;

                mLayout02.setAdapter(mEntityAdapter4);
                // change img background
                mBannerImg4.setVisibility(VISIBLE);
                mBannerImg1.setVisibility(GONE);
                mBannerImg2.setVisibility(GONE);
                mBannerImg3.setVisibility(GONE);
                mBannerImg5.setVisibility(GONE);
                break;
            case R.id.floor_05_ll:
                // Same pattern for the fifth floor (index 4). A list with more than five floors
                // never reaches a higher title.
                if (mFloors != null && mFloors.size() > 4) {
                    map.put("WT.event", "楼层-" + mFloors.get(4).getName());
                    map.put("WT.js", "楼层-5");
                    map.put("WT.bh", "xuanchuan");
                    if (MainApplication.getIns().isLogin()) {
                        map.put("WT.jv", userTag);
                    }
                    WTEvent(map);
                }
                // only process when state changed
                if (mCurrentTitleLl == mTitleLl5) {
                    return;
                }
                // change layout background
                if (mTitleLl5 != null && mTitleLl5.getChildCount() > 0) {
                    for (int i = 0; i < mTitleLl5.getChildCount(); i ++) {
                        mTitleLl5.getChildAt(i).setSelected(true);
                    }
                }

                if (mCurrentTitleLl != null && mCurrentTitleLl.getChildCount() > 0) {
                    for (int i = 0; i < mCurrentTitleLl.getChildCount(); i ++) {
                        mCurrentTitleLl.getChildAt(i).setSelected(false);
                    }
                }

                this.mCurrentTitleLl = mTitleLl5;

                mLayout02.setAdapter(mEntityAdapter5);
                // change img background
                mBannerImg5.setVisibility(VISIBLE);
                mBannerImg1.setVisibility(GONE);
                mBannerImg2.setVisibility(GONE);
                mBannerImg3.setVisibility(GONE);
                mBannerImg4.setVisibility(GONE);
                break;
        }
    }
    /**
     * The four lists below are created in initData.
     */
    protected List<RelativeLayout> mLayoutList;
    protected List<String> mNameList;
    protected List<String> mUrlList;
    protected List<Boolean> mIsNeedLoginList;


    /**
     * The grid that shows the selected floor's tiles.
     */
    private MaxGridView mLayout02 ;
    /**
     * Title strip for each floor. Its children are toggled selected as a group in onClick.
     */
    private LinearLayout mTitleLl1 ;

    private TextView mNameTxt1 ;
    private TextView mContentTxt1 ;


    private LinearLayout mTitleLl2 ;

    private TextView mNameTxt2 ;
    private TextView mContentTxt2 ;

    private LinearLayout mTitleLl3 ;

    private TextView mNameTxt3 ;
    private TextView mContentTxt3 ;

    private LinearLayout mTitleLl4 ;

    private TextView mNameTxt4 ;
    private TextView mContentTxt4 ;

    private LinearLayout mTitleLl5 ;

    private TextView mNameTxt5 ;
    private TextView mContentTxt5 ;

    /**
     * Later calls affect only later events, because each tap reads userTag when it happens.
     */
    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    private String userTag ;

    /**
     * These adapters stay null until initData runs inside init.
     */
    private FloorManyEntityAdapter mEntityAdapter1 = null;
    private FloorManyEntityAdapter mEntityAdapter2 = null;
    private FloorManyEntityAdapter mEntityAdapter3 = null;
    private FloorManyEntityAdapter mEntityAdapter4 = null;
    private FloorManyEntityAdapter mEntityAdapter5 = null;

    /**
     * Adds the fields shared by every event and sends the event. Any exception is swallowed, so a
     * logging failure never reaches the click handlers, and navigation has already run by then.
     */
    private void WTEvent(Map<String, String> map) {
        try {
            // The phone number comes from the app when the user is logged in. Otherwise it comes
            // from the cached "myCellPhone" value, and only when that value is not empty.
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                    map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
                }
            }
            map.put("WT.cid",NetWorkUtil.getImei());
            // The channel is read from the manifest meta-data key BaiduMobAd_CHANNEL.
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "首页");
            map.put("WT.ti", "首页");
            map.put("WT.plat", "ynapp_hsh");
            // Every event from this view goes out under the category "shouye" and the action
            // "click", carrying the full map.
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        } catch (Exception e) {
        }
    }

    /**
     * Expects a non-null list. Only indexes 0 to 4 match a case, so any floors after the fifth are
     * stored but never shown.
     */
    public void setData(List<HomeFloor> floors) {
        this.mFloors = floors ;
        List<FloorEntity> datas = new ArrayList<>() ;
        for (int i = 0; i < mFloors.size(); i++) {
            HomeFloor floor = mFloors.get(i);
            switch (i) {
                case 0:
                    // An empty name or title leaves the text from a previous call or the layout
                    // unchanged.
                    if (!TextUtils.isEmpty(floor.getName())) {
                        mNameTxt1.setText(floor.getName());
                    }
                    if (!TextUtils.isEmpty(floor.getTitle())) {
                        mContentTxt1.setText(floor.getTitle());
                    }

                    // The floor number passed here (1 to 5) decides which banner entity field
                    // setDiffrentData fills.
                    setDiffrentData(mEntityAdapter1,mBannerImg1,floor,1);
                    // Runs after the floor's new data source has been set.
                    mEntityAdapter1.clearAccurageList();
                    break ;
                case 1:
                    if (!TextUtils.isEmpty(floor.getName())) {
                        mNameTxt2.setText(floor.getName());
                    }
                    if (!TextUtils.isEmpty(floor.getTitle())) {
                        mContentTxt2.setText(floor.getTitle());
                    }
                    setDiffrentData(mEntityAdapter2,mBannerImg2,floor,2);
                    mEntityAdapter2.clearAccurageList();
                    break ;
                case 2:
                    if (!TextUtils.isEmpty(floor.getName())) {
                        mNameTxt3.setText(floor.getName());
                    }
                    if (!TextUtils.isEmpty(floor.getTitle())) {
                        mContentTxt3.setText(floor.getTitle());
                    }
                    setDiffrentData(mEntityAdapter3,mBannerImg3,floor,3);
                    mEntityAdapter3.clearAccurageList();
                    break ;
                case 3:
                    if (!TextUtils.isEmpty(floor.getName())) {
                        mNameTxt4.setText(floor.getName());
                    }
                    if (!TextUtils.isEmpty(floor.getTitle())) {
                        mContentTxt4.setText(floor.getTitle());
                    }
                    setDiffrentData(mEntityAdapter4,mBannerImg4,floor,4);
                    mEntityAdapter4.clearAccurageList();
                    break ;
                case 4:
                    if (!TextUtils.isEmpty(floor.getName())) {
                        mNameTxt5.setText(floor.getName());
                    }
                    if (!TextUtils.isEmpty(floor.getTitle())) {
                        mContentTxt5.setText(floor.getTitle());
                    }
                    setDiffrentData(mEntityAdapter5,mBannerImg5,floor,5);
                    mEntityAdapter5.clearAccurageList();
                    break ;
            }
        }
        // Selects floor 1 through the normal click path: it logs a title event, sets adapter 1 on
        // the grid and shows banner 1. If floor 1 is already selected, onClick returns after
        // logging and the grid keeps adapter 1.
        mTitleLl1.performClick();
    }

    /**
     * Returns early when the floor is null or has no entities. In that case the adapter and the
     * banner entity keep their earlier values. getHomeFloors must not return null.
     */
    private void setDiffrentData(FloorManyEntityAdapter adapter,final ImageView imageView, HomeFloor floor, int index) {
        if (floor == null || floor.getHomeFloors().isEmpty()) {
            return;
        }
        List<FloorEntity> floors = new ArrayList<>() ;
        // Splits the entities in order. Style "17" entities become the banner, and all others
        // become grid tiles. For example, styles [17, 3, 5] give one banner and two tiles.
        for (FloorEntity entity : floor.getHomeFloors()) {
            if ("17".equals(entity.getStyle())) {
                // If several entities have style "17", the last one wins the banner field. The
                // image load still starts for each of them.
                switch (index) {
                    case 1:
                        mBannerEntity1 = entity ;
                        break ;
                    case 2:
                        mBannerEntity2 = entity ;
                        break ;
                    case 3:
                        mBannerEntity3 = entity ;
                        break ;
                    case 4:
                        mBannerEntity4 = entity ;
                        break ;
                    case 5:
                        mBannerEntity5 = entity ;
                        break ;
                }

                // A URL containing ".gif" anywhere is downloaded as a file and wrapped in a
                // GifDrawable so it animates. Other images go through the regular Glide load
                // below.
                if(!TextUtils.isEmpty(entity.getImage()) && entity.getImage().contains(".gif")) {
                    // Using the application context means the request is not tied to this view's
                    // lifecycle.
                    Glide.with(MainApplication.getIns()).load(entity.getImage()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            try {
                                // If the file is missing, or GifDrawable throws an IOException,
                                // the banner keeps whatever it showed before.
                                if(!resource.exists()){
                                    return;
                                }
                                GifDrawable gifDrawable = new GifDrawable(resource);
                                imageView.setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // The ALL strategy caches both the source image and the resized result on
                    // disk.
                    Glide.with(MainApplication.getIns()).load(entity.getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            } else {
                floors.add(entity) ;
            }
        }
        // Receives only the non-banner entities, together with the floor's name and its number
        // from 1 to 5.
        adapter.setDataSource(floors,floor.getName(),index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter comes from the grid itself, so it always belongs to the currently selected
        // floor.
        FloorManyEntityAdapter adapter = (FloorManyEntityAdapter) parent.getAdapter() ;
        FloorEntity entity = adapter.getItem(position);
        // Navigation runs before the analytics map is built.
        mLogic.jumpUrl(entity.getUrl(),entity.getName()," ","1".equals(entity.getLogin()));
        Map<String, String> map = new HashMap<>();
        map.put("WT.event", "楼层-" + adapter.getFloorName() + "-" + entity.getName());
        // Tile numbering starts at 2, after the banner's slot 1. For example, the third tile
        // (position 2) on a floor whose adapter reports 3 gives "楼层-3-4".
        map.put("WT.js", "楼层-" + adapter.getPosition() +"-" + (position + 2));
        map.put("WT.click",entity.getWsClick());
        map.put("WT.bh", "xuanchuan");

        if (MainApplication.getIns().isLogin()) {
            map.put("WT.jv",userTag);
        }
        WTEvent(map);
    }

    public void setRecyclerData(CyypBean dataSource) {

    }

    /**
     * Adds extra tiles to an adapter, at the front when isAddHead is true and otherwise at the
     * end. If the accurate list is null, both branches are skipped and every entry is added.
     */
    public void accratePreData(boolean isAddHead, FloorManyEntityAdapter adapter,List<FloorEntity> mPreDatas) {
        if (adapter.getmAccurageList() != null && adapter.getmAccurageList().size() == 0) {
            // When the accurate list is empty, all incoming entries are recorded there and then
            // also added to the data below.
            adapter.addAccurageList(mPreDatas) ;
        } else if (adapter.getmAccurageList() != null && adapter.getmAccurageList().size() > 0){
            // Iterating with an explicit Iterator makes remove legal inside the loop. Note that
            // the caller's list is modified in place.
            for (Iterator<FloorEntity> iterator = mPreDatas.iterator() ; iterator.hasNext() ; ) {
                FloorEntity entity = iterator.next() ;

                for (FloorEntity floorEntity : adapter.getmAccurageList()) {
                    // A duplicate needs a non-empty image and URL on the existing entry, and both
                    // must equal the incoming entry's. An incoming entry with the same image but a
                    // different URL is kept.
                    if (floorEntity != null && !TextUtils.isEmpty(floorEntity.getImage()) &&
                            !TextUtils.isEmpty(floorEntity.getUrl()) && floorEntity.getImage().equals(entity.getImage()) &&
                            floorEntity.getUrl().equals(entity.getUrl())) {
                        iterator.remove();
                        // Stops scanning after the first match, since the entry is already
                        // removed.
                        break;
                    }
                }
            }
            // If every entry was a duplicate, the method returns without touching the data or
            // notifying the grid.
            if(mPreDatas.size()==0){
                return;
            }
        }
        if (isAddHead) {
            // Inserting at index 0 keeps the incoming entries in their own order ahead of the
            // existing ones. getData must return the adapter's live, mutable list for this to
            // show.
            adapter.getData().addAll(0, mPreDatas);
            adapter.notifyDataSetChanged();
        } else {
            adapter.getData().addAll(mPreDatas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the same list reference that setData stored, or null before setData has run.
     */
    public List<HomeFloor> getData() {
        return this.mFloors ;
    }

    /**
     * Sets floor 1's banner independently of setData, and a null entity is ignored. A later
     * setData whose first floor has a style "17" entity replaces it, while a first floor without
     * one leaves it in place.
     */
    public void setAccBanner(FloorEntity entity) {
        if(entity == null) {
            return;
        }
        mBannerEntity1 = entity ;
        // Uses the same GIF and static-image loading as setDiffrentData, but always targets banner
        // 1.
        if(!TextUtils.isEmpty(entity.getImage()) && entity.getImage().contains(".gif")) {
            Glide.with(MainApplication.getIns()).load(entity.getImage()).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    try {
                        if(!resource.exists()){
                            return;
                        }
                        GifDrawable gifDrawable = new GifDrawable(resource);
                        mBannerImg1.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Glide.with(MainApplication.getIns()).load(entity.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mBannerImg1);
        }
    }
}
