/*
 * Shows a bill-type menu of five tiles (car bill, water, electricity, gas, TV) that all lead to
 * the same place. A tile tap opens the pay-cost link with the current family when FamilyDBUtils
 * has one, or the URI_BOUND_PAY_COST link when it does not. On creation the city label is filled
 * from the location manager, but only for a logged-in user. goBg then picks a background image for
 * the car-bill tile from random coordinates, and onResume clears it.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BindFamilyInfo;
import com.lorbemex.huilife.util.AppKey;
import com.lorbemex.huilife.util.FamilyDBUtils;
import com.lorbemex.huilife.util.FinanceUtil;
import com.lorbemex.huilife.util.LinkUtils;
import com.lorbemex.huilife.util.LocationManager;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.util.PreferencesUtils;
import com.lorbemex.huilife.util.RequestCode;
import com.lorbemex.huilife.util.UriUtils;
import com.lorbemex.huilife.util.UrlString;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活缴费(不绑定家庭)
 */
@ContentView(R.layout.activity_life_pays)
public class LifePaysActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.lay_carbill)
	private RelativeLayout lay_carbill;
	
	@ViewInject(R.id.lay_water)
	private RelativeLayout lay_water;
	
	@ViewInject(R.id.lay_elec_charge)
	private RelativeLayout lay_elec_charge;
	
	@ViewInject(R.id.lay_gas)
	private RelativeLayout lay_gas;
	
	@ViewInject(R.id.lay_tv)
	private RelativeLayout lay_tv;
	
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	
	@ViewInject(R.id.tv_gas)
	private TextView tv_gas;
	
	@ViewInject(R.id.tv_shuifei)
	private TextView tv_shuifei;
	
	@ViewInject(R.id.tv_catv)
	private TextView tv_catv;
	
	private String gpsCity;
	
	List<String> yList;
	
	@Override
	public void onResume(){
		super.onResume();
		// onResume runs after onCreate, so the background that goBg sets on lay_carbill is cleared
		// every time the screen resumes, the first time included.
		goBackBg();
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
		if (MyApplaction.isLogin) {
			gpsCity = LocationManager.getInstance().getCurrentCity();
			tv_city.setText(gpsCity);
		}
		// Only these five tiles are registered with this listener here.
		lay_carbill.setOnClickListener(this);
		lay_water.setOnClickListener(this);
		lay_elec_charge.setOnClickListener(this);
		lay_gas.setOnClickListener(this);
		lay_tv.setOnClickListener(this);
		goBg();
	}
	
	/**
	 * 处理各个项目的点击
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_notice:
			Intent noticesIntent = new Intent(this, NoticeActivity.class);
			noticesIntent.putExtra(AppKey.CITY_NAME, tv_city.getText().toString());
			startActivity(noticesIntent);
			break;
		case R.id.tv_city:
			Intent form = new Intent();
			form.putExtra(AppKey.FROM, "base");
			startActivityForResult(form, RequestCode.CHANGE_CITY);
			break;
		case R.id.lay_carbill:
		case R.id.lay_water:
		case R.id.lay_elec_charge:
		case R.id.lay_gas:
		case R.id.lay_tv:
			// All five tiles take the same path; which tile was tapped is not passed on.
			BindFamilyInfo familyInfo = FamilyDBUtils.getCurrentFamily(this);
			if (null != familyInfo) {
				UrlString urlString = new UrlString(UriUtils.URI_PAY_COST);
				urlString.put("familyInfo", familyInfo);
				LinkUtils.startUri(this, urlString.toString());
			}else {
				LinkUtils.startUri(mContext, UriUtils.URI_BOUND_PAY_COST);
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
		
	}
	
	private void goBg() {
		// One random draw both picks j from the list and places X; a second draw, taken just
		// before Y is set, places Y.
		double curRandom = Math.random();
		yList = new ArrayList<String>();
		yList.add("170");
		yList.add("170");
		yList.add("172");
		// With three entries, (int)(r * 3) gives 0, 1 or 2, so j is 170 when r is below about
		// 0.667 and 172 above.
		int j = Integer.parseInt(yList.get((int) (curRandom * yList.size())));
		String curRandomY = j + "";
		// 记录之前用过的随机的坐标点
		if (null == PreferencesUtils.getString(
				LifePaysActivity.this, "otherfamilybgandy")
				|| "Y".equals(PreferencesUtils.getString(
						LifePaysActivity.this, "otherfamilybgandy"))) {
			curRandomY = "total";
			PreferencesUtils.putString(LifePaysActivity.this,
					"otherfamilybgandy", curRandomY);
		}
		//rx > y  curRandom 0----0.99999
		double range = (1.0 - (j / 500.0)) * 1.0 / 4.0;
		// For j = 170: j/500 = 0.34 and range = (1 - 0.34) / 4 = 0.165, so minx = 0.505, maxx =
		// 0.835, and X falls between them.
		double minx = j / 500.0 + range;
		double maxx = 1.0 - range;
		double curRandomX = (minx + (maxx - minx) * curRandom);
		curRandom = Math.random();
		// Example with j = 170, X = 0.6 and a second draw of 0.5: 0.6 / 0.34 ≈ 1.765, minus 0.5 is
		// 1.265, times 170 is about 215, so Y is "215".
		curRandomY = (int)(j * (curRandomX / (j / 500.0) - curRandom)) + "";
		if ("total".equals(curRandomY)) {
			PreferencesUtils.putString(LifePaysActivity.this,
					"otherfamilybgandy", "Y");
		} else {
			PreferencesUtils.putString(LifePaysActivity.this,
					"otherfamilybgandy", "total");
		}
		// The drawable name is "other_bg_" plus X divided by j/500, an underscore and Y;
		// FinanceUtil returns the id as a string, which is parsed back to an int.
		lay_carbill.setBackgroundResource(Integer.parseInt(FinanceUtil
				.getDrawableId(this, "other_bg_"
						+ curRandomX / (j / 500.0) + "_"
						+ curRandomY)));
	}
	
	private void goBackBg(){
		lay_carbill.setBackground(null);
	}
}
