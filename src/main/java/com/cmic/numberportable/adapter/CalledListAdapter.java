/*
 * Binds recent-call cursor rows into list items that show either a contact name with its number or
 * a stranger number alone, along with a main/vice badge, a call direction icon, the time, and an
 * arrow that opens CallDetailActivity. bindView reads the number, date and type by column position
 * (1, 2, 3) and resolves the contact through the global contacts map. It reloads vice numbers from
 * ViceNumberProvider on every bind. The three set*Layout helpers each set the same three text
 * colours and the icon, and the two show* helpers each set the visibility of the same three text
 * views, so a recycled row takes the look of its current data.
 */
package com.cmic.numberportable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MsgUtilDate;
import com.cmic.numberportable.utils.PhoneUtil;
import com.cmic.numberportable.utils.StringUtils;
import com.cmic.numberportable.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近来电界面adpater
 */

public class CalledListAdapter extends CursorAdapter {

	private static final String TAG = "CalledListAdapter";

	private Context mContext = null;

	private Map<String, Integer> numberMap = new HashMap<String, Integer>();

	private Map<String, String> placeMap = new HashMap<String, String>();

	public CalledListAdapter(Context context, Cursor c) {
		super(context, c, false);

		this.mContext = context;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflates with the context stored at construction rather than the one passed in.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder viewHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_hdh_call_log, null);

		viewHolder.strangerNum = (TextView) view.findViewById(R.id.hdh_call_log_stranger_num);
		viewHolder.name = (TextView) view.findViewById(R.id.hdh_call_log_name);
		viewHolder.phoneNum = (TextView) view.findViewById(R.id.hdh_call_log_num);
		viewHolder.callType = (ImageView) view.findViewById(R.id.hdh_call_log_icon);
		viewHolder.time = (TextView) view.findViewById(R.id.hdh_call_log_time);
		viewHolder.callDetail = (ImageView) view.findViewById(R.id.hdh_call_log_arrow);
		viewHolder.category = (TextView) view.findViewById(R.id.hdh_call_log_num_type);

		// Keeps the arrow from taking focus, so the row still gets list item clicks while the
		// arrow handles its own clicks.
		viewHolder.callDetail.setFocusable(false);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		cursor.getInt(0);// 最近来电table的_id 主键
		long date;
		String name = "";
		// Column 2 is read as epoch milliseconds first, then as "yyyy-MM-dd hh:mm:ss". If both
		// fail the time is built from 0.
		try {
			date = Long.parseLong(cursor.getString(2));// date
		} catch (Exception e) {
			e.printStackTrace();
			date = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				date = sdf.parse(cursor.getString(2)).getTime();

			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}

		final int type = cursor.getInt(3);// call type
		final String phoneNum = cursor.getString(1);// 最近来电table中的phone类
		final String number = ContactUtil.getNumber(phoneNum);

		Object objs[];
		HashMap<String, Object[]> obj = GlobalData.getContactsIdNumberMap();

		// The contact lookup key is the normalized number with spaces removed; this same string is
		// also shown as the number.
		String phone = ContactUtil.getNumber(phoneNum).replace(" ", "");
		objs = obj.get(phone);
		Log.d(TAG, "objs = " + objs + ", type = " + type + ", phoneNum = " + phoneNum + ", shortNumber = " + number + ", phoneKey = " + phone);
		if (objs != null) {
			name = objs[1].toString();
		}
		String phoneName;
		// Empty numbers and numbers starting with '-' are shown as unknown.
		if (!StringUtils.isEmpty(phoneNum)) {
			if (phoneNum.charAt(0) == '-') {
				phoneName = "未知号码";
			} else {
				phoneName = phone;
			}
		} else {
			phoneName = "未知号码";
		}
		Log.d(TAG, "name = " + name + ", phoneName = " + phoneName);
		// Rows without a contact name use the single stranger-number layout; on screens narrower
		// than 720 the badge text shrinks to 13.
		if (StringUtils.isEmpty(name)) {
			if (PhoneUtil.nowWidth < 720) {
				viewHolder.category.setTextSize(13);
			}
			Log.d(TAG, " showNormalStrangerNum = " + phoneName);
			showNormalStrangerNum(viewHolder, phoneName);
		} else {

			// Drops the last parenthesized suffix, so "Name(x)" becomes "Name".
			if (name.contains("(")) {
				name = name.substring(0, name.lastIndexOf("("));
			}
			Log.d(TAG, "  showNormalContactNum = " + name);
			showNormalContactNum(view, viewHolder, name, phoneName);
		}
		final String personName = name;

		viewHolder.time.setText(MsgUtilDate.getDate(date));

		// 设置主号副号
		String[] vices = {};
		// Vice CallingIDs are loaded on each bind and joined with no separator, so "1" and "3"
		// give "13" for the digit test below.
		ArrayList<ViceNumberInfo> viceNumbers = ViceNumberProvider.getViceNumbers(context, -2);
		if (viceNumbers != null && viceNumbers.size() > 0) {
			vices = new String[viceNumbers.size()];
			for (int i = 0; i < viceNumbers.size(); i++) {
				vices[i] = viceNumbers.get(i).CallingID;
			}
		}

		String viceStr = "";
		for (int i = 0; i < vices.length; i++) {
			viceStr = viceStr + vices[i];
		}
		// Prefixes 125831 and 125832 are vice at any length. 125833 counts only when at least one
		// more character follows, so exactly "125833" gets the main badge.
		if (phoneNum != null && (phoneNum.startsWith("125831") || phoneNum.startsWith("125832")
				|| (phoneNum.startsWith("125833") && phoneNum.length() > "12583".length() + 1))) {

			String tel = phoneNum.substring("12583".length(), "12583".length() + 1);

			viewHolder.category.setTextColor(Color.parseColor("#ffffff"));

			// The label uses the digit after "12583", for example "副号3". It is green when that
			// digit occurs in viceStr and gray otherwise.
			if (tel.matches("[0-9]*")) {
				viewHolder.category.setText("副号" + Integer.valueOf(tel));
				if (viceStr.contains(tel)) {
					viewHolder.category.setBackgroundResource(R.drawable.btn_bg_green);
				} else {
					viewHolder.category.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}
		} else {
			viewHolder.category.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.category.setText(" 主号 ");
			viewHolder.category.setBackgroundResource(R.drawable.btn_bg_blue);

		}

		// set call type layout
		if (type == Utils.CALL_DIAL || (type == Utils.VOICEMAIL_TYPE && Utils.isCooipad)) {
			// out going call
			setOutGoingCallLayout(viewHolder);
		} else if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN || type == Utils.CUT_DOWN1 || type == Utils.VOICEMAIL_TYPE) {
			// VOICEMAIL_TYPE lands here when Utils.isCooipad is false; when it is true the earlier
			// branch shows voicemail as outgoing.
			setInComingCallLayout(viewHolder);

		} else if (type == Utils.CALL_MISS || type == Utils.CUT_DOWN2) {
			// 未接来电
			setMissCallLayout(viewHolder);
		}

		viewHolder.callDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, CallDetailActivity.class);
				// A contact id of 0 is sent when the number was not found in the contacts map.
				intent.putExtra("contactId", objs != null ? Integer.parseInt(objs[0].toString()) : 0);
				intent.putExtra("call_detail_from", CalledListAdapter.class.getSimpleName());
				intent.putExtra("showType", 0);
				// Removes hyphens and blanks, so "138-0000 1111" becomes "13800001111"; the raw
				// value is passed separately as originNumber.
				intent.putExtra("number", number.replaceAll("-|\\p{Blank}", ""));
				intent.putExtra("name", personName);
				intent.putExtra("originNumber", phoneNum);
				intent.putExtra("isMakeTag", true);
				((Activity) context).startActivity(intent);

			}
		});
		// Padding is set after the badge background because setBackgroundResource can replace the
		// view's padding with the drawable's own.
		viewHolder.category.setPadding(6, 6, 6, 6);
	}

	/**
	 * Received calls use the small-text colour for the number and black for the names.
	 */
	private void setInComingCallLayout(ViewHolder viewHolder) {
		viewHolder.phoneNum.setTextColor(mContext.getResources().getColor(R.color.list_item_small_text));
		viewHolder.name.setTextColor(Color.BLACK);
		viewHolder.strangerNum.setTextColor(Color.BLACK);
		viewHolder.callType.setBackgroundResource(R.drawable.h_dial_in);
	}

	/**
	 * Missed calls use the miss-call colour for all three text views and the miss icon.
	 */
	private void setMissCallLayout(ViewHolder viewHolder) {
		viewHolder.phoneNum.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
		viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
		viewHolder.strangerNum.setTextColor(mContext.getResources().getColor(R.color.list_item_miss_call_text));
		viewHolder.callType.setBackgroundResource(R.drawable.record_item_miss);

	}

	/**
	 * Outgoing calls look like received calls except for the outgoing icon.
	 */
	private void setOutGoingCallLayout(ViewHolder viewHolder) {
		viewHolder.phoneNum.setTextColor(mContext.getResources().getColor(R.color.list_item_small_text));
		viewHolder.callType.setBackgroundResource(R.drawable.h_dial_out);
		viewHolder.name.setTextColor(Color.BLACK);
		viewHolder.strangerNum.setTextColor(Color.BLACK);

	}

	/**
	 * Shows the name above the number and hides the stranger line.
	 */
	private void showNormalContactNum(View view, ViewHolder viewHolder, String name, String phoneNum) {
		viewHolder.name.setVisibility(View.VISIBLE);
		viewHolder.phoneNum.setVisibility(View.VISIBLE);
		viewHolder.strangerNum.setVisibility(View.GONE);
		viewHolder.name.setText(name);
		viewHolder.phoneNum.setText(phoneNum);
		viewHolder.phoneNum.setTextColor(view.getResources().getColor(R.color.list_item_small_text));
	}

	/**
	 * Shows only the stranger line; the name and number views are hidden.
	 */
	private void showNormalStrangerNum(ViewHolder viewHolder, String num) {
		viewHolder.name.setVisibility(View.GONE);
		viewHolder.phoneNum.setVisibility(View.GONE);
		viewHolder.strangerNum.setVisibility(View.VISIBLE);
		viewHolder.strangerNum.setText(num);
	}

	public class ViewHolder {
		TextView name; // 名字
		TextView phoneNum; // 号码
		ImageView callType; // 拨打类型：已接，未接，拨打
		TextView time; // 日期
		TextView strangerNum;
		TextView category;
		ImageView callDetail;
	}

	@Override
	protected void onContentChanged() {
		// Called when the cursor's content observer fires; notifyDataSetChanged then makes the
		// list rebind its visible rows.
		super.onContentChanged();
		notifyDataSetChanged();
	}

	public void setPlaceMap(Map<String, String> placeMap) {
		// Replaces the map and refreshes the list.
		this.placeMap = placeMap;
		this.notifyDataSetChanged();
	}

}
