/*
 * Builds one home-page floor as a RelativeLayout. A subclass supplies the root layout, and this
 * class fills its title bar, places up to mMaxSize item views into numbered containers, and sends
 * taps on them to an AR app, a web page or a URL handler before logging an analytics event. The
 * constructor runs a fixed sequence of overridable steps, and each step relies on fields set by
 * the steps before it. buildBody and buildViscus fill three parallel lists (names, URLs, login
 * flags) so that index i matches container i and entity i of the floor, and onClick reads them by
 * that same index.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: HomeFloorWidget   extends RelativeLayout implements View.OnClickListener
 * @Description : 首页楼层模板基类
 */
public abstract class HomeFloorWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * 上下文对象
     */
    protected Context mContext;

    /**
     * 数据实体类对象
     */
    protected HomeFloor mFloor;

    /**
     * 根容器布局视图
     */
    protected View mRootView;

    /**
     * 首页楼层标题容器布局
     */
    protected RelativeLayout mTitleLayout;

    /**
     * 首页楼层尾容器布局
     */
    protected RelativeLayout mTailContainer;

    /**
     * 首页楼层标题图标
     */
    protected ImageView mTitleImg;

    /**
     * 首页楼层标题文本
     */
    protected TextView mTitleTxtView;

    /**
     * 首页楼层子项名称列表
     */
    protected List<String> mNameList;

    /**
     * 首页楼层子项链接列表
     */
    protected List<String> mUrlList;

    /**
     * 首页楼层子项容器布局01
     */
    protected RelativeLayout mLayout01;

    /**
     * 首页楼层子项容器布局02
     */
    protected RelativeLayout mLayout02;

    /**
     * 首页楼层子项容器布局列表
     */
    protected List<RelativeLayout> mLayoutList;

    /**
     * 首页楼层子项是否需要登录
     */
    protected List<Boolean> mIsNeedLoginList;

    /**
     * 分享类型
     */
    private String mShareType;

   

    /**
     * HomeFloor项布局中相关容器的个数
     */
    protected int mMaxSize;

    /**
     * Opens item and "more" URLs in onClick for every floor except the "手机商城" one. It is created
     * in the constructor before init, so it already exists by the time any listener is set.
     */
    private JudgeUrlLogic mLogic;

    /**
     * init runs from this constructor, so subclass overrides of findRootView, initViews, initData,
     * buildBody and setListener execute before the subclass's own field initializers and
     * constructor body. Values those overrides assign to subclass fields that have initializers
     * are overwritten afterwards. mFloor must be set before init because buildSelf reads it.
     */
    public HomeFloorWidget(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The order is required: addChildView and initViews dereference mRootView, which
        // findRootView must set. initData collects the containers found by initViews into
        // mLayoutList. buildSelf needs both the views and the empty lists, and setListener
        // registers the containers that initViews found.
        findRootView();
        addChildView();
        initViews();
        initData();
        buildSelf();
        setListener();
    }

    /**
     * 寻获根容器布局视图，子类只负责找，不负责改变布局。这里声明为抽象方法
     */
    protected abstract void findRootView();


    /**
     * 加载根容器
     */
    private void addChildView() {
        // Clears any earlier children so the widget holds exactly the one root view.
        removeAllViews();
        addView(mRootView);
    }

    /**
     * 初始化子视图
     */
    protected void initViews() {
        // Only containers 01 and 02 are looked up here. The root layout must contain these ids,
        // because later steps call methods on these fields without null checks.
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
        mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
        mTitleImg = (ImageView) mRootView.findViewById(R.id.home_floor_title_img);
        mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
        mLayout02 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_02);
    }

    /**
     * 初始化与业务逻辑相关数据
     */
    protected void initData() {
        // mLayoutList and mMaxSize must agree, because buildBody reads mLayoutList up to index
        // mMaxSize - 1. A subclass that adds containers must append them here and raise mMaxSize
        // to match.
        mLayoutList = new ArrayList<>();
        mNameList = new ArrayList<>();
        mUrlList = new ArrayList<>();
        mIsNeedLoginList = new ArrayList<>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        mMaxSize = 2;
    }

    /**
     * With a null floor nothing is built, so the title keeps its layout defaults and the three
     * lists stay empty, which makes every item click do nothing. Floor type 5 sets the share type
     * to "3"; any other type leaves it null.
     */
    private void buildSelf() {
        if (mFloor == null) {
            return;
        }
        if(5 == mFloor.getHomeTypeId())
    	mShareType = "3";
        // The header is built before the body; subclasses can override buildBody but not this
        // header step.
        buildHeadAndTail();
        buildBody();
    }


    /**
     * Shows the title only when getShow is "0"; otherwise the title keeps the visibility the
     * layout defines. Two trimmed names pick an icon and a colour, and the "手机商城" name also finds
     * and shows the tail container. Any other name keeps the layout's icon and colour, but the
     * title text is set in every shown case.
     */
    private void buildHeadAndTail(){
         if ("0".equals(mFloor.getShow())) {
            mTitleLayout.setVisibility(VISIBLE);
                //根据楼层名称设置标题图标和颜色
                if(("移动服务").equals(mFloor.getName().trim())){
                    mTitleImg.setImageResource(R.drawable.floor_head_recommand);
                    mTitleTxtView.setTextColor(Color.parseColor("#FF3030"));
                }else if(("手机商城").equals(mFloor.getName().trim())){
                    mTitleImg.setImageResource(R.drawable.floor_head_mall);
                    mTailContainer = (RelativeLayout) mRootView.findViewById(R.id.home_floor_tail);
                    mTailContainer.setVisibility(VISIBLE);
                    mTitleTxtView.setTextColor(Color.parseColor("#407ae5"));
                }
                // Html.fromHtml renders tags in the name, so a name such as "<b>A</b>" appears as
                // a bold "A".
                mTitleTxtView.setText(Html.fromHtml(mFloor.getName()));
        } 
    }
    
    /**
     * Picks one of two title backgrounds by the parity of the shared Constant index: index 3 is
     * odd and selects background2[1], while index 4 selects background2[0]. The title here is set
     * as plain text, not HTML.
     */
    private void buildHead(){
        if ("0".equals(mFloor.getShow())) {
            mTitleLayout.setVisibility(VISIBLE);
            mTitleLayout.setBackgroundDrawable(mContext.getResources().getDrawable(Constant.HomeFloorTitleDecorateColor.background2[Constant.HomeFloorTitleDecorateColor.index % 2 != 0 ? 1 : 0]));
            mTitleTxtView.setText(mFloor.getName());
        } 
    }


    /**
     * 内容视图区
     */
    protected void buildBody() {
        // Only the first min(size, mMaxSize) entities are shown. With five entities and mMaxSize 2
        // the loop runs for i = 0 and 1; with one entity only container 01 is filled, and
        // container 02 keeps its layout content. Entities past n get no list entries, and the list
        // itself must be non-null.
        List<FloorEntity> list = mFloor.getHomeFloors();

        int n = 0;
        if (list.size() < mMaxSize) {
            n = list.size();
        } else {
            n = mMaxSize;
        }

        for (int i = 0; i < n; i++) {
            FloorEntity floorEntity = list.get(i);
             RelativeLayout layout = mLayoutList.get(i);

            String style = floorEntity.getStyle();
            // A null style still adds an empty entry, so list index i keeps matching container i.
            if (style == null){
                addEmptyEntry();
                continue;
            }
            HomeFloorItem item = null;
            // style must be a decimal integer string; parseInt throws NumberFormatException
            // otherwise, and the exception leaves the constructor.
            int sty = Integer.parseInt(style);
                //根据style类型选择正确的view
            switch (sty) {
                // Each listed style code maps to one item layout class. Codes 6, 7, 8 and any
                // other unlisted code leave item null.
                case 0:
                    item = new HomeFloorItemRightLeft(mContext);
                    break;
                case 1:
                    item = new HomeFloorItemLeftRight(mContext);
                    break;
                case 2:
                    item = new HomeFloorItemDownUp(mContext);
                    break;
                case 3:
                    item = new HomeFloorItemUpDown(mContext);
                    break;
                case 4:
                    item = new HomeFloorItemLeft3Right(mContext);
                    break;
                case 5:
                    item = new HomeFloorItemUpDownPrice(mContext);
                    break;
                case 10:
                    item = new HomeFloorItemDownUpNoSub(mContext);
                    break;
                case 9:
                    item = new HomeFloorItemMarketImg(mContext);
                    break;
                case 11:
            	item = new HomeFloorItemCenterImg(mContext);
            	break;
            }

            // A skipped entity adds a null entry to mNameList, mUrlList and mIsNeedLoginList, so
            // index i of those lists always belongs to container i.
            if (item == null) {
                addEmptyEntry();
                continue;
            }
            // The container's placeholder children are removed first, so it shows only the new
            // item.
            layout.removeAllViews();
            layout.addView(item);
            // buildViscus appends exactly one entry to each of the three lists for this index.
            buildViscus(item, floorEntity);
        }
    }

    /**
     * Appends null to each of the three lists; onClick treats a null name as a tap to ignore.
     */
    private void addEmptyEntry() {
        mNameList.add(null);
        mUrlList.add(null);
        mIsNeedLoginList.add(null);
    }

    /**
     * 根据style构建内容控件
     *
     * @param item
     * @param floorEntity
     */
    protected void buildViscus(HomeFloorItem item, FloorEntity floorEntity) {
        // Image-only item types bind just the image. The name is turned from HTML into plain text
        // through an unattached TextView, so the list stores readable text without displaying it.
        if(item instanceof HomeFloorItemImg2 || item instanceof  HomeFloorItemMarketImg){
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
            if (img != null && !TextUtils.isEmpty(floorEntity.getImage())) {
                ImageLoader.getInstance().displayImage(floorEntity.getImage(), img);
            }
            TextView nameTextView = new TextView(mContext);
            nameTextView.setText(Html.fromHtml(floorEntity.getName()));
            mNameList.add(nameTextView.getText().toString());
            mUrlList.add(floorEntity.getUrl());
            // A login value of "1" marks the target as needing login; any other value, including
            // null, gives false.
            mIsNeedLoginList.add("1".equals(floorEntity.getLogin()) ? true : false);
        }else{
            // For text-based items the name view and the description view must exist in the item
            // layout, since their setters run without null checks; the image view may be absent.
            ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
            TextView txtView = (TextView) item.findViewById(R.id.home_floor_item_txt);
            TextView contentTxtView = (TextView) item.findViewById(R.id.home_floor_item_desc_txt);


            if (img != null && !TextUtils.isEmpty(floorEntity.getImage())) {
                ImageLoader.getInstance().displayImage(floorEntity.getImage(), img);
            }

            // For the price style the subtitle is set as HTML when present, and set to GONE when
            // empty or null so it takes no space.
            if(item instanceof HomeFloorItemUpDownPrice){
                TextView subTextView = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(floorEntity.getSubtitle()))
                subTextView.setText(Html.fromHtml(floorEntity.getSubtitle()));
                else subTextView.setVisibility(GONE);
            }

            // The left-three-right style handles its subtitle the same way as the price style.
            if(item instanceof HomeFloorItemLeft3Right){
                TextView subTextView = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(floorEntity.getSubtitle()))
                    subTextView.setText(Html.fromHtml(floorEntity.getSubtitle()));
                else subTextView.setVisibility(GONE);
            }

            txtView.setText(Html.fromHtml(floorEntity.getName()));
            // The stored name is the rendered plain text, not the raw HTML: "<b>A</b>" is stored
            // as "A", and that text later appears in the analytics label.
            mNameList.add(txtView.getText().toString());
            // The description shows only when contents are non-empty. The no-subtitle style hides
            // it again regardless, so that check must stay after this one.
            if (floorEntity.getContents()!= null && !"".equals(floorEntity.getContents())){
            	contentTxtView.setText(Html.fromHtml(floorEntity.getContents()));
            	contentTxtView.setVisibility(View.VISIBLE);
            }else{
            	contentTxtView.setVisibility(View.GONE);
            }
            if(item instanceof HomeFloorItemDownUpNoSub){
            	contentTxtView.setVisibility(View.GONE);
            }
            mUrlList.add(floorEntity.getUrl());
            // Both branches end by adding exactly one URL and one login flag, matching the single
            // name added above.
            mIsNeedLoginList.add("1".equals(floorEntity.getLogin()) ? true : false);
        }


    }

    /**
     * 给内容子项设置监听
     */
    protected void setListener() {
        // Only containers 01 and 02 get this listener here. onClick also handles containers 03 to
        // 06 and the more button, which a subclass has to find and register itself.
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
    }

    /**
     * Each container case reads index i of the three lists and entity i of the floor. A URL
     * starting with "hqar" goes to openAr and returns before any analytics event. On the "手机商城"
     * floor the URL opens through WebViewUtil.jumpWap with the isMarketUrl extra; any other floor
     * passes URL, name, the entity's sharing link and its login flag to mLogic.jumpUrl. The event
     * label is "楼层-", then the floor name, "-" and the item name, so floor "F" with item "A" gives
     * "楼层-F-A".
     */
    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.home_floor_item_layout_01:
                // Each size check guards the list index of that item; an item not built in
                // buildViscus has no entry or a null entry and the click does nothing.
                if (mNameList.size() > 0 && mNameList.get(0) != null) {
                    if(mUrlList.get(0).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(0));
                        return;
                    }
                	if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(0),
    									mUrlList.get(0),
    									false,
    									"12");
                	}else{
                            // Entity 0 of the floor is the same entity whose name and URL sit at
                            // index 0, because buildBody fills the lists in entity order.
                            mLogic.jumpUrl(mUrlList.get(0),mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(),mIsNeedLoginList.get(0));
                	}
                            MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                            params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(0));
                            // WT.click carries the entity's own tracking value from getWsClick.
                            params.put("WT.click",mFloor.getHomeFloors().get(0).getWsClick());
                            WTEvent(params);
                    }
                    break;
                case R.id.home_floor_item_layout_02:
                    // Same flow as container 01, using index 1.
                    if (mNameList.size() > 1 && mNameList.get(1) != null) {
                        if(mUrlList.get(1).startsWith("hqar")) {
                            openAr(mContext, mUrlList.get(1));
                            return;
                        }
                        if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(1),
    									mUrlList.get(1),
    									false,
    									"12");
                	}else{
                		mLogic.jumpUrl(mUrlList.get(1),mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(),mIsNeedLoginList.get(1));
                	}
                        MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                        params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(1));
                        params.put("WT.click",mFloor.getHomeFloors().get(1).getWsClick());
                        WTEvent(params);
                    }
                    break;
                case R.id.home_floor_item_layout_03:
                    // Same flow using index 2; this is reached only when a subclass registers
                    // container 03 and the lists hold at least three entries.
                    if (mNameList.size() > 2 && mNameList.get(2) != null) {
                        if(mUrlList.get(2).startsWith("hqar")) {
                            openAr(mContext, mUrlList.get(2));
                            return;
                        }
                        if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(2),
    									mUrlList.get(2),
    									false,
    									"12");
                	}else{
    			mLogic.jumpUrl(mUrlList.get(2),mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(),mIsNeedLoginList.get(2));
                	}
                        MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                        params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(2));
                        params.put("WT.click",mFloor.getHomeFloors().get(2).getWsClick());
                        WTEvent(params);
                    }
                    break;
                case R.id.home_floor_item_layout_04:
                    if (mNameList.size() > 3 && mNameList.get(3) != null) {
                        if(mUrlList.get(3).startsWith("hqar")) {
                            openAr(mContext, mUrlList.get(3));
                            return;
                        }
                        if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(3),
    									mUrlList.get(3),
    									false,
    									"12");
                	}else{
    			mLogic.jumpUrl(mUrlList.get(3),mNameList.get(3), mFloor.getHomeFloors().get(3).getSharingLink(),mIsNeedLoginList.get(3));
                	}
                        MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                        params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(3));
                        params.put("WT.click",mFloor.getHomeFloors().get(3).getWsClick());
                        WTEvent(params);
                    }
                    break;
                case R.id.home_floor_item_layout_05:
                    if (mNameList.size() > 4 && mNameList.get(4) != null) {
                        if(mUrlList.get(4).startsWith("hqar")) {
                            openAr(mContext, mUrlList.get(4));
                            return;
                        }
                        if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(4),
    									mUrlList.get(4),
    									false,
    									"12");
                	}else{
    			mLogic.jumpUrl(mUrlList.get(4),mNameList.get(4), mFloor.getHomeFloors().get(4).getSharingLink(),mIsNeedLoginList.get(4));
                	}
                        MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                        params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(4));
                        params.put("WT.click",mFloor.getHomeFloors().get(4).getWsClick());
                        WTEvent(params);
                    }
                    break;
                case R.id.home_floor_item_layout_06:
                    if (mNameList.size() > 5 && mNameList.get(5) != null) {
                        if(mUrlList.get(5).startsWith("hqar")) {
                            openAr(mContext, mUrlList.get(5));
                            return;
                        }
                        if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mNameList.get(5),
    									mUrlList.get(5),
    									false,
    									"12");
                	}else{
    			mLogic.jumpUrl(mUrlList.get(5),mNameList.get(5), mFloor.getHomeFloors().get(5).getSharingLink(),mIsNeedLoginList.get(5));
                	}
                        MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
                        params.put("WT.event","楼层-" + mFloor.getName() + "-" + mNameList.get(5));
                        params.put("WT.click",mFloor.getHomeFloors().get(5).getWsClick());
                        WTEvent(params);
                    }
                    break;
                // The more button uses the floor's own more URL and name. getIsParentGOAL goes
                // into the slot where item clicks pass false to jumpWap and the login flag to
                // jumpUrl. No sharing link and no WT.click are sent, and the event label is the
                // floor name plus "-更多".
                case R.id.home_title_more:
                	if ("手机商城".equals(mFloor.getName())) {
    					Intent intent = new Intent();
    					intent.putExtra("isMarketUrl", true);
    					WebViewUtil
    							.jumpWap(
    									mContext,
    									intent,
    									mFloor.getName(),
    									mFloor.getMoreUrl(),
    									mFloor.getIsParentGOAL(),
    									"12");
                	}else{
                		mLogic.jumpUrl(mFloor.getMoreUrl(),mFloor.getName(), null, mFloor.getIsParentGOAL());
                	}
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-更多");
                    params.put("WT.event",mFloor.getName() + "-更多");
                    WTEvent(params);
                    break;
                default:
                    break;
            }
    }

    /**
    　　* 描述：(webTrend数据采集)
    　　* @param params 埋点参数
        */
    private void WTEvent(Map<String,String> params){
        // Adds the shared fields to each click event: the logged-in user's mobile, or else the
        // cached "myCellPhone" value when it is non-empty, plus device id, channel, page and
        // platform tags. It then sends the event under "shouye" and "click". Any exception is
        // swallowed, so a tracking failure never reaches onClick, which has already navigated.
        try {
            if(MainApplication.getIns().isLogin()){
                params.put("WT.mobile",MainApplication.getIns().getMainAppMobile());
            }else{
                // When the user is not logged in and no number is cached, WT.mobile is left out of
                // the event.
                if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone")))
                    params.put("WT.mobile",ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid",NetWorkUtil.getImei());
            // The channel is whatever getAppMetaData returns for the "BaiduMobAd_CHANNEL" key.
            params.put("WT.channel",MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));//渠道
            params.put("WT.es","首页");
            params.put("WT.plat","ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", params);
        }catch(Exception e){
            //catch Exception maybe dataCollector not configed.
        }
    }

    public void openAr(Context act, String mUrl){
        String serialnumber = MainApplication.getIns().getMainAppMobile();

        if(!MainApplication.getIns().isLogin()){
            Toast.makeText(act,"请先登录~~！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The URL opens only when that package is installed and Util.isSchemaValid accepts it.
            // A failed schema check does nothing and shows no toast, while a missing package shows
            // a toast asking for installation.
            if(Util.isPkgInstalled(act,"com.cmcc.hqar")){
                String url;
                if(mUrl.contains("?")){
                    url = mUrl + "&serialnumber=" + serialnumber;
                }else {
                    url = mUrl + "?serialnumber=" + serialnumber;
                }
                if (Util.isSchemaValid(act, url)) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else {
                Toast.makeText(act,"请安装AR~~！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from the checks or from startActivity shows an error toast and prints
            // the stack trace, so the tap does not crash the app.
            Toast.makeText(act,"调用AR 异常 ! 请与  示例通信 客服 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
