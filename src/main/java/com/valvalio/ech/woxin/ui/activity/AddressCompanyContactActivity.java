/*
 * Loads the device's phone contacts on a background task, turns each phone row into digits-only
 * numbers and folds rows that share a contact id into one ContactDetailMode entry, then shows the
 * result in the list. The full load fills the shared friendRingModes field in place and reports
 * through readContactHandler, while each edit of the search box starts a query by display name
 * whose new list replaces friendRingModes through handler. The letter sidebar scrolls to the first
 * entry whose name starts with the touched letter, and tapping a row opens the detail screen with
 * that entry's name, numbers and contact id.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ContactDetailMode;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;
import com.valvalio.ech.woxin.ui.adapter.CompanyContactAdapter;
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

public class AddressCompanyContactActivity extends BaseActivity implements
		TextWatcher, MyLetterView.OnTouchingLetterChangedListener, View.OnClickListener {

	/**
	 * Backs the list view: the item-click listener and alphaIndexer index into it by position, so
	 * it must be the same list the current adapter was built from.
	 */
	private ArrayList<ContactDetailMode> friendRingModes;
	private ListView lvFriendRing;
	private EditText etName;
	private CompanyContactAdapter friendRingAdapter;

	/**
	 * Column indices into a cursor row; each must match the position of its column in
	 * PHONES_PROJECTION.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_CONTACT_ID_INDEX = 2;

	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID };

	private MyLetterView myView;
	private TextView overlay;
	private OverlayThread overlayThread = new OverlayThread();
	/**
	 * Message what 0 carries a finished search list; it replaces friendRingModes before the
	 * adapter is rebuilt so click positions keep pointing into the shown list. Also runs
	 * overlayThread to hide the letter overlay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				friendRingModes = (ArrayList<ContactDetailMode>) msg.obj;
				initAdapter(friendRingModes);
			}
		}
	};

	public static final String TAG = "VoucherContactActivity";
	public static final int GET_OK = 256;
	public static final int GET_FAILE = 257;
	public static final int GET_All = 258;
	private List<ContactDetailMode> tempData;

	private TextView emptyView;
	TitleWidget titleWidget;
	/**
	 * Gets the result of the initial full load: GET_FAILE shows the empty view, GET_OK builds the
	 * adapter and shows the contact count in the title.
	 */
	private Handler readContactHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_FAILE:
				lvFriendRing.setEmptyView(emptyView);
				break;
			case GET_OK:
				initAdapter(friendRingModes);
				titleWidget.setTitle("通讯录("+friendRingModes.size()+")");
				String search = getIntent().getStringExtra("search");
				if(search!=null && !"".equals(search)){
					// Setting the text fires onTextChanged, so a "search" extra turns straight
					// into a name query once the full list has loaded.
					etName.setText(search);
				}
				break;
			}
		}

	};
	private static OnSelectedMobile mOnSelectedMobileListener;
	private TextView mBackupTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_company_layout);
		titleWidget = (TitleWidget) findViewById(R.id.top);
		titleWidget.setRefreshBtnDrawable(R.drawable.add_yunhua_contact_icon);
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View view) {
				int id = view.getId();
				switch (id) {
				case R.id.title_btn_refresh: {
					addLocalContact();
					break;
				}
				case R.id.title_btn_back: {
					finish();
					break;
				}
				}

			}
		});

		lvFriendRing = (ListView) findViewById(R.id.lvfriendring);
		lvFriendRing.setTextFilterEnabled(true);
		emptyView = (TextView) findViewById(R.id.friendList_empty);
		etName = (EditText) findViewById(R.id.etName);
		myView = (MyLetterView) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		mBackupTxt =(TextView) findViewById(R.id.backup_txt);
		mBackupTxt.setOnClickListener(this);
		overlay.setVisibility(View.INVISIBLE);

		friendRingModes = new ArrayList<ContactDetailMode>();

		lvFriendRing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ContactDetailMode contact = friendRingModes.get(position);

				Intent intent = new Intent(AddressCompanyContactActivity.this,
						AddressBookDetailActivity.class);

				intent.putExtra("name", contact.getFriendName());
				intent.putStringArrayListExtra("phone", contact.getNumbers());
				// "number" is the count of listed contacts, not a phone number.
				intent.putExtra("number", friendRingModes.size());
				intent.putExtra("contact_id", contact.getContactId());

				startActivityNeedLogin(intent, false);

			}

		});

		etName.addTextChangedListener(this);
		getContactsInfo();
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// alphaIndexer never returns a negative value, so this branch runs on each touch, and a
		// letter with no match scrolls to the top.
		if (alphaIndexer(letter) > 0 || alphaIndexer(letter) == 0) {

			int section = alphaIndexer(letter);

			lvFriendRing.setSelection(section);

			overlay.setText(letter);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide before posting again makes the overlay vanish 1500 ms
			// after the last touch rather than after the first.
			handler.removeCallbacks(overlayThread);

			// 延迟后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1500);
		}
	}

	/**
	 * Linear scan for the first entry whose first name character, as uppercase pinyin without
	 * tone, starts with letter; e.g. a name starting with 张 gives "ZHANG", which matches "Z". Only
	 * the first reading of a character is compared, and no match returns 0, the same as a match at
	 * the first row.
	 */
	public int alphaIndexer(String letter) {
		int position = 0;

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		String strPinYin[];

		char alpha;

		for (int j = 0; j < friendRingModes.size(); j++) {
			if (friendRingModes.get(j).getFriendName() != null) {

				alpha = friendRingModes.get(j).getFriendName().charAt(0);

				strPinYin = new String[0];

				try {

					strPinYin = PinyinHelper.toHanyuPinyinStringArray(alpha,
							format);

				} catch (BadHanyuPinyinOutputFormatCombination e) {

					e.printStackTrace();

				}

				// The pinyin array is null for a character that is not Chinese, so the raw
				// character is compared instead; the check is case-sensitive, so "bob" does not
				// match "B".
				if (strPinYin != null) {
					if (strPinYin[0].startsWith(letter)) {

						position = j;

						break;

					}

				}

				else {
					String temp = String.valueOf(alpha);
					if (temp.startsWith(letter)) {
						position = j;

						break;

					}
				}

			}
		}

		return position;
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {

			overlay.setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.backup_txt){
			finish();
		}
	}

	/**
	 * Runs one name query for the search text and posts the resulting list to handler as message
	 * 0.
	 */
	class SearchContactsInfoTask extends AsyncTask<String, Integer, String> {

		private String values;
		public SearchContactsInfoTask(String values){
			this.values = values;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			StringBuilder buffer = null;
			String[] params2 =null;
			// Builds a case-insensitive substring match: typing "li" gives UPPER(display_name)
			// GLOB "*LI*". onTextChanged always passes a string, so clearing the box gives "**",
			// which matches every name.
			if(values !=null){
				buffer = new StringBuilder();
				buffer.append("UPPER(");
				buffer.append(Phone.DISPLAY_NAME);
				buffer.append(")"); 
				buffer.append(" GLOB ?");
				System.out.println("buffer=="+buffer);
				params2 = new String[] { "*" + values.toUpperCase() + "*" };
			}
			
			// A local list, so the rows shown while the query runs are left alone until handler
			// swaps the new list in.
			ArrayList<ContactDetailMode> friendRingModes = new ArrayList<ContactDetailMode>();
			Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI,
					PHONES_PROJECTION, buffer==null?null:buffer.toString(), params2,
					"sort_key asc");
			if (phoneCursor != null && phoneCursor.getCount() > 0) {
				while (phoneCursor.moveToNext()) {

					String phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					phoneNumber = phoneNumber.trim();
					phoneNumber = format(phoneNumber);
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

					// A row joins only the last entry built, so one contact's numbers end up in a
					// single entry only when its rows come back next to each other in sort_key
					// order.
					if (friendRingModes.size() > 0) {

						if (friendRingModes.get(friendRingModes.size() - 1)
								.getContactId() == contactId) {
							friendRingModes.get(friendRingModes.size() - 1)
									.getNumbers().add(phoneNumber);
						} else {

							ContactDetailMode temp2 = new ContactDetailMode();
							ArrayList<String> list2 = new ArrayList<String>();
							temp2.setFriendName(contactName);
							temp2.setContactId(contactId);
							list2.add(phoneNumber);
							temp2.setNumbers(list2);

							friendRingModes.add(temp2);
						}

					} else {
						ContactDetailMode temp2 = new ContactDetailMode();
						ArrayList<String> list2 = new ArrayList<String>();
						temp2.setFriendName(contactName);
						temp2.setContactId(contactId);
						list2.add(phoneNumber);
						temp2.setNumbers(list2);
						friendRingModes.add(temp2);
					}
				}
			}
			if (phoneCursor != null) {
				phoneCursor.close();
			}
			
			// Posted even when nothing matched, so an unmatched search shows an empty list; when
			// several tasks overlap, the last one to post decides what is shown.
			handler.obtainMessage(0, friendRingModes).sendToTarget();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Started once from onCreate; the rows are appended straight into friendRingModes.
	 */
	private void getContactsInfo(){
		LoadContactsInfoTask task = new LoadContactsInfoTask();
		task.execute(new String[0]);
	}
	
	class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {
		
		public LoadContactsInfoTask(){
		}
		@Override
		protected String doInBackground(String... params) {

			Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, "sort_key asc");
			if (phoneCursor != null && phoneCursor.getCount() > 0) {
				tempData = new ArrayList<ContactDetailMode>();
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					phoneNumber = phoneNumber.trim();
					phoneNumber = format(phoneNumber);
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

					// Appends into the friendRingModes field, not a local list; the adapter reads
					// it only after GET_OK reaches the main thread.
					if (friendRingModes.size() > 0) {

						if (friendRingModes.get(friendRingModes.size() - 1)
								.getContactId() == contactId) {
							friendRingModes.get(friendRingModes.size() - 1)
									.getNumbers().add(phoneNumber);
						} else {

							ContactDetailMode temp2 = new ContactDetailMode();
							ArrayList<String> list2 = new ArrayList<String>();
							temp2.setFriendName(contactName);
							temp2.setContactId(contactId);
							list2.add(phoneNumber);
							temp2.setNumbers(list2);

							friendRingModes.add(temp2);
						}

					} else {
						ContactDetailMode temp2 = new ContactDetailMode();
						ArrayList<String> list2 = new ArrayList<String>();
						temp2.setFriendName(contactName);
						temp2.setContactId(contactId);
						list2.add(phoneNumber);
						temp2.setNumbers(list2);
						friendRingModes.add(temp2);
					}
				}
				phoneCursor.close();
				// GET_OK is sent only when the cursor had rows; a null or empty cursor sends
				// GET_FAILE.
				readContactHandler.sendEmptyMessage(GET_OK);
			} else {
				readContactHandler.sendEmptyMessage(GET_FAILE);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	

	/**
	 * A new adapter is built each time, so the list always shows exactly the list passed in.
	 */
	private void initAdapter(List<ContactDetailMode> list) {
		friendRingAdapter = new CompanyContactAdapter(this, list);
		lvFriendRing.setAdapter(friendRingAdapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke starts its own query task.
		String s2 = s.toString();
		SearchContactsInfoTask task = new SearchContactsInfoTask(s2);
		task.execute(new String[0]);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public static void setOnSelectedMobileListener(
			OnSelectedMobile onSelectedMobileListener) {
		mOnSelectedMobileListener = onSelectedMobileListener;
	}

	public interface OnSelectedMobile {
		public void setSelectedMobile();
	}
	/**
	 * Strips every non-digit, e.g. "+86 138-0000" becomes "861380000"; a number with no digits
	 * turns empty, and the load tasks skip that row.
	 */
	public String format(String phoneNumber){
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(phoneNumber);
		String phone=matcher.replaceAll("");
		return phone.trim();
	}
	
	/**
	 * Opens the system screen for adding a contact. Each setType replaces the type before it and
	 * clears the data URI set in the constructor, so the intent is sent with ACTION_INSERT and the
	 * type "vnd.android.cursor.dir/raw_contact" only.
	 */
	private void addLocalContact(){
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri
				.withAppendedPath(Uri.parse("content://com.android.contacts"),
						"contacts"));
		  intent.setType("vnd.android.cursor.dir/person");
		  intent.setType("vnd.android.cursor.dir/contact");
		  intent.setType("vnd.android.cursor.dir/raw_contact");
		  startActivity(intent);
	}

}
