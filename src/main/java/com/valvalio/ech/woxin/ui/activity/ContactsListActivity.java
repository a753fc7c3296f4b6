/*
 * Loads the phone's contacts into a list, filters them by name as the user types, and jumps to a
 * letter's position when the side letter bar is touched. Loading and searching both query the
 * contacts provider inside AsyncTask background work and hand results to main-thread Handlers,
 * which build a new VoucherContactAdapter. friendRingModes is shared state: the load task appends
 * to it, each search result replaces it, and alphaIndexer scans it. Each phone number is reduced
 * to its digits and cut to its last 11, and entries with no digits are dropped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherContactAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.FriendRingMode;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsListActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents, MyLetterView.OnTouchingLetterChangedListener,
		TextWatcher {

	private TitleWidget mTitleWidget;
	private EditText mSearchEditText;
	private ListView mContactsListView;
	private TextView mContactsEmptyView;
	private ArrayList<FriendRingMode> friendRingModes;
	private VoucherContactAdapter friendRingAdapter;
	/**
	 * readContactHandler handles these codes: GET_OK builds the adapter from friendRingModes, and
	 * GET_FAILE shows the empty view.
	 */
	public static final int GET_OK = 256;
	public static final int GET_FAILE = 257;
	public static final int GET_All = 258;
	/**
	 * The projection order fixes the two index constants: column 0 is the display name and column
	 * 1 is the number.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER};
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private List<FriendRingMode> tempData;
	private TextView overlay;
	private OverlayThread overlayThread;
	private MyLetterView mLetterView;
	private Context mContext;
	
	private Handler readContactHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_OK:
				initAdapter(friendRingModes);
				break;
			case GET_FAILE:
				mContactsListView.setEmptyView(mContactsEmptyView);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		mTitleWidget = (TitleWidget) findViewById(R.id.contacts_list_title);
		mContactsListView = (ListView) findViewById(R.id.contacts_list_view);
		mContactsListView.setTextFilterEnabled(true);
		mContactsEmptyView = (TextView) findViewById(R.id.friendList_empty);
		mSearchEditText = (EditText) findViewById(R.id.contacts_list_search_edittext);
		
		mLetterView = (MyLetterView)findViewById(R.id.myView);
		overlay = (TextView)findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		
	}
	
	private void initData() {
		mContext = this;
		overlayThread = new OverlayThread();
		friendRingModes = new ArrayList<FriendRingMode>();
		getContactsInfo();
	}
	
	/**
	 * Hides the letter overlay. onTouchingLetterChanged removes any pending post before posting it
	 * again, so only the latest letter touch's 1500 ms timer hides the overlay.
	 */
	private class OverlayThread implements Runnable {
		
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}
	
	private void setListener(){
		mTitleWidget.setTitleButtonEvents(this);
		mLetterView.setOnTouchingLetterChangedListener(this);
		mSearchEditText.addTextChangedListener(this);
	}
	
	class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
				
			// Reads every phone row sorted by sort_key ascending. Rows are appended straight into
			// friendRingModes from the background thread before GET_OK is sent.
			Cursor cursor = getContentResolver().query(
					Phone.CONTENT_URI, PHONES_PROJECTION,null, null, "sort_key asc");
			
			
			if(cursor!=null&&cursor.getCount()>0){

				tempData = new ArrayList<FriendRingMode>();
				while (cursor.moveToNext()) {
					FriendRingMode friendRingMode = new FriendRingMode();
					String number = cursor.getString(PHONES_NUMBER_INDEX); 
					number = number.trim();
					String num = format(number);
					// For example, "+86 123-4567-8901" becomes the digits "8612345678901" (13
					// digits), and the last 11 are kept: "12345678901".
					if(num.length()>11){
						num = num.substring(num.length()- 11, num.length());
					}
					friendRingMode.setFriendNumber(num);
					// The number is set before the empty check, but an entry with no digits is
					// skipped, so it never reaches the list.
					if (TextUtils.isEmpty(num)) {
						continue;
					}
					String contactName= cursor.getString(PHONES_DISPLAY_NAME_INDEX);
					friendRingMode.setFriendName(contactName);
					friendRingModes.add(friendRingMode);
				}
				cursor.close();
				readContactHandler.sendEmptyMessage(GET_OK);
			}else{
				readContactHandler.sendEmptyMessage(GET_FAILE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	private void getContactsInfo() {
		new LoadContactsInfoTask().execute();
	}
	
	private void initAdapter(List<FriendRingMode> data){
		// A fresh adapter is created on every call, for both the first load and each search
		// result.
		friendRingAdapter = new VoucherContactAdapter(this, data);
		mContactsListView.setAdapter(friendRingAdapter);
	}
	
	class SearchContactsInfoTask extends AsyncTask<String, Integer, String> {

			private String values;

			public SearchContactsInfoTask(String values) {
				this.values = values;
			}

			@Override
			protected String doInBackground(String... params) {

				String condition = null;
				String[] conditionValues = null;
				// The GLOB pattern compares the uppercased display name with the uppercased input
				// followed by '*', which gives a case-insensitive prefix match. For example, "li"
				// becomes "LI*" and matches "Lisa", and empty input becomes "*", which matches any
				// name.
				if (values != null) {
					StringBuilder sb = new StringBuilder();
					sb.append("UPPER(");
					sb.append(Phone.DISPLAY_NAME);
					sb.append(") GLOB ?");
				
					condition = sb.toString();
					conditionValues = new String[] {values.toUpperCase() + '*'};
					
				}
				// The matches are gathered here and handed over in message 0; the main thread
				// then replaces the list and rebuilds the adapter.
				ArrayList<FriendRingMode> found = new ArrayList<FriendRingMode>();
				Cursor cursor = mContext.getContentResolver().query(
						Phone.CONTENT_URI, PHONES_PROJECTION, condition,
						conditionValues, "sort_key asc");
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						FriendRingMode friendRingMode = new FriendRingMode();
						String number = cursor.getString(PHONES_NUMBER_INDEX);
						number = number.trim();
						String num = format(number);
						if(num.length()>11){
							num = num.substring(num.length()- 11, num.length());
						}
						friendRingMode.setFriendNumber(num);
						if (TextUtils.isEmpty(num)) {
							continue;
						}
						String contactName= cursor.getString(PHONES_DISPLAY_NAME_INDEX);
						friendRingMode.setFriendName(contactName);
					
						found.add(friendRingMode);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				handler.obtainMessage(0, found).sendToTarget();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		}
	/**
	 * 格式化电话号码
	 */
	public String format(String myPhoneNum) {
		// Removes every character that is not a digit 0-9, so spaces, dashes, '+' and brackets are
		// all dropped.
		String regxpForTel = "[^0-9]";
		Pattern patternTel = Pattern.compile(regxpForTel);
		Matcher matcher = patternTel.matcher(myPhoneNum);
		return matcher.replaceAll("").trim();
	}

	
	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Each keystroke starts its own search task, and the list shows whichever result reaches
		// the handler last.
		String values = s.toString();
		SearchContactsInfoTask task = new SearchContactsInfoTask(values);
		task.execute();
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		
		// alphaIndexer returns either a matched index or 0, so this test always passes. A letter
		// with no match therefore scrolls the list to the top.
		if(alphaIndexer(s) > 0 || alphaIndexer(s) == 0){
			int position = alphaIndexer(s);
			mContactsListView.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			//延迟1.5秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1500);
		}
	}  
		 /**
		  * Handles message 0 from SearchContactsInfoTask by replacing friendRingModes with the
		  * found list.
		  */
		 private Handler handler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					friendRingModes = (ArrayList<FriendRingMode>) msg.obj;
					initAdapter(friendRingModes);
					break;
			}
		}};

	
		/** 
	     * 顺序排序索引条目值（汉字按照拼音） 
	     */  
	    public int alphaIndexer(String s) {   
	    	
	    	// Scans the list in order and turns the first character of each name into uppercase
	    	// toneless pinyin. It returns the first index whose first reading starts with s. A
	    	// character pinyin4j cannot convert gives null, and the character itself is then
	    	// compared case-sensitively. With names "Anna" and "王" and s "W", index 0 fails and
	    	// index 1 ("WANG") returns 1; if nothing matches, the result is 0.
	    	HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
	    	outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//设置拼音样式(声调)
	    	outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);//设置拼音样式（大小写）
	        int j = 0;   
	        for (int i = 0; i < friendRingModes.size(); i++) {   
	        	if(friendRingModes.get(i).getFriendName()!=null){
		            char sortChar = friendRingModes.get(i).getFriendName().charAt(0);
		            String[] s1 = new String[0] ;   
					try {
						s1 = PinyinHelper.toHanyuPinyinStringArray(sortChar, outputFormat);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}//汉字转成拼音
					if(s1 != null){
			            if (s1[0].startsWith(s)) {  
			            	j = i;   
			            	return j;
			            }
					}else if(String.valueOf(sortChar).startsWith(s)){
						j = i;
						return j;
					}
	        	}
	        }    
	        return j;   
	    } 

	
	
}
