/*
 * Shows the families bound on this device as a horizontal tab strip above a pager with one
 * FamilyFragment per family, and a single banner ad for the current city. familyQuery reads the
 * families from local storage, while the familyQuerySuccess and familyQueryFailed callbacks take a
 * list and pass it to updateListData. Both paths rebuild the fragments, the pager adapter and the
 * list adapter together, so boundFamilies, familyFragments and the tabs share one order and one
 * set of positions. Tapping a tab moves the pager, and swiping the pager moves the tab highlight,
 * both through the list adapter's selected index. The banner is requested once on creation and is
 * shown only when the reply holds an image.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.AdsImg;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.H5Link;
import com.lorbemex.huilife.fragment.FamilyFragment;
import com.lorbemex.huilife.net.BaseResult;
import com.lorbemex.huilife.net.LifeAction;
import com.lorbemex.huilife.util.AppKey;
import com.lorbemex.huilife.util.DBUtils;
import com.lorbemex.huilife.util.FamilyDBUtils;
import com.lorbemex.huilife.util.ImageLoadUtils;
import com.lorbemex.huilife.util.LinkUtils;
import com.lorbemex.huilife.util.RequestCode;
import com.lorbemex.huilife.util.ResultCode;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.util.UriUtils;
import com.lorbemex.huilife.widget.HorizontalVariableListView.AdapterView;
import com.lorbemex.huilife.widget.HorizontalVariableListView.HListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生活缴费
 */
@ContentView(R.layout.activity_life_pay_cost)
public class LifePayCostActivity extends BaseActivity {
	
	@ViewInject(R.id.list_family)
	private HListView list_family;
	
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	
	/** 广告 */
	@ViewInject(R.id.ll_adsRoot)
	private LinearLayout ll_adsRoot;
	
	@ViewInject(R.id.tv_close)
	private TextView tv_close;
	
	@ViewInject(R.id.iv_ads)
	private ImageView iv_ads;
	
	@ViewInject(R.id.vp_frame)
	private ViewPager vp_frame;
	
	/**
	 * One fragment per entry of boundFamilies, in the same order; the pager adapter reads this
	 * field on every call, so the pages change when the field is replaced and a new adapter is
	 * set.
	 */
	private List<FamilyFragment> familyFragments;
	
	/**
	 * Families currently shown; positions in the tab strip, the pager and familyFragments all
	 * index into this list.
	 */
	private List<FamilyInfo> boundFamilies;
	
	/**家庭列表适配器**/
	private FamilyListAdapter familyListAdapter;
	
	/** 获取广告图片 */
	private void getBanner() {
		// The request is keyed on the current city id and the fixed type "2"; the reply comes back
		// through getBannerSuccess or getBannerFailed.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", DBUtils.getCurrentCityId() + "");
		params.put("type", "2");
		LifeAction.getBanner(params, BaseResult.getHandler(this, moduleClazz));
	}

	@Override
	public void getBannerSuccess(List<AdsInfo> ads) {
		// Only the first image of the first ad is used; a null or empty ad list, or an ad with no
		// images, leaves the ad area as the layout set it.
		if (null != ads && ads.size() > 0 && null != ads.get(0).getAdsImgs()
				&& ads.get(0).getAdsImgs().size() > 0) {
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
		// A null image gets a default drawable and no click action, but the close button below is
		// wired either way.
		if (null != adsImg) {
			ImageLoadUtils.load(this, adsImg.getImgUrl(), iv_ads, true);
			iv_ads.setOnClickListener(new View.OnClickListener() {
				/** 跳原生页(活动页面) */
				@Override
				public void onClick(View v) {
					if (null != adsImg) {
						String linkType = adsImg.getLinkType();
						// The link type picks the target: the parking type opens the parking
						// payment screen, any of the three insurance types opens the insurance
						// list with that type as the LINK_TYPE extra, and every other type goes to
						// LinkUtils as an H5Link.
						if (StringUtil.equals(UriUtils.URI_CAR_TOL, linkType)) {// 停车缴费页
							Intent intent = new Intent(mContext, PayParkingCostActivity.class);
							startActivity(intent);
						} else if (StringUtil.equals(UriUtils.URI_CAR_INSURANCE_MAIN, linkType)
								|| StringUtil.equals(UriUtils.URI_CAR_INSURANCE_SECOND, linkType)
								|| StringUtil.equals(UriUtils.URI_CAR_INSURANCE_THIRD, linkType)) {// 车险列表
							Intent intent = new Intent(mContext, InsuranceListActivity.class);
							intent.putExtra(AppKey.LINK_TYPE, linkType);
							startActivity(intent);
						} else {
							H5Link h5Link = new H5Link();
							h5Link.setLinkType(adsImg.getLinkType());
							h5Link.setLink(adsImg.getLinkUrl());
							// The topic id travels as the link's params, next to the link type and
							// URL.
							h5Link.setParams(adsImg.getTopicId());
							LinkUtils.startUri(mContext, h5Link);
						}
					}
				}
			});
		} else {
			iv_ads.setBackgroundResource(R.drawable.default_img_twoone);
		}

		// Closing hides the whole ad root, image and button together, until another banner reply
		// makes it visible again.
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_adsRoot.setVisibility(View.GONE);
			}
		});
	}
	
	/** 打开公告页 */
	private void notice() {
		startActivity(NoticeActivity.class);
	}
	
	/**
	 * 查询绑定了的家庭
	 */
	public void familyQuery() {
		// Reads the local family table with null as the second argument, where the edit screen
		// passes the login user id.
		boundFamilies = FamilyDBUtils.getAllFamilys(this, null);
		
		// A null result leaves the previous fragments and adapters in place.
		if (null != boundFamilies) {// 已绑定房间的数据处理
			// Pages built here get isVisible true, while the query callbacks rebuild them with
			// false.
			familyFragments = createFamilys(boundFamilies, true);
			FragmentAdapter uriFaqAdapter = new FragmentAdapter(this.getSupportFragmentManager());
			vp_frame.setAdapter(uriFaqAdapter);
			familyListAdapter = new FamilyListAdapter(this, boundFamilies);
			list_family.setAdapter(familyListAdapter);
			// A tap highlights the tab, redraws the strip so the old highlight clears, and moves
			// the pager; the page listener then repeats the highlight step, which changes nothing.
			list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					familyListAdapter.setSelect(position);
					familyListAdapter.notifyDataSetChanged();
					vp_frame.setCurrentItem(position);
				}
			});
			// With an empty list no selection is made, and the pager and strip stay empty.
			if (boundFamilies.size() > 0) {
				familyListAdapter.setSelect(0);
				vp_frame.setCurrentItem(0);
			}
		}
	}

	@Override
	public void familyQuerySuccess(List<FamilyInfo> boundFamilies) {
		// The received list replaces the local one, and the pages are rebuilt with isVisible
		// false.
		this.boundFamilies = boundFamilies;
		updateListData(false);
	}

	@Override
	public void familyQueryFailed(String errorCode) {
		// On failure the screen is rebuilt from an empty list instead of keeping the old families.
		this.boundFamilies = new ArrayList<FamilyInfo>();
		updateListData(false);
	}
	
	/**
	 * 更新list数据
	 */
	public void updateListData(boolean louisFroces) {
		if (null != boundFamilies) {// 已绑定房间的数据处理
			familyFragments = createFamilys(boundFamilies, louisFroces);
			FragmentAdapter uriFaqAdapter = new FragmentAdapter(this.getSupportFragmentManager());
			vp_frame.setAdapter(uriFaqAdapter);
			// The support ViewPager treats a limit below 1 as 1, so one page on each side of the
			// current one is still kept.
			vp_frame.setOffscreenPageLimit(0);
			familyListAdapter = new FamilyListAdapter(this, boundFamilies);
			list_family.setAdapter(familyListAdapter);
			list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					familyListAdapter.setSelect(position);
					familyListAdapter.notifyDataSetChanged();
					vp_frame.setCurrentItem(position);
				}
			});
			if (boundFamilies.size() > 0) {
				familyListAdapter.setSelect(0);
				vp_frame.setCurrentItem(0);
			}
		}
	}
	
	/** 根据已取到的信息，构造用于显示页面的Fragment */
	public List<FamilyFragment> createFamilys(List<FamilyInfo> houses, boolean isVisible) {
		// Returns an empty list, never null, for a null or empty input; each fragment gets the
		// family name, the logged-in user's id, the visibility flag and this activity.
		List<FamilyFragment> fragments = new ArrayList<FamilyFragment>();
		if (null != houses && houses.size() > 0) {
			FamilyFragment fragment;
			for (FamilyInfo house : houses) {
				fragment = new FamilyFragment(house.getFamilyName(), 
						DBUtils.getLoginInfo().getId(), isVisible, this);
				fragments.add(fragment);
			}
		}
		return fragments;
	}

	@OnClick({R.id.btn_back, R.id.tv_notice})
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the one that first
		// started the activity.
		setIntent(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefault();
	}
	
	public void setDefault(){
		vp_frame.setOnPageChangeListener(new FragmentPageChangeListener());
		familyQuery();
		tv_city.setText(DBUtils.getCurrentCity());
		getBanner();
	}
	
	public int getCurrentOperateIndex(String name) {
		List<FamilyFragment> fragments = familyFragments;

		// Linear search on getOnlyName: for pages named A and B, "B" gives 1, and an unknown name
		// gives 0, the same as a match on the first page.
		for (int i = 0; i < fragments.size(); i++) {
			if (StringUtil.equals(name, fragments.get(i).getOnlyName())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result carrying UPDATE_CHANGE as both request and result code reloads the
		// families; any other result, cancel included, is ignored.
		if (requestCode == RequestCode.UPDATE_CHANGE && resultCode == ResultCode.UPDATE_CHANGE) {
			familyQuery();
		}
	}
	
	/**
	 * 适配器
	 */
	public class FamilyListAdapter extends BaseAdapter {
		private Context mContext;

		private LayoutInflater mLayoutInflater;

		private List<FamilyInfo> familyInfos;

		/**
		 * Index of the highlighted tab, starting at 0; it is read only when rows are drawn, so
		 * setSelect needs notifyDataSetChanged before the change shows.
		 */
		private int selectPos;

		public FamilyListAdapter(Context context, List<FamilyInfo> familyInfos) {
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(context);
			this.familyInfos = familyInfos;
			selectPos = 0;
		}

		@Override
		public int getCount() {
			return familyInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return familyInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row inflates the layout and keeps its title view in a
			// ViewHolder tag, and a reused row takes the holder back from that tag.
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_family_select_list, null);
				holder = new ViewHolder();
				holder.tv_family_title = (TextView) convertView.findViewById(R.id.tv_family_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_family_title.setText(familyInfos.get(position).getFamilyName());

			// Every row sets its selected state explicitly, so a recycled row never keeps the
			// highlight from its previous position.
			if (position == selectPos) {
				holder.tv_family_title.setSelected(true);
			} else {
				holder.tv_family_title.setSelected(false);
			}

			return convertView;
		}

		public void setSelect(int selectPos) {
			this.selectPos = selectPos;
		}

		private class ViewHolder {
			TextView tv_family_title;
		}
	}
	
	// -------------------------------------选择家庭、ViewPager---------------------------------------------------------
	/** 监听ViewPage佳庭页的变化 */
	class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the strip in step with swipes: highlight the page's tab, redraw, and scroll
			// the strip to it.
			familyListAdapter.setSelect(position);
			familyListAdapter.notifyDataSetChanged();
			list_family.setSelection(position);
		}
	}

	/** Fragment适配器 */
	public class FragmentAdapter extends FragmentStatePagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * 返回具体的Fragment
		 */
		@Override
		public Fragment getItem(int position) {
			// Hands out the fragments built ahead of time in familyFragments instead of creating
			// them here.
			return familyFragments.get(position);
		}

		/**
		 * 返加当前Fragment的数量
		 */
		@Override
		public int getCount() {
			// Reports 0 while familyFragments is still null, so the pager can hold this adapter
			// before any family has loaded.
			return null == familyFragments ? 0 : familyFragments.size();
		}

	}
	
	/**
	 * 根据户主姓名判断是否存在对应的fragment
	 * @param userName 户主姓名
	 * @return FamilyFragment，不能找到则返回null
	 */
	public FamilyFragment isContain(String userName){
		// Same name match as getCurrentOperateIndex, but returns the fragment itself, or null when
		// no page matches.
		for(FamilyFragment familyFragment : familyFragments){
			if(StringUtil.equals(userName, familyFragment.getOnlyName())){
				return familyFragment;
			}
		}
		return null;
	}
	
	// -------------------------------------选择家庭、ViewPager---------------------------------------------------------
}
