/*
 * Shows query shortcuts as a grid split into three tabs, and logs analytics events. onCreate runs
 * initView, then initData, then setListener. initData builds three lists of ExtremeQueryEntity and
 * binds one adapter showing the consume list. Tab changes swap the list inside that same adapter
 * and recolour the tabs. Util.wTEvent records opening the page, tapping the search box, each tab
 * change and going back.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ExtremeQueryEntity;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ExtremeQueryAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 极致查询
 */
public class ExtremeQueryActivity extends BaseActivity implements TitleWidget.TitleButtonEvents {

	// title
	private TitleWidget mTitleWidget;
	
	/**
	 * Tapping this box opens HomeSearchActivity; this screen never reads its text.
	 */
	private EditText mQueryEditTxt;
	
	// tab查询
	private RadioGroup mRadioGroup;
	/**
	 * The three tab buttons are checked and recoloured by hand in mCheckedChangeListener.
	 */
	private RadioButton mConsumeQueryBtn;
	private RadioButton mBaseQueryBtn;
	private RadioButton mMaterialQueryBtn;

	
	// list
	private GridView mListView;
	
	// data
	private List<ExtremeQueryEntity> mConsumeQueryList;
	/**
	 * These lists are built once in initData and passed in turn to the single mAdapter.
	 */
	private List<ExtremeQueryEntity> mBaseQueryList;
	private List<ExtremeQueryEntity> mMaterialQueryList;

	/**
	 * Set in initData and used both by the adapter and by the search Intent.
	 */
	private Context mContext;

	// adapter
	private ExtremeQueryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extreme_query);

		// Order matters: initData needs mListView from initView, and tab switching set up in
		// setListener needs mAdapter and the lists from initData.
		initView();
		initData();
		setListener();
		
		// Records that this page was opened from the home page.
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("WT.event", "极致查询");
		Util.wTEvent(map2, "首页", "jizhichaxun");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.extreme_query_title);
		
		mQueryEditTxt = (EditText) findViewById(R.id.extreme_query_edit_text);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.extreme_query_radio_group);
		mConsumeQueryBtn = (RadioButton) findViewById(R.id.extreme_query_consume_query);
		mBaseQueryBtn = (RadioButton) findViewById(R.id.extreme_query_base_query);
		mMaterialQueryBtn = (RadioButton) findViewById(R.id.extreme_query_material_query);

		mListView = (GridView) findViewById(R.id.extreme_query_list_view);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mContext = ExtremeQueryActivity.this;
		
		mConsumeQueryList = new ArrayList<ExtremeQueryEntity>();
		// In this list and the material list, each entry holds a label, a fully qualified activity
		// class name and an icon resource.
		mConsumeQueryList.add(new ExtremeQueryEntity("账详单查询 ", "com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity", R.drawable.bill_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("流量查询 ", "com.valvalio.ech.woxin.ui.activity.HouseTaoCanActivity", R.drawable.gprs_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("套餐余量查询", "com.valvalio.ech.woxin.ui.activity.PkgRemainActivity", R.drawable.pkg_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("消费明细查询", "com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity", R.drawable.fee_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("已开通业务查询", "com.valvalio.ech.woxin.ui.activity.HasOpenedBusinessActivity", R.drawable.has_bis_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("业务办理历史查询", "com.valvalio.ech.woxin.ui.activity.DoBusinessHistoryActivity", R.drawable.bis_history_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("已参加优惠活动查询", "com.valvalio.ech.woxin.ui.activity.HasBusinessActivity", R.drawable.has_act_query));
		mConsumeQueryList.add(new ExtremeQueryEntity("到账记录查询", "com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity", R.drawable.chongzhi_query));

		mBaseQueryList = new ArrayList<ExtremeQueryEntity>();
		// Entries in this list carry a web address or a custom-scheme URI as their target instead
		// of a class name.
		mBaseQueryList.add(new ExtremeQueryEntity("星级查询", "http://wap.yn.10086.cn/XJYHZQ.thtml", R.drawable.xingji_query));
		mBaseQueryList.add(new ExtremeQueryEntity("积分查询", "ynmcc://yn.10086.cn/P135", R.drawable.score_query));
		mBaseQueryList.add(new ExtremeQueryEntity("号码归属地查询", "http://wap.yn.10086.cn/GSDCX.thtml", R.drawable.phone_area_query));
		mBaseQueryList.add(new ExtremeQueryEntity("营业厅查询", "http://wap.yn.10086.cn/near.thtml", R.drawable.near_ball_query));

		mMaterialQueryList = new ArrayList<ExtremeQueryEntity>();
		mMaterialQueryList.add(new ExtremeQueryEntity("个人资料查询", "com.valvalio.ech.woxin.ui.activity.UserInfoActivity", R.drawable.user_info_query));
		mMaterialQueryList.add(new ExtremeQueryEntity("服务密码变更", "com.valvalio.ech.woxin.ui.activity.PwdModiAcitvity", R.drawable.pwd_change));
		mMaterialQueryList.add(new ExtremeQueryEntity("服务密码重置", "com.valvalio.ech.woxin.ui.activity.ForgetPwdActivity", R.drawable.pwd_forget));
		mMaterialQueryList.add(new ExtremeQueryEntity("PUK查询", "com.valvalio.ech.woxin.ui.activity.PUKActivity", R.drawable.puk_query));
		
		// The consume list is the one bound first, so the grid opens on that tab's entries.
		mAdapter = new ExtremeQueryAdapter(mContext, mConsumeQueryList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 设置listener
	 */
	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
		
		// A click, not focus, opens the search screen, and the search event is logged before it
		// starts.
		mQueryEditTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "搜索");
				Util.wTEvent(map, "极致查询", "jizhichaxun");
				
				Intent intent = new Intent(mContext, HomeSearchActivity.class);
				startActivity(intent);
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Map<String, String> map = new HashMap<String, String>();
			// Each known tab checks its own button, unchecks the other two and colours itself
			// white with the others #333333. It then hands its list to the adapter and names the
			// event, for example "其他查询" for the base tab.
			switch (checkedId) {
			case R.id.extreme_query_consume_query:
				mConsumeQueryBtn.setChecked(true);
				mBaseQueryBtn.setChecked(false);
				mMaterialQueryBtn.setChecked(false);
				
				mConsumeQueryBtn.setTextColor(getResources().getColor(R.color.white));
				mBaseQueryBtn.setTextColor(Color.parseColor("#333333"));
				mMaterialQueryBtn.setTextColor(Color.parseColor("#333333"));
				
				mAdapter.changeDataList(mConsumeQueryList);
				map.put("WT.event", "消费查询");
				break;
			case R.id.extreme_query_base_query:
				mConsumeQueryBtn.setChecked(false);
				mBaseQueryBtn.setChecked(true);
				mMaterialQueryBtn.setChecked(false);

				mConsumeQueryBtn.setTextColor(Color.parseColor("#333333"));
				mBaseQueryBtn.setTextColor(getResources().getColor(R.color.white));
				mMaterialQueryBtn.setTextColor(Color.parseColor("#333333"));

				mAdapter.changeDataList(mBaseQueryList);
				map.put("WT.event", "其他查询");
				break;
			case R.id.extreme_query_material_query:
				mConsumeQueryBtn.setChecked(false);
				mBaseQueryBtn.setChecked(false);
				mMaterialQueryBtn.setChecked(true);
				
				mConsumeQueryBtn.setTextColor(Color.parseColor("#333333"));
				mBaseQueryBtn.setTextColor(Color.parseColor("#333333"));
				mMaterialQueryBtn.setTextColor(getResources().getColor(R.color.white));

				mAdapter.changeDataList(mMaterialQueryList);
				map.put("WT.event", "个人资料");
				break;

			// An unknown id changes neither the tabs nor the grid, but the event below is still
			// sent with an empty map.
			default:
				break;
			}
			
			// Exactly one analytics event is sent per checked-change callback.
			Util.wTEvent(map, "极致查询", "jizhichaxun");
		}
	};
	
	@Override
	public void doTitleBtnEvent(View v) {
		 int id = v.getId();
	        if (id == R.id.title_btn_back) {
	            // The back event is logged before finish closes the screen.
	            Map<String, String> map1 = new HashMap<String, String>();
				map1.put("WT.event", "返回");
				Util.wTEvent(map1, "极致查询", "jizhichaxun");
	            finish();
	        }
	}
}
