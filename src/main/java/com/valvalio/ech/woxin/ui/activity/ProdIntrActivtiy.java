/*
 * Shows the product introduction screen with the current version name and a working back button.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class ProdIntrActivtiy extends BaseActivity implements TitleWidget.TitleButtonEvents{

	private TitleWidget titleWidget;
	private TextView versionNumBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_intr);
		
		titleWidget = (TitleWidget) findViewById(R.id.prod_intr_title);
		versionNumBtn = (TextView) findViewById(R.id.ver_num_btn);
		
		// 显示当前版本号
		String curVerName = MainApplication.getIns().getVersionName();
		if (!TextUtils.isEmpty(curVerName)) {
			// ver_num is used as a format pattern with the version name filled in; an empty
			// version name leaves the text as the layout defines it.
			String temStr = String.format(getResources().getString(R.string.ver_num), curVerName);
			versionNumBtn.setText(temStr);
		}
		
		titleWidget.setTitleButtonEvents(this);
	}

	@Override
	public void doTitleBtnEvent(View view) {
		// Only the back button is handled, by closing the screen.
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
