/*
 * Shows a single introduction image chosen by the "type" intent extra and reports a matching page
 * view to analytics. onCreate binds the views before reading the extra, because initData writes
 * into mIntroduceImg.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;

public class HeDunImageIntroduceActivity extends BaseActivity  {

	private TitleWidget titleWidget;
	private ImageView mIntroduceImg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hedun_image_introduce);
		initView();
		initData();
	}
	

	private void initData() {
		// Only "caiyin" and "p2p" are handled; a missing or other value leaves the layout's
		// default image and sends no event.
		String type = getIntent().getStringExtra("type");
		if ("caiyin".equals(type)) {
			mIntroduceImg.setImageResource(R.drawable.caiyin_introduce);
			HashMap<String, String> p0 = new HashMap<String, String>();
			Util.wTEvent(p0, "高风险电话提醒业务详情", "gfxdhtxywxq");
		} else if("p2p".equals(type)){
			mIntroduceImg.setImageResource(R.drawable.p2p_introduce);
			HashMap<String, String> p0 = new HashMap<String, String>();
			Util.wTEvent(p0, "骚扰电话防护业务详情", "srdhfhywxq");
		}
	}
	
	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
	}
	
	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.hedun_introduce_image_title);
		// The back button in the title finishes the activity; other title buttons do nothing.
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View view) {
				switch (view.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				}

			}
		});
		
		mIntroduceImg = (ImageView) findViewById(R.id.hedun_introduce_img);
		
	}

}
