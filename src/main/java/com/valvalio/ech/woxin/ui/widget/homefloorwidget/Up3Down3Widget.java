/*
 * Renders one home-page floor from a HomeFloor: a header, up to three item cells whose view type
 * is picked from each entity's style, and three text views for each entity's contents. It turns
 * cell clicks into navigation plus an analytics event. The constructor runs fixed hooks in order
 * (inflate, attach, find views, set up lists, build, listen), and subclasses override the
 * protected ones. Building appends each rendered entity's name, url and login flag to three
 * parallel lists. onClick reads them back by position, so a click only acts once its position has
 * an entry.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用楼层
 */
public class Up3Down3Widget extends RelativeLayout implements View.OnClickListener {

    /**
     * Set in the constructor before init(), because every hook inflates or builds views from it.
     */
    protected Context mContext;
    /**
     * Produced by findRootView(); addChildView() and initViews() read it, so it must be set first.
     */
    protected View mRootView;

    protected RelativeLayout mTitleLayout;//楼层头部容器
    protected RelativeLayout mTailContainer;//楼层尾部容器
    protected TextView mTitleTxtView;// 楼层头部标题
    protected ImageView mTitleImg;// 楼层头部图片

    /**
     * Cells 01, 03 and 05 receive item views for entities 0, 1 and 2. Text views 02, 06 and 04
     * show those same entities' contents, so 06 pairs with entity 1 and 04 with entity 2.
     */
    protected RelativeLayout mLayout01;
    protected TextView mLayout02;
    private RelativeLayout mLayout03;
    private TextView mLayout04;
    private RelativeLayout mLayout05;
    private TextView mLayout06;
    /**
     * May be null: buildSelf() then returns early, the name list stays empty and every cell click
     * fails its size check.
     */
    protected HomeFloor mFloor;
    /**
     * Position i holds the cell that receives entity i; the base order is 01, 03, 05.
     */
    protected List<RelativeLayout> mLayoutList;
    protected List<String> mNameList;//装入图文的名称，用于统计
    protected List<String> mUrlList;//装入每一个子项的链接
    /**
     * True only when the entity's login field is exactly "1"; null or any other value gives false.
     */
    protected List<Boolean> mIsNeedLoginList;
    /**
     * Cap on rendered entities; buildBody() uses the smaller of this and the entity count.
     */
    protected int mMaxSize;

    /**
     * Set to "3" only when the floor's home type id is 5; otherwise it stays null.
     */
    private String mShareType;
    private JudgeUrlLogic mLogic;

    /**
     * mFloor and mLogic are assigned before init(), since building and click handling read them.
     */
    public Up3Down3Widget(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mFloor = floor;
        mLogic = new JudgeUrlLogic(mContext);
        init();
    }

    /**
     * Order matters: the root must exist before it is attached and searched, and the lists must
     * exist before buildSelf() fills them. Because this runs inside the constructor, overridden
     * hooks run before a subclass's own field initializers, so an initializer there would
     * overwrite what a hook stored.
     */
    private void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        buildSelf();
        setListener();
    }

    private void addChildView() {
        // Clearing first leaves the root as the only child, even if this is called again.
        removeAllViews();
        addView(mRootView);
    }

    /**
     * Returns before the header and body are built when there is no floor.
     */
    private void buildSelf() {
        if (mFloor == null) {
            return;
        }
        if (5 == mFloor.getHomeTypeId()) {
            mShareType = "3";
        }
        buildHeadAndTail();
        buildBody();
    }

    private void buildHeadAndTail() {
        // 0-图文 1-纯文本模式
        if ("0".equals(mFloor.getShow())) {// 首页楼层头部
            // Only the "0" (image and text) mode touches the header; any other value, including
            // null, leaves the title layout as the layout file defines it.
            mTitleLayout.setVisibility(VISIBLE);
            mTitleImg.setImageResource(R.drawable.floor_head_life);
            // The floor name is rendered as HTML, so markup in it becomes styled text.
            mTitleTxtView.setText(Html.fromHtml(mFloor.getName()));
            mTitleTxtView.setTextColor(Color.parseColor("#FFA025"));
        }
    }

    /**
     * Walks entities in order, pairing entity i with mLayoutList.get(i). Example: five entities
     * with a cap of 3 give temp = 3, so entities 3 and 4 are ignored; two entities give temp = 2
     * and the third cell keeps its inflated content.
     */
    protected void buildBody() {
        List<FloorEntity> entities = mFloor.getHomeFloors();
        int temp = entities.size() < mMaxSize ? entities.size() : mMaxSize;
        for (int i = 0; i < temp; i++) {
            FloorEntity entity = entities.get(i);
            RelativeLayout layout = mLayoutList.get(i);
            String s = entity.getStyle();
            HomeFloorItem floorItem = null;
            // The style must be null or a decimal integer, because other text makes parseInt
            // throw. A null or unlisted style leaves the cell as inflated and adds the entity's own
            // name, url and login flag to the lists.
            if (s != null) {
                switch (Integer.parseInt(s)) {// 0-左图右文 1-左文右图 2-上图下文,该样式下无推广语 3-上文下图该样式下无推广语 4-左图右2文 ,该样式中subtitle为副标题显示在文字同行中靠左显示 5-上文下图含价格 9-一上多下宫格图
                    case 0:// 左图右文
                        floorItem = new HomeFloorItemRightLeft(mContext);
                        break;
                    case 1:// 左文右图
                        floorItem = new HomeFloorItemLeftRight(mContext);
                        break;
                    case 2:// 上图下文
                        floorItem = new HomeFloorItemDownUp(mContext);
                        break;
                    case 3:// 上文下图
                        floorItem = new HomeFloorItemUpDown(mContext);
                        break;
                    case 4:// 左图右2文
                        floorItem = new HomeFloorItemLeft3Right(mContext);
                        break;
                    case 5:// 上文中价下图
                        floorItem = new HomeFloorItemUpDownPrice(mContext);
                        break;
                    case 9:// 一上多下宫格图
                        floorItem = new HomeFloorItemMarketImg(mContext);
                        break;
                    case 10:// 上图下文，注意：同上图下文的区别为，无副标题和推广语。
                        floorItem = new HomeFloorItemDownUpNoSub(mContext);
                        break;
                    case 11:// 中间大图（同宫格），并显示标题
                        floorItem = new HomeFloorItemCenterImg(mContext);
                        break;
                }
                if (null != floorItem) {
                    // The cell's inflated content is replaced by the chosen item view before it is
                    // filled.
                    layout.removeAllViews();
                    layout.addView(floorItem);
                    // buildViscus() appends this entity's name, url and login flag in both of its
                    // branches, and the branch below covers the null case, so each entity in range
                    // adds exactly one entry.
                    buildViscus(floorItem, entity, i);
                }
            }
            if (floorItem == null) {
                // Unlike buildViscus(), the name is stored raw here: for "<b>A</b>" this list gets
                // "<b>A</b>", where buildViscus() would store "A".
                mNameList.add(entity.getName());
                mUrlList.add(entity.getUrl());
                mIsNeedLoginList.add("1".equals(entity.getLogin()));
            }
        }
    }

    /**
     * 每一个楼层的内容都交由这个方法去完成
     *
     * @param floorItem
     * @param entity
     * @param index
     */
    protected void buildViscus(HomeFloorItem floorItem, FloorEntity entity, int index) {
        // Grid items only get their image and their list entries; they have no text or subtitle
        // views to fill.
        if (floorItem instanceof HomeFloorItemImg2
                || floorItem instanceof HomeFloorItemMarketImg) {
            // 一上多下宫格图
            ImageView imgImageView = (ImageView) floorItem.findViewById(R.id.home_floor_item_img);
            // 加载图片
            if (imgImageView != null && !TextUtils.isEmpty(entity.getImage())) {
                // Loads only when the item has an image view and the entity has a non-empty image
                // URL; otherwise the view keeps its default.
                ImageLoader.getInstance().displayImage(entity.getImage(), imgImageView);
            }
            // Never attached to a layout; it only turns the HTML name into plain text for the name
            // list.
            TextView textView = new TextView(mContext);

            // 存储
            textView.setText(Html.fromHtml(entity.getName()));
            // mNameList, mUrlList and mIsNeedLoginList are appended together, one entry per
            // entity, so their indexes match entity positions.
            mNameList.add(textView.getText().toString());
            mUrlList.add(entity.getUrl());
            mIsNeedLoginList.add("1".equals(entity.getLogin()));
            return;
        }
        // The text and description views are used below without null checks, so every non-grid
        // item layout must contain both ids; the image view is optional.
        ImageView imgImageView = (ImageView) floorItem.findViewById(R.id.home_floor_item_img);
        TextView tagTextView = (TextView) floorItem.findViewById(R.id.home_floor_item_txt);
        TextView adTextView = (TextView) floorItem.findViewById(R.id.home_floor_item_desc_txt);
        // 加载图片
        if (imgImageView != null && !TextUtils.isEmpty(entity.getImage())) {
            ImageLoader.getInstance().displayImage(entity.getImage(), imgImageView);
        }

        // 上文下图含价格
        if (floorItem instanceof HomeFloorItemUpDownPrice) {
            // Shows the HTML-rendered subtitle when there is one and hides the view otherwise.
            TextView subtitleTextView = (TextView) floorItem.findViewById(R.id.home_floor_item_subtitle_txt);
            if (!TextUtils.isEmpty(entity.getSubtitle())) {
                subtitleTextView.setText(Html.fromHtml(entity.getSubtitle()));
            } else {
                subtitleTextView.setVisibility(View.GONE);
            }
        }
        // 左图右2文
        if (floorItem instanceof HomeFloorItemLeft3Right) {
            // Same subtitle handling as the price style, here for the left-image two-text style.
            TextView subtitleTextView = (TextView) floorItem.findViewById(R.id.home_floor_item_subtitle_txt);
            if (!TextUtils.isEmpty(entity.getSubtitle())) {
                subtitleTextView.setText(Html.fromHtml(entity.getSubtitle()));
            } else {
                subtitleTextView.setVisibility(View.GONE);
            }
        }

        tagTextView.setText(Html.fromHtml(entity.getName()));
        // Stores the rendered plain text, so HTML tags do not reach the click event names.
        mNameList.add(tagTextView.getText().toString());
        // The description view is hidden for every non-grid style, whatever the entity holds.
        adTextView.setVisibility(View.GONE);
        // Contents go to the text view paired with the entity's position. Positions 3 and above
        // have no text view here, and null or empty contents leave the text view unchanged.
        if (entity.getContents() != null && !"".equals(entity.getContents())) {
            if (index == 0) {
                mLayout02.setText(Html.fromHtml(entity.getContents()));
            } else if (index == 1) {
                mLayout06.setText(Html.fromHtml(entity.getContents()));
            } else if (index == 2) {
                mLayout04.setText(Html.fromHtml(entity.getContents()));
            }
        }
        // 上图下文，无副标题和推广语
        if (floorItem instanceof HomeFloorItemDownUpNoSub) {
            adTextView.setVisibility(View.GONE);
        }
        // Appended alongside the name so the three lists stay the same length.
        mUrlList.add(entity.getUrl());
        mIsNeedLoginList.add("1".equals(entity.getLogin()));

    }

    @Override
    public void onClick(View v) {
        // A fresh map per click, so no event fields carry over between clicks.
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            // The header's "more" link uses the floor's own name and more URL, not the item lists.
            case R.id.home_title_more:
                // A floor named "手机商城" opens through WebViewUtil.jumpWap with an isMarketUrl flag;
                // other floors go through JudgeUrlLogic with no sharing link.
                if ("手机商城".equals(mFloor.getName())) {
                    Intent intent = new Intent();
                    intent.putExtra("isMarketUrl", true);
                    WebViewUtil.jumpWap(mContext, intent, mFloor.getName(), mFloor.getMoreUrl(), mFloor.getIsParentGOAL(), "12");
                } else {
                    mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), null, mFloor.getIsParentGOAL());
                }
                MyLog.i("baidu", "eventId : " + "M3F"
                        + mFloor.getHomeTypeId() + "    lable : " + "首页楼层-"
                        + "更多");
                // The event value is "<floor name>-更多", e.g. "生活-更多" for a floor named 生活.
                params.put("WT.event", mFloor.getName() + "-" + "更多");
                WTEvent(params);
                break;
            // Cell 01 and text view 02 both open entity 0. Each cell branch checks only
            // mNameList's size, which is enough because the three lists grow together; the sharing
            // link is read from the floor's entity at the same position.
            case R.id.home_floor_item_layout_01:

                if (mNameList.size() > 0) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(0),
                                mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(),
                                mIsNeedLoginList.get(0));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    // Example: floor "生活" with first name "A" gives "楼层-生活-A".
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(0));
                    WTEvent(params);
                }
                break;

            case R.id.home_floor_item_layout_02:

                if (mNameList.size() > 0) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(0),
                                mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(),
                                mIsNeedLoginList.get(0));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(0));
                    WTEvent(params);
                }
                break;

            // Cell 03 opens entity 1, matching its place in mLayoutList.
            case R.id.home_floor_item_layout_03:

                if (mNameList.size() > 1) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(1),
                                mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(),
                                mIsNeedLoginList.get(1));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(1));
                    WTEvent(params);
                }
                break;

            // Text view 04 shows entity 2's contents, so it opens entity 2 like cell 05.
            case R.id.home_floor_item_layout_04:

                if (mNameList.size() > 2) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(2),
                                mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(),
                                mIsNeedLoginList.get(2));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(2));
                    WTEvent(params);
                }
                break;
            case R.id.home_floor_item_layout_05:

                // Needs a third entry (size > 2) before reading position 2.
                if (mNameList.size() > 2) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(2),
                                mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(),
                                mIsNeedLoginList.get(2));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(2));
                    WTEvent(params);
                }
                break;
            // Text view 06 shows entity 1's contents, so it opens entity 1 like cell 03.
            case R.id.home_floor_item_layout_06:

                if (mNameList.size() > 1) {
                    if ("手机商城".equals(mFloor.getName())) {
                        Intent intent = new Intent();
                        intent.putExtra("isMarketUrl", true);
                        WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false, "12");
                    } else {
                        mLogic.jumpUrl(mUrlList.get(1),
                                mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(),
                                mIsNeedLoginList.get(1));
                    }
                    MyLog.i(
                            "baidu",
                            "eventId : " + "M3F" + mFloor.getHomeTypeId()
                                    + "    lable : " + "首页楼层-");
                    params.put("WT.event", "楼层-" + mFloor.getName() + "-" + mNameList.get(1));
                    WTEvent(params);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 首页楼层点击统计事件
     *
     * @param params
     */
    private void WTEvent(Map<String, String> params) {
        try {
            String cellPhone = "";
            // When logged in, the app's mobile is sent even if empty. When logged out, the cached
            // "myCellPhone" is sent only if non-empty; otherwise no mobile field is added.
            if (MainApplication.getIns().isLogin())// 已登录上传手机号，否则上传缓存的手机号
            {
                cellPhone = MainApplication.getIns().getMainAppMobile();
                params.put("WT.mobile", cellPhone);
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            // The device identifier and the BaiduMobAd_CHANNEL manifest meta-data are added as
            // returned, null included.
            String imei = NetWorkUtil.getImei();
            params.put("WT.cid", imei);// 设备标识
            String chennel = MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL");
            params.put("WT.channel", chennel);
            // Fixed page and platform tags mark these as home-page clicks from the app.
            params.put("WT.es", "首页"); // 统计访问哪个页面
            params.put("WT.plat", "ynapp_hsh"); // 标示这是APP
            CalnenixDataCollector wtDataCollector = CalnenixDataCollector.getInstance();
            wtDataCollector.onCustomEvent("shouye", "click", params);
        } catch (Exception e) {

        }
    }

    /**
     * Subclasses may override this to inflate another layout. With a null parent, the layout
     * root's layout_ attributes are not applied.
     */
    protected void findRootView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.home_up3_down3_item_layout, null);
    }

    protected void initViews() {

        // A subclass layout must keep these ids, since the header code dereferences them when show
        // is "0".
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
        mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
        mTitleImg = (ImageView) mRootView.findViewById(R.id.home_floor_title_img);

        // The casts must match the layout: 01, 03 and 05 are RelativeLayouts and 02, 04 and 06 are
        // TextViews; a mismatch throws ClassCastException.
        mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
        mLayout02 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_02);
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_04);
        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
        mLayout06 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_06);

    }

    protected void initData() {
        // The lists are created here, so a subclass override must call super before adding to
        // them.
        mLayoutList = new ArrayList<>();
        mNameList = new ArrayList<>();
        mUrlList = new ArrayList<>();
        mIsNeedLoginList = new ArrayList<>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout05);
        // Three cells, so at most three entities are rendered and listed.
        mMaxSize = 3;
    }

    /**
     * Cells and text views all route to onClick(), which picks the entity position from the view
     * id.
     */
    protected void setListener() {
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
        mLayout06.setOnClickListener(this);
    }

}
