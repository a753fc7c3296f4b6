/*
 * Central static helper and shared state for the SDK. It wraps small tasks: toasts, the app
 * version name, the device ANDROID_ID, AES text encryption, digit-pattern checks, and mapping
 * between mark labels and server ids. It holds the current user, loaded lazily from DataShare and
 * cleared by setUserclear, and the countdown values for the two verification dialogs. Contacts and
 * call logs are read in two stages: readContacts or readCallInfos fills the raw static lists, then
 * readContactsDetail or readCallLogDetail copies them into the detail lists that GetContacts and
 * GetCallLog return. The isReadContacts and isReadCallLog flags are false while a copy is running.
 */
package com.evrovan.harasssdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.evrovan.harasssdk.bean.CallInfo;
import com.evrovan.harasssdk.bean.Contact;
import com.evrovan.harasssdk.bean.user;
import com.evrovan.harasssdk.ui.MAccountVerCodeDialog;
import com.evrovan.harasssdk.ui.MVerCodeDialog;
import com.evrovan.jlog.JLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.evrovan.harasssdk.mvp.contact.ContactListActivity;

public class ShortCut {

	private static String TAG = "com.evrovan.harasssdk.util.ShortCut";
	/**
	 * SMSEncrypt and SMSDecrypt share this key and IV, so text encrypted by one decrypts with the
	 * other only while both values stay unchanged.
	 */
	static String password="AES_KEY_16_BYTES";
	static String iv="1234567890123456";

	public static void showToast(String alertmsg, Context context) {
		Toast.makeText(context, alertmsg, Toast.LENGTH_SHORT).show();
	}

	public static void initDefaultDisplay(Context context) {
		// The cast means the context must be an Activity, otherwise a ClassCastException is
		// thrown; the result is kept in the shared display field.
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
	}
	//获取当前应用的版本号
	public static String GetVersionCode(Context context)
	{
		// Returns the package's versionName, not its numeric version code, and an empty string
		// when the package lookup fails.
		String version = "";
		PackageManager packageManager = context.getApplicationContext()
				.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;

	}
	/**
	 * 获取设备的 ANDROID_ID 作为设备标识
	 * @param context
	 * @return
	 */
	public static String GetDeivceSN(Context context){
		  String deviceSN = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

		JLog.i(TAG,"ANDROID_ID"+deviceSN);
		return deviceSN;
	}
	public static String SMSDecrypt(String myss){
		
		String str="";
		
		// Uses the same AES/CBC/PKCS5Padding transformation, key and IV as SMSEncrypt, and turns
		// the decrypted bytes back into a String with the default charset.
		byte[] resultbyte=AESUtils.decrypt2(myss, iv.getBytes(), password, "AES/CBC/PKCS5Padding");
		str= new String(resultbyte);
		JLog.i("wificallingmidlibrary.ShortCut", "解密后----》"+str);
		return str;
	}
	public static String SMSEncrypt(String myss){
		
		// Stays empty if UTF-8 encoding of the IV throws, so callers get "" rather than an
		// exception.
		String str="";
		try {
			str=AESUtils.encrypt2(myss, iv.getBytes("utf-8"), password, "AES/CBC/PKCS5Padding");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	/**
	 * :验证电话号码的合法性
	 * @param mobiles
	 * @return boolean
	 */
	public static boolean isPhoneNumber(String mobiles){
		// A null argument throws NullPointerException here, before the pattern is applied.
		JLog.i(TAG,"isPhoneNumber"+mobiles.length());
        // Only 1 to 24 plain digits match, so "+8613812345678" or "138-1234-5678" fail; run
        // selectOnlyNumber first to strip such characters.
        Pattern p = Pattern.compile("^\\d{1,24}$");
        Matcher m = p.matcher(mobiles);
        JLog.i(TAG,"isPhoneNumber---->"+m.matches());
        return m.matches();
	}
	/**
	 * :验证是否是验证码
	 * @param mVercode
	 * @return boolean
	 */
	public static boolean isVercode(String mVercode){
        // Accepts 3 to 8 digits only: "1234" passes, "12" and "12a4" fail.
        Pattern p = Pattern.compile("^\\d{3,8}$");
        Matcher m = p.matcher(mVercode);
        return m.matches();
	}
	
	/** 
	 * :对号码进行过滤
	 */ 
	public static String selectOnlyNumber(String string) { 
	    // Removes every non-digit character, e.g. "+86 138-1234" becomes "861381234".
	    Pattern p = Pattern.compile("[^0-9]"); 
	    Matcher m = p.matcher(string); 
	    string = m.replaceAll("").trim(); 
	    return string;
	}
	
	/**
	 * 转换服务器标记ID
	 * 提供用户菜单中标记类型的变更
	 */
	public static String ChangePhoneMarkToID(String id){

		JLog.i(TAG,"ChangePhoneMark  mark"+id);
		String OprateMark ="";
		// Converts a menu label to the server mark id; both "其他" and "类型选择" give "1", and an
		// unknown label returns an empty string.
		if(id.equals("骚扰")){
			OprateMark = "3";
		}else if(id.equals("广告")){
			OprateMark = "0";
		}else if(id.equals("诈骗")){
			OprateMark = "2";
		}else if(id.equals("其他") || id.equals("类型选择")){
			OprateMark = "1";
		}else{
			JLog.i(TAG,"不能找到标记类型");
		}
		JLog.i(TAG,"ChangePhoneMark  OprateMark"+OprateMark);
		return OprateMark;
		
	}
	public static String ChangePhoneIDToMark(String id){
		JLog.i(TAG,"ChangePhoneMark  id"+id);
		
		String mark = "";
		if(id.equals("3")){
			mark = "骚扰";
			
		}else if(id.equals("0")){
			mark = "广告";
			
		}else if(id.equals("2")){
			mark = "诈骗";
			
		}else if(id.equals("1") || id.equals("")){
			mark = "其他";
			
		}else{
			JLog.i(TAG,"不能找到标记类型");
		}
		JLog.i(TAG,"ChangePhoneMark  OprateMark"+mark);
		return mark;
		
	}
	//-----------------
	public static boolean isReadCallLog = false;
	public static user currentUser;
	public static int UPDATE_TIME;
	public static int ACCOUNT_UPDATE_TIME;
	public static Handler blackHandler;	
	public static Handler blackAddHandler;	
	public static Handler whiteHandler;	
	public static Handler whiteAddHandler;	
	public static Handler VoiceHandler;	
	public static Handler SectionHandler;	
	public static Handler MainHandler;	
	public static Handler namelistHandler;	
	public static Handler ContactsHandler;

	/**
	 * TIMEOUTLEN is the full countdown length in seconds; timeoutlen is the value left in the
	 * current countdown.
	 */
	public static int TIMEOUTLEN = 60;	//验证 手机短信超时 60s
	public static int timeoutlen 			= TIMEOUTLEN;	//验证 手机短信超时 60s	
	public static void SetVerCodeTimerStart() {

		Log.i(TAG, "SetTimerStart");
		// A value that is zero or below, such as after RevertVerCodeTimer, is reset to the full 60
		// seconds; a positive value is kept, so restarting mid-countdown does not reset it.
		if (timeoutlen <= 0) {
			timeoutlen = TIMEOUTLEN;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Posts a message with what set to UPDATE_TIME to the verification dialog's
				// handler after 1000 ms; the handler field must already be set, or this throws on
				// the new thread.
				MVerCodeDialog.handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
				JLog.d(TAG, "同步后数据");
			}
		}.start();
	}
	public static void RevertVerCodeTimer() {
		
		Log.i(TAG, "SetTimerStart");
		// Setting zero makes the next SetVerCodeTimerStart begin again from TIMEOUTLEN.
		timeoutlen = 0;
	}	
	//-----------------
	public static int ACCOUNTTIMEOUTLEN = 60;	//验证 电话超时 60s

	public static int accounttimeoutlen 			= ACCOUNTTIMEOUTLEN;	//验证 电话超时 60s
	public static void SetAccountVerCodeTimerStart() {

		Log.i(TAG, "SetTimerStart");
		// Same reset rule as the SMS timer, applied to the account countdown and
		// MAccountVerCodeDialog's handler.
		if (accounttimeoutlen <= 0) {
			accounttimeoutlen = ACCOUNTTIMEOUTLEN;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				MAccountVerCodeDialog.Accounthandler.sendEmptyMessageDelayed(ACCOUNT_UPDATE_TIME, 1000);
				JLog.d(TAG, "同步后数据");
			}
		}.start();
	}
	public static void RevertAccountVerCodeTimer() {
		
		Log.i(TAG, "SetTimerStart");
		accounttimeoutlen = 0;
	}


	public static Display display;
	public static void setUserclear(Context context) {
		// Clears both the cached user and the stored fields, so the next getUser rebuilds a user
		// whose fields are read back as cleared values.
		currentUser = null;
		DataShare data=new DataShare(context);
		data.write("Type", "");
		data.write("UserNumber","");
		data.write("Usertype","");
		data.write("Voicetype","");		
	}
	public static user getUser(Context context) {
		if(context==null){
			Log.i(TAG, "context==null!!!!");
		}
		DataShare data=new DataShare(context);
		 boolean testLogin=Testswith.Testlogin;
		// The user is reloaded from DataShare when none is cached or its number is empty;
		// otherwise the cached object is returned unchanged.
		if (ShortCut.currentUser == null||ShortCut.currentUser.getUsernumber().equals("")) {
			ShortCut.currentUser = new user();
			ShortCut.currentUser.setType(data.read("Type"));
			ShortCut.currentUser.setUsernumber(data.read("UserNumber"));
			ShortCut.currentUser.setUsertype(data.read("Usertype"));
			ShortCut.currentUser.setUserVoicetype(data.read("Voicetype"));			

		}
		return ShortCut.currentUser;
	}	
	/**
	 * The raw lists are filled by readContacts and readCallInfos, and the detail lists are copied
	 * from them. All four are cleared at the start of each read and returned directly, so callers
	 * hold the same shared instances.
	 */
	public static LinkedList<Contact> contactData = new LinkedList<Contact>();
	public static LinkedList<Contact> contactDetailData = new LinkedList<Contact>();
	
	public static List<CallInfo> callInfosDate = new ArrayList<CallInfo>();	
	public static List<CallInfo> callInfosDetailDate = new ArrayList<CallInfo>();	
	public static boolean isReadContacts = false;

	public static boolean isreadOverContacts() {
		return isReadContacts;
	}
	public static boolean isreadOverCallLog() {
		return isReadCallLog;
	}
	public static String twoDateDistance(Date currentDate) {

		if (currentDate == null) {
			return null;
		}

		java.util.Calendar c = java.util.Calendar.getInstance();;
		Date endDate = c.getTime();
		if (endDate == null) {
			return null;
		}

		// Milliseconds between now and the given date; a future date gives a negative value, which
		// passes the under-24-hours test below.
		long timeLong = endDate.getTime() - currentDate.getTime();


		java.util.Calendar dateCal = java.util.Calendar.getInstance();
		// Yesterday's date string is built in the default time zone, while the date being tested
		// is formatted in GMT+08:00.
		dateCal.add(java.util.Calendar.DATE, -1);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String yesterDayString = simpleDateFormat.format(dateCal.getTime());

		SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd");
		datef.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// The yesterday check runs first, so a time only a few hours ago that fell on the previous
		// day returns "昨天". Later checks: under 24 hours gives "HH:mm", under 7 days gives the
		// weekday name, and anything older gives "yyyy-MM-dd".
		if (datef.format(currentDate).equals(yesterDayString)) {
			return "昨天";
		} else if (timeLong < 24 * 60 * 60 * 1000) {
			SimpleDateFormat dateFm = new SimpleDateFormat("HH:mm");
			dateFm.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return dateFm.format(currentDate);
		} else if (timeLong < 24 * 60 * 60 * 1000 * 7) {
			SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
			dateFm.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return dateFm.format(currentDate);
		} else {
			SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
			dateFm.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return dateFm.format(currentDate);
		}

	}	

	// -------------

	/**
	 * 读取联系人-根据联系人ID来获取联系人
	 */
	public static LinkedList<Contact> readContacts(Context context) {
		JLog.i(TAG, "readContacts-->start");
		contactData.clear();
		// 获取联系人的ID

		ContentResolver resolver = context.getContentResolver();
		String uriStr = "content://" + ContactsContract.AUTHORITY + "/" + "data/phones";
		Uri uri = Uri.parse(uriStr);
		uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Each row is one phone entry, sorted by sort_key, so a contact with several numbers
		// appears on several rows.
		Cursor cursor = resolver.query(uri, null, null, null, "sort_key");
		String contactId = "";
		String bcontactId = "";
		String contactName = "";
		String FirstLetter = "";
		while (cursor != null && cursor.moveToNext()) {

			contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			ArrayList<String> phoneNumbers=new ArrayList<String>();//电话号码数组
			//联系人名字
			contactName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			// 联系人拼音首字母
			FirstLetter = cursor.getString(cursor
					.getColumnIndex("phonebook_label"));
			int phoneColumnIndex = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.
							Contactables.HAS_PHONE_NUMBER);
			// For contacts that have numbers, a second query fetches all their phone rows; numbers
			// are collected once each, so a number stored twice is kept only once.
			if (cursor.getInt(phoneColumnIndex) > 0) {	
				
				Cursor phones =context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
						null, null);
				
				if (null == phones||!phones.moveToFirst() )
				{
				}				
				else{
				while (!phones.isAfterLast()) {
					int phoneFieldColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeFieldColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phoneType = phones.getInt(typeFieldColumnIndex);
					String mPhoneNumber = phones.getString(phoneFieldColumnIndex);
					if(!phoneNumbers.contains(mPhoneNumber))
					{
						phoneNumbers.add(mPhoneNumber);
					}
					phones.moveToNext();
				}
				
				
				if (!phones.isClosed()) {
					phones.close();
				}
				
			}
			}
			Contact pContact = new Contact();
			if (null != contactName && contactName.length() >= 1) {
				// A contact is skipped only when its id equals the id of the previous added row,
				// so repeated rows for one contact are merged only when they are adjacent in sort
				// order.
				if (bcontactId.equals(contactId.trim())) {
				} else {
					String r = contactId.trim();
					String name = contactName.trim();
					String phones = "";

					Iterator iter = phoneNumbers.iterator();
					while (iter.hasNext()) {

						phones = phones + iter.next() + ",";
					}
					bcontactId = contactId.trim();
					pContact.setId(contactId);
					pContact.setCountryName(contactName);
					pContact.setPhoneNumbers(phoneNumbers);
					pContact.setFirstLetter(FirstLetter);
					contactData.add(pContact);
				}
			} else {
				// Rows with a null or empty display name are logged and never added.
				JLog.i("ContactFragment", "号码异常");
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		JLog.i(TAG, "readContacts-->end!contacts.size():" + contactData.size());
		return contactData;
	}
	/**
	 * 读取联系人详情
	 */
	public static LinkedList<Contact> readContactsDetail() {
		// The flag stays false during the copy, so isreadOverContacts reports false until the
		// detail list is fully rebuilt.
		isReadContacts = false;
		contactDetailData.clear();
		JLog.i(TAG, "readContactsDetail-->start");
		
		// This copies whatever readContacts last stored, so readContacts must run first or the
		// result is empty.
		for(Contact cp :contactData){
			Contact contact=new Contact();
			contact.setId(cp.getId());
			contact.setCountryName(cp.getCountryName());
			contact.setPhoneNumbers(cp.getPhoneNumbers());
			contact.setFirstLetter(cp.getFirstLetter());
			String phones = "";
			Iterator iter = cp.getPhoneNumbers().iterator();
			while (iter.hasNext()) {
				phones = phones + iter.next() + ",";
			}
			contactDetailData.add(contact);
		}
		JLog.i(TAG, "readContactsDetail-->end!contacts.size():" + contactDetailData.size());
		isReadContacts = true;
		// Sends READCONTACTS to the contact list screen only if a handler has been registered;
		// otherwise the data is just stored.
		if (null!=ContactsHandler){
			Message message = new Message();
			message.what = ContactListActivity.READCONTACTS ;
			ContactsHandler.sendMessage(message);
			JLog.i(TAG, "sendEmptyMessage----ContactListActivity.READCONTACTS" );
		}

		return contactDetailData;
	}	
	/**
	 * 读取通话联系人
	 */
	public static  List<CallInfo> readCallLogDetail() {
		isReadCallLog = false;
		callInfosDetailDate.clear();
		JLog.i(TAG, "readContactsDetail-->start");
		
		// Copies references only, so the CallInfo objects are shared between the raw and detail
		// lists.
		for(CallInfo ci :callInfosDate){
			callInfosDetailDate.add(ci);
		}
		JLog.i(TAG, "readContacts-->end!contacts.size():" + callInfosDetailDate.size());
		isReadCallLog = true;

		return callInfosDetailDate;
	}	
	public static  LinkedList<Contact> GetContacts() {
		// Returns null, not an empty list, when nothing has been copied yet, so callers must check
		// for null.
		if (ShortCut.contactDetailData == null
				|| ShortCut.contactDetailData.size() == 0) {
			return null;
		}
		return ShortCut.contactDetailData;
	}
	public static  List<CallInfo> GetCallLog() {
		if (ShortCut.callInfosDetailDate == null
				|| ShortCut.callInfosDetailDate.size() == 0) {
			JLog.i(TAG, "callInfosDetailDate == null");
			return null;
		}
		JLog.i(TAG, "GetCallLog-->"+ShortCut.callInfosDetailDate.size());
		return ShortCut.callInfosDetailDate;
	}
	/**
	 * 获取通话记录（最多100条）
	 */
	public static List<CallInfo> readCallInfos(Context context) {
		JLog.i(TAG, "getCallInfos-->start");
		callInfosDate.clear();
		Cursor mCursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER,
						CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE }, null,
						null, "date DESC");
		// When the query returns no cursor, the list just cleared is returned empty.
		if (null == mCursor) {
			return callInfosDate;
		}
		int i = 0;
		// The sort is newest first, so at most the 100 latest calls are kept.
		while (mCursor != null && mCursor.moveToNext() && i < 100) {

			String Number = mCursor.getString(0);
			String name = mCursor.getString(1);
			long date = mCursor.getLong(2);
			int type = mCursor.getInt(3);
			// A call with no cached name gets a name looked up in contacts by its number; this may
			// still be null.
			if (null == name) {
				name = getRecordNameByPhoneNumber(context,Number);
			}
			CallInfo callInfo = new CallInfo();
			callInfo.setNumber(Number);
			callInfo.setName(name);
			callInfo.setDate(date);
			callInfo.setType(type);
			callInfosDate.add(callInfo);
			i++;
		}
		mCursor.close();
		JLog.i(TAG, "getCallInfos-->end");
		return callInfosDate;
	}

	/**
	 * 通过电话号码获取联系人姓名
	 * 
	 * @param contactsNumber
	 * @return
	 */
	static public String getRecordNameByPhoneNumber(Context context,String contactsNumber) {
		try {
			String columns[] = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER };
			Cursor contactCursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns,
					"data1" + " = ?", new String[] { contactsNumber }, null);
			if (null == contactCursor) {
				return null;
			}
			// When the exact number has no match, each formatted variant from PhoneNumberChange is
			// tried in turn, stopping at the first one with rows.
			if (contactCursor.getCount() == 0) {
				// 号码未找到时尝试其他常见格式
				ArrayList<String> phoneNumberlist=PhoneNumberChange(contactsNumber);
				for (String s : phoneNumberlist) {
					if (contactCursor != null) {
						// Each earlier cursor is closed before it is replaced, so only the last
						// query's cursor stays open.
						contactCursor.close();
					}
					contactCursor = context.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns,
							"data1" + " = ?", new String[] { s }, null);

					if (contactCursor != null && contactCursor.getCount() != 0) {
						break;
					}
				}	
			}
			if (null == contactCursor) {
				return null;
			}
			// When several contacts share the number, the first row's display name is used.
			if (contactCursor.getCount() > 0) {
				contactCursor.moveToPosition(0);
				String name = contactCursor.getString(contactCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				contactCursor.close();
				return name;
			} else {
				contactCursor.close();
			}
		} catch (Exception ex) {
			// Any exception during the lookup is logged, and the method then returns null.
			JLog.i(TAG, "根据电话号码取得联系人姓名异常"
					+ ex.toString());
		}
		return null;
	}
	/**
	 * :电话号码变换
	 * @param number
	 * @return ArrayList
	 */
	static public ArrayList<String> PhoneNumberChange(String number){
		ArrayList<String> phoneNumberlist=new ArrayList<String>();
		if(number ==null) return phoneNumberlist;

		if (number.length() == 11) {
			// For 11 digits, "13812345678" gives "138 1234 5678", "138-1234-5678" and
			// "+8613812345678".
			phoneNumberlist.add(number.substring(0, 3)+" "+number.substring(3, 7)
					+" "+number.substring(7, number.length()));
			phoneNumberlist.add(number.substring(0, 3)+"-"+number.substring(3, 7)
					+"-"+number.substring(7, number.length()));
			phoneNumberlist.add("+86"+number);
		}
		else
		if (number.length() == 8) {
			// For 8 digits, "12345678" gives "1234 5678" and "1234-5678".
			phoneNumberlist.add(number.substring(0, 4)+" "
					+number.substring(4, number.length()));
			phoneNumberlist.add(number.substring(0, 4)+"-"
					+number.substring(4, number.length()));
		}
		else
		if (number.length() ==10) {
			// For 10 digits, "0101234567" gives "010 123 4567" and "010-123-4567".
			phoneNumberlist.add(number.substring(0, 3)+" "
					+number.substring(3, 6)+" "+number.substring(6, number.length()));			
			phoneNumberlist.add(number.substring(0, 3)+"-"
					+number.substring(3, 6)+"-"+number.substring(6, number.length()));
		}
		// Any other length gives an empty list, so the caller tries no variants.
		return phoneNumberlist;		
	}
}
