/*
 * Lets the user pick phone contacts, optionally up to a limit, and hands the chosen numbers to a
 * static listener. A background task reads every phone row sorted by sort_key, reduces each number
 * to its last 11 digits, and posts to readContactHandler, which builds the list adapter on the
 * main thread. Each text edit runs a name-prefix query whose result replaces friendRingModes and
 * rebuilds the adapter through handler. Taps toggle entries in mutilMobileMap, which the adapter
 * shares to draw check marks. The letter sidebar scrolls to the first contact whose name starts
 * with that letter, and tapping the counter returns the selection and closes.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 通讯录数据提供及查询
 * 
 */
@SuppressLint("HandlerLeak")
public class MutilContactActivity extends BaseActivity implements TextWatcher,
		MyLetterView.OnTouchingLetterChangedListener {

	private EditText etName;
	private ListView lvFriendRing;
	private TextView emptyView;
	/**
	 * Contacts the list currently shows; each search result replaces it, so a row's position
	 * indexes into it.
	 */
	private ArrayList<ContactInfo> friendRingModes;
	private TextView overlay;
	private MyLetterView myView;
	private OverlayThread overlayThread = new OverlayThread();
	private TextView muti_num;
	/**
	 * Selected contacts keyed by their 11-digit number, each value "number,name"; shared with the
	 * adapter, which reads it to draw check marks.
	 */
	private Map<String, String> mutilMobileMap = new HashMap<String, String>();
	/**
	 * Selection limit from the "count" extra; -1 means no limit and hides the counter.
	 */
	private int maxCount = -1;
	/**
	 * 联系人显示名称
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	/**
	 * 电话号码
	 */
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * 得到手机通讯录联系人信息
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			};
	private ImageView title_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutil_contact);
		initView();
		initEvent();
		initData();

	}

	private void initData() {
		friendRingModes = new ArrayList<ContactInfo>();
		maxCount = this.getIntent().getIntExtra("count", -1);
		if (maxCount == -1) {
			muti_num.setVisibility(View.GONE);
		} else {
			muti_num.setVisibility(View.VISIBLE);
			// The counter starts at 0/limit and stays disabled until something is selected.
			muti_num.setText("0/"+maxCount);
			muti_num.setEnabled(false);
		}

		getContactsInfo();
	};

	private void getContactsInfo() {
		new LoadContactsInfoTask().execute();
		return;
	}

	/*
	 * 根据名称搜索匹配的联系人信息
	 */
	class SearchContactsInfoTask extends AsyncTask<String, Integer, String> {

		private String values;

		public SearchContactsInfoTask(String values) {
			this.values = values;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... params) {
			// With a null filter every phone row is returned; afterTextChanged passes
			// s.toString(), which is not null, so searches build the filter.
			StringBuilder where = null;
			String[] values_like = null;
			if(this.values != null){
				where = new StringBuilder();
				where.append("UPPER(");
				where.append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				where.append(") GLOB ?");
				// GLOB is case-sensitive, so both the column and the typed text are upper-cased,
				// and the trailing * makes it a prefix match: "li" becomes "LI*" and matches a
				// name starting "Li", while empty text becomes "*" and matches every name.
				values_like = new String[]{this.values.toUpperCase() + "*"};
			}
			Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					PHONES_PROJECTION,
					where == null ? null : where.toString(), 
					values_like, 
					"sort_key asc");
			ArrayList<ContactInfo> matches = new ArrayList<ContactInfo>();
			if (c != null
					&& c.getCount() > 0) {
				while (c.moveToNext()) {
					ContactInfo infoBean = new ContactInfo();
					// Non-digits are removed and only the last 11 digits are kept, e.g. "+86
					// 139-1234-5678" becomes "8613912345678" and then "13912345678"; rows left
					// with no digits are skipped.
					String mobile = c.getString(PHONES_NUMBER_INDEX).trim();
					String numStr = format(mobile);
					if (numStr.length() > 11) {
						numStr = numStr.substring(numStr.length() - 11, numStr.length());
					}
					infoBean.setMibile(numStr);
					if (TextUtils.isEmpty(numStr)) {
						continue;
					}
					infoBean.setName(c.getString(PHONES_DISPLAY_NAME_INDEX));
					matches.add(infoBean);
				}
			}
			c.close();
			// Results reach the main thread through handler, which replaces friendRingModes and
			// rebuilds the adapter.
			handler.obtainMessage(0, matches).sendToTarget();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/*
	 * 获取联系人信息
	 */
	class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {

		public LoadContactsInfoTask() {
		}

		@Override
		protected String doInBackground(String... params) {

			// 得到手机通讯录联系人信息
			Cursor mCursor =null;
			try {
				mCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, "sort_key asc");
				if (mCursor != null
						&& mCursor.getCount() > 0) {
					while (mCursor.moveToNext()) {
						ContactInfo infoBean = new ContactInfo();
						String mobile = mCursor.getString(PHONES_NUMBER_INDEX).trim();
						String numStr = format(mobile);
						if (numStr.length() > 11) {
							numStr = numStr.substring(numStr.length() - 11, numStr.length());
						}
						infoBean.setMibile(numStr);
						if (TextUtils.isEmpty(numStr)) {
							continue;
						}
						infoBean.setName(mCursor.getString(PHONES_DISPLAY_NAME_INDEX));
						// Filled on the background thread; readContactHandler hands the finished
						// list to the adapter once the loop ends.
						friendRingModes.add(infoBean);
					}
					mCursor.close();
					readContactHandler.sendEmptyMessage(GET_OK);
				} else {
					// A query with no rows shows the empty view instead of a list.
					readContactHandler.sendEmptyMessage(GET_FAILE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	private Handler readContactHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_OK:
				initAdapter(friendRingModes);
				break;
			case GET_FAILE:
				lvFriendRing.setEmptyView(emptyView);
				break;
			}
		}
	};

	public static final int GET_OK = 256;
	public static final int GET_FAILE = 257;
	public static final int GET_All = 258;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				friendRingModes = (ArrayList<ContactInfo>) msg.obj;
				initAdapter(friendRingModes);
			}
		}
	};

	MutilContactAdapter mutilAdapter;
	private void initEvent() {
		etName.addTextChangedListener(this);
		lvFriendRing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes friendRingModes, the same list the current adapter was
				// built from.
				ContactInfo friendRingMode = friendRingModes.get(position);
				// Selection is keyed by number, so two contacts sharing a number are selected and
				// cleared together.
				String key = friendRingMode.getMibile();
				String mobile = mutilMobileMap.get(key);
				// An unselected contact is added unless a limit is set and already reached, in
				// which case the tap changes nothing; a selected contact is removed.
				if (mobile==null || "".equals(mobile)) {
					if(maxCount == -1){
						mutilMobileMap.put(key, friendRingMode.getMibile()+","+friendRingMode.getName());
					}else{
						if(mutilMobileMap.size() < maxCount){
							mutilMobileMap.put(key, friendRingMode.getMibile()+","+friendRingMode.getName());
						}
					}
				} else {
					mutilMobileMap.remove(key);
				}
				if(mutilMobileMap.isEmpty()){
					muti_num.setEnabled(false);
					muti_num.setText("0/"+maxCount);
				}else{
					muti_num.setEnabled(true);
					muti_num.setText(mutilMobileMap.size()+"/"+maxCount);
				}
				mutilAdapter.notifyDataSetChanged();
			}
		});
		muti_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the map keys, the 11-digit numbers, are passed on, in HashMap order rather
				// than list order; the screen closes whether or not a listener is set.
				if (mOnSelectedMutilMobileListener != null) {
					List<String> list = new ArrayList<String>();

					for (Map.Entry<String, String> entry : mutilMobileMap.entrySet()) {
						list.add(entry.getKey());
					}
					mOnSelectedMutilMobileListener.setSelectedMutilMobile(list);
				}
				MutilContactActivity.this.finish();
			}
		});
		title_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MutilContactActivity.this.finish();
			}
		});

	}

	private void initView() {
		
		title_btn_back = (ImageView) findViewById(R.id.title_btn_back);
		muti_num = (TextView) findViewById(R.id.muti_num);
		lvFriendRing = (ListView) findViewById(R.id.lvfriendring);
		lvFriendRing.setTextFilterEnabled(true);
		emptyView = (TextView) findViewById(R.id.friendList_empty);
		etName = (EditText) findViewById(R.id.etName);
		myView = (MyLetterView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTouchingLetterChanged(final String s) {
		// alphaIndexer never returns a negative value, so this branch runs for every letter, and a
		// letter with no match scrolls to the top.
		if (alphaIndexer(s) > 0 || alphaIndexer(s) == 0) {
			int position = alphaIndexer(s);
			lvFriendRing.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// 延迟1.5秒后执行，让overlay为不可见
			handler.removeCallbacks(overlayThread);
			// Removing the pending hide first restarts the 1.5 second timer on each new letter.
			handler.postDelayed(overlayThread, 1500);
		}
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans contacts in list order for the first whose name starts with the letter: a Chinese
	 * first character is turned into upper-case toneless pinyin (张 gives ZHANG, matching "Z"), and
	 * any other character is compared as it is. Returns 0 when nothing matches.
	 */
	public int alphaIndexer(String s) {
		// 获取汉语拼音
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 不带声调
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE); // 全部大写

		for (int j = 0; j < friendRingModes.size(); j++) {
			if(friendRingModes.get(j).getName() != null){
				char chinese = friendRingModes.get(j).getName().charAt(0);
				String[] pinyins = new String[0];
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(chinese, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				if (pinyins != null) {
					// Only the first reading of a character with several pinyin readings is
					// compared.
					if (pinyins[0].startsWith(s))
						return j;
				} else if (String.valueOf(chinese).startsWith(s)) {
					return j;
				}
			}
		}
		return 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		// Each edit starts a new query, and its result replaces the list when it arrives.
		new SearchContactsInfoTask(str).execute();
	}

	public interface OnSelectedMutilMobile {
		public void setSelectedMutilMobile(List<String> mobile);
	}

	/**
	 * Static, so it outlives any one screen; callers set it before opening this activity to
	 * receive the selection.
	 */
	private static OnSelectedMutilMobile mOnSelectedMutilMobileListener;

	public static void setOnSelectedMutilMobileListener(OnSelectedMutilMobile listener) {
		mOnSelectedMutilMobileListener = listener;
	}

	/**
	 * 去除手机号码中非数字的字符
	 */
	public String format(String input) {
		String regex = "[^0-9]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		return matcher.replaceAll("").trim();
	}

	private void initAdapter(List<ContactInfo> friendRingModes) {
		// A fresh adapter over the given list that shares mutilMobileMap, so check marks follow
		// selection changes after notifyDataSetChanged.
		mutilAdapter = new MutilContactAdapter(this, friendRingModes, mutilMobileMap);
		lvFriendRing.setAdapter(mutilAdapter);
	}
}
