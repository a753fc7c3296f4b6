/*
 * Lists brands in list_good_brand under a banner pager, with views injected by xUtils from
 * activity_good_brand_list. Tapping any row opens GoodBrandActivity, and onCreate calls getBanner.
 * Failures of the brand-detail and banner requests show their error code as a short toast.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.AdsImg;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.widget.AutoScrollViewPager;
import com.lorbemex.huilife.widget.CircleIndicator;
import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

@ContentView(R.layout.activity_good_brand_list)
public class GoodBrandListActivity extends BaseActivity {

	@ViewInject(R.id.fl_activity_banner)
	private FrameLayout fl_activity_banner;
	
	@ViewInject(R.id.vp_activity_banner)
	private AutoScrollViewPager vp_activity_banner;
	
	@ViewInject(R.id.indicator)
	private CircleIndicator indicator;
	
	@ViewInject(R.id.list_good_brand)
	private ListViewForScroll list_good_brand;
	
	private int brandType;
	private BrandQueryBean brandQueryBean;
	private String adsMark;
	
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getBanner();
	}

	public void setDefaultData() {
		// 顶部Banner的设置
		LayoutParams layoutParams = vp_activity_banner.getLayoutParams();
		// Banner height is the screen width times 360/1080, so a width of 1080 gives 360 and 720
		// gives 240. The value is then set on the frame that holds the pager.
		float bannerHeight = Utils.getScreenProperty(this).x * 360 / 1080;
		layoutParams.height = (int) bannerHeight;
		fl_activity_banner.setLayoutParams(layoutParams);
	}

	private void createBannersByAdsImgs(List<AdsImg> brandList) {
		// Only a null list hides the banner and stops pager clicks. An empty non-null list leaves
		// the banner visible.
		if (brandList == null) {
			fl_activity_banner.setVisibility(View.GONE);
			vp_activity_banner.setClickable(false);
			return;
		}

	}
	
	private void getBanner() {
    }
	
	@OnItemClick({R.id.list_good_brand})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Neither the position nor the id goes into the intent, so GoodBrandActivity opens the
		// same way for every row.
		Intent intent = new Intent(GoodBrandListActivity.this, GoodBrandActivity.class);
		startActivity(intent);
	}
	
	@Override 
	public View onCreateView(View parent, String name, Context context,AttributeSet attrs)
	{
		return super.onCreateView(parent, name, context, attrs);
	} 

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(name, context, attrs);
	}
	
	private void brandDetailQuery(String brandId)
	{
	}

	@Override
	public void brandDetailQuerySuccess(BrandDetailQueryResult brandDetailQueryResult) 
	{
	}

	@Override
	public void brandDetailQueryFailed(String errcode)
	{
		// The error code is shown as the toast text without changes, as in getBannerFailed.
		Utils.showShortToast(GoodBrandListActivity.this, errcode);
	}

	@Override
	public void getBannerSuccess(List<AdsInfo> adsInfoList)
	{
	}

	@Override
	public void getBannerFailed(String errcode)
	{
		Utils.showShortToast(GoodBrandListActivity.this, errcode);
	}
	
	
}
