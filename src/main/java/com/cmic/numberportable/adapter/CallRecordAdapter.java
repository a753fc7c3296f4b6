/*
 * Binds call-log cursor rows into selectable list items that show the contact name or the raw
 * number, a main/vice number badge, a call direction icon, the location and the time. Selection is
 * kept in mStringDatas as "contactId,callId,number" tag strings. Each row's checkbox listener adds
 * or removes its tag and reports the new count to the supplied Handler. bindView also preselects
 * the first bound row that matches the number and call id given to the constructor, then clears
 * mSelectNum so this happens only once. SelectAll, SelectNone and IsAllSelected work on the same
 * tag list, so SelectAll must build its tags exactly as bindView does.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MsgUtilDate;
import com.cmic.numberportable.utils.PhoneUtil;
import com.cmic.numberportable.utils.Utils;
import com.isoft.contactmanager.FindBelongTo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends CursorAdapter {
	private Handler mHandler;
	private String mSelectNum = ""; // 需要Checked的号码
	private int mChoosedColor = 0;
	private int mUnChoosedColor = 0;
	/**
	 * A value of -100 turns off the constructor-driven preselection in bindView; -200 is only the
	 * default before the constructor assigns it.
	 */
	private int mCallId = -200;
	/**
	 * Holds the vice CallingIDs joined with no separator, for example "1" and "3" give "13".
	 * bindView tests a single vice digit against it with contains.
	 */
	private String viceStr = "";

	public CallRecordAdapter(Context context, Cursor c, Handler handler, String number, int callId) {
		super(context, c, false);

		this.mHandler = handler;
		this.mSelectNum = number;
		this.mCallId = callId;

		mUnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		mChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
		// 获取副号
		ArrayList<ViceNumberInfo> vices = ViceNumberProvider.getViceNumbers(context, -2);
		if (vices != null && vices.size() > 0) {
			String[] tels = new String[vices.size()];
			for (int i = 0; i < vices.size(); i++) {
				tels[i] = vices.get(i).CallingID;
				viceStr = viceStr + tels[i];
			}
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_call_record_layout, null);

		viewHolder.name = (TextView) view.findViewById(R.id.personName);
		viewHolder.phoneNum = (TextView) view.findViewById(R.id.personNum);
		viewHolder.callType = (ImageView) view.findViewById(R.id.recordState);
		viewHolder.time = (TextView) view.findViewById(R.id.recordTime);
		viewHolder.checkbox = (CheckBox) view.findViewById(R.id.cb_thread);
		viewHolder.missCall = (TextView) view.findViewById(R.id.missCall);
		viewHolder.place = (TextView) view.findViewById(R.id.recordPlace);
		viewHolder.category = (TextView) view.findViewById(R.id.numberKind);

		// Keeps the checkbox from taking focus, so the list row itself can still receive item
		// clicks.
		viewHolder.checkbox.setFocusable(false);

		view.setTag(viewHolder);

		return view;
	}

	@Override
	public void bindView(final View view, final Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		long date;
		String strDate;
		// The date column is read first as epoch milliseconds. If that fails it is parsed as
		// "yyyy-MM-dd hh:mm:ss", and if both fail date stays 0.
		try {
			strDate = cursor.getString(cursor.getColumnIndex("date"));
			date = Long.parseLong(strDate);
		} catch (Exception e) {
			e.printStackTrace();
			date = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				date = sdf.parse(cursor.getString(cursor.getColumnIndex("date"))).getTime();

			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}

		String name = "";
		String contactId = "";
		// Columns 0 and 3 are read by position, so the query's projection order must keep the call
		// id first and the type fourth.
		final int callingId = cursor.getInt(0);// 拨打列表号码 的 primary id
		final int type = cursor.getInt(3);// call type
		final String phone = cursor.getString(cursor.getColumnIndex("number"));
		// The lookup key is the normalized number with spaces removed; the value holds the contact
		// id at index 0 and the display name at index 1.
		Object obj[] = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(phone).replace(" ", ""));
		if (obj != null) {
			contactId = obj[0].toString();
			name = obj[1].toString();
		}

		if (TextUtils.isEmpty(contactId)) {
			contactId = "0";
		}

		// Without a contact name the row shows the number in the name field and hides the second
		// number line. An empty number or one starting with '-' is shown as unknown.
		if (TextUtils.isEmpty(name)) {
			contactId = "0";
			if (PhoneUtil.nowWidth < 720) {
				viewHolder.name.setTextSize(16);
				viewHolder.category.setTextSize(13);
				viewHolder.name.setMaxWidth(PhoneUtil.nowWidth * 2 / 5);
			} else {
				viewHolder.name.setMaxWidth(PhoneUtil.nowWidth * 2 / 5);
			}
			viewHolder.phoneNum.setVisibility(View.GONE);
			name = phone;
			if (TextUtils.isEmpty(phone) || phone.charAt(0) == '-') {
				viewHolder.name.setText("未知号码");
			} else {
				viewHolder.name.setText(ContactUtil.getNumber(phone).replace(" ", ""));
			}
		} else {
			// Drops the last parenthesized suffix, so "Name(x)" becomes "Name".
			if (name.contains("(")) {
				name = name.substring(0, name.lastIndexOf("("));
			}
			int maxWidth;
			// Fixed name widths are chosen by screen width: 300 from 1080 up, 150 below 720, and
			// 220 in between.
			if (PhoneUtil.nowWidth >= 1080) {
				maxWidth = 300;
			} else if (PhoneUtil.nowWidth < 720) {
				maxWidth = 150;
			} else {
				maxWidth = 220;
			}

			viewHolder.name.setMaxWidth(maxWidth);
			viewHolder.phoneNum.setVisibility(View.VISIBLE);
			viewHolder.name.setText(name);

		}
		String number;
		// Strips the vice routing prefix "12583" plus digit 1-3, so "12583213800001111" becomes
		// "13800001111". This stripped form goes into the selection tag.
		if (phone.startsWith("125831") || phone.startsWith("125832") || phone.startsWith("125833")) {
			number = phone.replaceAll("12583[1,2,3]", "");
		} else {
			number = phone;
		}

		// 设置主号副号类别
		if (phone.startsWith("125831") || phone.startsWith("125832") || phone.startsWith("125833")) {
			if (phone.length() > "12583".length()) {
				viewHolder.category.setTextColor(Color.parseColor("#ffffff"));
				// tel is the single digit after "12583", so "125832..." gives the label "副号2". The
				// badge is green when that digit occurs in viceStr and gray otherwise.
				String tel = phone.substring("12583".length(), "12583".length() + 1);

				viewHolder.category.setBackgroundResource(R.drawable.btn_bg_green);

				if (!TextUtils.isEmpty(tel)) {
					viewHolder.category.setText("副号" + Integer.valueOf(tel));
					if (viceStr.contains(tel)) {
						viewHolder.category.setBackgroundResource(R.drawable.btn_bg_green);
					} else {
						viewHolder.category.setBackgroundResource(R.drawable.btn_bg_gray);
					}
				}
			}
		} else {
			viewHolder.category.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.category.setText(" 主号 ");
			viewHolder.category.setBackgroundResource(R.drawable.btn_bg_blue);
		}

		// set call type layout
		if (type == Utils.CALL_DIAL || type == Utils.VOICEMAIL_TYPE) {
			// out going call
			viewHolder.callType.setVisibility(View.VISIBLE);
			// The icon and colours depend on the call type: outgoing and voicemail, received and
			// cut-down, or missed (red text plus the missed-call label).
			viewHolder.callType.setBackgroundResource(R.drawable.h_dial_out);
			viewHolder.missCall.setVisibility(View.GONE);
			viewHolder.phoneNum.setTextColor(Color.BLACK);
			viewHolder.category.setVisibility(View.VISIBLE);
			viewHolder.name.setTextColor(Color.BLACK);

		} else if (type == Utils.CALL_RECEIVE || type == Utils.CUT_DOWN) {
			viewHolder.callType.setVisibility(View.VISIBLE);
			viewHolder.callType.setBackgroundResource(R.drawable.h_dial_in);
			viewHolder.phoneNum.setTextColor(Color.BLACK);
			viewHolder.name.setTextColor(Color.BLACK);

			viewHolder.missCall.setVisibility(View.GONE);

		} else if (type == Utils.CALL_MISS) {
			// 未接来电
			viewHolder.callType.setVisibility(View.VISIBLE);
			viewHolder.callType.setBackgroundResource(R.drawable.record_item_miss);
			viewHolder.missCall.setVisibility(View.VISIBLE);
			viewHolder.phoneNum.setTextColor(Color.parseColor("#FF4000"));
			viewHolder.name.setTextColor(Color.parseColor("#FF4000"));

		}

		// The listener is replaced on every bind and reads the row's tag only when it fires. The
		// setChecked calls at the end of bindView can trigger it when a recycled checkbox changes
		// state, so a count message can also be sent during binding.
		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				String tag = ((CheckBox) buttonView).getTag().toString();

				if (!TextUtils.isEmpty(tag)) {

					if (buttonView.isChecked()) {
						// The contains checks keep the tag list free of duplicates, which
						// IsAllSelected relies on when it compares sizes.
						if (!mStringDatas.contains(tag)) {
							mStringDatas.add(tag);
							view.setBackgroundColor(mChoosedColor);
						}

					} else {
						if (mStringDatas.contains(tag)) {
							mStringDatas.remove(tag);
							view.setBackgroundColor(mUnChoosedColor);
						}

					}

				}
				// 通知选中数量变化
				Message msg = new Message();
				Bundle b = new Bundle();
				int count = mStringDatas.size();
				b.putInt("check_count", count);
				msg.setData(b);
				msg.what = 0;
				// Receivers read the selected count from the "check_count" key of a message whose
				// what is 0.
				mHandler.sendMessage(msg);

			}
		});

		// For an unknown contact the tag looks like "0,57,13800001111": contact id, call row id,
		// then the stripped number.
		String tag = (contactId + "," + callingId + "," + number);
		// The name is set to unknown again here because the stripped number can be empty even when
		// the raw number was not.
		if (number.equals("") || number.equals("-1")) {
			viewHolder.name.setText("未知号码");
		}
		if (!TextUtils.isEmpty(mSelectNum)) {
			// 比较传入的值和号码还有姓名值
			if ((mSelectNum.equals(number) || mSelectNum.equals(name)) && callingId == mCallId && mCallId != -100) {
				mStringDatas.add(tag);
				mSelectNum = "";
			}
		}

		// Looks up the number's home location; an empty result is shown as "未知".
		String loacaltion = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(number), context);
		if ("".equals(loacaltion)) {
			viewHolder.place.setText("未知");
		} else {
			viewHolder.place.setText(loacaltion);
		}
		viewHolder.time.setText(MsgUtilDate.getDate(date));

		viewHolder.checkbox.setTag(tag);
		// The checkbox state and row colour are always derived from mStringDatas, so recycled
		// views show the right selection.
		if (mStringDatas.contains(tag)) {
			viewHolder.checkbox.setChecked(true);
			view.setBackgroundColor(mChoosedColor);
		} else {
			viewHolder.checkbox.setChecked(false);
			view.setBackgroundColor(mUnChoosedColor);
		}
	}

	@Override
	protected void onContentChanged() {
		// Called when the cursor's content observer fires; notifyDataSetChanged then makes the
		// list rebind its visible rows.
		super.onContentChanged();
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView name; // 名字
		TextView phoneNum; // 号码
		ImageView callType; // 拨打类型：已接，未接，拨打
		TextView time; // 日期
		TextView place; // 地点
		TextView category; //类别，为呼叫还是主副号
		TextView missCall;
		CheckBox checkbox;
	}

	private ArrayList<String> mStringDatas = new ArrayList<String>();

	public ArrayList<String> getStringlist() {
		return mStringDatas;
	}

	/**
	 * Stores the caller's list itself as the selection, so changes made through either reference
	 * are shared.
	 */
	public void setStringlist(ArrayList<String> datas) {
		this.mStringDatas = datas;
	}

	/**
	 * 当前是否全选
	 * @return
	 */
	public boolean IsAllSelected() {
		// Reports full selection only when the tag count equals the row count, which holds only
		// while the list has no duplicates and no tags from rows that are gone.
		Cursor cursor = this.getCursor();
		if (cursor == null || cursor.getCount() <= 0) {
			return false;
		}

		if (mStringDatas.size() == cursor.getCount()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 全选所有checkbox *
	 */
	public void SelectAll() {
		// Moves the adapter cursor through every position. Rows with a null number get no tag.
		final Cursor cursor = this.getCursor();
		if (cursor == null || cursor.getCount() <= 0)
			return;
		String number;
		for (int i = 0; i < cursor.getCount(); i++) {
			String tag = "";
			cursor.moveToPosition(i);
			int id = cursor.getInt(0);// 拨打列表号码 的 primary id
			String num = cursor.getString(cursor.getColumnIndex("number"));

			if (num != null) {

				Object[] obj = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(num).replace(" ", ""));
				if (obj != null) {
					tag = obj[0].toString();
				}
				if (TextUtils.isEmpty(tag)) {
					tag = "0";
				}
				if (num.startsWith("125831") || num.startsWith("125832") || num.startsWith("125833")) {
					number = num.replaceAll("12583[1,2,3]", "");
				} else {
					number = num;
				}

				tag = tag + "," + id + "," + number;
				if (!mStringDatas.contains(tag)) {
					mStringDatas.add(tag);
				}

			}
		}
	}

	/**
	 * 全不选所有checkbox *
	 */
	public void SelectNone() {
		// Also clears mSelectNum so preselection cannot return. Does nothing when the cursor is
		// null or empty.
		final Cursor cursor = this.getCursor();
		if (cursor == null || cursor.getCount() <= 0)
			return;
		mSelectNum = "";
		mStringDatas.clear();
	}

	public List<Long> getCall_ids() {
		return call_ids;
	}

	public void setCall_ids(List<Long> call_ids) {
		this.call_ids = call_ids;
	}

	/**
	 * Call ids are only stored and returned through the accessors above; nothing in this class
	 * reads them.
	 */
	private List<Long> call_ids = new ArrayList<Long>();
}
