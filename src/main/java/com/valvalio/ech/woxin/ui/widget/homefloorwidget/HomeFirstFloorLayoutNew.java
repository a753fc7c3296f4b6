/*
 * Binds a list of up to eight floor entries to a grid of ImageViews and sends taps to either an AR
 * app or the URL handler. Construction inflates the layout and gathers the views first, then draws
 * the list, then registers this object as the click listener. Both drawing and listener setup
 * depend on the view array built during inflation. The list object is kept by reference, so the
 * update methods write into it slot by slot and onClick reads the entity at the tapped slot at the
 * time of the click. Non-AR taps also produce a tracking event with the entity's name and click
 * code.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页第一楼
 */
public class HomeFirstFloorLayoutNew extends RelativeLayout implements View.OnClickListener {


    /**
     * Eight fixed slots, looked up in init by ids 01 to 08; view n displays entity n.
     */
    private ImageView mImg1, mImg2, mImg3, mImg4, mImg5, mImg6, mImg7, mImg8;
    protected Context mContext;
    private JudgeUrlLogic mLogic;
    /**
     * The views in slot order, so array index i matches list index i; null until the end of init.
     */
    private ImageView[] mImageArray;
    /**
     * Shared, not copied: the caller's list is stored as is, and the update methods replace its
     * elements, so the caller sees those changes.
     */
    private List<FloorEntity> mFloorEntityList;
    /**
     * Caps the number of drawn entries; set to 8 in init, equal to the number of views.
     */
    protected int mMaxSize;

    /**
     * init must run first, because setData indexes the view array and setListener iterates it; a
     * null list would fail in setData's size call.
     */
    public HomeFirstFloorLayoutNew(Context context, List<FloorEntity> floorBannerEntity) {
        super(context);
        mContext = context;
        init();
        setData(floorBannerEntity);
        setListener();
    }

    /**
     * Listeners go on all eight views, even those without data; onClick guards each slot by list
     * size.
     */
    private void setListener() {
        for (ImageView iv : mImageArray) {
            iv.setOnClickListener(this);
        }
    }

    /**
     * A subclass overriding this must still assign mMaxSize and mImageArray, since the other
     * methods use them.
     */
    protected void init() {
        mMaxSize = 8;
        LayoutInflater.from(getContext()).inflate(R.layout.home_first_floor_layout_new_new, this, true);
        mImg1 = (ImageView) findViewById(R.id.home_floor_item_layout_01);
        mImg2 = (ImageView) findViewById(R.id.home_floor_item_layout_02);
        mImg3 = (ImageView) findViewById(R.id.home_floor_item_layout_03);
        mImg4 = (ImageView) findViewById(R.id.home_floor_item_layout_04);
        mImg5 = (ImageView) findViewById(R.id.home_floor_item_layout_05);
        mImg6 = (ImageView) findViewById(R.id.home_floor_item_layout_06);
        mImg7 = (ImageView) findViewById(R.id.home_floor_item_layout_07);
        mImg8 = (ImageView) findViewById(R.id.home_floor_item_layout_08);
        // One instance per widget, used by onClick for ordinary URL jumps.
        mLogic = new JudgeUrlLogic(mContext);
        //开始自适应
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImg1.getLayoutParams();
        // The first four views get a height of screen width / 4, e.g. 720 px wide gives 180 px.
        // The cast above assumes the first view sits in a LinearLayout.
        int height = MainApplication.getIns().getScreenWidth() / 4;
        params.height = height;
        // All four views share the same params object and thus the same height; views 5 to 8 keep
        // their layout sizes.
        mImg1.setLayoutParams(params);
        mImg2.setLayoutParams(params);
        mImg3.setLayoutParams(params);
        mImg4.setLayoutParams(params);
        //结束自适应
        mImageArray = new ImageView[]{mImg1, mImg2, mImg3, mImg4, mImg5, mImg6, mImg7, mImg8};
    }

    /**
     * 数据绑定
     */
    public void setData(List<FloorEntity> floorEntityList) {
        // Keeps the caller's list itself, so later set calls change that list.
        mFloorEntityList = floorEntityList;
        // Only the first mMaxSize entries are drawn: 3 entries fill slots 0 to 2, and 10 entries
        // fill slots 0 to 7. The rest remain in the list unseen.
        int max = mFloorEntityList.size() < mMaxSize ? mFloorEntityList.size() : mMaxSize;
        for (int i = 0; i < max; ++i) {
            FloorEntity info = mFloorEntityList.get(i);
            // Entries without an image string are skipped, so the view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(info.getImage())) {
                ImageLoader.getInstance().displayImage(info.getImage(), mImageArray[i]);
            }

        }
    }

    /**
     * 只更新楼层后几个UI
     */
    public void updateUi(List<FloorEntity> floorEntityList) {
        // Needs at least four current entries; since the loop starts at index 4, a list of exactly
        // four entries is left unchanged.
        if (mFloorEntityList.size() > 3) {
            // New entry j lands in slot j+4, limited to 8. For example, 3 new entries give max 7,
            // filling slots 4, 5 and 6. The loop is also bounded by the current list size, so no
            // element is added.
            int max = (floorEntityList.size() + 4) < mMaxSize ? (floorEntityList.size() + 4) : mMaxSize;
            for (int i = 4; i < max && i < mFloorEntityList.size(); ++i) {
                mFloorEntityList.set(i, floorEntityList.get(i - 4));
                // No emptiness check on the image string here, unlike setData.
                ImageLoader.getInstance().displayImage(mFloorEntityList.get(i).getImage(), mImageArray[i]);
            }
        }
    }

    /**
     * 更新部分专区ImageView
     *
     * @param floorEntityList 不同专区数据
     */
    public void updateDiffAreaUi(List<FloorEntity> floorEntityList) {
        // Looks at no more than eight incoming entries.
        int max = floorEntityList.size() > mMaxSize ? mMaxSize : floorEntityList.size();
        for (int i = 0; i < max; ++i) {
            FloorEntity floorEntity = floorEntityList.get(i);
            //按排序位置替换对应专区
            if (mFloorEntityList.size() > floorEntity.getSort() && mImageArray.length > floorEntity.getSort()) {
                mFloorEntityList.set(floorEntity.getSort(), floorEntity);
                ImageLoader.getInstance().displayImage(mFloorEntityList.get(floorEntity.getSort()).getImage(), mImageArray[floorEntity.getSort()]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the non-AR branches put values here; for empty slots it reaches the tracking call
        // empty.
        Map<String, String> param = new HashMap<String, String>();
        // Each case turns a view id into its slot index and is skipped when the list is too short
        // for that index.
        switch (v.getId()) {
            case R.id.home_floor_item_layout_01:
                if (mFloorEntityList.size() > 0) {
                    // A URL beginning with "hqar" is handed to openAr, and the method returns
                    // before the tracking call.
                    if (mFloorEntityList.get(0).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(0)
                                .getUrl());
                        return;
                    } else {
                        // Login is required for the jump only when the entity's login field equals
                        // "1".
                        mLogic.jumpUrl(mFloorEntityList.get(0).getUrl(),
                                mFloorEntityList.get(0).getName(),
                                mFloorEntityList.get(0).getSharingLink(), "1".equals(mFloorEntityList.get(0).getLogin()));
                        // The event label is a fixed prefix followed by the entity name, and the
                        // click code is stored under the second key.
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(0).getName());
                        param.put("WT.click", mFloorEntityList.get(0).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_02:
                if (mFloorEntityList.size() > 1) {
                    if (mFloorEntityList.get(1).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(1)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(1).getUrl(),
                                mFloorEntityList.get(1).getName(),
                                mFloorEntityList.get(1).getSharingLink(), "1".equals(mFloorEntityList.get(1).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(1).getName());
                        param.put("WT.click", mFloorEntityList.get(1).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_03:
                if (mFloorEntityList.size() > 2) {
                    if (mFloorEntityList.get(2).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(2)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(2).getUrl(),
                                mFloorEntityList.get(2).getName(),
                                mFloorEntityList.get(2).getSharingLink(), "1".equals(mFloorEntityList.get(2).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(2).getName());
                        param.put("WT.click", mFloorEntityList.get(2).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_04:
                if (mFloorEntityList.size() > 3) {
                    if (mFloorEntityList.get(3).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(3)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(3).getUrl(),
                                mFloorEntityList.get(3).getName(),
                                mFloorEntityList.get(3).getSharingLink(), "1".equals(mFloorEntityList.get(3).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(3).getName());
                        param.put("WT.click", mFloorEntityList.get(3).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_05:
                if (mFloorEntityList.size() > 4) {
                    if (mFloorEntityList.get(4).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(4)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(4).getUrl(),
                                mFloorEntityList.get(4).getName(),
                                mFloorEntityList.get(4).getSharingLink(), "1".equals(mFloorEntityList.get(4).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(4).getName());
                        param.put("WT.click", mFloorEntityList.get(4).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_06:
                if (mFloorEntityList.size() > 5) {
                    if (mFloorEntityList.get(5).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(5)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(5).getUrl(),
                                mFloorEntityList.get(5).getName(),
                                mFloorEntityList.get(5).getSharingLink(), "1".equals(mFloorEntityList.get(5).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(5).getName());
                        param.put("WT.click", mFloorEntityList.get(5).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_07:
                if (mFloorEntityList.size() > 6) {
                    if (mFloorEntityList.get(6).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(6)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(6).getUrl(),
                                mFloorEntityList.get(6).getName(),
                                mFloorEntityList.get(6).getSharingLink(), "1".equals(mFloorEntityList.get(6).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(6).getName());
                        param.put("WT.click", mFloorEntityList.get(6).getWsClick());
                    }
                }
                break;
            case R.id.home_floor_item_layout_08:
                if (mFloorEntityList.size() > 7) {
                    if (mFloorEntityList.get(7).getUrl()
                            .startsWith("hqar")) {
                        openAr(mContext, mFloorEntityList.get(7)
                                .getUrl());
                        return;
                    } else {
                        mLogic.jumpUrl(mFloorEntityList.get(7).getUrl(),
                                mFloorEntityList.get(7).getName(),
                                mFloorEntityList.get(7).getSharingLink(), "1".equals(mFloorEntityList.get(7).getLogin()));
                        param.put("WT.event", "楼层-推荐橱窗-" + mFloorEntityList.get(7).getName());
                        param.put("WT.click", mFloorEntityList.get(7).getWsClick());
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every tap that did not go to openAr, including taps on slots without data.
        Util.wTEvent(param, "首页", "shouye");
    }

    /**
     * Launches an AR link carrying the user's mobile number, guarded by a login check and a check
     * that the AR package is installed.
     */
    public void openAr(Context context, String uri) {
        // Fetched before the login check and used only if both checks pass.
        String mobile = MainApplication.getIns().getMainAppMobile();
        // A logged-out user gets a short prompt and nothing else happens.
        if (MainApplication.getIns().isLogin() == false) {
            Toast.makeText(context, "请先登录~~！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (Util.isPkgInstalled(context, "com.cmcc.hqar")) {
                String url = "";
                if (uri.contains("?")) {
                    url = uri + "&serialnumber=" + mobile;
                } else {
                    url = uri + "?serialnumber=" + mobile;
                }
                // Launches only if the helper accepts the URL; a rejected URL is dropped with no
                // message.
                if (Util.isSchemaValid(context, url)) {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(url)));
                }
            } else {
                // If the AR package is absent, the user is prompted and the method ends.
                Toast.makeText(context, "请安装AR~~！", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            // Exceptions from the checks or from startActivity, e.g. when no activity can handle
            // the intent, are caught here. They are shown as a toast and the stack trace is
            // printed.
            Toast.makeText(context, "调用AR 异常 ! 请与  示例客服 400-000-0000 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
