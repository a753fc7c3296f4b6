/*
 * Base home-screen floor widget: a subclass supplies the root view, and the constructor then fills
 * up to mMaxSize item slots from a HomeFloor's entities. It routes clicks on the title's more link
 * or on a slot to a web page, a URL handler or an AR app, and sends an analytics event for the web
 * and URL jumps. The constructor runs init, which asks the subclass for its root, attaches it,
 * looks up the title and slot views, creates the per-slot lists, builds the title and body, then
 * wires the listeners. buildBody picks an item view class from each entity's numeric style, and
 * buildViscus fills that view in. The name, URL and login-flag lists record the entities in entity
 * order. onClick reads those lists by slot index, and WTEvent adds user, device and channel fields
 * before sending the event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must implement findRootView so that it assigns mRootView. Because init runs inside
 * this constructor, a subclass's own field initializers have not run yet when findRootView is
 * called, so it cannot rely on them. Subclasses may override initViews, initData, buildBody and
 * setListener to handle more slots.
 */
public abstract class HomeFloorWidgetNew extends RelativeLayout implements View.OnClickListener{

    protected Context mContext;
    protected View mRootView;
    protected HomeFloor mFloor;

    protected RelativeLayout mTitleLayout;
    protected TextView mTitleTxtView;
    protected TextView mMoreTxtView;

    protected RelativeLayout mLayout01;
    protected RelativeLayout mLayout02;
    protected RelativeLayout mTailContainer;
    /**
     * Slot containers in display order; position i holds the view for entity i, so this list must
     * have at least mMaxSize entries.
     */
    protected List<RelativeLayout> mLayoutList;
    protected List<String> mNameList;
    protected List<String> mUrlList;
    /**
     * Per-entity flag, true only when the entity's login value is exactly "1"; it is passed to
     * jumpUrl for ordinary item clicks.
     */
    protected List<Boolean> mIsNeedLoginList;

    /**
     * Used only by onClick, for jumps that are neither the mall floor's web page nor an AR link.
     */
    private JudgeUrlLogic mLogic ;
    /**
     * Upper bound on how many entities buildBody renders; the base initData sets it to 2, matching
     * the two slots it registers.
     */
    protected int mMaxSize;
    public HomeFloorWidgetNew(Context context, HomeFloor floor){
        super(context);
        mContext = context;
        mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);
        init();
    }

    /**
     * The order matters: mRootView must exist before it is attached and searched, initData reads
     * the slot fields that initViews assigns, and building and listener setup need both the lists
     * and the views.
     */
    private void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        buildSelf();
        setListener();
    }

    /**
     * Clears any children first, so the root view is this layout's only child.
     */
    private void addChildView() {
        removeAllViews();
        addView(mRootView);
    }

    protected void initViews(){
        mTitleLayout = (RelativeLayout)mRootView.findViewById(R.id.home_floor_title);
        mTitleTxtView = (TextView)mRootView.findViewById(R.id.home_floor_title_text);
        mMoreTxtView = (TextView)mRootView.findViewById(R.id.click_more_txt);

        // 初始化中间的几个小图
        mLayout01 = (RelativeLayout)mRootView.findViewById(R.id.home_floor_item_layout_01);
        mLayout02 = (RelativeLayout)mRootView.findViewById(R.id.home_floor_item_layout_02);

    }

    /**
     * Recreates the lists on every call, so entries from an earlier build are never carried over.
     */
    protected void initData(){
        mLayoutList = new ArrayList<RelativeLayout>();
        mNameList = new ArrayList<String>();
        mUrlList = new ArrayList<String>();
        mIsNeedLoginList=new ArrayList<Boolean>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        mMaxSize = 2;
    }

    /**
     * With a null floor nothing is built, but setListener still runs afterwards; the name list
     * stays empty, so a click on a slot does nothing.
     */
    private void buildSelf() {
        if (mFloor == null) {
            return;
        }
        // Type id 5 is the only case that sets the share type; for every other floor it stays
        // null.
        if(5 == mFloor.getHomeTypeId()){
            mShareType = "3";
        }
        buildHeadAndTail();
        buildBody();
    }

    /**
     * Runs only when the floor's show flag is "0"; otherwise the title keeps whatever visibility
     * the layout gives it. The more-text listener is set even when the text is then hidden for an
     * empty more URL.
     */
    private void buildHeadAndTail(){
        if ("0".equals(mFloor.getShow())) {
            mTitleLayout.setVisibility(View.VISIBLE);
            // The name is trimmed before it is compared, so a mall floor named with surrounding
            // spaces still gets the tail container.
            if("手机商城".equals(mFloor.getName().trim())){
                mTailContainer = (RelativeLayout)mRootView.findViewById(R.id.home_floor_tail);
                mTailContainer.setVisibility(View.VISIBLE);
            }
            mTitleTxtView.setText(mFloor.getName());

        	mMoreTxtView.setOnClickListener(this);
        	
        	if (!TextUtils.isEmpty(mFloor.getMoreUrl())) {
        		mMoreTxtView.setVisibility(View.VISIBLE);
        	} else {
        		mMoreTxtView.setVisibility(View.GONE);
        	}
        }
    }

    private void buildHead() {
        if ("0".equals(mFloor.getShow())) {
            mTitleLayout.setVisibility(View.VISIBLE);
            // Chooses between the two title backgrounds by the parity of the shared index: index 3
            // is odd and uses background2[1], while index 4 is even and uses background2[0].
            mTitleLayout.setBackgroundDrawable(mContext.getResources().getDrawable(Constant.HomeFloorTitleDecorateColor.background2[Constant.HomeFloorTitleDecorateColor.index%2!=0?1:0]));
            mTitleTxtView.setText(mFloor.getName());
        }
    }

    protected void buildBody() {
        List<FloorEntity> floorEntities = mFloor.getHomeFloors();
        // The count is the smaller of the entity count and mMaxSize. With 3 entities and mMaxSize
        // 2 only two are rendered. With 1 entity the second slot is untouched and the lists hold
        // one entry, so a click on the second slot does nothing.
        int EntitySize = floorEntities.size()<mMaxSize?floorEntities.size():mMaxSize;
        for (int i = 0; i < EntitySize; i++) {
            FloorEntity entity = floorEntities.get(i);
            RelativeLayout linearLayout = mLayoutList.get(i);
            String style = entity.getStyle();
            HomeFloorItem view = null;

            if (style != null) {
            	// Integer.parseInt throws NumberFormatException for a non-numeric style, which
            	// ends the build loop. A null style skips the switch, and the entity is recorded
            	// as an unbuilt slot.
            	int viewStyleValue = Integer.parseInt(style);
                // A code with no case leaves view null. That slot keeps its layout content, and the
                // entity's own name, URL and login flag are recorded for it.
                switch (viewStyleValue) {
                case 0:
                	view = new HomeFloorItemRightLeft(mContext);
                	break;
                case 1:
                	view = new HomeFloorItemLeftRight(mContext);
                	break;
                case 2:
                	view = new HomeFloorItemDownUp(mContext);
                	break;
                case 3:
                	view = new HomeFloorItemUpDown(mContext);
                	break;
                case 4:
                	view = new HomeFloorItemLeft3Right(mContext);
                	break;
                case 5:
                	view = new HomeFloorItemUpDownPrice(mContext);
                	break;
                case 11:
                	view = new HomeFloorItemCenterImg(mContext);
                	break;
                case 10:
                	view = new HomeFloorItemDownUpNoSub(mContext);
                	break;
                case 15:
                    view = new HomeFloorItemDownRightUp(mContext);
                    break;
                case 16:
                    view = new HomeFloorItemDownRightUp2(mContext);
                    break;
                case 17:
                    view = new HomeFloorItemImg2(mContext);
                    break;
                case 9:   //手机商城
                    view = new HomeFloorItemMarketImg(mContext);
                    break;
                case 18:
                    view = new HomeFloorItemNumber(mContext);
                    break;
                }
            }
            // Every entity adds one entry to the name, URL and login lists, so their indexes
            // stay equal to the slot and entity indexes.
            if (view != null) {
                // Removes the layout's placeholder children so the slot shows only the new item
                // view.
                linearLayout.removeAllViews();
                linearLayout.addView(view);
                buildViscus(view, entity);
            } else {
                mNameList.add(entity.getName());
                mUrlList.add(entity.getUrl());
                mIsNeedLoginList.add("1".equals(entity.getLogin()));
            }
        }
    }

    /**
     * 根据不同的 Style 给view附上不同的样式
     * @param view
     * @param entity
     */
    protected void buildViscus(HomeFloorItem view, FloorEntity entity) {
        // Each branch appends exactly one name, URL and login flag. Names go through Html.fromHtml
        // and toString, which keeps only the visible text, so "<b>Sale</b>" is stored as "Sale".
        // The first two branches use a throwaway TextView just to get that plain text, because
        // their item views do not show a name.
        if (view instanceof HomeFloorItemImg2) {
            ImageView img = (ImageView) view.findViewById(R.id.home_floor_item_img);
            if (img != null && !TextUtils.isEmpty(entity.getImage())) {
                Glide.with(MainApplication.getIns()).load(entity.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            }
            TextView textView = new TextView(mContext);
            textView.setText(Html.fromHtml(entity.getName()));
            mNameList.add(textView.getText().toString());
            mUrlList.add(entity.getUrl());
            mIsNeedLoginList.add("1".equals(entity.getLogin()));
        } else if(view instanceof HomeFloorItemMarketImg){
            ImageView img = (ImageView) view.findViewById(R.id.home_floor_item_img);
            if (img != null && !TextUtils.isEmpty(entity.getImage())) {
                Glide.with(MainApplication.getIns()).load(entity.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            }
            TextView textView = new TextView(mContext);
            textView.setText(Html.fromHtml(entity.getName()));
            mNameList.add(textView.getText().toString());
            mUrlList.add(entity.getUrl());
            mIsNeedLoginList.add("1".equals(entity.getLogin()));
        }else{
            // This branch expects the item view to contain both the name text view and the
            // description text view, since it calls setText on them without a null check.
            ImageView img = (ImageView) view.findViewById(R.id.home_floor_item_img);
            TextView textView = (TextView) view.findViewById(R.id.home_floor_item_txt);
            TextView descText = (TextView) view.findViewById(R.id.home_floor_item_desc_txt);
            if (img != null && !TextUtils.isEmpty(entity.getImage())){
                Glide.with(MainApplication.getIns()).load(entity.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            }

            // For price and left-three-right items, the subtitle view is filled from the HTML
            // subtitle, or hidden when the subtitle is empty.
            if (view instanceof HomeFloorItemUpDownPrice) {
                TextView priceTxtView = (TextView) view.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(entity.getSubtitle())) {
                    priceTxtView.setText(Html.fromHtml(entity.getSubtitle()));
                } else {
                    priceTxtView.setVisibility(View.GONE);
                }
            }

            if (view instanceof HomeFloorItemLeft3Right) {
                TextView priceTxtView = (TextView) view.findViewById(R.id.home_floor_item_subtitle_txt);
                if (!TextUtils.isEmpty(entity.getSubtitle())) {
                    priceTxtView.setText(Html.fromHtml(entity.getSubtitle()));
                } else {
                    priceTxtView.setVisibility(View.GONE);
                }
            }

            textView.setText(Html.fromHtml(entity.getName()));
            mNameList.add(textView.getText().toString());

            // The description is hidden when the contents are null or empty. Items without a
            // subtitle are hidden again afterwards, whatever their contents hold.
            if (entity.getContents() == null || "".equals(entity.getContents())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(Html.fromHtml(entity.getContents()));
                descText.setVisibility(View.VISIBLE);
            }
            if(view instanceof HomeFloorItemDownUpNoSub)descText.setVisibility(GONE);
            mUrlList.add(entity.getUrl());
            mIsNeedLoginList.add("1".equals(entity.getLogin()));

        }
    }

    /**
     * Only the two base slots get this listener; onClick can handle slots 03 to 07 only if a
     * subclass registers them.
     */
    protected void setListener(){
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {//step1 点击事件,上报,跳转
        // Every slot case reads the list entries at its own slot index. When a case's size check
        // fails there is no break, so control falls into the next case, whose larger size check
        // also fails, and the switch ends with no action.
        int i = v.getId();
        Map<String, String> event_map = new HashMap<String, String>();//统计对象
        switch (i) {
            case R.id.click_more_txt: {
                if ("手机商城".equals(mFloor.getName())) {
                    Intent intent = new Intent();
                    intent.putExtra("isMarketUrl", true);
                    WebViewUtil.jumpWap(mContext, intent, mFloor.getName(), mFloor.getMoreUrl(),mFloor.getIsParentGOAL(), "12");
                } else {
                    // The sharing link passed here is a single space, and the login flag comes
                    // from the floor's own value instead of a per-entity flag.
                    mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName()," ", mFloor.getIsParentGOAL());
                }

                MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-" + "更多");
                event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + "更多");
                event_map.put("WT.bh", "xuanchuan");
                WTEvent(event_map);
                break;
            }
            // Slot index 0 maps to entity 0. The sharing link and click code are read from
            // mFloor.getHomeFloors() at the same index, which lines up with the lists only because
            // buildBody records entities in order.
            case R.id.home_floor_item_layout_01: {
                if (mNameList.size() > 0) {
                    // A URL starting with "hqar" goes to openAr and returns at once, so no
                    // analytics event is sent for it.
                    if (mUrlList.get(0).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(0));
                        return;
                    }
                    // This check compares the untrimmed floor name, unlike buildHeadAndTail, which
                    // trims it. Mall slots open a web page with the isMarketUrl extra and no login
                    // requirement.
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0),mFloor.getHomeFloors().get(0).getSharingLink() ,mIsNeedLoginList.get(0));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(0));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);

                    break;
                }

            }
            // Same flow as slot 01, using index 1; reached directly or by falling through from
            // slot 01.
            case R.id.home_floor_item_layout_02: {
                if (mNameList.size() > 1) {
                    if (mUrlList.get(1).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(1));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(),mIsNeedLoginList.get(1));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(1));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }

            }
            // Slots 03 to 07 repeat the same flow with indexes 2 to 6 and only act when the name
            // list is long enough.
            case R.id.home_floor_item_layout_03: {
                if (mNameList.size() > 2) {
                    if (mUrlList.get(2).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(2));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink() ,  mIsNeedLoginList.get(2));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(2));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }

            }
            case R.id.home_floor_item_layout_04: {
                if (mNameList.size() > 3) {
                    if (mUrlList.get(3).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(3));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(3), mUrlList.get(3), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(3), mNameList.get(3), mFloor.getHomeFloors().get(3).getSharingLink() , mIsNeedLoginList.get(3));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(3));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }

            }
            case R.id.home_floor_item_layout_05: {
                if (mNameList.size() > 4) {
                    if (mUrlList.get(4).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(4));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(4), mUrlList.get(4), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(4), mNameList.get(4), mFloor.getHomeFloors().get(4).getSharingLink() , mIsNeedLoginList.get(4));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(4));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(4).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }

            }
            case R.id.home_floor_item_layout_06: {
                if (mNameList.size() > 5) {
                    if (mUrlList.get(5).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(5));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(5), mUrlList.get(5), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(5), mNameList.get(5), mFloor.getHomeFloors().get(5).getSharingLink() , mIsNeedLoginList.get(5));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(5));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(5).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }
            }
            case R.id.home_floor_item_layout_07: {
                if (mNameList.size() > 6) {
                    if (mUrlList.get(6).startsWith("hqar")) {
                        openAr(mContext, mUrlList.get(6));
                        return;
                    }
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(6), mUrlList.get(6), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(6), mNameList.get(6), mFloor.getHomeFloors().get(6).getSharingLink() , mIsNeedLoginList.get(6));
                    }
                    MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-");
                    event_map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(6));
                    event_map.put("WT.click", mFloor.getHomeFloors().get(6).getWsClick());
                    event_map.put("WT.bh", "xuanchuan");
                    WTEvent(event_map);
                    break;
                }

            }
        }
    }

    /**
     * Everything runs inside a catch-all, so a failure while gathering fields or sending the event
     * is swallowed and never disturbs the click that called this method.
     */
    protected void WTEvent(Map<String,String> event_map){ //step2 WT 事件分析
        try {
        String mobile;
        String cid;
        // The mobile number comes from the login when the user is logged in, otherwise from the
        // cached "myCellPhone" value; when neither is available, no WT.mobile key is added.
        if (MainApplication.getIns().isLogin()){
            //已登录取登录号码，未登录取缓存号码
            mobile = MainApplication.getIns().getMainAppMobile();
            event_map.put("WT.mobile",mobile); //登陆号码
        }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
            mobile = ACache.get(MainApplication.getIns()).getAsString("myCellPhone");
            event_map.put("WT.mobile",mobile); //登陆号码
        }
        // The device id and the channel read from the app's meta-data are added on every event,
        // along with fixed page and platform keys.
        cid = NetWorkUtil.getImei();
        event_map.put("WT.cid",cid);//设备编码
        String channelName = MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL");
        event_map.put("WT.channel", channelName);//渠道编码
        event_map.put("WT.es", "首页");
        event_map.put("WT.ti", "首页");
        event_map.put("WT.plat", "ynapp_hsh");
        // Sends the collected map as a custom event under the category "shouye" and the action
        // "click".
        CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", event_map);

        }
        catch (Exception e){}
    };

	/**
	 * The mContext parameter shadows the field of the same name, so the toasts and the activity
	 * start use the caller's context.
	 */
	public void openAr(Context mContext, String url) {
		String serialnumber = MainApplication.getIns().getMainAppMobile();
		// When the user is not logged in, a toast is shown and nothing opens, even though the
		// serial number was already read above.
		if (!MainApplication.getIns().isLogin()) {
			Toast.makeText(mContext, "请先登录~~！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The AR package must be installed; otherwise a toast asks the user to install it and
			// the method returns.
			if (!Util.isPkgInstalled(mContext, "com.cmcc.hqar")) {
				Toast.makeText(mContext, "请安装AR~~！", Toast.LENGTH_SHORT).show();
				return;
			}

			String finalUrl = null;
			if (url.contains("?")) {
				finalUrl = url + "&serialnumber=" + serialnumber;
			} else {
				finalUrl = url + "?serialnumber=" + serialnumber;
			}
			// The view intent starts only when Util.isSchemaValid accepts the URL; otherwise the
			// method returns without any message.
			if (Util.isSchemaValid(mContext, finalUrl)) {
				Intent it = new Intent(Intent.ACTION_VIEW,
						Uri.parse(finalUrl));
				mContext.startActivity(it);
			}

		} catch (Exception e) {
			// Any exception from the package check, the URL building or the activity start ends
			// here: a toast is shown and the stack trace is printed.
			Toast.makeText(mContext, "调用AR 异常 ! 请与  示例客服 12345 联系 , 谢谢 !",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
    }

    /**
     * Assigned "3" by buildSelf when the floor's type id is 5; otherwise it stays null.
     */
    private String mShareType;
    /**
     * Must assign mRootView; init calls this first, before the view is attached or searched.
     */
    protected abstract void findRootView();

}
