/*
 * Electricity bill lookup screen: the user enters an account number and address, getPowerInfo
 * sends a query through lifeService, and on success the returned PowerBean and the cop value go to
 * PowerCheckNextActivity. cop starts as the current city's coop id in onCreate, and onResume may
 * replace it with a stored value when the city matches a stored id. Results arrive through
 * getPowerSuccess or getPowerFailed, and both dismiss the progress dialog that getPowerInfo shows.
 * onActivityResult takes a newly chosen city and, for one city id, records it as the current power
 * city and clears the number field.
 */
package com.lorbemex.huilife.activities.life;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.City;
import com.lorbemex.huilife.bean.PowerBean;
import com.lorbemex.huilife.util.StringUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_power1_layout)
public class PowerCheckActivity extends BaseActivity {

	@ViewInject(R.id.edNum)
	private EditText edNum;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	private String num;// 户号
	private String cop;// 电厂参数
	@ViewInject(R.id.btnNext)
	private Button btnNext;
	@ViewInject(R.id.ed_address)
	private EditText ed_address;
	@ViewInject(R.id.tv_co)
	private TextView tv_co;

	static {
		fixHelper.fixfunc(new int[]{6863, 6864, 6865, 6866, 6867, 6868, 6869, 6870, 6871});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cop is set from currentCity here; onResume, which runs after onCreate, may overwrite it.
		cop = currentCity.getCoopId();
		tv_city.setText(currentCity.getName());
		tv_co.setVisibility(View.GONE);
		btnNext.setOnClickListener(new PowerCheckActivity$1(this));
		
		tv_city.setOnClickListener(new PowerCheckActivity$2(this));
	}
	
	private void getPowerInfo()
	{
		showProgressDialog("正在查询电费...");
		// The account number is MD5-hashed twice before it is sent. The coop id comes from
		// learnAboutService's current city, not from cop, so a cop replaced in onResume does not
		// reach this call.
		lifeService.getPowerInfo(learnAboutService.getCurrentCity().getCoopId(), userManager.getToken(), StringUtils.MD5Encode(StringUtils.MD5Encode(num)),ed_address.getText().toString());
	}
	@Override
	public void getPowerSuccess(String returnInfo,final PowerBean pb) {
		hideProgressDialog();
		Intent intent =new Intent(this, PowerCheckNextActivity.class);
		intent.putExtra("pb", pb);
		// This passes cop, not the coop id used in the query; PowerCheckNextActivity reads both
		// extras by these keys.
		intent.putExtra("cop", cop);
		startActivity(intent);
		
	}
	@Override
	public void getPowerFailed(String returnInfo) {
			// An empty server message is replaced by a fixed text before the dialog is built.
			if(StringUtils.isEmpty(returnInfo))
				returnInfo="缴费失败，请到其他渠道或营业厅缴费！";
		hideProgressDialog();
			Builder dialog = new AlertDialog.Builder(PowerCheckActivity.this);
			dialog.setMessage(returnInfo);
			dialog.setNegativeButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();		
				}
			});
			dialog.show();
	}
	@Override
	public void onResume() {

		super.onResume();
		// When the current city differs from the stored power city id, the stored Huoshan name and
		// coop id are used only if currentCity matches the stored Huoshan id; otherwise a toast
		// says the city is unsupported. When it matches, the stored account number and address
		// prefill the fields.
		if(currentCity.getCityId().equals(ttLifeCirleSharedPreferences.getCurrentPowerCityId())==false)
		{
			if(currentCity.getCityId().equals(ttLifeCirleSharedPreferences.getHuoshanPowerCityId()))
			{
				tv_city.setText(ttLifeCirleSharedPreferences.getHuoshanPowerCityName());
				tv_co.setText(ttLifeCirleSharedPreferences.getHuoshanPowerCityCoID());
				cop=ttLifeCirleSharedPreferences.getHuoshanPowerCityCoID();
			}else
			{
				showToast("暂时不支持该市电力查询");
			}
		}else
		{
			String powerHoumber=ttLifeCirleSharedPreferences.getHuoshanPowerNumber();
			String powerAddress=ttLifeCirleSharedPreferences.getHuoshanPowerAddress();
				edNum.setText(powerHoumber);
				ed_address.setText(powerAddress);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_CITY) {
			hideProgressDialog();
			if (resultCode == RESULT_OK) {
				// The City from the picker replaces currentCity, so the onResume that follows
				// compares the new id against the stored ones.
				currentCity = (City) data.getSerializableExtra("city");
				tv_city.setText(currentCity.getName());
				// Only this id is written as the current power city, so after it is picked,
				// onResume takes the prefill branch.
				if(currentCity.getCityId().equals("420100"))
				{
					ttLifeCirleSharedPreferences.setCurrentPowerCityId("420100");
					edNum.setText("");
				}
				
			}
		}
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
}
