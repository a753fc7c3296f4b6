/*
 * Shows a four-slot image floor from a list of FloorEntity, loading GIF URLs as animated drawables
 * and other URLs through Glide. The constructor inflates the layout and stores the list but loads
 * nothing; callers must call notifyData to fill the slots, and then updateUi to replace single
 * entries. mFloorEntityList is the caller's list held by reference, which updateUi writes into and
 * onClick reads from, so both need setData to have run with a non-null list. Taps on "hqar" URLs
 * go to openAr, which fires an ACTION_VIEW intent; all other taps go through JudgeUrlLogic with an
 * analytics event.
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
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class FourGenerationWidgetNew extends RelativeLayout implements
        View.OnClickListener {
    protected Context mContext;
    protected int mMaxSize;
    private List<FloorEntity> mFloorEntityList;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private JudgeUrlLogic mLogic;
    private ImageView[] mImageArray;

    public FourGenerationWidgetNew(Context context, List<FloorEntity> list) {
        super(context);
        mContext = context;
        init();
        setData(list);
        setListener();
    }

    private void setListener() {
        for (ImageView img : mImageArray) {
            img.setOnClickListener(this);
        }
    }

    protected void init() {
        // Four slots, one per ImageView in mImageArray; both notifyData and updateUi clamp to
        // this.
        mMaxSize = 4;
        LayoutInflater.from(getContext()).inflate(R.layout.home_4_generation_layout,
                this, true);
        mImg1 = (ImageView) findViewById(R.id.home_floor_item_layout_01);
        mImg2 = (ImageView) findViewById(R.id.home_floor_item_layout_02);
        mImg3 = (ImageView) findViewById(R.id.home_floor_item_layout_03);
        mImg4 = (ImageView) findViewById(R.id.home_floor_item_layout_04);

        mLogic = new JudgeUrlLogic(mContext);
        mImageArray = new ImageView[]{mImg1, mImg2, mImg3, mImg4};

    }

    public void setData(List<FloorEntity> list) {
        // Only keeps the reference; no image is loaded until notifyData runs.
        mFloorEntityList = list;
    }

    public void notifyData() {
        // Loads entries from 0 up to the smaller of list size and 4. A six-entry list fills all
        // four slots and ignores entries 4 and 5, while an empty list loads nothing. Entries with
        // an empty image URL keep the slot's current content.
        int len = mFloorEntityList.size() < mMaxSize ? mFloorEntityList.size()
                : mMaxSize;
        for (int i = 0; i < len; i++) {
            FloorEntity entity = mFloorEntityList.get(i);
            if (!TextUtils.isEmpty(entity.getImage())) {
                // Final so that the anonymous Glide target can capture the slot view.
                final ImageView iv = mImageArray[i];


                // Matches ".gif" anywhere in the URL, not only as the extension. Glide's
                // downloadOnly fetches the raw file, and a GifDrawable built from it is set on the
                // view; the callback returns if the file is gone and only logs an IOException.
                if (entity.getImage().contains(".gif")) {
                    Glide.with(MainApplication.getIns()).load(entity.getImage()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                            try {
                                if (!file.exists())
                                    return;
                                GifDrawable gifFromFile = new GifDrawable(file);
                                iv.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Non-GIF images load straight into the view, with the transformed result
                    // cached on disk and no fade-in.
                    Glide.with(MainApplication.getIns()).load(entity.getImage()).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(iv);
                }
            }
        }
    }

    public void updateUi(List<FloorEntity> floorEntityList) {
        // Only the first four entries of the incoming list are examined, and each lands at its
        // sort index rather than its position here. For example, an entry with sort 2 against a
        // three-entry list replaces index 2 and reloads the third slot, while sort 4 fails the
        // slot check.
        int len = floorEntityList.size() > mMaxSize ? mMaxSize : floorEntityList
                .size();
        for (int i = 0; i < len; i++) {
            FloorEntity entity = floorEntityList.get(i);
            // The entry's sort value picks both the list position and the image slot. Entries
            // whose sort is not below the list size or the slot count are dropped.
            if (mFloorEntityList.size() > entity.getSort() && entity.getSort() < mMaxSize) {
                mFloorEntityList.set(entity.getSort(), entity);
                final ImageView imageView = mImageArray[entity.getSort()];
                if (mFloorEntityList.get(entity.getSort()).getImage().contains(".gif")) {
                    Glide.with(MainApplication.getIns()).load(mFloorEntityList.get(entity.getSort()).getImage()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                            try {
                                if (!file.exists())
                                    return;
                                GifDrawable gifFromFile = new GifDrawable(file);
                                imageView.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Uses the slot's current drawable as the placeholder, so the old image stays
                    // visible until the new one arrives.
                    Glide.with(MainApplication.getIns()).load(mFloorEntityList.get(entity.getSort()).getImage()).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().placeholder(imageView.getDrawable()).into(imageView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, String> wt = new HashMap<String, String>();
        // Each slot id maps to a fixed list index from 0 to 3, and the size check ignores taps on
        // slots past the end of the list.
        switch (v.getId()) {
            case R.id.home_floor_item_layout_01:
                if (mFloorEntityList.size() > 0) {
                	
                	// An "hqar" URL goes to openAr and returns at once, so no analytics event is
                	// sent for it.
                	if(mFloorEntityList.get(0).getUrl().startsWith("hqar")) {
                		openAr(mContext, mFloorEntityList.get(0).getUrl());
                		return;
                	} else {
                		mLogic.jumpUrl(mFloorEntityList.get(0).getUrl(), mFloorEntityList
                                .get(0).getName(), mFloorEntityList.get(0).getSharingLink(),
                                "1".equals(mFloorEntityList.get(0).getLogin()));
                        wt.put("WT.event", "楼层-推荐橱窗-"
                                + mFloorEntityList.get(0).getName());
                        wt.put("WT.click", mFloorEntityList.get(0).getWsClick());
                        wt.put("WT.bh","xuanchuan");
                	}

                }
                break;
            case R.id.home_floor_item_layout_02:
                if (mFloorEntityList.size() > 1) {
                	
                	if(mFloorEntityList.get(1).getUrl().startsWith("hqar")) {
                		openAr(mContext, mFloorEntityList.get(1).getUrl());
                		return;
                	} else {
                        mLogic.jumpUrl(mFloorEntityList.get(1).getUrl(), mFloorEntityList
                                .get(1).getName(), mFloorEntityList.get(1).getSharingLink(),
                                "1".equals(mFloorEntityList.get(1).getLogin()));
                        wt.put("WT.event", "楼层-推荐橱窗-"
                                + mFloorEntityList.get(1).getName());
                        wt.put("WT.click", mFloorEntityList.get(1).getWsClick());
                        wt.put("WT.bh","xuanchuan");
                	}
                	

                }
                break;
            case R.id.home_floor_item_layout_03:
                if (mFloorEntityList.size() > 2) {
                	
                	if(mFloorEntityList.get(2).getUrl().startsWith("hqar")) {
                		openAr(mContext, mFloorEntityList.get(2).getUrl());
                		return;
                	} else {
                        mLogic.jumpUrl(mFloorEntityList.get(2).getUrl(), mFloorEntityList
                                .get(2).getName(), mFloorEntityList.get(2).getSharingLink(),
                                "1".equals(mFloorEntityList.get(2).getLogin()));
                        wt.put("WT.event", "楼层-推荐橱窗-"
                                + mFloorEntityList.get(2).getName());
                        wt.put("WT.click", mFloorEntityList.get(2).getWsClick());
                        wt.put("WT.bh","xuanchuan");
                	}
                	

                }
                break;
            case R.id.home_floor_item_layout_04:
                if (mFloorEntityList.size() > 3) {
                	
                	if(mFloorEntityList.get(3).getUrl().startsWith("hqar")) {
                		openAr(mContext, mFloorEntityList.get(3).getUrl());
                		return;
                	} else {
                        mLogic.jumpUrl(mFloorEntityList.get(3).getUrl(), mFloorEntityList
                                .get(3).getName(), mFloorEntityList.get(3).getSharingLink(),
                                "1".equals(mFloorEntityList.get(3).getLogin()));
                        wt.put("WT.event", "楼层-推荐橱窗-"
                                + mFloorEntityList.get(3).getName());
                        wt.put("WT.click", mFloorEntityList.get(3).getWsClick());
                        wt.put("WT.bh","xuanchuan");
                	}

                }
                break;

        }
        // Runs for every other tap, including ones that failed the size check, which send an empty
        // map.
        Util.wTEvent(wt, "首页", "shouye");
    }
    public void openAr(Context context, String url) {
		
    	// Read before the login check, but appended to the URL only once the login and package
    	// checks pass.
    	String serialNum = MainApplication.getIns().getMainAppMobile();
		
    	boolean isLogin=MainApplication.getIns().isLogin();
		// When not logged in, a toast is shown and nothing else happens.
		if(!isLogin){
			Toast.makeText(context, "请先登录~~！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The target app is identified by package name; if it is not installed, a toast
			// replaces the launch.
			boolean isInstallArApp = Util.isPkgInstalled(context, "com.cmcc.hqar");
			if(!isInstallArApp){
				Toast.makeText(context, "请安装AR~~！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(url.contains("?")){
				url += "&serialnumber="+serialNum;
			}else{
				url += "?serialnumber="+serialNum;
			}

			boolean isSchemaValid = Util.isSchemaValid(context, url);
			// When Util.isSchemaValid rejects the URL, the method ends with no toast.
			if(isSchemaValid){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(context, "调用AR 异常 ! 请与  云南移动 10086 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
