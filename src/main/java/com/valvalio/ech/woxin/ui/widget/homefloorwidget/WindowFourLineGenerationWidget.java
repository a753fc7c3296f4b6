/*
 * Shows a home-page floor as four clickable image slots and opens an entry's link when its slot is
 * tapped. Building the widget (with a floor, or later through setData) runs init: it inflates the
 * layout, puts the four ImageViews into mLayoutList in slot order, sets this widget as their click
 * listener, and loads each floor entry's image into the slot with the same index. GIF images come
 * from a copy in the album directory if one exists; otherwise Glide downloads them, copies them
 * there and shows them as GifDrawable. Other images go through GlideUtils.picassoLoad with a
 * default drawable. updateUi swaps in new entries by their sort index and reloads only those
 * slots.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 首页四格橱窗楼层
 */
public class WindowFourLineGenerationWidget extends RelativeLayout implements View.OnClickListener {

    protected Context mContext;

    protected View mRootView;

    /**
     * Slot i shows entry i of mFloor.getHomeFloors(); it is filled by initData and holds four
     * ImageViews.
     */
    protected List<ImageView> mLayoutList;

    private ImageView mLayout01;

    private ImageView mLayout02;

    private ImageView mLayout03;

    private ImageView mLayout04;

    /**
     * Floor whose entries feed the slots; updateUi writes new entries into its list, so later
     * clicks use them.
     */
    private HomeFloor mFloor;

    private GridLayoutManager mLayoutManager;
    /**
     * Opens an entry's URL in onClick.
     */
    private JudgeUrlLogic mLogic;
    /**
     * Builds the views and loads images at once, because the floor is known here.
     */
    public WindowFourLineGenerationWidget(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mLogic=new JudgeUrlLogic(mContext);
        mFloor = floor;
        init();
    }

    /**
     * Sets up only the context and jump logic; views, mLayoutList and mFloor stay unset until
     * setData is called.
     */
    public WindowFourLineGenerationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        mLogic=new JudgeUrlLogic(mContext);
    }

    public WindowFourLineGenerationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        mLogic=new JudgeUrlLogic(mContext);
    }

    /**
     * Runs the whole init each time, so every call inflates a fresh root view and replaces the old
     * one.
     */
    public void setData(HomeFloor floor) {
        mFloor = floor;
        init();
    }

    private void addChildView() {
        // Clears the earlier root first, so repeated setData calls never stack layouts.
        removeAllViews();
        addView(mRootView);
    }

    private void buildSelf() {
        buildHeadAndTail();
    }

    /**
     * Entries past the fourth are skipped by the i < mLayoutList.size() check, and an entry with
     * an empty image leaves its slot as inflated.
     */
    private void buildBody() {
        List<FloorEntity> entityList = mFloor.getHomeFloors();
        if (null != entityList && entityList.size() >= 0) {
            for (int i = 0; i < entityList.size(); i++) {
                if (i < mLayoutList.size() && !TextUtils.isEmpty(entityList.get(i).getImage())) {
                    // Any URL containing ".gif" anywhere, case-sensitive, takes the GIF path.
                    if (entityList.get(i).getImage().contains(".gif")) {
                        // Final so the download callback below can still reach this slot after the
                        // loop moves on.
                        final ImageView img = mLayoutList.get(i);
                        if (FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH + entityList.get(i).getImage().substring(entityList.get(i).getImage().lastIndexOf("/")))) {
                            File file = new File(UrlConnectionUtil.ALBUM_PATH + entityList.get(i).getImage().substring(entityList.get(i).getImage().lastIndexOf("/")));
                            try {
                                img.setImageDrawable(new GifDrawable(file));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Captured for the callback, which names the copy after this URL.
                            final String imgUrl = entityList.get(i).getImage();
                            // Loading through the application keeps the download tied to the app's
                            // lifecycle rather than to a screen.
                            Glide.with(MainApplication.getIns())
                                    .load(entityList.get(i).getImage())
                                    .downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                            try {
                                                if (!resource.exists()) {
                                                    return;
                                                }
                                                // The copy is made only when the album directory
                                                // exists; the GIF is still shown when it does not.
                                                if(new File(UrlConnectionUtil.ALBUM_PATH).exists()) {
                                                    FileUtil.copyFile(resource, UrlConnectionUtil.ALBUM_PATH + imgUrl.substring(imgUrl.lastIndexOf("/")));
                                                }
                                                GifDrawable mGif = new GifDrawable(resource);
                                                img.setImageDrawable(mGif);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    } else {
                        GlideUtils.picassoLoad(MainApplication.getIns(), entityList.get(i).getImage(), mLayoutList.get(i), R.drawable.chu_chuang_icon_default);
                    }
                }
            }
        }
    }
    /**
     * Keeps the last entry that updateUi processed.
     */
    private FloorEntity tmpHomeFloor;
    /**
     * Takes at most four entries, and each entry's getSort() picks the slot; for example, an entry
     * with sort 2 replaces floor entry 2 and reloads the third image.
     */
    public void updateUi(List<FloorEntity> tmpHomeFloors)
    {
        // Caps the loop at four, the number of slots.
        int len = tmpHomeFloors.size()>4?4:tmpHomeFloors.size();
        for (int i = 0; i <len; i++) {
            tmpHomeFloor=tmpHomeFloors.get(i);
            //防止数据越界
            if(null != mFloor &&mFloor.getHomeFloors().size()>tmpHomeFloor.getSort() && mLayoutList.size()>tmpHomeFloor.getSort())
            {
                // Writing the entry back means onClick later jumps to the new entry's URL.
                mFloor.getHomeFloors().set(tmpHomeFloor.getSort(),tmpHomeFloor);          //覆盖对应位置 0 -- 3
                // Reads the entry just stored, so the image tested is the new entry's image.
                if (!TextUtils.isEmpty(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage()) && mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().contains(".gif")) {
                    final ImageView img = mLayoutList.get(tmpHomeFloor.getSort());
                    if (FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH + mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().substring(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().lastIndexOf("/")))) {
                        File file = new File(UrlConnectionUtil.ALBUM_PATH + mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().substring(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().lastIndexOf("/")));
                        try {
                            img.setImageDrawable(new GifDrawable(file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final String imgUrl = mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage();
                        Glide.with(MainApplication.getIns())
                                .load(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage())
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        try {
                                            if (!resource.exists()) {
                                                return;
                                            }
                                            // Unlike buildBody, this copies without first checking
                                            // that the album directory exists.
                                            FileUtil.copyFile(resource, UrlConnectionUtil.ALBUM_PATH + imgUrl.substring(imgUrl.lastIndexOf("/")));

                                            GifDrawable mGif = new GifDrawable(resource);
                                            img.setImageDrawable(mGif);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                } else {
                    // Also reached when the new image is empty; what that shows depends on
                    // GlideUtils.
                    GlideUtils.picassoLoad(MainApplication.getIns(), mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage(), mLayoutList.get(tmpHomeFloor.getSort()), R.drawable.chu_chuang_icon_default);
                }
            }
        }
    }

    private void buildHeadAndTail() {
        buildBody();
    }

    /**
     * The order is required: the views are looked up in mRootView, mLayoutList is built from those
     * views, and buildSelf indexes into mLayoutList.
     */
    protected void init() {
        findRootView();
        addChildView();
        initViews();
        initData();
        setListener();
        buildSelf();
    }

    protected void findRootView() {
        // With a null parent, the layout root's own layout_ attributes are not applied; addView
        // then gives it default layout params.
        mRootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.window_4_line, null);
    }

    protected void initViews() {
        mLayout01 = (ImageView) mRootView.findViewById(R.id.imageView);
        mLayout02 = (ImageView) mRootView.findViewById(R.id.imageView2);
        mLayout03 = (ImageView) mRootView.findViewById(R.id.imageView3);
        mLayout04 = (ImageView) mRootView.findViewById(R.id.imageView4);
    }

    protected void initData() {
        // List order is slot order, which must match the entry indexes used by buildBody, updateUi
        // and onClick.
        mLayoutList = new ArrayList<>();
        mLayoutList.add(mLayout01);
        mLayoutList.add(mLayout02);
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
    }

    protected void setListener() {
        mLayout01.setOnClickListener(this);
        mLayout02.setOnClickListener(this);
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The map stays empty when the tapped slot has no entry, but the event call below still
        // runs.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.imageView:
                // Slot n acts only if the floor has more than n entries (n = 0 to 3), so a short
                // list leaves extra slots inert.
                if(mFloor.getHomeFloors().size()>0){
                    // Passes true for the last argument only when the entry's login value is
                    // exactly "1".
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(0).getUrl(),mFloor.getHomeFloors().get(0).getName()," ","1".equals(mFloor.getHomeFloors().get(0).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(0).getName());
                map.put("WT.bh","xuanchuan");
                map.put("WT.js","主橱窗-1");
                // Each branch sets the same four keys; only the slot index and the WT.js label
                // differ.
                map.put("WT.click",mFloor.getHomeFloors().get(0).getWsClick());
                }
                break;
            case R.id.imageView2:
                if(mFloor.getHomeFloors().size()>1){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(1).getUrl(),mFloor.getHomeFloors().get(1).getName()," ","1".equals(mFloor.getHomeFloors().get(1).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(1).getName());
                map.put("WT.bh","xuanchuan");
                map.put("WT.js","主橱窗-2");
                map.put("WT.click",mFloor.getHomeFloors().get(1).getWsClick());

                }
                break;
            case R.id.imageView3:
                if(mFloor.getHomeFloors().size()>2){
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(2).getUrl(),mFloor.getHomeFloors().get(2).getName()," ","1".equals(mFloor.getHomeFloors().get(2).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(2).getName());
                map.put("WT.bh","xuanchuan");
                map.put("WT.js","主橱窗-3");
                map.put("WT.click",mFloor.getHomeFloors().get(2).getWsClick());

                }
                break;
            case R.id.imageView4:
                if(mFloor.getHomeFloors().size()>3) {
                    mLogic.jumpUrl(mFloor.getHomeFloors().get(3).getUrl(), mFloor.getHomeFloors().get(3).getName(), " ",
                            "1".equals(mFloor.getHomeFloors().get(3).getLogin()));
                    map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(3).getName());
                    map.put("WT.bh", "xuanchuan");
                    map.put("WT.js", "主橱窗-4");
                    map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());

                }
                break;
            default:
                break;
        }
        // Runs for every click, whether or not a jump happened.
        Util.wTEvent(map,"首页","shouye");
    }
    /**
     * Adds the user's mobile number, device id, channel metadata and fixed fields to the map, then
     * sends it as a custom "shouye"/"click" event.
     */
    private void WTEvent(Map<String, String> map){
    try{
        // A logged-in user's number is used first; otherwise the cached "myCellPhone" value is
        // used if it is not empty, and if neither exists no WT.mobile is added.
        if (MainApplication.getIns().isLogin()) {
            map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
        } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
            map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
        }

        // These keys are added even when no mobile number was found.
        map.put("WT.cid", NetWorkUtil.getImei());
        map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
        map.put("WT.es", "首页");
        map.put("WT.plat", "ynapp_hsh");
        // Any exception up to and including this send is swallowed, so a failure drops the event
        // without any sign.
        CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
    }catch(Exception e){
    }
}
}
