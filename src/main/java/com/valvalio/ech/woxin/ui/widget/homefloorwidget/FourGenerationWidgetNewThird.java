/*
 * Shows up to four floor entities as images and routes taps on them. The constructor inflates the
 * layout and keeps the given list, but images appear only after notifyData; updateUi later swaps
 * single entries by their sort index. Both draw into mImageArray, whose index i matches list index
 * i, and updateUi writes into the caller's list itself, since setData keeps the reference. A tap
 * on slot i reads the current list entry. It either launches the external AR app for URLs starting
 * with "hqar" or passes the URL to JudgeUrlLogic, and in that second case WTEvent then sends a
 * click event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A four-slot image floor. Slot i shows the entity at list index i. A click opens that entity's
 * URL, or hands an "hqar" URL to the external AR app, and then reports a Calnenix event.
 */
public class FourGenerationWidgetNewThird extends RelativeLayout implements View.OnClickListener {

    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;

    private List<FloorEntity> mFloorEntityList;

    /**
     * Slots in order 1 to 4; the entity at list index i is drawn into, and clicked from, element
     * i.
     */
    private ImageView[] mImageArray;

    private JudgeUrlLogic mLogic;

    protected Context mContext;

    protected int mMaxSize;
    /**
     * Phone number given to the constructor; only WTEvent reads it, as the WT.mobile value.
     */
    private String mobile ;

    /**
     * init must run before setListener, because setListener iterates mImageArray, which init
     * builds. Nothing is drawn here; call notifyData to load the images.
     */
    public FourGenerationWidgetNewThird(Context context, List<FloorEntity> list ,String mobile) {
        super(context);
        mContext = context;
        init();
        setData(list);
        setListener();
        this.mobile = mobile;
    }

    private void setListener() {
        for ( ImageView view : mImageArray){
            view.setOnClickListener(this);
        }
    }


    /**
     * mMaxSize caps how many entries notifyData and updateUi touch, and it matches the four views
     * in mImageArray.
     */
    protected void init() {
        mMaxSize = 4;
        LayoutInflater.from(getContext()).inflate(R.layout.home_4_generation_layout, this, true);
        mImg1 = (ImageView) findViewById(R.id.home_floor_item_layout_01);
        mImg2 = (ImageView) findViewById(R.id.home_floor_item_layout_02);
        mImg3 = (ImageView) findViewById(R.id.home_floor_item_layout_03);
        mImg4 = (ImageView) findViewById(R.id.home_floor_item_layout_04);
        mLogic = new JudgeUrlLogic(mContext);
        mImageArray = new ImageView[]{mImg1,mImg2,mImg3,mImg4};
    }

    public void setData(List<FloorEntity> list) {
        mFloorEntityList = list;
    }

    public void notifyData() {
        // Draws min(size, 4) entries. With 6 entities only indexes 0 to 3 load; with 2 entities,
        // slots 3 and 4 keep whatever they showed before.
        int len = mFloorEntityList.size() < mMaxSize ? mFloorEntityList.size() : mMaxSize;
        for (int i = 0; i < len; i++) {
            FloorEntity entity = mFloorEntityList.get(i);
            // An entity without an image leaves its slot as it was rather than clearing it.
            if (!TextUtils.isEmpty(entity.getImage())) {
                ImageLoader.getInstance().displayImage(entity.getImage(), mImageArray[i]);
            }
        }
    }

    /**
     * Each incoming entity's getSort() is the slot index it replaces. Only the first 4 incoming
     * entities are considered. A sort value is applied only if it is below the current list size
     * and below the slot count: with 3 entities held, sort 3 is ignored.
     */
    public void updateUi(List<FloorEntity> list) {
        int len = list.size() > mMaxSize ? mMaxSize : list.size();
        for (int i = 0; i < len; i++) {

            FloorEntity entity = list.get(i);
            if (mFloorEntityList.size() > entity.getSort() && entity.getSort() < mMaxSize) {
                mFloorEntityList.set(entity.getSort(), entity);
                ImageLoader.getInstance().displayImage(mFloorEntityList.get(entity.getSort()).getImage(), mImageArray[entity.getSort()]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Filled only by a tap on a slot whose entity exists and is not an AR link; otherwise
        // WTEvent receives just its shared keys.
        Map<String, String> whMap = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.home_floor_item_layout_01:
                if (mFloorEntityList.size() > 0) {
                    // AR links go through openAr and return early, so they report no analytics
                    // event.
                    if(mFloorEntityList.get(0).getUrl().startsWith("hqar")){
                        openAr(mContext, mFloorEntityList.get(0).getUrl());
                        return;
                    }
                    // The last argument is true only when the entity's login flag is exactly "1";
                    // any other value, including null, gives false.
                    mLogic.jumpUrl(mFloorEntityList.get(0).getUrl(), mFloorEntityList.get(0).getName(), mFloorEntityList.get(0).getSharingLink(), "1".equals(mFloorEntityList.get(0).getLogin()));
                    // The event name is a fixed prefix plus the entity name; WT.click carries the
                    // entity's own click tag, and WT.bh is a fixed value.
                    whMap.put("WT.event", "异网首页-楼层-推荐橱窗-" + mFloorEntityList.get(0).getName());
                    whMap.put("WT.click",mFloorEntityList.get(0).getWsClick());
                    whMap.put("WT.bh","xuanchuan");
                }
                break;
            case R.id.home_floor_item_layout_02:
                if (mFloorEntityList.size() > 1) {
                    if(mFloorEntityList.get(1).getUrl().startsWith("hqar")){
                        openAr(mContext, mFloorEntityList.get(1).getUrl());
                        return;
                    }
                    mLogic.jumpUrl(mFloorEntityList.get(1).getUrl(), mFloorEntityList.get(1).getName(), mFloorEntityList.get(1).getSharingLink(), "1".equals(mFloorEntityList.get(1).getLogin()));
                    whMap.put("WT.event", "异网首页-楼层-推荐橱窗-" + mFloorEntityList.get(1).getName());
                    whMap.put("WT.click",mFloorEntityList.get(1).getWsClick());
                    whMap.put("WT.bh","xuanchuan");
                }
                break;
            case R.id.home_floor_item_layout_03:
                if (mFloorEntityList.size() > 2) {
                    if(mFloorEntityList.get(2).getUrl().startsWith("hqar")){
                        openAr(mContext, mFloorEntityList.get(2).getUrl());
                        return;
                    }
                    mLogic.jumpUrl(mFloorEntityList.get(2).getUrl(), mFloorEntityList.get(2).getName(), mFloorEntityList.get(2).getSharingLink(), "1".equals(mFloorEntityList.get(2).getLogin()));
                    whMap.put("WT.event", "异网首页-楼层-推荐橱窗-" + mFloorEntityList.get(2).getName());
                    whMap.put("WT.click",mFloorEntityList.get(2).getWsClick());
                    whMap.put("WT.bh","xuanchuan");
                }
                break;
            case R.id.home_floor_item_layout_04:
                if (mFloorEntityList.size() > 3) {
                    if(mFloorEntityList.get(3).getUrl().startsWith("hqar")){
                        openAr(mContext, mFloorEntityList.get(3).getUrl());
                        return;
                    }
                    mLogic.jumpUrl(mFloorEntityList.get(3).getUrl(), mFloorEntityList.get(3).getName(), mFloorEntityList.get(3).getSharingLink(), "1".equals(mFloorEntityList.get(3).getLogin()));
                    whMap.put("WT.event", "异网首页-楼层-推荐橱窗-" + mFloorEntityList.get(3).getName());
                    whMap.put("WT.click",mFloorEntityList.get(3).getWsClick());
                    whMap.put("WT.bh","xuanchuan");
                }
                break;
        }
        WTEvent(whMap);
    }

    /**
     * Uses the app-wide login mobile, not the mobile field, for the serialnumber parameter. The
     * checks run in order: login first, then whether the AR package is installed, and each one
     * shows a toast and stops on failure.
     */
    public void openAr(Context context ,String url){
        final String mobile = MainApplication.getIns().getMainAppMobile();
        if(!MainApplication.getIns().isLogin()){
            Toast.makeText(context,"请先登录~~！",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (!Util.isPkgInstalled(context, "com.cmcc.hqar")) {
                Toast.makeText(context, "请安装AR~~！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (url.contains("?")) {
                url = url + "&serialnumber=" + mobile;
            } else {
                url = url + "?serialnumber=" + mobile;
            }
            // The view intent is started only when Util.isSchemaValid approves the URL; otherwise
            // the method ends without any message.
            if (Util.isSchemaValid(context, url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception from the package check or from starting the activity ends in an error
            // toast and a stack trace instead of reaching the click handler.
            Toast.makeText(context, "调用AR 异常 ! 请与  云南移动 10086 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Adds the fields common to every click, then sends the map as a "click" custom event under
     * "yiwangshouye". Any exception is swallowed, so a tap never fails because of reporting.
     */
    protected void WTEvent(Map<String, String> whMap) {
        try{
            whMap.put("WT.mobile", mobile);
            whMap.put("WT.cid", NetWorkUtil.getImei());

            whMap.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            whMap.put("WT.es", "异网首页");
            whMap.put("WT.ti", "异网首页");
            whMap.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click", whMap);
        }catch(Exception e){

        }


    }
}
