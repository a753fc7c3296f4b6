/*
 * Shows one home-page floor as up to two image tiles, and turns a tap on a tile into navigation
 * plus an analytics event. The constructors run init(), which inflates the layout, collects the
 * two tile containers and registers click listeners. setData() later supplies the floor and runs
 * buildSelf() and buildBody(), which fill the tiles and rebuild three parallel lists holding name,
 * URL and login flag. onClick() reads those lists by tile index and routes the URL to openAr(),
 * WebViewUtil.jumpWap or JudgeUrlLogic.jumpUrl. For the latter two it then reports the click
 * through WTEvent().
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.ui.fragments.FragmentMainNew;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class HomeFloorTwoGerneWidget extends RelativeLayout implements
        android.view.View.OnClickListener {

    /**
     * Context used to inflate the layout, build the URL logic, show toasts and start activities.
     */
    protected Context mContext;

    /**
     * Made by the floor constructor and again by setData. The two AttributeSet constructors leave
     * it null until setData runs.
     */
    private JudgeUrlLogic mLogic;

    /**
     * Source of the tile entities. onClick reads getHomeFloors().get(i) again for the sharing link
     * and click code, so this must still be the floor that buildBody rendered.
     */
    protected HomeFloor mFloor;

    protected View mRootView;

    /**
     * The two tile containers. Their view ids select the branch taken in onClick.
     */
    protected RelativeLayout mLayout01;
    protected RelativeLayout mLayout02;

    /**
     * Upper bound on tiles rendered by buildBody. It must not exceed the size of mLayoutList,
     * because buildBody calls mLayoutList.get(index) for every index below it.
     */
    protected int mMaxSize;

    /**
     * Ordered so that element i is the container for tile i, matching index i in the three
     * parallel lists.
     */
    protected List<RelativeLayout> mLayoutList;
    //标题栏
    private TextView mFindMoreTxt;//更多
    /**
     * Parallel lists: entry i holds the name, URL and login flag of floor entity i. buildBody adds
     * exactly one entry to each list per rendered entity, in either branch, so the indexes stay
     * aligned with getHomeFloors().
     */
    protected List<String> mNameList;
    protected List<String> mUrlList;
    protected List<Boolean> mIsNeedLoginList;
    private String mShareType;
    private FragmentMainNew mFragment;

    /**
     * Stores the floor but renders nothing. The tiles stay empty until setData() calls
     * buildSelf().
     */
    public HomeFloorTwoGerneWidget(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);
        init();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public HomeFloorTwoGerneWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public HomeFloorTwoGerneWidget(Context context, AttributeSet attrs) {
        // Used when the view is inflated from XML. mFloor and mLogic stay null until setData() is
        // called.
        super(context, attrs);
        mContext = context;
        init();
    }



    /**
     * Replaces the floor and fragment, recreates the URL logic and rebuilds the tiles. Calling it
     * again starts from empty lists, because buildBody clears them first.
     */
    public void setData(HomeFloor floor, FragmentMainNew fragment) {
        mFloor = floor;
        mFragment = fragment;
        mLogic = new JudgeUrlLogic(mContext);
        buildSelf();
    }

    /**
     * The order is required. initViews looks up ids inside mRootView, initData puts the found
     * layouts into mLayoutList, and setListener needs the looked-up views to be non-null.
     */
    private void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        setListener();
    }

    /**
     * 导入并且获取布局文件
     */
    protected void findRootView() {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied. addChildView then attaches the root with this layout's default parameters.
        mRootView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.home_2_item_layout_new, null);
    }

    /**
     * 添加孙子节点
     */
    private void addChildView() {
        // Clears any existing children so that the inflated root is the only child.
        removeAllViews();
        addView(mRootView);
    }

    /**
     * 实例化所有的组件
     */
    protected void initViews() {
        mLayout01 = (RelativeLayout) mRootView
                .findViewById(R.id.home_floor_item_layout_01);
        mLayout02 = (RelativeLayout) mRootView
                .findViewById(R.id.home_floor_item_layout_02);
        mFindMoreTxt=(TextView)mRootView.findViewById(R.id.find_more_txt);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The lists are created here, before setData, so buildBody and onClick can use them even
        // before any floor data exists.
        mLayoutList = new ArrayList<RelativeLayout>();
        mNameList = new ArrayList<String>();
        mUrlList = new ArrayList<String>();
        mIsNeedLoginList = new ArrayList<Boolean>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        // Caps the tiles at the two containers added above.
        mMaxSize = 2;
    }

    /**
     * build 整体
     */
    private void buildSelf() {
        // With a null floor, the earlier tiles and lists are left exactly as they were.
        if (mFloor == null) {
            return;
        }
        buildBody();
    }

    /**
     * 构建中间部分
     */
    protected void buildBody() {
        // The floor must return a non-null list, because size() is called on it below.
        List<FloorEntity> floors = mFloor.getHomeFloors();
        mNameList.clear();
        mUrlList.clear();
        mIsNeedLoginList.clear();
        // 获取最多显示的节点个数
        int size = (floors.size() < mMaxSize) ? floors.size() : mMaxSize;
        for (int index = 0; index < size; index++) {
            FloorEntity floorEntity = floors.get(index);
            RelativeLayout layout = mLayoutList.get(index);
            // Only entries with a style fill their slot. Entries without a style leave the slot
            // unchanged and add their own name, URL and login flag to the lists.
            if (floorEntity.getStyle() != null) {
                HomeFloorItemDownUpImg item = new HomeFloorItemDownUpImg(
                        mContext);
                if (item != null) {
                    // Drops any tile built by an earlier setData before the new item is attached.
                    layout.removeAllViews();
                    layout.addView(item);
                    buildViscus(item, floorEntity);
                }
            } else {
                mNameList.add(floorEntity.getName());
                mUrlList.add(floorEntity.getUrl());
                mIsNeedLoginList.add("1".equals(floorEntity.getLogin()));
            }
        }
    }

    /**
     * Loads the entity image into the item's image view, then appends the entity's name, URL and
     * login flag at the next index of the parallel lists.
     */
    protected void buildViscus(HomeFloorItemDownUpImg item,
                               FloorEntity floorEntity) {
        //设置图片
        final ImageView imgView = (ImageView) item
                .findViewById(R.id.home_floor_item_img);
        // A missing image view or an empty image URL skips loading only. The entity is still
        // recorded below, so its tile stays clickable.
        if (imgView != null && !TextUtils.isEmpty(floorEntity.getImage())) {
            // The check matches ".gif" anywhere in the URL string, including a query part.
            if (floorEntity.getImage().contains(".gif")) {
                //加载GIF
                Glide.with(MainApplication.getIns()).load(floorEntity.getImage()).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        GifDrawable gifFromFile;
                        try {
                            // If the downloaded file is gone, the view is left unchanged.
                            if (!resource.exists()) {
                                return;
                            }
                            gifFromFile = new GifDrawable(resource);
                            imgView.setImageDrawable(gifFromFile);
                        } catch (IOException e) {
                            // A GIF that cannot be decoded is only printed. The view keeps
                            // whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                //加载通常的图片
                Glide.with(MainApplication.getIns()).load(floorEntity.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgView);
            }

        }
      //添加数据
        //设置title
        //设置跳转链接
        //设置是否需要登录
        mNameList.add(floorEntity.getName());
        mUrlList.add(floorEntity.getUrl());
        // Only the exact string "1" marks a login requirement. Null or any other value gives
        // false.
        mIsNeedLoginList.add(("1").equals(floorEntity.getLogin()) ? true
                : false);
    }

    protected void setListener() {
        // Must run after initViews has found these views. Registers this widget as the listener
        // for both tiles and the more text.
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
        mFindMoreTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built once per click, and sent by WTEvent only on the branches that navigate through
        // jumpWap or jumpUrl.
        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()){
            case R.id.home_floor_item_layout_01:// 第一个
                // Guards against a tile that has no entry. Example: with one entity rendered,
                // tapping tile 2 finds mNameList.size() is 1, which is not greater than 1, so
                // nothing happens.
                if (mNameList.size() > 0) {
                    // AR URLs return straight after openAr, so no analytics event is sent for
                    // them.
                    if (mUrlList.get(0).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(0));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(0),
                                mUrlList.get(0),
                                false,
                                "12");
                    } else {
                        // Any other URL goes through JudgeUrlLogic. The sharing link is read from
                        // the floor entity at the same index, which is valid because list index i
                        // corresponds to entity i.
                        mLogic.jumpUrl(mUrlList.get(0),
                                mNameList.get(0),
                                mFloor.getHomeFloors().get(0).getSharingLink(),
                                mIsNeedLoginList.get(0));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    // The event label joins the floor name and the tapped item's name.
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(0));
                    // The click code comes from the same entity index as the name used above.
                    map.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_02:// 第二个
                // The same flow as the first tile, using index 1.
                if (mNameList.size() > 1) {
                    if (mUrlList.get(1).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(1));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(1),
                                mUrlList.get(1),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor
                                .getHomeFloors().get(1).getSharingLink(),
                                mIsNeedLoginList.get(1));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(1));
                    map.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_03:// 第三个
                // Each remaining case repeats the same flow, using an index one less than its tile
                // number.
                if (mNameList.size() > 2) {
                    if (mUrlList.get(2).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(2));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(2),
                                mUrlList.get(2),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor
                                .getHomeFloors().get(2).getSharingLink(),
                                mIsNeedLoginList.get(2));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(2));
                    map.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_04:// 第四个
                if (mNameList.size() > 3) {
                    if (mUrlList.get(3).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(3));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(3),
                                mUrlList.get(3),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(3), mNameList.get(3), mFloor
                                .getHomeFloors().get(3).getSharingLink(),
                                mIsNeedLoginList.get(3));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(3));
                    map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_05:// 第五个
                if (mNameList.size() > 4) {
                    if (mUrlList.get(4).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(4));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(4),
                                mUrlList.get(4),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(4), mNameList.get(4), mFloor
                                .getHomeFloors().get(4).getSharingLink(),
                                mIsNeedLoginList.get(4));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(4));
                    map.put("WT.click", mFloor.getHomeFloors().get(4).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_06:// 第六个
                if (mNameList.size() > 5) {
                    if (mUrlList.get(5).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(5));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(5),
                                mUrlList.get(5),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(5), mNameList.get(5), mFloor
                                .getHomeFloors().get(5).getSharingLink(),
                                mIsNeedLoginList.get(5));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(5));
                    map.put("WT.click", mFloor.getHomeFloors().get(5).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.home_floor_item_layout_07:// 第七个
                if (mNameList.size() > 6) {
                    if (mUrlList.get(6).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(6));
                        return;
                    } else if ("手机商城".equals(mFloor.getName())) {
                        Intent intentMarket = new Intent();
                        intentMarket.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext,intentMarket,
                                mNameList.get(6),
                                mUrlList.get(6),
                                false,
                                "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(6), mNameList.get(6), mFloor
                                .getHomeFloors().get(6).getSharingLink(),
                                mIsNeedLoginList.get(6));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                    map.put("WT.event", "楼层-"+mFloor.getName()+"-" + mNameList.get(6));
                    map.put("WT.click", mFloor.getHomeFloors().get(6).getWsClick());
                    map.put("WT.bh", "xuanchuan");
                    WTEvent(map);
                }
                break;
            case R.id.find_more_txt:
                break;
            // The floor-level "more" action uses the floor's more URL and name, and takes
            // getIsParentGOAL() as the login flag. It is reported with a "-更多" suffix and sends no
            // WT.click value.
            case R.id.click_more_txt:
                if ("手机商城".equals(mFloor.getName())) {
                    Intent intentMarket = new Intent();
                    intentMarket.putExtra("isMarketUrl", true);
                    WebViewUtil.jumpWap(mContext,intentMarket,
                            mFloor.getName(),
                            mFloor.getMoreUrl()
                            ,mFloor.getIsParentGOAL()
                            ,"12");
                } else
                    mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ", mFloor.getIsParentGOAL());
                MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-更多");
                map.put("WT.event", "楼层-"+mFloor.getName()+"-更多");
                map.put("WT.bh", "xuanchuan");
                WTEvent(map);
                break;
        }
    }

    /**
     * Adds user and device fields plus fixed page fields to the map, then sends it as a custom
     * "click" event. Any exception raised here is caught and dropped, so the navigation that
     * already happened is unaffected.
     */
    protected void WTEvent(Map<String, String> map) {
        try {
            // A logged-in user's mobile number is preferred. Otherwise the cached "myCellPhone"
            // value is used if it is non-empty. If neither exists, WT.mobile is left out.
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile",
                        MainApplication.getIns()
                                .getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                map.put("WT.mobile",
                        ACache.get(MainApplication.getIns()) .getAsString(
                                "myCellPhone"));
            }
            // The device id and the BaiduMobAd_CHANNEL value from the app's manifest meta-data
            // identify the device and distribution channel.
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "首页");
            map.put("WT.ti", "首页");
            map.put("WT.plat", "ynapp_hsh");
            // Sent under the "shouye" category with action "click", together with the event, click
            // and bh keys filled in by onClick.
            CalnenixDataCollector.getInstance().onCustomEvent(
                    "shouye", "click", map);

        } catch (java.lang.Exception e) {
        }
    }

    /**
     * Opens an AR link in an external app. The link is opened only if the user is logged in, the
     * app's package is installed and the final URL passes Util.isSchemaValid. Each failed check
     * except the last shows a toast. The context argument is used throughout rather than the field
     * of the same name.
     */
    public void openAr(Context mContext , String url) {

        // Read before the login check, so it is only appended after that check has passed.
        String serialnumber = MainApplication.getIns()
                .getMainAppMobile();
        if (!MainApplication.getIns().isLogin()) {
            Toast.makeText(mContext, "请先登录~~！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        boolean isInstalled = false;
        try {
            isInstalled = Util.isPkgInstalled(mContext,
                    "com.cmcc.hqar");
            if (!isInstalled) {
                Toast.makeText(mContext, "请安装AR~~！", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                if (url.contains("?")) {
                    url = url + "&serialnumber="
                            + serialnumber;
                } else {
                    url = url + "?serialnumber=" + serialnumber;
                }
                boolean isValidSchema = Util.isSchemaValid(
                        mContext, url);
                // If the scheme check fails, nothing happens and no toast is shown.
                if (isValidSchema) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // Starts an ACTION_VIEW intent on the parsed URL, so the installed app that
                    // handles that scheme receives it.
                    mContext.startActivity(intent);
                }

            }
        } catch (Exception e) {
            // Any exception in the install check, URL building or activity start shows this toast
            // and prints the stack trace.
            Toast.makeText(
                    mContext,
                    "调用AR 异常 ! 请与  示例客服 000-0000 联系 , 谢谢 !",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

}
