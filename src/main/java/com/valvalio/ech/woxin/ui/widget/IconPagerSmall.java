/*
 * Shows one grid of home icons over a background that can be loaded from a URL. setBizAdapter must
 * come first, because updateData and accData act only through the adapter it stores: updateData
 * replaces the whole icon list, and accData patches single entries by their sort value. setBg
 * downloads the image with Glide as a file and paints it behind the grid.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeBg;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBisSmall;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.List;

public class IconPagerSmall extends RelativeLayout {
	private JudgeUrlLogic mLogic;
	private final static int CAROUSEL_STATE = 1;
	private final static long DELAYTIME = 5000;
	private boolean autoPlay = false;
	private boolean isLogin;
	private Context mContext;
	private final static int BANNER_HEIGHT = 197;
	private int actualHeight; // banner图的实际高度
	private int actualWidth;
	private LinearLayout.LayoutParams pointparams;
	private AdapterHomeIconBisSmall mBizAdapter;

	private int preIndex;
    /**
     * MaxGridView measures to its full content height, so every icon row is laid out.
     */
    private MaxGridView mBizGridView;
	private RelativeLayout mRootView;

	public IconPagerSmall(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and finds the grid, root and background views; the
	 * other two leave them null.
	 */
	public IconPagerSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.icon_pager_small_layout, this, true);

		mBizGridView = (MaxGridView) findViewById(R.id.icon_mgv);
		mRootView  = (RelativeLayout) findViewById(R.id.icon_pager_root);
		mLogic = new JudgeUrlLogic(mContext);
		mRootImgView = (ImageView) this.findViewById(R.id.root_bg_img);
	}

    private ImageView mRootImgView;

    public IconPagerSmall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置数据adapter
	 * @param mBizAdapter
	 */
	public void setBizAdapter(AdapterHomeIconBisSmall mBizAdapter) {
		// A null adapter is ignored, and the previous one stays on the grid.
		if (mBizAdapter != null) {
			this.mBizAdapter = mBizAdapter;
			mBizGridView.setAdapter(this.mBizAdapter);
		}
	}

	/**
	 * (首页、分类首页)更新Adapter中的ListIcons的数据并刷新数据集
	 * @param mList icon列表
	 */
	public void updateData(List<HomeIcon> mList) {
		// Null or empty input leaves the current icons shown.
		if (mList == null || mList.isEmpty()) {
			return;
		}
		if (null != mBizAdapter) {
			mBizAdapter.setListIcons(mList);
			mBizAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * 设置icon的点击事件监听器
	 * @param mListener
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener mListener) {
		if (mListener != null && mBizGridView != null) {
			mBizGridView.setOnItemClickListener(mListener);
		}
	}

	public void accData(List<HomeIcon> mList){
		if(mList == null || mList.isEmpty()){
			return;
		}
		if(null != mBizAdapter){
			// Each incoming icon replaces the entry at index getSort in the list the adapter
			// returns; an icon whose sort is not below that list's size is skipped. For example,
			// with 8 icons, sort 3 replaces index 3 and sort 8 is dropped. One notify follows the
			// whole loop.
			List<HomeIcon> dataOld = mBizAdapter.getListIcons();
			for (int x=0; x < mList.size(); x++) {
				HomeIcon homeIcon = mList.get(x);
				if (dataOld != null && dataOld.size() > homeIcon.getSort() ) {
					dataOld.set(homeIcon.getSort(), homeIcon);
				}
			}
			mBizAdapter.notifyDataSetChanged();
		}

	}

	public void setBg(HomeBg mHomeBg) {
		// Without an image URL, the current background stays.
		if (mHomeBg == null || TextUtils.isEmpty(mHomeBg.getImageUrl())) {
			return;
		}
		// Glide gets the application object rather than this view's context, so the download
		// follows the application's lifecycle, not an activity's.
		Glide.with(MainApplication.getIns()).load(mHomeBg.getImageUrl()).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // If the downloaded file is gone, the background is left as it was.
                if (!resource.exists()) {
                    return;
                }
                // The file is decoded at full size and set as the background of mRootView.
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                mRootView.setBackgroundDrawable(bd);
            }
        });
	}
}
