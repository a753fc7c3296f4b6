/*
 * Shows one of two lists under the user's account, picked by the integer "type" extra: type 0
 * lists three profile entries and type 4 lists four expense entries. The same activity serves both
 * lists. Each tapped row is sent as a tracking event through Util.wTEvent. The row's position then
 * indexes the matching class array to pick which screen to open. The row order in
 * MyUserInfoAdapter's string arrays must therefore match the order of userInfoClassArray and
 * userInfoExpenseArray.
 */
package com.valvalio.ech.woxin.ui.activity.mymobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.MsgSwitchSerLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.CustomerManagerActivity;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.PUKActivity;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.ui.activity.RealTimeBillActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.UserInfoActivity;
import com.valvalio.ech.woxin.ui.adapter.mymobile.MyUserInfoAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUserInfoActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, AdapterView.OnItemClickListener{
    
	private MyUserInfoAdapter myUserInfoAdapter ;
	private	ListView myUserInfoLv;
	private TitleWidget titleWidget;
	private List<String> userInfoStrList ;
	private MsgSwitchSerLogic msgSwitchSerLogic;

	/**
	 * Stays -1 when there is no intent. With -1 no adapter is built, so the list stays empty and
	 * onItemClick never runs.
	 */
	private int type = -1;
	/**
	 * Indexed by list position for type 0. For example, a tap on row 1 opens
	 * CustomerManagerActivity.
	 */
	private Class<?> [] userInfoClassArray = new Class<?>[]{
		UserInfoActivity.class,CustomerManagerActivity.class,PUKActivity.class};
	/**
	 * Indexed by list position for type 4. For example, a tap on row 2 opens PkgRemainActivity.
	 */
	private Class<?> [] userInfoExpenseArray = new Class<?>[]{
		RealTimeBillActivity.class,BillAndDetailActivity.class,
		PkgRemainActivity.class,RechargeRecordsActivity.class,};    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while the base class's
		// onCreate runs.
		this.setNeedLogin(true);
		super.onCreate(savedInstanceState);
		msgSwitchSerLogic = new MsgSwitchSerLogic(this);
		setContentView(R.layout.my_user_info);
		titleWidget = (TitleWidget)findViewById(R.id.my_user_info_tw);
		titleWidget.setTitleButtonEvents(this);
		myUserInfoLv = (ListView)findViewById(R.id.my_user_info_lv);
        if(getIntent()!=null){
        	type = getIntent().getIntExtra("type", -1);
        	// Any type other than 0 gets the expense title and the search button, but initData
        	// builds an adapter only for 0 and 4.
        	if(type == 0){
        		titleWidget.setTitle("我的资料");
        		Util.wTEvent(new HashMap<String, String>(), "我的资料", "wodeziliao");	
        	}else {
        		titleWidget.setTitle("我的消费");
        		titleWidget.setRefreshBtnDrawable(R.drawable.search);
        		Util.wTEvent(new HashMap<String, String>(), "我的消费情况", "wodexiaofei");
        	}
        	initData(type);
        }
        myUserInfoLv.setOnItemClickListener(this);
	}
	/**
	 * The list items are just the strings "0".."n-1"; the adapter is also given the type, so the
	 * row count (3 or 4) must match the length of the class array it indexes.
	 */
	private void initData(int type){
		if(type == 0){
			userInfoStrList = new ArrayList<String>() ; 
			for(int i=0;i<3;i++){
				userInfoStrList.add(String.valueOf(i));
			}
			myUserInfoAdapter = new MyUserInfoAdapter(this, userInfoStrList,type);
		}else if(type == 4){
			userInfoStrList = new ArrayList<String>() ; 
			for(int i=0;i<4;i++){
				userInfoStrList.add(String.valueOf(i));
			}
			myUserInfoAdapter = new MyUserInfoAdapter(this, userInfoStrList,type);
		}
		myUserInfoLv.setAdapter(myUserInfoAdapter);
	}
	@Override
	public void doTitleBtnEvent(View button) {
		switch (button.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
        case R.id.title_btn_refresh:
        	toSearch();
        	break;
		}
	}
	
	private void toSearch(){
		Intent intent = new Intent(this,HomeSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,String> map = new HashMap<String, String>();
		// Only reacts to clicks from the adapter this activity set.
		if(parent.getAdapter() == myUserInfoAdapter){
			if(type == 0){
   				map.put("WT.event", getString(myUserInfoAdapter.getuserInfoStrArray()[position]));
 				Util.wTEvent(map, "我的资料", "wodeziliao");					
				if(userInfoClassArray[position]!=null){
					// Row 0 opens only when msgSwitchSerLogic.isNeedswitich returns false for the
					// given prompt. The other rows open without that check.
					if(position == 0){
						if(!msgSwitchSerLogic.isNeedswitich("您当前使用的是短信密码登录，为保证您的信息安全，请使用服务密码登录查询客户信息")){
							startWithActivity(BaseUserInfoActivity.this, userInfoClassArray[position]);
						}
					}else{
						startWithActivity(BaseUserInfoActivity.this, userInfoClassArray[position]);
					}
				}
			}else if(type == 4){
   				map.put("WT.event", getString(myUserInfoAdapter.getExpenseStrArray()[position]));	
 				Util.wTEvent(map, "我的消费情况", "wodexiaofei");					
				// For the row whose label equals service_tab0_query_item01, two more events are
				// sent. map1 is reused, so both keys are overwritten before the second send.
				if(getString(R.string.service_tab0_query_item01).equals(getString(myUserInfoAdapter.getExpenseStrArray()[position]))){
					Map<String,String> map1 = new HashMap<String,String>();
					map1.put("WT.event", "EV_ZDCX");
					map1.put("WT.si_n", "IQ_ZDCX");
					Util.wTEvent(map1, "账单查询", "wodexiaofei");
					map1.put("WT.event", "EV_QDCX");
					map1.put("WT.si_n", "IQ_XDCX");
					Util.wTEvent(map1, "详单查询", "wodexiaofei");
				}
				startWithActivity(BaseUserInfoActivity.this, userInfoExpenseArray[position]);
			}
		}
	}
}
