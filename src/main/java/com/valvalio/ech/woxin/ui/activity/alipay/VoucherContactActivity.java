/*
 * Shows the phone's contacts in a list with a letter sidebar and a search field, and hands the
 * tapped contact back to other screens. Once the contacts permission is granted, onCreate builds
 * the views and LoadContactsInfoTask reads the phone rows off the main thread into
 * friendRingModes; readContactHandler then builds the adapter. Each edit of etName starts a
 * SearchContactsInfoTask, whose filtered list reaches the main thread through handler and replaces
 * friendRingModes. From then on the list, item clicks and letter jumps all work on that latest
 * result. A tap writes the number and name into static fields of other activities, notifies the
 * static listeners and finishes.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherContactAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.FriendRingMode;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("HandlerLeak")
public class VoucherContactActivity extends BaseActivity implements TextWatcher, MyLetterView.OnTouchingLetterChangedListener {
	public static final String TAG = "VoucherContactActivity";
	TitleWidget titleWidget;

	/**
	 * The two index constants below must follow the column order of this projection: name at 0,
	 * number at 1.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	private ListView lvFriendRing;
	private ArrayList<FriendRingMode> friendRingModes;
	private VoucherContactAdapter friendRingAdapter;
	private EditText etName;
	private List<FriendRingMode> tempData;
	private TextView emptyView;
	/**
	 * The what codes readContactHandler reacts to. LoadContactsInfoTask sends GET_OK or GET_FAILE;
	 * GET_All is not sent anywhere in this class.
	 */
	public static final int GET_OK = 256;
	public static final int GET_FAILE = 257;
	public static final int GET_All = 258;

    private MyLetterView myView;
    private TextView overlay;
    /**
     * A single Runnable instance is kept so that handler.removeCallbacks can cancel a pending hide
     * before a new one is posted.
     */
    private OverlayThread overlayThread = new OverlayThread();

    public interface OnSelectedMobile {
    	void setSelectedMobile();
    }

    /**
     * Held statically, so a listener set through the setter below stays in place across instances
     * of this activity until it is replaced.
     */
    private static OnSelectedMobile mOnSelectedMobileListener;

    public interface OnSelectedNameMobile {
    	void setSelectedMobile();
    	void setSelectedName();
    }

    private static OnSelectedNameMobile mOnSelectedNameMobileListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole screen is built only after the contacts permission is granted; on refusal the
		// activity just finishes.
		PermissionUtil.readContract(new PermissionUtil.RequestPermission() {
			@Override
			public void onRequestPermissionSuccess() {
				setContentView(R.layout.voucher_contact);
				titleWidget = findViewById(R.id.top);
				titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
					@Override
					public void doTitleBtnEvent(View v) {
						switch (v.getId()) {
							case R.id.title_btn_back:
								// 如果打开了输入，关闭输入法界面
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (getCurrentFocus() != null) {
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
								}
								finish();
								break;
							default:
								break;
						}
					}
				});
				lvFriendRing = (ListView) findViewById(R.id.lvfriendring);
				lvFriendRing.setTextFilterEnabled(true);
				emptyView = (TextView) findViewById(R.id.friendList_empty);
				etName = (EditText) findViewById(R.id.etName);

                myView = (MyLetterView) findViewById(R.id.myView);
                myView.setOnTouchingLetterChangedListener(VoucherContactActivity.this);
                overlay = (TextView) findViewById(R.id.tvLetter);
                overlay.setVisibility(View.INVISIBLE);

				// Must exist before getContactsInfo runs, because LoadContactsInfoTask appends to
				// this list rather than replacing it.
				friendRingModes = new ArrayList<>();

				lvFriendRing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes friendRingModes, which handler swaps for each search
						// result, so it matches the list the adapter currently shows.
						FriendRingMode FriendRingMode = friendRingModes.get(position);
						// The choice is passed on through static fields of three activities at
						// once, whichever of them opened this screen.
						VoucherClientActivity.isFromContact = true;
						VoucherClientActivity.selectMobileFromContact = FriendRingMode.getFriendNumber();
						String name = FriendRingMode.getFriendName();

						//完善加好友new
						WebViewAcitivty.isFromContact = true;
						WebViewAcitivty.selectMobileFromContact = FriendRingMode.getFriendNumber();
						WebViewAcitivty.selectNameFromContact = FriendRingMode.getFriendName();
						//完善加好友new
						//完善转账new
						VoucherAddAndEditActivity.selectNameFromContact = FriendRingMode.getFriendName();
						VoucherAddAndEditActivity.selectMobileFromContact = FriendRingMode.getFriendNumber();

						if (mOnSelectedMobileListener != null) {
							mOnSelectedMobileListener.setSelectedMobile();
						}

                        if (mOnSelectedNameMobileListener != null) {
                            mOnSelectedNameMobileListener.setSelectedMobile();
                            mOnSelectedNameMobileListener.setSelectedName();
                        }

						finish();
					}
				});
				// 监听文本框内容变化
				etName.addTextChangedListener(VoucherContactActivity.this);

				// Started after the text watcher is attached. A "search" extra applied later in
				// readContactHandler then goes through the normal search path.
				getContactsInfo();

				etName.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Returning true for Enter key-down consumes it, so the single-line search
						// field never acts on Enter.
						return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;// 屏蔽回车键
					}
				});
			}

			@Override
			public void onRequestPermissionFailure() {
				finish();
			}
		}, new RxPermissions(this));
	}

    @Override
    public void onTouchingLetterChanged(String s) {
        // alphaIndexer never returns a negative value, so this branch always runs; with no match
        // it jumps to position 0.
        if(alphaIndexer(s) > 0 || alphaIndexer(s) == 0) {
            int position = alphaIndexer(s);
            lvFriendRing.setSelection(position);
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide first means the letter stays visible for 1500 ms after
            // the last touch, not the first.
            handler.removeCallbacks(overlayThread);
            //延迟让letter消失
            handler.postDelayed(overlayThread, 1500);
        }
    }

    /**
     * Finds the first list position whose name starts with letter s, which the sidebar uses to
     * scroll. Because the rows are ordered by sort_key, the first match is the start of that
     * letter's group. Only the first character of the name is tested: a Chinese character is
     * turned into uppercase toneless pinyin and its first reading is compared. For example, a name
     * starting with 张 gives "ZHANG", which matches "Z".
     */
    public int alphaIndexer(String s) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        for (int i = 0; i < friendRingModes.size(); i++) {
            if (friendRingModes.get(i).getFriendName() != null) {
                char first = friendRingModes.get(i).getFriendName().charAt(0);
                String[] pinyin = new String[0];
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(first, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                // pinyin4j gives null for characters that are not Chinese, so for a name like
                // "Bob" the character itself is compared. A lowercase first letter then never
                // matches the uppercase sidebar letter.
                if(pinyin != null) {
                    if(pinyin[0].startsWith(s)) {
                        return i;
                    }
                } else {
                    if(String.valueOf(first).startsWith(s)) {
                        return i;
                    }
                }
            }
        }
        // No match and an empty list both yield 0, which the caller cannot tell apart from a real
        // match at the top.
        return 0;
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

	/*
     * 读取通讯录
	 */
	private void getContactsInfo() {
		// Runs the contact query on a background thread; its result comes back through
		// readContactHandler.
		new LoadContactsInfoTask().execute();
	}

    /**
     * Message 0 comes from SearchContactsInfoTask and carries its result list in obj. Here on the
     * main thread that list replaces friendRingModes and the adapter is rebuilt.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                friendRingModes = (ArrayList<FriendRingMode>) msg.obj;
                initAdapter(friendRingModes);
            }
        }
    };

	/*
	 * 初始化AdapterView适配器
	 */
	private void initAdapter(List<FriendRingMode> mData) {
		friendRingAdapter = new VoucherContactAdapter(VoucherContactActivity.this, mData);
		lvFriendRing.setAdapter(friendRingAdapter);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String buffer = s.toString();
		// Every text change starts a new query over the content provider. Each result is posted to
		// handler and replaces the list shown.
		new SearchContactsInfoTask(buffer).execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

    /**
     * Only one listener of each kind can be registered; a new call overwrites the previous one.
     */
    public static void setOnSelectedMobileListener(OnSelectedMobile onSelectedMobile) {
    	mOnSelectedMobileListener = onSelectedMobile;
    }

    public static void setOnSelectedNameMobileListener(OnSelectedNameMobile onSelectedNameMobileListener) {
    	mOnSelectedNameMobileListener = onSelectedNameMobileListener;
    }

	/*
	* 搜索通讯录
	*/
	class SearchContactsInfoTask extends AsyncTask<String, Integer, String> {


		private String values = null;
		public SearchContactsInfoTask(String values) {
			this.values = values;
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuilder buffer = null;
			String[] args = null;
			// onTextChanged always passes a non-null string. A null value would leave the
			// selection empty and return all contacts.
			if (values != null) {
				buffer = new StringBuilder();
				buffer.append("UPPER(");
				buffer.append(Phone.DISPLAY_NAME);
				buffer.append(")");
				buffer.append(" GLOB ?");
				System.out.println("buffer==" + buffer);
				// GLOB is case-sensitive, so both sides are uppercased. Typing "li" gives the
				// pattern "*LI*", which matches "Julia" because UPPER gives "JULIA".
				args = new String[] { "*" + values.toUpperCase() + "*" };
			}
			ArrayList<FriendRingMode> found = new ArrayList<FriendRingMode>();
			Cursor phonesCursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, buffer == null ? null : buffer.toString(),
					args, "sort_key asc");

			if (phonesCursor != null && phonesCursor.getCount() > 0) {
				while (phonesCursor.moveToNext()) {
					FriendRingMode FriendRingMode = new FriendRingMode();
					String phoneNumber = phonesCursor.getString(PHONES_NUMBER_INDEX).trim();
					// 去掉特殊字符，只要数字
					phoneNumber = format(phoneNumber);
					// 纯数字长度大于11
					if (phoneNumber.length() > 11) {
						// Keeps only the last 11 digits. "+86 138-0013-8000" strips to
						// "8613800138000" (13 digits) and becomes "13800138000".
						phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
					}
					FriendRingMode.setFriendNumber(phoneNumber);
					// Rows whose number has no digits at all are dropped. Their names never appear
					// in the list.
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					String contactName = phonesCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					FriendRingMode.setFriendName(contactName);
					found.add(FriendRingMode);
				}
               
			}
            if (phonesCursor != null) {
            	phonesCursor.close();
            }
            // The list is handed to the main thread instead of touching the adapter from this
            // background thread; handler's message 0 installs it.
            handler.obtainMessage(0, found).sendToTarget();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Removes every character that is not a digit 0–9. Input with no digits gives an empty string,
	 * which callers treat as "skip this row".
	 */
	public String format(String str) {
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Cursor phonesCursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "sort_key asc");
			if (phonesCursor != null && phonesCursor.getCount() > 0) {
				tempData = new ArrayList<FriendRingMode>();
				while (phonesCursor.moveToNext()) {
					FriendRingMode FriendRingMode = new FriendRingMode();
					String phoneNumber = phonesCursor.getString(PHONES_NUMBER_INDEX).trim();
					// 去掉特殊字符，只要数字
					phoneNumber = format(phoneNumber);
					// 纯数字长度大于11
					if (phoneNumber.length() > 11) {
						phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
					}
					FriendRingMode.setFriendNumber(phoneNumber);
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					String contactName = phonesCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					FriendRingMode.setFriendName(contactName);
					// Fills the shared friendRingModes in place; the adapter is created only
					// afterwards, when GET_OK is handled on the main thread.
					friendRingModes.add(FriendRingMode);
				}
				// 关闭
				phonesCursor.close();

				// Sent whenever the cursor had rows, even if every row was skipped for an empty
				// number, in which case the list is empty.
				readContactHandler.sendEmptyMessage(GET_OK);
			} else {
				if (phonesCursor != null) {
					phonesCursor.close();
				}
				// Reached when the query returns null or no rows; the empty view is then attached
				// on the main thread.
				readContactHandler.sendEmptyMessage(GET_FAILE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

	}

	private Handler readContactHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_OK:
					initAdapter(friendRingModes);
					// An optional "search" extra pre-fills the field. Setting the text fires
					// onTextChanged, so the list is replaced by the filtered search result.
					String search = getIntent().getStringExtra("search");
					if (search != null && !"".equals(search)) {
						etName.setText(search);
					}
					break;
				case GET_FAILE:
					// setEmptyView makes the ListView show emptyView while it has no items.
					lvFriendRing.setEmptyView(emptyView);
					break;
				default:
					break;
			}
		}

	};

}
