/*
 * Displays a description and a detailed description passed in through the launching intent, under
 * a title bar whose back button closes the screen. initView has to run before initData because
 * initData writes to the text views that initView looks up.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class HeDunIntroduceActivity extends BaseActivity {

	private TitleWidget titleWidget;
	
	private TextView mHedunDesTxt;
	private TextView mHedunDetailTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hedun_introduce);
		
		initView();
		initData();
	}
	
	private void initData(){
		Intent getIntent=getIntent();
		String desc=getIntent.getStringExtra("desc");
		String descDetail=getIntent.getStringExtra("descDetail");
		// A missing or empty extra leaves whatever text the layout already gives the view.
		if(!TextUtils.isEmpty(desc)){
			mHedunDesTxt.setText(desc);
		}
		if(!TextUtils.isEmpty(descDetail)){
			mHedunDetailTxt.setText(descDetail);
		}
	}
	
	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
	}
	
	private void initView(){
		titleWidget = (TitleWidget)findViewById(R.id.hedun_introduce_title);
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View view) {
				if(view.getId() == R.id.title_btn_back){
					finish();
				}
			}
		});
		
		mHedunDesTxt=(TextView) findViewById(R.id.hedun_description_txt);
		mHedunDetailTxt=(TextView) findViewById(R.id.hedun_detail_txt);
	}
	
	
}
