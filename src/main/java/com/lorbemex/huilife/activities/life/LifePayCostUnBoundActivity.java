/*
 * Starts bill payment from a grid of eight bill types, with a city banner above it. On creation it
 * requests the banner and asks the server for the user's families. When the search succeeds the
 * families are saved for the logged-in user; if FamilyDBUtils then reports a current family, the
 * screen forwards to the pay-cost link with that family and closes. A grid tap builds a FamilyInfo
 * from either the first bound family or the current family, sets the chosen bill type and forwards
 * the same way. The banner's pay-cost link also forwards with the current family.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.AdsImg;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BindFamilyInfo;
import com.lorbemex.huilife.bean.City;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.net.BaseResult;
import com.lorbemex.huilife.net.LifeAction;
import com.lorbemex.huilife.util.AppKey;
import com.lorbemex.huilife.util.DBUtils;
import com.lorbemex.huilife.util.FamilyDBUtils;
import com.lorbemex.huilife.util.ImageLoadUtils;
import com.lorbemex.huilife.util.LifeCostType;
import com.lorbemex.huilife.util.LinkUtils;
import com.lorbemex.huilife.util.LocationManager;
import com.lorbemex.huilife.util.RequestCode;
import com.lorbemex.huilife.util.ResultCode;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.util.UriUtils;
import com.lorbemex.huilife.util.UrlString;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.HashMap;
import java.util.List;

/**生活缴费(域内户主，绑定家庭)
 */
@ContentView(R.layout.activity_un_bound_life_pay_cost)
public class LifePayCostUnBoundActivity extends BaseActivity {
	
	/** 广告 */
	@ViewInject(R.id.ll_adsRoot)
	private LinearLayout ll_adsRoot;

	@ViewInject(R.id.tv_close)
	private TextView tv_close;
	
	@ViewInject(R.id.iv_ads)
	private ImageView iv_ads;
	
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	
	@ViewInject(R.id.gd_items)
	private GridViewForScroll gd_items;
	
	
	/** 获取广告图片 */
	private void getBanner() {
		// The city label comes from the location manager, while the request uses the city id kept
		// in DBUtils.
		tv_city.setText(LocationManager.getInstance().getCurrentCity());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", DBUtils.getCurrentCityId()+ "");
		params.put("type", "2");
		LifeAction.getBanner(params, BaseResult.getHandler(this, moduleClazz));
	}

	@Override
	public void getBannerSuccess(List<AdsInfo> ads) {
		// Only the first image of the first ad is shown; any other reply leaves the ad area as the
		// layout set it.
		if (null != ads && ads.size() > 0 && null != ads.get(0).getAdsImgs() && ads.get(0).getAdsImgs().size() > 0) {
			ll_adsRoot.setVisibility(View.VISIBLE);
			AdsImg adsImg = ads.get(0).getAdsImgs().get(0);
			setAds(adsImg);
		}
	}

	@Override
	public void getBannerFailed(String errorMsg) {
	}
	
	/** 设置广告图片 */
	private void setAds(final AdsImg adsImg) {
		if (null != adsImg) {
			ImageLoadUtils.load(this, adsImg.getImgUrl(), iv_ads, true);
			iv_ads.setOnClickListener(new View.OnClickListener() {
				/** 跳原生页(活动页面) */
				@Override
				public void onClick(View v) {
					if (null != adsImg) {
						String linkType = adsImg.getLinkType();
						// For the pay-cost link type the current family is added to the ad's URL
						// as the familyInfo parameter and this screen closes; with no current
						// family the tap does nothing. Other link types open the ad's URL
						// unchanged.
						if (StringUtil.equals(UriUtils.URI_PAY_COST, linkType)) {// 集家通缴费
							BindFamilyInfo familyInfo = FamilyDBUtils.getCurrentFamily(LifePayCostUnBoundActivity.this);
							if (null != familyInfo) {
								UrlString urlString = new UrlString(adsImg.getLinkUrl());
								urlString.put("familyInfo", familyInfo);
								LinkUtils.startUri(LifePayCostUnBoundActivity.this, urlString.toString());
								finish();
							}
						} else {
							LinkUtils.startUri(LifePayCostUnBoundActivity.this, adsImg.getLinkUrl());
						}
					}
				}
			});
		} else {
			iv_ads.setBackgroundResource(R.drawable.default_img_twoone);
		}

		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the image and the close button together.
				ll_adsRoot.setVisibility(View.GONE);
			}
		});
	}
	
	/** 打开公告页 */
	private void notice() {
		Intent intent = new Intent(this, NoticeActivity.class);
		// The notice screen gets the city name exactly as tv_city shows it, which onActivityResult
		// may have changed.
		intent.putExtra(AppKey.CITY_NAME, getCurrentCity());
		startActivity(intent);
	}
	
	public String getCurrentCity(){
		return tv_city.getText().toString();
	}
	
	/**
	 * 查询绑定了的家庭
	 */
	public void familyQuery() {
		HashMap<String, String> params = new HashMap<String, String>();
		LifeAction.searchFamily(params,
				BaseResult.getHandler(this, moduleClazz, true, true));
	}

	@Override
	public void familyQuerySuccess(List<FamilyInfo> boundFamilies) {
		// The list is saved first, then the current family is looked up; only when one exists does
		// the screen jump to pay cost and finish.
		FamilyDBUtils.saveFamily(this, boundFamilies, DBUtils.getLoginInfo().getId());
		boundDataToAdapter();
		
		BindFamilyInfo familyInfo = FamilyDBUtils.getCurrentFamily(this);
		if (null != familyInfo) {
			UrlString urlString = new UrlString(UriUtils.URI_PAY_COST);
			urlString.put("familyInfo", familyInfo);
			LinkUtils.startUri(this, urlString.toString());
			finish();
		}
	}

	@Override
	public void familyQueryFailed(String errorCode) {
	}
	
	public void boundDataToAdapter(){
		
	}

	@OnClick({R.id.tv_notice})
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notice:
			notice();
			break;
		}
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefault();
		// The family search is sent after the banner request; both replies come back through the
		// callbacks above.
		familyQuery();
	}
	
	public void setDefault(){
		getBanner();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only UPDATE_CHANGE as both codes is handled; the City comes from the CITY_INFO extra,
		// and only a non-null one replaces the label.
		if (requestCode == RequestCode.UPDATE_CHANGE && resultCode == ResultCode.UPDATE_CHANGE) {
			City cityInfo = (City)data.getSerializableExtra(AppKey.CITY_INFO);
			if (null != cityInfo) {
				tv_city.setText(cityInfo.getName());
			}
		}
	}
	
	@OnItemClick(R.id.gd_items)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FamilyInfo familyInfo;
		// Bound families take priority: the first one is merged with the login info through
		// changeFamilyInfo.
		if (null != DBUtils.getCurrentBoundFamilys() && DBUtils.getCurrentBoundFamilys().size() > 0) {
			FamilyInfo boundFamilyInfo = DBUtils.getCurrentBoundFamilys().get(0);
			UserInfo userInfo = DBUtils.getLoginInfo();
			familyInfo = FamilyInfo.changeFamilyInfo(boundFamilyInfo, userInfo);
		}else{
			familyInfo = FamilyDBUtils.getCurrentFamily(this);
			// With no bound family and no current family the tap is ignored.
			if (null == familyInfo) {
				return;
			}
			// These three fields are cleared only on the current-family path; the bound-family
			// path keeps what changeFamilyInfo produced.
			familyInfo.setBalanceUserNo(null);
			familyInfo.setArrearage(null);
			familyInfo.setBillType(null);
		}
		
		// 0-3为招行的水、电、气、电视，4-7为重庆的水、电、气、电视
		switch(position){
		case 0:
			familyInfo.setType(LifeCostType.WATER_COMMBANK);
			break;
		case 1:
			familyInfo.setType(LifeCostType.ELEC_COMMBANK);
			break;
		case 2:
			familyInfo.setType(LifeCostType.GAS_COMMBANK);
			break;
		case 3:
			familyInfo.setType(LifeCostType.CATV_COMMBANK);
			break;
		case 4:
			familyInfo.setType(LifeCostType.WATER_CQ);
			break;
		case 5:
			familyInfo.setType(LifeCostType.ELEC_CQ);
			break;
		case 6:
			familyInfo.setType(LifeCostType.GAS_CQ);
			break;
		case 7:
			familyInfo.setType(LifeCostType.CATV_CQ);
			break;
		}
		// Forwards with the family as the familyInfo parameter of the pay-cost link and closes
		// this screen.
		if (null != familyInfo) {
			UrlString urlString = new UrlString(UriUtils.URI_PAY_COST);
			urlString.put("familyInfo", familyInfo);
			LinkUtils.startUri(this, urlString.toString());
			finish();
		}
	}
}
