/*
 * Passenger picker: onCreate shows a progress dialog and asks busService for the user's saved
 * passengers, and queryPassgenerSuccess fills the list through setListAdapter. PassgenersAdapter
 * keeps one checked flag per position in isCheckMap and shares the selPassengerInfo list with the
 * activity. The finish button returns that list under the children extra with RESULT_OK. The add
 * button opens EdiPassengersInfoActivity, and a RESULT_OK for REQUEST_REFRESH_COMMON_PASSENGER
 * reloads the list.
 */
package com.lorbemex.huilife.activities.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.util.TTLifeCirleSharedPreferences;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_select_passengers)
public class SelectPassengersActivity extends BaseActivity {

	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.lv_common_passengers)
	private ListView lv_common_passengers;
	@ViewInject(R.id.rel_add_passengers)
	private RelativeLayout rel_add_passengers;
	@ViewInject(R.id.rel_finish)
	private RelativeLayout rel_finish;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.overlay)
	private ImageView overlay;

	private List<PassengerInfo> passengerInfos;
	private PassgenersAdapter passgenersAdapter;
	/**
	 * The list is created with the activity, so finish returns an empty list, not null, when
	 * nothing is selected or nothing was loaded.
	 */
	private List<PassengerInfo> selPassengerInfo = new ArrayList<PassengerInfo>();

	static {
		fixHelper.fixfunc(new int[]{10832, 10833, 10834, 10835, 10836, 10837, 10838, 10839, 10840, 10841, 10842, 10843,
				10844, 10845, 10846, 10847});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshPassengers();
		setDefaultData();

	}

	public void setDefaultData() {
		ttLifeCirleSharedPreferences.setLeftScreen(TTLifeCirleSharedPreferences.LEFT_HOTEL_SCREEN_SELECT_PASSENGERS); 
	}
	
	public void refreshPassengers()
	{
		showProgressDialog("查询常用乘机人...");
		
		queryPassgener();
	}

	public void queryPassgener() {
		busService.queryPassgener(userManager.getMD5UserId(),
				userManager.getToken());
	}

	@Override
	public void queryPassgenerSuccess(List<PassengerInfo> passengers) {
		hideProgressDialog();
		// On a null or empty result the adapter is left as it was; on first load that means no
		// adapter, and finish then returns selPassengerInfo directly.
		if (passengers == null || passengers.size() == 0) {
			showToast("暂未维护常用信息，请先维护");
			return;
		}
		tv_city.setText(ttLifeCirleSharedPreferences.getLeftHotelCity());
		setListAdapter(passengers);
	}

	@Override
	public void queryPassgenerFailed(String returnInfo) {
		hideProgressDialog();

	}

	public void setListAdapter(List<PassengerInfo> passengers) {
		// The first list builds the adapter. Later calls give it the new list and clear the checks
		// (their positions were the old list's), then rebuild them and redraw.
		if (passgenersAdapter == null) {
			passgenersAdapter = new PassgenersAdapter(passengers,
					SelectPassengersActivity.this);
			passgenersAdapter.configCheckMap();
			lv_common_passengers.setAdapter(passgenersAdapter);
		} else {
			passgenersAdapter.mPassengerInfos = passengers;
			passgenersAdapter.isCheckMap = null;
			passgenersAdapter.configCheckMap();
			passgenersAdapter.notifyDataSetChanged();
		}

	}
	
	private int dp2px(int dps)
	{
		// The 0.5 makes the truncating cast round to the nearest pixel; for example, 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (0.5f + dps *this.getResources().getDisplayMetrics().density);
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

	class PassgenersAdapter extends BaseAdapter {
		private List<PassengerInfo> mPassengerInfos;
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		/**
		 * Maps each list position to its checked state. getView reads it by position, so every
		 * position needs an entry, which configCheckMap provides.
		 */
		private Map<Integer, Boolean> isCheckMap;


		public PassgenersAdapter(List<PassengerInfo> passengerInfos,
				Context context) {
			super();
			this.mPassengerInfos = passengerInfos;
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}
		
		/**
		 * 配置CheckBox选中情况，默认全部为未选中
		 */
		public void configCheckMap() {
			// A non-empty map is kept, so a new list must first set isCheckMap to null, as
			// setListAdapter does. Rebuilding also empties the shared selPassengerInfo, so the
			// selection starts empty along with the flags.
			if (isCheckMap != null && !isCheckMap.isEmpty()) {
				return;
			}
			isCheckMap = new HashMap<Integer, Boolean>();
			selPassengerInfo.clear();
			// For example, 3 passengers give {0:false, 1:false, 2:false}; an empty list gives an
			// empty map.
			for (int i = 0; i < getCount(); i++) {
				isCheckMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return mPassengerInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_select_passenger, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_cardNo = (TextView) convertView.findViewById(R.id.tv_cardNo);
				holder.ll_select=(LinearLayout) convertView.findViewById(R.id.ll_select);
				holder.image_select = (ImageView) convertView
						.findViewById(R.id.image_select);
				holder.btn_edi = (ImageView) convertView.findViewById(R.id.tv_edi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final PassengerInfo pif = mPassengerInfos.get(position);
			holder.tv_name.setText(pif.getPassengerName());
			holder.tv_cardNo.setText(pif.getIdNumber());
			// The flag is unboxed here, so a position missing from the map would throw
			// NullPointerException.
			if (isCheckMap.get(position)) {
				holder.image_select.setSelected(true);
			} else {
				holder.image_select.setSelected(false);
			}
			
			// New listeners are attached on every bind, so a recycled row acts on its current
			// position and passenger.
			holder.ll_select.setOnClickListener(new SelectPassengersActivity$PassgenersAdapter$1(this, position));
			holder.btn_edi.setOnClickListener(new SelectPassengersActivity$PassgenersAdapter$2(this, pif));

			return convertView;
		}
		
		public List<PassengerInfo> getSelectPassengeers() {
			// This returns the shared list itself, so the caller sees later changes to it.
			return selPassengerInfo;

		}
		
		class ViewHolder {
			ImageView image_select;
			TextView tv_name;
			TextView tv_cardNo;
			ImageView btn_edi;
			LinearLayout ll_select;
		}

	}

	@OnClick({ R.id.rel_finish, R.id.rel_add_passengers })
	public void onClickBtn(View v) {
		switch (v.getId()) {
		case R.id.rel_finish:
			// selPassengerInfo is the fallback when no adapter exists; once one exists, both
			// sources are the same list.
			passengerInfos=passgenersAdapter != null ? passgenersAdapter.getSelectPassengeers() : selPassengerInfo;
			// Reusing the incoming intent as the result also hands back any extras the caller
			// sent.
			Intent intent = getIntent();
			intent.putExtra("children", (Serializable) passengerInfos);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.rel_add_passengers:
			Intent intent2 = new Intent(this, EdiPassengersInfoActivity.class);
			intent2.putExtra("queryAll", true);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_REFRESH_COMMON_PASSENGER) {
				refreshPassengers();
			}
		}
	}

	/**
	 * 删除家庭成员
	 * 
	 * @param passengerId
	 */
	public void deletePassenger(String passengerId) {
		showProgressDialog("删除中...");
		huiLifeService.delFamilyMember(passengerId,
				userManager.getToken());
	}

	@Override
	public void deletePassengerSuccess(int position) {
		hideProgressDialog();
		// The row at the position the callback reports is removed and the list is redrawn.
		passgenersAdapter.mPassengerInfos.remove(position);
		passgenersAdapter.notifyDataSetChanged();
	}

	@Override
	public void deletePassengerFailed(String returnInfo) {
		hideProgressDialog();
		showToast("删除失败：" + returnInfo);
	}
}
