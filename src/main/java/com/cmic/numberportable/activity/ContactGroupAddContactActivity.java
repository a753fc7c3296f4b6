/*
 * Shows the device contacts in a checkable, letter-indexed list so the user can pick people and
 * pass them on to the message screen. onCreate runs init, initView, initListener and initAdapter
 * in that order, because each step uses fields the one before it sets. Typing in the search box
 * swaps the adapter's cursor for the results of a background query. Clearing the box reloads the
 * full list and scrolls back to the contact picked from the results. The A–Z bar, the scroll
 * callbacks, a Timer and a Handler share scrollState and a floating letter label, which they show
 * and hide after a one-second delay. On confirm, the selected ids are merged with the group's
 * existing member ids, and in batch-message mode their numbers are looked up and sent to
 * CreateMessageActivity.
 */
package com.cmic.numberportable.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.ContactAdapter;
import com.cmic.numberportable.adapter.GroupContactAdapter;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.provider.ContactGroupProvider;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.ContactProvider;
import com.cmic.numberportable.ui.component.A_ZIndex;
import com.cmic.numberportable.ui.component.A_ZIndex.OnTouchLetterChangeListenner;
import com.cmic.numberportable.ui.component.A_ZQuickIndexBar.OnQuickIndexSelectedListener;
import com.cmic.numberportable.ui.component.TitleBar;
import com.cmic.numberportable.ui.component.TitleBar.Style;
import com.cmic.numberportable.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own quick-index and list scroll listener, so the index bar, the floating letter
 * label and the list position stay in step through callbacks on this one object.
 */
public class ContactGroupAddContactActivity extends BaseActivity implements
		OnQuickIndexSelectedListener, OnScrollListener {
	private A_ZIndex a_zQuickIndexBar;
	private GroupContactAdapter adapter;
	private ListView contactList;
	public String contactstr = "";// 群组中的成员
	public String groupId = "";
	/**
	 * Selected entries, each a comma-separated string whose first field is an id. This class only
	 * reads the set: its size drives the bottom bar and title text, and the add button hands it to
	 * addContactGroup.
	 */
	public Set<String> contactIds = new HashSet<String>();
	private TitleBar mTitleBar;
	/**
	 * Set again from the intent in init, where a missing extra gives false. It decides whether
	 * GotoMessage returns a result or starts the message screen.
	 */
	public boolean isFromCreateMessage = true;
	public boolean isBatchMSG = false;
	private Button mAddBtn;
	private LinearLayout layout_bottom;
	private TextView tvNoContact;
	private EditText ET_Search;

	/**
	 * First letters of the list's sections in list order. onQuickIndexSelected maps a letter to a
	 * row through its position in this list.
	 */
	private List<String> headCharList;
	private TextView letterTv;
	public String chooseContactId = ""; // 搜索中点选的联系人ID，回到列表时用于定位
	private String titleName;
	public String selectBtnName;

	private DisapearThread disapearThread;

	private Timer lockTimer;// 锁定字体提示的定时器

	boolean isFromSerachAndCall = false;// 标识联系人搜索单选之后操作

	int mHeaderViewHeight = 0;// 记录字母索引条的最大高度

	/**
	 * Last letter pushed to the index bar's focus, kept so onScroll calls setFocusItem only when
	 * the letter changes.
	 */
	private String showItem = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_group_add_contact);
		init();
		initView();
		initListener();
		initAdapter();

	}

	/**
	 * The layout listener infers that the keyboard is showing from how much the index bar shrinks.
	 * The search box's own clicks turn the cursor on, and row clicks count only while a search is
	 * showing.
	 */
	private void initListener() {
		a_zQuickIndexBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Before the first layout the height is 0; returning keeps that from being
						// recorded or read as a collapsed bar.
						if (a_zQuickIndexBar.getHeight() == 0) {
							return;
						}

						int mlength = a_zQuickIndexBar.getHeight();

						// mHeaderViewHeight only grows, so it holds the tallest height seen.
						// Example: max 900, current 500, 900*2/3 = 600 > 500, so the bar is
						// hidden.
						if (mHeaderViewHeight < mlength) {
							mHeaderViewHeight = mlength;
						}

						// 索引条被压缩（如弹出键盘）时隐藏
						if ((mHeaderViewHeight * 2 / 3) > mlength) {
							a_zQuickIndexBar.setVisibility(View.INVISIBLE);
						} else {
							// Reappears only when no search text is entered, since a search hides
							// the bar on purpose in mTextWatcher.
							if ("".equals(ET_Search.getText().toString())) {
								a_zQuickIndexBar.setVisibility(View.VISIBLE);
							}
							ET_Search.setCursorVisible(false);
						}
					}
				});
		
		ET_Search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ET_Search.setCursorVisible(true);
				
			}
		});

		contactList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With an empty search box the full list is showing and a click here does nothing;
				// selection is only handled on search result rows.
				if (TextUtils.isEmpty(ET_Search.getText())) {
					return;
				}

				Cursor cursor = (Cursor) contactList
						.getItemAtPosition(position);
				// 头部不能点击
				if (cursor.getInt(cursor
						.getColumnIndex("contact_id")) == ContactInfoProvider.ISNOTACONTACTID) {
					return;
				}
				// Remembered so that, once the search text is cleared below and the full list
				// reloads, setLVSeletion can scroll to this contact.
				chooseContactId = cursor
						.getInt(cursor
								.getColumnIndex("contact_id"))
						+ "";
				CheckBox mCheckBox = (CheckBox) view
						.findViewById(R.id.item_checkbox);
				// In this single-choice mode every other selection is cleared first, so exactly
				// one contact stays checked.
				if (isFromSerachAndCall) {
					CancelSelectAll();
					mCheckBox.setChecked(true);
				} else {
					if (mCheckBox.isChecked()) {
						mCheckBox.setChecked(false);
					} else {
						mCheckBox.setChecked(true);
					}
				}
				// Clearing the text fires mTextWatcher with an empty string, which calls
				// initAdapter and restores the full list at chooseContactId.
				ET_Search.setText("");
				ET_Search.clearFocus();
				ET_Search.setCursorVisible(false);
			}
		});
	}

	public void CancelSelectAll() {
		if (adapter != null) {
			adapter.disSelectAllCheckBox();
		}
	}

	/**
	 * Requires the intent to carry extras; every screen setting is read here before initView uses
	 * titleName.
	 */
	private void init() {
		Bundle titleBundle = getIntent().getExtras();
		titleName = titleBundle.getString("titleName");
		contactstr = titleBundle.getString("contactidsstr");
		groupId = titleBundle.getString("groupId");
		selectBtnName = titleBundle.getString("selectBtnName");
		isFromCreateMessage = titleBundle.getBoolean("isFromCreateMessage",
				false);
		isBatchMSG = titleBundle.getBoolean("isBatchMSG");
		disapearThread = new DisapearThread();
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.a_z_anim);
		dialogConfig = new DialogFactory();
	}

	/**
	 * Binds views and listeners. The title bar's left button closes the screen and its right
	 * button toggles select-all, both through mOnClickListener.
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		mTitleBar.rebuildTitleBar(titleName, "取消", -1, "全选", -1,
				Style.MAIN_ALL);
		mTitleBar.setOnClickListener(mOnClickListener);
		contactList = (ListView) findViewById(R.id.contactlist);

		a_zQuickIndexBar = (A_ZIndex) findViewById(R.id.a_zQuickindexbar);
		a_zQuickIndexBar.setOnTouchLetterChangeListenner(A_Zlistenner);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		mAddBtn = (Button) findViewById(R.id.add_group_menber_btn);
		mAddBtn.setOnClickListener(mOnClickListener);
		tvNoContact = (TextView) findViewById(R.id.tv_no_contact);
		letterTv = (TextView) findViewById(R.id.letterTv);

		ET_Search = (EditText) findViewById(R.id.contact_search);

		ET_Search.addTextChangedListener(mTextWatcher);

		btn_clean_search = (ImageView) findViewById(R.id.btn_clean_search);
		btn_clean_search.setOnClickListener(mOnClickListener);
		

	}

	/**
	 * Map returned by queryContactForSee: "cursor" feeds the list, "headCharList" the index
	 * lookup, and "searchCursor" is the source SearchThreadsTask filters.
	 */
	private Map<String, Object> contain = null;
	

	/**
	 * Called from onCreate and again whenever the search box is emptied, so it must handle both a
	 * fresh screen and an existing adapter.
	 */
	private void initAdapter() {
		// 查询逻辑在ContactInfoProvider中
		ContactInfoProvider mContactInfoProvider = new ContactInfoProvider();
		ContactGroupProvider mContactGroupProvider = new ContactGroupProvider(
				this);
		mContactGroupProvider.queryContactFromGroupInGroupTable(groupId);
		contain = mContactInfoProvider.queryContactForSee(ContactGroupAddContactActivity.this,
				ContactInfoProvider.contactsTableMatrixCursor);

		Cursor cursor = (Cursor) contain.get("cursor");
		headCharList = (List<String>) contain
				.get("headCharList");

		// With no rows the empty-text view replaces the list and the adapter is left untouched.
		if (cursor == null || cursor.getCount() == 0) {
			tvNoContact.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			tvNoContact.setText("还没有联系人");
			return;
		} else {
			tvNoContact.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
		}

		// First load builds the adapter in see mode. Later reloads reuse it, swap in the new
		// cursor and restore the position chosen during search.
		if (adapter == null) {
			adapter = new GroupContactAdapter(this, cursor);
			adapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
			contactList.setAdapter(adapter);
		} else {
			adapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
			adapter.changeCursor(cursor);
			adapter.notifyDataSetChanged();
			setLVSeletion(cursor);
			System.gc();
		}

	}

	/**
	 * Walks the cursor from row 0, counting rows in selectionNum until contact_id matches
	 * chooseContactId. Example: a match at row 3 gives selectionNum 3. If chooseContactId is empty
	 * nothing is scanned, selectionNum stays -1 and the list does not move. With no match the loop
	 * ends at the last row index.
	 */
	private void setLVSeletion(Cursor cursor) {
		int selectionNum = -1;
		if (!"".equals(chooseContactId) && chooseContactId != null) {
			for (int position = 0; position < cursor.getCount(); position++) {
				cursor.moveToPosition(position);
				int chooseAddressBookIdNum = cursor
						.getInt(cursor
								.getColumnIndex("contact_id"));
				selectionNum++;
				String contActId = chooseAddressBookIdNum + "";
				if (chooseContactId.equals(contActId)) {
					// Cleared on a match so a later reload does not jump to the same contact
					// again.
					chooseContactId = "";
					break;
				}
			}
		}
		//如果   selectionNum>=0,ListView状态会定位在指定联系人处
		if(selectionNum>=0){
			contactList.setSelection(selectionNum);
			int positionSelet = selectionNum;
			// The selection is set again after the list's next layout pass, which also drops focus
			// from the search box and closes the keyboard.
			contactList.post(new Runnable() {
				
				@Override
				public void run() {
					contactList.setSelection(positionSelet);
					ET_Search.clearFocus();
					KeyBoardUtils.closeKeybord(ET_Search, getApplicationContext());
						
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshBtnTxtCount();
	}

	// 设置mAddBtn的显示
	public void refreshBtnTxtCount() {
		if (contactIds.size() == 0) {
			layout_bottom.setVisibility(View.GONE);
			if (mAddBtn != null) {
				mAddBtn.setEnabled(false);
			}
			mAddBtn.setText(selectBtnName);
		} else {
			layout_bottom.setVisibility(View.VISIBLE);
			if (mAddBtn != null) {
				// In single-choice mode the button works only with exactly one selection;
				// otherwise it is disabled and dimmed to alpha 127 of 255.
				if (isFromSerachAndCall) {
					if (contactIds.size()==1) {
						mAddBtn.setEnabled(true);
						mAddBtn.getBackground().setAlpha(255); // 透明度
					}else {
						mAddBtn.setEnabled(false);
						mAddBtn.getBackground().setAlpha(127); // 透明度
					}
				} else {
					mAddBtn.setEnabled(true);
					mAddBtn.getBackground().setAlpha(255); // 透明度
				}
				mAddBtn.setText(selectBtnName);
			}
			// 判断是否全选，
			if (IsAllSelected()) {
				resetTitlBarText("取消全选");
			} else {
				resetTitlBarText("全选");
			}
		}
	}

	private void resetTitlBarText(String string) {
		TextView tv = (TextView) mTitleBar.findViewById(R.id.title_right_txt);
		tv.setText(string);
	}

	public boolean IsAllSelected() {
		if (adapter != null) {
			return adapter.isallselected();
		}
		return false;
	}

	/**
	 * Dispatches by view id for the title bar's left and right buttons, the add button and the
	 * search clear icon. The clear icon empties the text, which triggers the same reload as
	 * deleting it by hand.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.title_bar_left) {
				goBack();
			} else if (viewId == R.id.title_bar_right) {
				// Text and action both follow the adapter's current state: not all selected means
				// select all, otherwise deselect all.
				if (!IsAllSelected()) {
					resetTitlBarText("取消全选");
					SelectAll();
				} else {
					resetTitlBarText("全选");
					CancelSelectAll();
				}
			} else if (viewId == R.id.add_group_menber_btn) {// === 添加选中的成员
				addContactGroup(contactIds);
			} else if (viewId == R.id.btn_clean_search) {
				if (null != ET_Search) {
					ET_Search.setText("");
				}
			}
		}
	};
	private ImageView btn_clean_search = null;

	private void goBack() {
		finish();
	}

	public void SelectAll() {
		if (adapter != null) {
			adapter.selectAllCheckBox();
		}
	}

	/**
	 * Builds the id set from the selection plus the existing members in contactstr. Only
	 * batch-message mode goes on to look up numbers and open the message screen.
	 */
	private void addContactGroup(Set<String> contactidsset) {
		ContactGroupProvider mContactGroupProvider = new ContactGroupProvider(
				this);
		Set<String> set = new HashSet<String>();
		ArrayList<String> listId = new ArrayList<String>();
		ArrayList<String> listNumberList = new ArrayList<String>();
		String a = "0";
		int m = 0;

		for (String item : contactidsset) {
			String[] idAndnumber = item.split(",");
			// The set always gets the first field. Entries with id "0" also add "0" and
			// "name:number" to the side lists, because they carry their name and number in the
			// string.
			if (idAndnumber == null || idAndnumber.length <= 0) {
				continue;
			}
			String idTemp = idAndnumber[0];
			// ID为0的条目格式为 0,名称,号码
			if (idTemp.equals(a)) {
				String contactName = idAndnumber[1];
				String number = idAndnumber[2];
				listId.add(a);
				listNumberList.add(contactName + ":" + number);
			}
			set.add(idTemp);
		}

		// contactstr holds colon-separated ids; empty parts and "0" are skipped. Example:
		// "12:0:35" adds 12 and 35.
		if (!TextUtils.isEmpty(contactstr)) {
			String[] RxAllContacts = contactstr.split(":");
			for (; m < RxAllContacts.length; m++) {
				if (!TextUtils.isEmpty(RxAllContacts[m])
						&& !RxAllContacts[m].equals(a)) {
					set.add(RxAllContacts[m]);
				}
			}
		}
		String ids = mContactGroupProvider.changeContactIDs(set);
		if (isBatchMSG) {
			if (set.size() < 1) {
				return;
			}

			// 100 or more distinct ids show the limit dialog and stop; 1 to 99 continue.
			if (set.size() > 99) {
				String idsReal = ids.substring(1, ids.length() - 1);
				dialogConfig.getDialog(this, "温馨提示",
						"群发短信限制100人上限,请重新选择！", "我知道了",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogConfig.dismissDialog();
							}
						});

				return;
			} else {
				// The lists are taken out of map and extended in place, so map itself carries the
				// extra "0" entries that GotoMessage sends.
				HashMap<String, ArrayList<String>> map = ContactProvider
						.getNumbersByContactIds(this, ids);
				ArrayList<String> tempIdList = map.get("chooseContactID");
				ArrayList<String> tempNumberList = map.get("chooseContactList");

				tempIdList.addAll(listId);
				tempNumberList.addAll(listNumberList);
				HashMap<String, ArrayList<String>> mapTemp = new HashMap<String, ArrayList<String>>();
				mapTemp.put("chooseContactID", tempIdList);
				mapTemp.put("chooseContactList", tempNumberList);
				GotoMessage(map);
			}
		}
	}

	/**
	 * When opened from the message screen the lists go back as a result with code RESULT_CANCELED;
	 * otherwise the message screen is started. This screen closes in both cases.
	 */
	private void GotoMessage(HashMap<String, ArrayList<String>> map) {
		Intent it = new Intent(this, CreateMessageActivity.class);
		Bundle bdl = new Bundle();
		bdl.putStringArrayList("chooseContactList", map.get("chooseContactList"));
		bdl.putStringArrayList("chooseContactID", map.get("chooseContactID"));
		it.putExtras(bdl);
		if (isFromCreateMessage) {
			setResult(RESULT_CANCELED, it);
		} else {
			startActivity(it);
		}
		finish();
	}

	/**
	 * Last list scroll state. The index handlers set it to idle so that DisapearThread, which
	 * hides only when idle, will hide the letter label.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Jumps the list to the row stored for the touched letter in ContactInfoProvider.ZIMUIndex.
	 * Unknown letters are ignored, and negative positions go to row 0.
	 */
	private OnTouchLetterChangeListenner A_Zlistenner = new OnTouchLetterChangeListenner() {
		@Override
		public void onTouchLetterChange(MotionEvent event, String s) {
			if (ContactInfoProvider.ZIMUIndex != null
					&& ContactInfoProvider.ZIMUIndex.size() > 0) {

				Integer position = ContactInfoProvider.ZIMUIndex.get(s);
				if (null == position) {
					return;
				}
				if (position.intValue() < 0) {
					position = 0;
				}

				letterTv.setText(s);
				letterTv.setVisibility(View.VISIBLE);
				scrollState = OnScrollListener.SCROLL_STATE_IDLE;
				// Removing any pending hide first leaves only one delayed hide queued, one second
				// after the latest touch.
				handler.removeCallbacks(disapearThread);
				handler.postDelayed(disapearThread, 1000);

				contactList.setSelection(position.intValue());

			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (a_zQuickIndexBar.isShown()) {
				handler.removeCallbacks(disapearThread);
			/** 1000毫秒后隐藏字母提示 */
				handler.postDelayed(disapearThread, 1000);
			}
		
			adapter.setScrolling(false);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				// TimerTask runs on the Timer's own thread, so LockTimerTask goes through the
				// handler rather than touching the view itself.
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
			
			}
			adapter.setScrolling(false);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			adapter.setScrolling(true);
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
				
			}
			break;
		default:
			if (a_zQuickIndexBar.isShown()) {
				letterTv.setVisibility(View.VISIBLE);
				if (lockTimer != null) {
					lockTimer.cancel();
					lockTimer.purge();
					lockTimer = null;
				}
				lockTimer = new Timer();
				lockTimer.schedule(new LockTimerTask(), 1000);
				
			}
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Takes the first character of sort_key in the row after the first visible one, upper-cased;
	 * for example "zhang" gives "Z". It is kept in vailizibaleAZ, shown in the label only while
	 * scrolling, and pushed to the index bar when it differs from showItem.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (a_zQuickIndexBar.isShown()) {
			if (visibleItemCount != 0 && totalItemCount > 1) {
				// Needs at least two rows in total, since it reads the row after firstVisibleItem.
				Cursor cursor = (Cursor) view.getAdapter().getItem(
						firstVisibleItem + 1);
				String label = cursor
						.getString(cursor
								.getColumnIndex("sort_key"));

				if (null != label && label.length() > 0) {
					String key = String.valueOf(label.charAt(0)).toUpperCase();
					vailizibaleAZ = key;
					if(scrollState!=OnScrollListener.SCROLL_STATE_IDLE){
						letterTv.setText(String.valueOf(label.charAt(0))
								.toUpperCase());
					}
					if ("".equals(showItem)||!showItem.equals(letterTv.getText().toString())){
						showItem=letterTv.getText().toString();
						a_zQuickIndexBar.setFocusItem(letterTv.getText().toString());
					}
				}
			}
		}
	}

	/**
	 * Letter of the row at the top of the list from the last onScroll. DisapearThread moves the
	 * index bar focus back to it.
	 */
	private String vailizibaleAZ = "";

	@Override
	public void onQuickIndexSelected(String letter) {
		if (letter.equals("#")) {
			contactList.setSelection(0);
		}
		
	//charAt出来，其实是字符串的编码，需要转换成字符串
		//若是大小头这些字符，加减后需要判断边界，防止出现奇怪的符号
		char charxx = (char) (letter.charAt(0) + 1);
		char chaoxxr = (char) (letter.charAt(0) - 1);
		String nextLetter = String.valueOf(charxx);
		String previousLetter = String.valueOf(chaoxxr);
		if (charxx=='[') {
			nextLetter=letter;
		}
		if (chaoxxr=='@') {
			previousLetter=letter;
		}
		if (headCharList == null) {
			return;
		}
		
		 /** 点击的索引字母在listview中排序的索引值 */
		int index = headCharList.indexOf(letter);
		/** 点击的索引的上一个字母在listview中排序的索引值 */
		int preIndex = headCharList.indexOf(previousLetter);
		/** 点击的索引的下一个字母在listview中排序的索引值 */
		int endIndex = headCharList.indexOf(nextLetter);
		
		
		// The letter's own index wins, selecting the row before it. Otherwise the row after the
		// previous letter is used, then the row after the next letter. If none of the three is in
		// headCharList, only the label is shown.
		letterTv.startAnimation(mAnimation);
		if (index != -1) {
			letterTv.setText(letter);
			letterTv.setVisibility(View.VISIBLE);
			scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
			contactList.setSelection(index - 1);
		} else {
			letterTv.setText(letter);
			letterTv.setVisibility(View.VISIBLE);
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
			if (preIndex != -1) {
				scrollState = OnScrollListener.SCROLL_STATE_IDLE;
				contactList.setSelection(preIndex + 1);

			} else {
				if (endIndex != -1) {
					scrollState = OnScrollListener.SCROLL_STATE_IDLE;
					contactList.setSelection(endIndex + 1);
				}
			}
		}
	}

	/**
	 * Created on the thread that builds the activity, so messages from the Timer thread are
	 * handled there. Message 0 hides the label if it is visible; 1 is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (letterTv.isShown())
					letterTv.setVisibility(View.INVISIBLE);
			
				break;
			case 1:
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Posted through handler with a one-second delay. It hides the label only if no scroll is
	 * under way, then refocuses the index bar on the current top letter.
	 */
	private class DisapearThread implements Runnable {
		@Override
		public void run() {
			
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				letterTv.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(vailizibaleAZ)) {
					a_zQuickIndexBar.setFocusItem(vailizibaleAZ);
				}
				
			}

		}
	}
	
	/**
	 * Fired once by lockTimer one second after a scroll state change; it sends message 0, which
	 * hides the letter label.
	 */
	private class LockTimerTask extends TimerTask {
        public void run() {
        	handler.sendMessage(handler.obtainMessage(0));
        }

    }

	/******************************* 检索联系人 **************************************/
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text restores the full list and the index bar. Any other text hides the bar
			// and starts a fresh search, cancelling the previous task so a cancelled task's
			// onPostExecute does not run and replace newer results.
			if (s.length() == 0) {
				initAdapter();
				a_zQuickIndexBar.setVisibility(View.VISIBLE);
				btn_clean_search.setVisibility(View.GONE);
				

			} else {
				btn_clean_search.setVisibility(View.VISIBLE);
				a_zQuickIndexBar.setVisibility(View.GONE);
				if (searchTask == null) {
					searchTask = new SearchThreadsTask(s.toString());
					searchTask.execute();
				} else {
					searchTask.cancel(true);
					searchTask = null;
					searchTask = new SearchThreadsTask(s.toString());
					searchTask.execute();
				}

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private SearchThreadsTask searchTask = null;
	private Animation mAnimation = null;
	private DialogFactory dialogConfig = null;

	/**
	 * Filters the search cursor off the UI thread, then puts the adapter in search mode with the
	 * query so the list shows the matches from the top.
	 */
	private class SearchThreadsTask extends AsyncTask<Void, Void, Cursor> {
		public SearchThreadsTask(String condition) {
			super();
			this.condition = condition;
		}

		String condition = "";

		@Override
		protected Cursor doInBackground(Void... params) {
			ContactInfoProvider mContactInfoProvider = new ContactInfoProvider();
			return mContactInfoProvider.queryCursorForSearch(condition,
					(Cursor) contain.get("searchCursor"));
		}

		/**
		 * Without an adapter it builds one in search mode. Otherwise it swaps the cursor, notifies
		 * and scrolls back to row 0.
		 */
		protected void onPostExecute(Cursor result) {
			if (adapter == null) {
				adapter = new GroupContactAdapter(
						ContactGroupAddContactActivity.this, result);
				adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				adapter.setCondition(condition);
			} else {
				adapter.setCondition(condition);
				adapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
				adapter.changeCursor(result);
				adapter.notifyDataSetChanged();
				contactList.setSelection(0);
			}
		}
	}

}
