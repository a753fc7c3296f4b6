/*
 * Lets the logged-in user work with their families as a horizontal tab strip above a pager with
 * one FamilyEdiFragment per family. familyQuery first reads the families saved locally under the
 * current user id, and asks the server only when none are saved. familyQuerySuccess writes the
 * server's list back under that id before showing it. updateListData rebuilds the fragments, the
 * pager adapter and the tab adapter from boundFamilies, so they share one order. The add button
 * opens the family manager with the current list, and when that screen returns RESULT_OK the query
 * runs again.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.fragment.FamilyEdiFragment;
import com.lorbemex.huilife.net.BaseResult;
import com.lorbemex.huilife.net.LifeAction;
import com.lorbemex.huilife.util.AppKey;
import com.lorbemex.huilife.util.DBUtils;
import com.lorbemex.huilife.util.FamilyDBUtils;
import com.lorbemex.huilife.util.RequestCode;
import com.lorbemex.huilife.util.StringUtil;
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
public class LifePayCostEdiActivity extends BaseActivity {
	
	@ViewInject(R.id.list_family)
	private HListView list_family;
	
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	
	@ViewInject(R.id.vp_frame)
	private ViewPager vp_frame;
	
	private List<FamilyEdiFragment> familyEdiFragments;
	
	private List<FamilyInfo> boundFamilies;
	
	/**家庭列表适配器**/
	private FamilyEdiListAdapter familyListAdapter;
	
	/**
	 * 查询绑定了的家庭
	 */
	public void familyQuery() {
		//获取数据库中已有的历史记录
		boundFamilies = FamilyDBUtils.getAllFamilys(this, DBUtils.getLoginInfo().getId());
		// Local records win: when any are saved the server is not asked; an empty result falls
		// through to searchFamily, whose reply arrives in familyQuerySuccess or familyQueryFailed.
		if(boundFamilies.size() > 0){
			updateListData();
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			LifeAction.searchFamily(params,
					BaseResult.getHandler(this, moduleClazz, true, true));
		}
	}

	@Override
	public void familyQuerySuccess(List<FamilyInfo> boundFamilies) {
		this.boundFamilies = boundFamilies;
		
		if (null != boundFamilies) {
			// A null reply is not saved, but it still reaches updateListData, which then does
			// nothing and leaves the previous pages.
			FamilyDBUtils.saveFamily(this, boundFamilies, DBUtils.getLoginInfo().getId());
		}
		
		updateListData();
	}

	@Override
	public void familyQueryFailed(String errorCode) {
		// On failure an empty strip and pager replace the old families.
		this.boundFamilies = new ArrayList<FamilyInfo>();
		updateListData();
	}
	
	/**
	 * 更新list数据
	 */
	public void updateListData() {
		if (null != boundFamilies) {// 已绑定房间的数据处理
			familyEdiFragments = createFamilyEdis(boundFamilies);
			FragmentAdapter uriFaqAdapter = new FragmentAdapter(this.getSupportFragmentManager());
			vp_frame.setAdapter(uriFaqAdapter);
			vp_frame.setOffscreenPageLimit(0);
			familyListAdapter = new FamilyEdiListAdapter(this, boundFamilies);
			list_family.setAdapter(familyListAdapter);
			// Unlike the other family screen, a tap only moves the pager; the highlight is updated
			// by the page listener when the selected page changes.
			list_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				/** 已绑定列表的监听器 */
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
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
	public List<FamilyEdiFragment> createFamilyEdis(List<FamilyInfo> houses) {
		// Each fragment receives the whole FamilyInfo; a null or empty list gives an empty,
		// non-null result.
		List<FamilyEdiFragment> fragments = new ArrayList<FamilyEdiFragment>();
		if (null != houses && houses.size() > 0) {
			FamilyEdiFragment fragment;
			for (FamilyInfo house : houses) {
				fragment = new FamilyEdiFragment(house);
				fragments.add(fragment);
			}
		}
		return fragments;
	}

	@OnClick({R.id.btn_back, R.id.tv_notice, R.id.ll_add})
	public void onBtnClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_notice:
			startActivity(NoticeActivity.class);
			break;
		case R.id.ll_add:
			mIntent = new Intent(this, FamilyManageActivity.class);
			// The family list goes across as a fastjson string in the PARAMS extra, and the
			// request code lets onActivityResult reload the families afterwards.
			mIntent.putExtra(AppKey.PARAMS, JSON.toJSONString(boundFamilies));
			startActivityForResult(mIntent, RequestCode.UPDATE_CHANGE);
		default:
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
	}
	
	public void setDefault(){
		tv_city.setText(DBUtils.getCurrentCity());
		vp_frame.setOnPageChangeListener(new FragmentPageChangeListener());
		familyQuery();
	}
	
	public int getCurrentOperateIndex(String name) {
		List<FamilyEdiFragment> fragments = familyEdiFragments;

		for (int i = 0; i < fragments.size(); i++) {
			// Returns the index of the first fragment whose getOnlyName equals name, or 0 when
			// none does, which looks the same as a match on the first page.
			if (StringUtil.equals(name, fragments.get(i).getOnlyName())) {
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public void onBackPressed(){
		// Back only closes this screen, the same as the back button.
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK under UPDATE_CHANGE re-runs familyQuery, which reads the local records
		// first, so the server is asked again only if none are saved.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.UPDATE_CHANGE:
				familyQuery();
				break;
			}
		}
	}
	
	/**
	 * 适配器
	 */
	public class FamilyEdiListAdapter extends BaseAdapter {
		private Context mContext;

		private LayoutInflater mLayoutInflater;

		private List<FamilyInfo> familyInfos;

		/**
		 * Index of the highlighted tab; setSelect alone does not redraw, so it needs
		 * notifyDataSetChanged to show.
		 */
		private int selectPos;

		public FamilyEdiListAdapter(Context context, List<FamilyInfo> familyInfos) {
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
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_life_pays_edi_list, null);
				holder = new ViewHolder();
				holder.tv_family_title = (TextView) convertView.findViewById(R.id.tv_family_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_family_title.setText(familyInfos.get(position).getFamilyName());
			// Every row sets its selected state, so a recycled row drops any old highlight.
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
			// Highlights the shown page's tab, redraws the strip and scrolls it to that tab.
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
			return familyEdiFragments.get(position);
		}

		/**
		 * 返加当前Fragment的数量
		 */
		@Override
		public int getCount() {
			// Reports 0 until the fragments exist, so the pager can hold the adapter before data
			// loads.
			return null == familyEdiFragments ? 0 : familyEdiFragments.size();
		}

	}
	
	/**
	 * 根据户主姓名判断是否存在对应的fragment
	 * @param userName 户主姓名
	 * @return FamilyEdiFragment，不能找到则返回null
	 */
	public FamilyEdiFragment isContain(String userName){
		// Returns the first fragment whose getOnlyName matches, or null when none does.
		for(FamilyEdiFragment familyFragment : familyEdiFragments){
			if(StringUtil.equals(userName, familyFragment.getOnlyName())){
				return familyFragment;
			}
		}
		return null;
	}
	
	// -------------------------------------选择家庭、ViewPager---------------------------------------------------------
}
