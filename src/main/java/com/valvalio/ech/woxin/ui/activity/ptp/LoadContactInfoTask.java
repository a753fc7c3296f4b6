/*
 * Loads phone numbers from the contacts provider on a background thread, ordered by sort key, and
 * posts them to the caller's Handler as PtpPerson objects. Each number is stripped to digits and
 * cut to its last 11. It is then dropped if it is in the exclusion list given to the constructor
 * or has no digits left. Kept entries get the display name, type 0 and a fresh random UUID. GET_OK
 * carries the list in msg.obj, and GET_FAILE is sent when no cursor or no rows come back.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 异步加载通讯录信息
 */
public class LoadContactInfoTask extends AsyncTask<String, Integer, String> {
	private static final String[] PHONES_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
	};

	/**
	 * These positions follow the order of PHONES_PROJECTION, so the array and the indexes must
	 * change together.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * Numbers to leave out, compared against the cleaned 11-digit form, so entries must be in that
	 * form to match.
	 */
	private List<String> list;
	private Context context;
	private Handler handler;

	public static final int GET_OK = 0x100;
	public static final int GET_FAILE = 0x101;

	public LoadContactInfoTask(Handler handler,Context context,List<String> list) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... args) {
		Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION,null,null,"sort_key asc");
		if (phoneCursor != null && phoneCursor.getCount() > 0) {
			List<PtpPerson> list = new ArrayList<PtpPerson>();
			while (phoneCursor.moveToNext()) {
				PtpPerson mi = new PtpPerson();
				String phoneNumber = format(phoneCursor.getString(PHONES_NUMBER_INDEX).trim());
				if(phoneNumber.length() > 11){
					phoneNumber = phoneNumber.substring(phoneNumber.length() - 11,phoneNumber.length());
				}
				// this.list is the exclusion field; the local list declared above shadows it, so
				// the prefix is required here.
				if(this.list.contains(phoneNumber)){
					continue;
				}else{
					mi.setMobile(phoneNumber);
				}
				if (TextUtils.isEmpty(phoneNumber)){
					continue;
				}
				mi.setName(phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX));
				mi.setType(0);
				mi.setUuid(UUID.randomUUID().toString());
				list.add(mi);
			}
			phoneCursor.close();
			Message msg = new Message();
			msg.what = GET_OK;
			msg.obj = list;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(GET_FAILE);
		}
		return null;
	}

	//执行后
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	/**
	 * 格式化，去除号码中的非数字字符
	 */
	public String format(String phoneNumber) {   
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);    
		Matcher m = p.matcher(phoneNumber);    
		return m.replaceAll("").trim();     
	} 
}
