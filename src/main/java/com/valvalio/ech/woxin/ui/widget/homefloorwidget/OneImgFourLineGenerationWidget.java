/*
 * Builds a home-page floor card with one large image and four smaller ones from a HomeFloor whose
 * entries map by index onto five ImageView slots. The two-argument constructor runs the full init
 * sequence. The one-argument constructor stops after collecting the views, so setDate must be
 * called before the card shows anything or handles image taps. Building sets the title and the
 * optional "more" text, then loads each entry image; GIFs are decoded from a local copy under
 * UrlConnectionUtil.ALBUM_PATH, or downloaded and copied there first. updateUi later swaps entries
 * in place and reloads only the affected slots, and onClick opens the tapped entry through
 * JudgeUrlLogic and sends a tracking event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.GlideUtils;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.UrlConnectionUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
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

/**
 * 首页楼层：一张大图和四张小图
 */
public class OneImgFourLineGenerationWidget extends RelativeLayout implements View.OnClickListener {
    protected View mRootView;
    /**
     * Floor model whose getHomeFloors list is indexed in step with mLayoutList; updateUi replaces
     * entries in this same list, so later taps open the replacement entries.
     */
    private HomeFloor mFloor;
    protected Context mContext;
    private JudgeUrlLogic mLogic;
    private GridLayoutManager mLayoutManager;
    protected TextView mMoreTxtView;
    /**
     * Image slots in fixed order, with index 0 being R.id.iv; filled by initData and read by
     * buildBody and updateUi using the entry index.
     */
    protected List<ImageView> mLayoutList;
    protected LinearLayout mTitleLayout;
    protected TextView mTitleTxtView;

    private ImageView mLayout01;
    private ImageView mLayout02;
    private ImageView mLayout03;
    private ImageView mLayout04;
    private ImageView mLayout05;

    /**
     * Runs the whole init sequence at once, so the card is filled and clickable as soon as it is
     * constructed.
     */
    public OneImgFourLineGenerationWidget(Context context, HomeFloor floor) {
        super(context);
        this.mContext = context;
        mLogic = new JudgeUrlLogic(mContext);
        mFloor = floor;
        init();
    }
    /**
     * Prepares the views and the slot list but sets no image listeners and loads nothing; setDate
     * supplies the floor and finishes the build later.
     */
    public OneImgFourLineGenerationWidget(Context context) {
        super(context);
        this.mContext = context;
        mLogic = new JudgeUrlLogic(mContext);
        findRootView();
        addChildView();
        initViews();
        initData();
    }
    /**
     * Stores the floor, then wires the image taps and builds the card; calling it again rebuilds
     * the title and images from the new floor.
     */
    public void setDate(HomeFloor floor) {
        mFloor = floor;

        setListener();
        buildSelf();
    }
    public HomeFloor getData(){
        return mFloor;
    }
    /**
     * Removing all views first means a repeated call still leaves exactly one copy of the inflated
     * root attached.
     */
    private void addChildView(){
        removeAllViews();
        addView(mRootView);
    }
    private void buildSelf(){
        buildHeadAndTail();
    }
    /**
     * Walks the entries in order and loads entry i into slot i. Entries past the fifth slot and
     * entries with an empty image are skipped, leaving that slot's current picture in place.
     */
    private  void buildBody(){
        List<FloorEntity> tmpList = mFloor.getHomeFloors();
        if(tmpList!=null&&tmpList.size()>=0){
            for (int i = 0; i < tmpList.size(); i++) {
                if(i< mLayoutList.size()&&!TextUtils.isEmpty(tmpList.get(i).getImage())){
                    // Any image string containing ".gif" is shown as an animated GifDrawable
                    // instead of going through the generic loader. The cache file name is
                    // ALBUM_PATH plus everything from the last '/', slash included, so an image
                    // ending in "/banner.gif" maps to ALBUM_PATH + "/banner.gif"; the string must
                    // contain a '/'.
                    if(tmpList.get(i).getImage().contains(".gif")){
                        final ImageView img=mLayoutList.get(i);

                        // A copy saved by an earlier download is decoded straight from disk with
                        // no network request; a decode failure is only logged and the slot keeps
                        // its old drawable.
                        if(FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH + tmpList.get(i).getImage().substring(tmpList.get(i).getImage().lastIndexOf("/")))){
                            File pathFile=new File(UrlConnectionUtil.ALBUM_PATH + tmpList.get(i).getImage().substring(tmpList.get(i).getImage().lastIndexOf("/")));
                            try {
                                GifDrawable gifFromFile = new GifDrawable(pathFile);
                                img.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // Held in a final local because the anonymous callback runs later and
                            // needs the same URL to name the cache file.
                            final String imgUrl=tmpList.get(i).getImage();
                            Glide.with(MainApplication.getIns())
                            .load(tmpList.get(i).getImage())
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    try {
                                        if(resource.exists()) {
                                            FileUtil.copyFile(resource,UrlConnectionUtil.ALBUM_PATH + imgUrl.substring(imgUrl.lastIndexOf("/")));
                                            GifDrawable gifFromFile = new GifDrawable(resource);
                                            img.setImageDrawable(gifFromFile);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }else{
                        // Non-GIF images go through the shared loader into the same slot.
                        GlideUtils.picassoLoad(MainApplication.getIns(), tmpList.get(i).getImage(), mLayoutList.get(i),0);
                    }
                }
            }
        }
    }
    private FloorEntity tmpHomeFloor;
    /**
     * Patches the already built card. A non-null dragFloorEntity with an image becomes entry 0 and
     * reloads the first slot. Up to four recommendHomeFloors are each placed at the index given by
     * their getSort value and reloaded into that slot. Null or empty inputs leave the matching
     * slots untouched.
     */
    public void updateUi(FloorEntity dragFloorEntity,List<FloorEntity> recommendHomeFloors) {
        if (dragFloorEntity!=null&&!TextUtils.isEmpty(dragFloorEntity.getImage())){
            // The model is updated only when the list already has an entry 0, but the image below
            // is loaded into mLayout01 either way.
            if (mFloor!=null&&mFloor.getHomeFloors()!=null&&mFloor.getHomeFloors().size()>0) {
                mFloor.getHomeFloors().set(0, dragFloorEntity);
            }

        // Same GIF handling as buildBody: use the disk copy when present, otherwise download,
        // cache and decode; non-GIF images use the shared loader.
        if(!TextUtils.isEmpty(dragFloorEntity.getImage())&&dragFloorEntity.getImage().contains(".gif")){

            if(FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH + dragFloorEntity.getImage().substring(dragFloorEntity.getImage().lastIndexOf("/")))){
                File pathFile=new File(UrlConnectionUtil.ALBUM_PATH + dragFloorEntity.getImage().substring(dragFloorEntity.getImage().lastIndexOf("/")));
                try {
                    GifDrawable gifFromFile = new GifDrawable(pathFile);
                    mLayout01.setImageDrawable(gifFromFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                final String imgUrl=dragFloorEntity.getImage();
                Glide.with(MainApplication.getIns())
                        .load(dragFloorEntity.getImage())
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                try {
                                    if(resource.exists()) {
                                        FileUtil.copyFile(resource,UrlConnectionUtil.ALBUM_PATH + imgUrl.substring(imgUrl.lastIndexOf("/")));
                                        GifDrawable gifFromFile = new GifDrawable(resource);
                                        mLayout01.setImageDrawable(gifFromFile);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }else{
            GlideUtils.picassoLoad(MainApplication.getIns(), dragFloorEntity.getImage(), mLayout01,0);
        }
        }
        if (recommendHomeFloors!=null&&recommendHomeFloors.size()>0){
            // Only the first four recommendations are used; for example, six items give childCount
            // 4.
            int childCount = recommendHomeFloors.size()>4?4:recommendHomeFloors.size();
            for (int i = 0; i < childCount; i++) {
                FloorEntity item=recommendHomeFloors.get(i);
                    // getSort picks the target slot and must be below both the entry count and the
                    // slot count. For example, sort 2 replaces entry 2 and reloads mLayout03,
                    // while sort 7 is skipped. Two items with the same sort both write that slot,
                    // so the later one wins, and a sort of 0 overwrites the entry set from
                    // dragFloorEntity above.
                    if (mFloor!=null&&mFloor.getHomeFloors()!=null&&mFloor.getHomeFloors().size()>item.getSort()&&mLayoutList.size()>item.getSort()) {
                        mFloor.getHomeFloors().set(item.getSort(), item);
                        if(!TextUtils.isEmpty(mFloor.getHomeFloors().get(item.getSort()).getImage())&&mFloor.getHomeFloors().get(item.getSort()).getImage().contains(".gif")){
                            final ImageView img=mLayoutList.get(item.getSort());
                            if(FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH + mFloor.getHomeFloors().get(item.getSort()).getImage().substring(mFloor.getHomeFloors().get(item.getSort()).getImage().lastIndexOf("/")))){
                                File pathFile=new File(UrlConnectionUtil.ALBUM_PATH + mFloor.getHomeFloors().get(item.getSort()).getImage().substring(mFloor.getHomeFloors().get(item.getSort()).getImage().lastIndexOf("/")));
                                try {
                                    GifDrawable gifFromFile = new GifDrawable(pathFile);
                                    img.setImageDrawable(gifFromFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                final String imgUrl=mFloor.getHomeFloors().get(item.getSort()).getImage();
                                Glide.with(MainApplication.getIns())
                                        .load(mFloor.getHomeFloors().get(item.getSort()).getImage())
                                        .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        try {
                                            if(resource.exists()) {
                                                FileUtil.copyFile(resource, UrlConnectionUtil.ALBUM_PATH + imgUrl.substring(imgUrl.lastIndexOf("/")));
                                                GifDrawable gifFromFile = new GifDrawable(resource);
                                                img.setImageDrawable(gifFromFile);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }else{
                            GlideUtils.picassoLoad(MainApplication.getIns(), mFloor.getHomeFloors().get(item.getSort()).getImage(), mLayoutList.get(item.getSort()),0);
                        }
                    }
            }
        }


    }
    /**
     * Always shows the title bar with the floor name and shows the "more" text only when a more
     * URL is set, then loads the images. The tap listener is attached to the "more" text even when
     * it is hidden.
     */
    private  void buildHeadAndTail(){
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleTxtView.setText(mFloor.getName());
        mMoreTxtView.setOnClickListener(this);

        if (!TextUtils.isEmpty(mFloor.getMoreUrl())) {
            mMoreTxtView.setVisibility(View.VISIBLE);

        } else {
            mMoreTxtView.setVisibility(View.GONE);
        }

        buildBody();
    }


    /**
     * Order matters here. The root must be inflated before it is attached and searched, the slots
     * must be found before initData lists them, and the list must exist before setListener and
     * buildSelf use it. Subclasses can override the protected steps.
     */
    protected void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        setListener();
        buildSelf();
    }

    protected void findRootView(){
        mRootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.layout_home_floor_card, null);
    }
    protected void initViews(){

        mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.home_floor_title);
        mTitleTxtView = (TextView) mRootView.findViewById(R.id.tv_title);
        mMoreTxtView = (TextView) mRootView.findViewById(R.id.tv_more);
        mLayout01 = (ImageView) mRootView.findViewById(R.id.iv);
        mLayout02 = (ImageView) mRootView.findViewById(R.id.imageView);
        mLayout03 = (ImageView) mRootView.findViewById(R.id.imageView2);
        mLayout04 = (ImageView) mRootView.findViewById(R.id.imageView3);
        mLayout05 = (ImageView) mRootView.findViewById(R.id.imageView4);
    }
    /**
     * List position equals entry index, so the add order here decides which entry each view shows
     * and which entry a tap opens.
     */
    protected void initData(){
        mLayoutList = new ArrayList<ImageView>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
    }
    protected void setListener(){
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
    }
    /**
     * Maps the tapped view to an entry index (iv 0, imageView 1, imageView2 2, imageView3 3,
     * imageView4 4) and opens that entry only if the list is long enough; the jump flag is true
     * when getLogin is "1". WT.js carries position 1–5 for images and 6 for the "more" text. The
     * event is sent after the switch in every case, with an empty map when no branch filled it.
     */
    @Override
    public void onClick(View v) {
        Map<String,String> wtMap=new HashMap<>();
        switch (v.getId()){
            case R.id.tv_more:
                mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ",mFloor.getIsParentGOAL());
                wtMap.put("WT.event","楼层-" + mFloor.getName()+"-更多");
                wtMap.put("WT.js","楼层-" + mFloor.getName()+"-6");
                wtMap.put("WT.bh","xuanchuan");
                break;
            case R.id.iv:
                if(mFloor.getHomeFloors().size()>0){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(0).getUrl(), mFloor.getHomeFloors().get(0).getName(), " ", "1".equals(mFloor.getHomeFloors().get(0).getLogin()));
                    wtMap.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(0).getName());//楼层-所属楼层名称-推荐商品名称
                    wtMap.put("WT.js", "楼层-" + mFloor.getName() + "-1");
                    wtMap.put("WT.bh", "xuanchuan");
                    wtMap.put("WT.click",mFloor.getHomeFloors().get(0).getWsClick());
                }
                break;
            case R.id.imageView:
                if(mFloor.getHomeFloors().size()>1){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(1).getUrl(), mFloor.getHomeFloors().get(1).getName(), " ", "1".equals(mFloor.getHomeFloors().get(1).getLogin()));
                    wtMap.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(1).getName());//楼层-所属楼层名称-推荐商品名称
                    wtMap.put("WT.js", "楼层-" + mFloor.getName() + "-2");
                    wtMap.put("WT.bh", "xuanchuan");
                    wtMap.put("WT.click",mFloor.getHomeFloors().get(1).getWsClick());
                }

                break;
            case R.id.imageView2:
                if(mFloor.getHomeFloors().size()>2){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(2).getUrl(), mFloor.getHomeFloors().get(2).getName(), " ", "1".equals(mFloor.getHomeFloors().get(2).getLogin()));
                    wtMap.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(2).getName());//楼层-所属楼层名称-推荐商品名称
                    wtMap.put("WT.js", "楼层-" + mFloor.getName() + "-3");
                    wtMap.put("WT.bh", "xuanchuan");
                    wtMap.put("WT.click",mFloor.getHomeFloors().get(2).getWsClick());
                }
                break;
            case R.id.imageView3:
                if(mFloor.getHomeFloors().size()>3){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(3).getUrl(), mFloor.getHomeFloors().get(3).getName(), " ", "1".equals(mFloor.getHomeFloors().get(3).getLogin()));
                    wtMap.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(3).getName());//楼层-所属楼层名称-推荐商品名称
                    wtMap.put("WT.js", "楼层-" + mFloor.getName() + "-4");
                    wtMap.put("WT.bh", "xuanchuan");
                    wtMap.put("WT.click",mFloor.getHomeFloors().get(3).getWsClick());
                }
                break;
            case R.id.imageView4:
                if(mFloor.getHomeFloors().size()>4){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(4).getUrl(), mFloor.getHomeFloors().get(4).getName(), " ", "1".equals(mFloor.getHomeFloors().get(4).getLogin()));
                    wtMap.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(4).getName());//楼层-所属楼层名称-推荐商品名称
                    wtMap.put("WT.js", "楼层-" + mFloor.getName() + "-5");
                    wtMap.put("WT.bh", "xuanchuan");
                    wtMap.put("WT.click",mFloor.getHomeFloors().get(4).getWsClick());
                }
                break;
            default:
                break;
        }
        Util.wTEvent(wtMap, "首页", "shouye");
    }

    /**
     * Adds the phone number, taken from the logged-in user or else from the cached "myCellPhone"
     * value if it is non-empty. It then adds the device id, the channel from app metadata and
     * fixed page labels, and reports a custom click event. Any exception is caught, so a tracking
     * failure does not reach the caller.
     */
    private  void WTEvent(Map<String, String> map) {
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));//未登录取缓存中的mobile
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "首页");
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
        } catch (Exception e) {
        }
    }
}
