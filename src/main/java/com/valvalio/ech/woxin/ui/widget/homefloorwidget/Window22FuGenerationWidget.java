/*
 * A home-screen widget that shows up to four image slots for one floor and opens each slot's link
 * when it is tapped. It inflates a fixed layout with four ImageViews and fills them by index from
 * the floor's entry list. Image strings containing ".gif" are drawn as GifDrawables from a local
 * album copy, or are downloaded with Glide first and then copied there. Other images go through
 * GlideUtils. updateUi swaps single entries by their sort index and redraws only those slots. A
 * click passes the matching entry's url, name and login flag to JudgeUrlLogic and reports an
 * analytics event.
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

public class Window22FuGenerationWidget extends RelativeLayout implements View.OnClickListener{
    protected Context mContext;
    protected View mRootView;

    /**
     * Entries in this floor's getHomeFloors() are index-aligned with mLayoutList: entry 0 drives
     * iv1, entry 3 drives iv4. Both rendering and onClick read from this list.
     */
    private HomeFloor mFloor;
    private FloorEntity tmpHomeFloor;

    private ImageView mLayout01;
    private ImageView mLayout02;
    private ImageView mLayout03;
    private ImageView mLayout04;
    protected List<ImageView> mLayoutList;
    private GridLayoutManager mLayoutManager;

    /**
     * Built in every constructor, so onClick can always reach it once listeners exist.
     */
    private JudgeUrlLogic mLogic;

    public Window22FuGenerationWidget(Context context, HomeFloor floor) {
        super(context);
        mContext = context;
        mLogic= new JudgeUrlLogic(mContext);
        mFloor = floor;
        init();
    }

    /**
     * Unlike the (Context, HomeFloor) constructor, the inflation constructors do not call init().
     * The widget stays empty and has no click listeners until setData is called.
     */
    public Window22FuGenerationWidget(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLogic= new JudgeUrlLogic(mContext);
    }

    public Window22FuGenerationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLogic= new JudgeUrlLogic(mContext);
    }

    /**
     * Re-runs the full init, so calling it again discards the old inflated layout and rebuilds
     * every slot from the new floor.
     */
    public void setData(HomeFloor floor) {
        mFloor = floor;
        init();
    }

    private void addChildView() {
        // Clearing first keeps repeated setData calls from stacking several inflated layouts
        // inside this RelativeLayout.
        removeAllViews();
        addView(mRootView);
    }

    private void buildSelf() {
        buildHeadAndTail();
    }

    private void buildBody() {
        List<FloorEntity> body = mFloor.getHomeFloors();
        // A null entry list leaves all four slots unloaded.
        if(body==null||body.size() < 0) {
            return;
        }
        for (int i = 0; i < body.size(); i++) {
            // Entries past the fourth slot are ignored, and an entry with an empty image string
            // leaves its slot untouched.
            if(i >= mLayoutList.size()||TextUtils.isEmpty(body.get(i).getImage())){
                continue;
            }
            if(body.get(i).getImage().contains(".gif")){
                final ImageView img = mLayoutList.get(i);
                // gifs are cached under ALBUM_PATH by their file name
                if(FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH+body.get(i).getImage().substring(body.get(i).getImage().lastIndexOf("/")))){
                    File file = new File(UrlConnectionUtil.ALBUM_PATH+body.get(i).getImage().substring(body.get(i).getImage().lastIndexOf("/")));
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        img.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    final String imgUrl =body.get(i).getImage();
                    // downloadOnly hands back the file Glide downloaded. Copying it into
                    // ALBUM_PATH lets the next build take the local-file branch above instead of
                    // downloading again. `img` is captured as final because the callback runs
                    // after this loop has moved on.
                    Glide.with(MainApplication.getIns()).load(body.get(i).getImage())
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                    try {
                                        if(!file.exists()){
                                            return;
                                        }
                                        FileUtil.copyFile(file,UrlConnectionUtil.ALBUM_PATH+imgUrl.substring(imgUrl.lastIndexOf("/")));
                                        GifDrawable gifDrawable = new GifDrawable(file);
                                        img.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }else {
                // Any non-gif image is loaded straight into the slot, with
                // fu_chu_chuang_icon_default passed as the default drawable.
                GlideUtils.picassoLoad(MainApplication.getIns(),body.get(i).getImage(),mLayoutList.get(i), R.drawable.fu_chu_chuang_icon_default);
            }

        }
    }
    /**
     * Only the first four given entries are applied. Each entry's getSort() picks both the list
     * position it replaces and the slot it redraws. For example, an entry with sort 2 replaces
     * getHomeFloors()[2] and redraws iv3.
     */
    public void updateUi(List<FloorEntity> floorEntities){
        int mNavData = floorEntities.size() > 4 ? 4 : floorEntities.size();
        for(int i=0;i<mNavData;i++){
            FloorEntity tmpHomeFloor = floorEntities.get(i);
            // The entry is skipped if no floor is set yet, or if its sort index is outside the
            // current entry list or past the four slots.
            if(mFloor==null||mFloor.getHomeFloors().size()<= tmpHomeFloor.getSort()||mLayoutList.size()<= tmpHomeFloor.getSort()){
                continue;
            }
            // Writing the entry back into mFloor means later clicks on this slot use the new url,
            // name and login flag, not just the new image.
            mFloor.getHomeFloors().set(tmpHomeFloor.getSort(),tmpHomeFloor);
            if(!TextUtils.isEmpty(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage()) && mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().contains(".gif")){
                final ImageView img =mLayoutList.get(tmpHomeFloor.getSort());
                if(FileUtil.isFileExist(UrlConnectionUtil.ALBUM_PATH+mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().substring(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().lastIndexOf("/")))){
                    File file = new File(UrlConnectionUtil.ALBUM_PATH+mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().substring(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage().lastIndexOf("/")));
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        img.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // This uses the same caching scheme as buildBody: download once through Glide,
                    // copy into ALBUM_PATH under the URL's last path segment, then show it as a
                    // GifDrawable.
                    final String imgUrl =mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage();
                    Glide.with(MainApplication.getIns()).load(mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage())
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                    try {
                                        if(!file.exists()){
                                            return;
                                        }
                                        FileUtil.copyFile(file,UrlConnectionUtil.ALBUM_PATH+imgUrl.substring(imgUrl.lastIndexOf("/")));
                                        GifDrawable gifDrawable = new GifDrawable(file);
                                        img.setImageDrawable(gifDrawable);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }else {
                GlideUtils.picassoLoad(MainApplication.getIns(),mFloor.getHomeFloors().get(tmpHomeFloor.getSort()).getImage(),mLayoutList.get(tmpHomeFloor.getSort()), R.drawable.fu_chu_chuang_icon_default);
            }
        }
    }
    /**
     * buildSelf and this method only delegate, so building the widget comes down to buildBody.
     */
    private void buildHeadAndTail() {
        buildBody();
    }

    /**
     * The order matters. The views must be inflated before they are looked up, mLayoutList must
     * exist before listeners and rendering use it, and rendering comes last because it needs both
     * mLayoutList and mFloor.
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
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout_ attributes are not applied. addView then
        // gives it RelativeLayout's default wrap-content params.
        mRootView = mInflater.inflate(R.layout.window_fu_2_2_line, null);
    }

    protected void initViews() {
        mLayout01 = (ImageView) mRootView.findViewById(R.id.iv1);
        mLayout02 = (ImageView) mRootView.findViewById(R.id.iv2);
        mLayout03 = (ImageView) mRootView.findViewById(R.id.iv3);
        mLayout04 = (ImageView) mRootView.findViewById(R.id.iv4);
    }
    protected void initData() {
        // List position is the contract with the entry list: slot i shows and clicks through entry
        // i.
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


    /**
     * Each case first checks that the floor has an entry for that slot, then opens its url. The
     * login flag is true only when getLogin() is exactly "1", which is also false for null. An
     * analytics map is built with the floor name, entry name, slot label and getWsClick().
     */
    @Override
    public void onClick(View view) {
        Map<String, String> map = new HashMap<>();
        switch (view.getId()){
            case R.id.iv1:
                if(mFloor.getHomeFloors().size() <= 0){
                    break;
                }
                mLogic.jumpUrl(mFloor.getHomeFloors().get(0).getUrl(), mFloor.getHomeFloors().get(0).getName(), " ", "1".equals(mFloor.getHomeFloors().get(0).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(0).getName());
                map.put("WT.bh", "xuanchuan");
                map.put("WT.js", "副橱窗-1");
                map.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
                break;
            case R.id.iv2:
                if(mFloor.getHomeFloors().size() <= 1){
                    break;
                }
                mLogic.jumpUrl(mFloor.getHomeFloors().get(1).getUrl(), mFloor.getHomeFloors().get(1).getName(), " ", "1".equals(mFloor.getHomeFloors().get(1).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(1).getName());
                map.put("WT.bh", "xuanchuan");
                map.put("WT.js", "副橱窗-2");
                map.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
                break;
            case R.id.iv3:
                if(mFloor.getHomeFloors().size() <= 2){
                    break;
                }
                mLogic.jumpUrl(mFloor.getHomeFloors().get(2).getUrl(), mFloor.getHomeFloors().get(2).getName(), " ", "1".equals(mFloor.getHomeFloors().get(2).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(2).getName());
                map.put("WT.bh", "xuanchuan");
                map.put("WT.js", "副橱窗-3");
                map.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
                break;
            case R.id.iv4:
                if(mFloor.getHomeFloors().size() <= 3){
                    break;
                }
                mLogic.jumpUrl(mFloor.getHomeFloors().get(3).getUrl(), mFloor.getHomeFloors().get(3).getName(), " ", "1".equals(mFloor.getHomeFloors().get(3).getLogin()));
                map.put("WT.event", "楼层-" + mFloor.getName() + "-" + mFloor.getHomeFloors().get(3).getName());
                map.put("WT.bh", "xuanchuan");
                map.put("WT.js", "副橱窗-4");
                map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());
                break;
        }
        // This runs after the switch for every click. A slot without an entry therefore still
        // reports an event, with an empty map.
        Util.wTEvent(map, "首页", "shouye");
    }

    /**
     * The map is enriched with a phone number: the logged-in app mobile, or otherwise the
     * "myCellPhone" value cached in ACache when it is non-empty. The device id, the
     * BaiduMobAd_CHANNEL metadata and fixed page and platform values are added, and the map is
     * sent as a "shouye"/"click" custom event.
     */
    private void WTEvent(Map<String, String> hashMap) {
        try {
            if (MainApplication.getIns().isLogin()) {
                hashMap.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                String myCellPhone = ACache.get(MainApplication.getIns()).getAsString("myCellPhone");
                if (!TextUtils.isEmpty(myCellPhone)) {
                    hashMap.put("WT.mobile", myCellPhone);
                }
            }
            hashMap.put("WT.cid", NetWorkUtil.getImei());
            hashMap.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            hashMap.put("WT.es", "首页");
            hashMap.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", hashMap);
        } catch (Exception e) {
        }
    }



}
