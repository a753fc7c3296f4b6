/*
 * Shows one SMS conversation, either with a single contact or with a group, and lets the user
 * reply through a chosen secondary line whose prefix is put in front of the destination number.
 * onCreate reads the Intent extras, and initView builds the title and binds a cursor adapter to
 * the thread's messages. It then restores any draft, marks the thread read and drops the draft on
 * a background thread, and registers the address with the shared SMS observer. A send goes through
 * sendSms, then showSmsChooseDialog, then one of its item listeners, which writes the message
 * through SmsUtil. Long-press state and threadId, address and isGroup are fields shared by these
 * listeners, and background work reports back to the UI through the handler's numbered messages.
 */
package com.cmic.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony.Sms;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.AdapterSmsViceList;
import com.cmic.numberportable.adapter.CreatAndShowMsgAdapter;
import com.cmic.numberportable.adapter.GroupNameAdapter;
import com.cmic.numberportable.bean.Draft;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ThreadMsgBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.dialog.DialogGuide;
import com.cmic.numberportable.observer.SmsContentObserver;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.ui.component.ContactPopupWindow;
import com.cmic.numberportable.ui.component.GroupListView;
import com.cmic.numberportable.ui.component.SettingLoadingProgressBarView;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.CallPhoneUtils;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.CursorUtils;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.SmsUtil;
import com.cmic.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ShowMessageActivity extends BaseActivity
	implements OnClickListener
{
	
	private EditText etSendMsg;
	private Button btnSend;
	private TextView tvName;
	private ImageButton groupNames;
	private ImageButton btnCall;
	private RelativeLayout layoutView;
	
	private CreatAndShowMsgAdapter adapter;
	private ListView listview;
	private GroupListView lv_groupNames;
	private GroupNameAdapter groupNameAdapter;
	private FuHaoDBContentResolver resolver;
	
	private RelativeLayout layoutMain;
	
	private RelativeLayout layout_send;
	
	private TextView tvNumber;
	
	private TextView tvOnlyName;
	
	private RelativeLayout layoutCTitle;
	
	private ImageView image_head;
	
	private TextView image_head1;
	
	private ImageButton image_back;
	
	private CallPhoneUtils mCpUtils;
	
	private int contactId;
	
	private RelativeLayout layoutTop;
	
	private ImageView img_all_showdow;
	
	ImageView imgBack;
	
	private LinearLayout doLayout;
	
	private AdapterSmsViceList adapterViceList;
	
	private DialogGuide loadingDialog;
	
	/**
	 * 当前会话对象
	 */
	private ThreadMsgBean tmb;
	
	/**
	 * Keeps the send button enabled only while the input box holds text. Restoring a draft with
	 * setText also fires this, so a restored draft enables the button.
	 */
	TextWatcher watcher = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence c, int start, int before, int count)
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence c, int start, int count, int after)
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable editable)
		{
			if (editable.toString().equals(""))
			{
				btnSend.setEnabled(false);
			}
			else
			{
				btnSend.setEnabled(true);
			}
		}
	};
	
	/**
	 * Zero means no thread id came in the Intent. initView replaces it with the bean's thread id
	 * when that is positive.
	 */
	private long threadId = 0;
	private String address = null;
	private String contactName = null;
	private boolean isGroup = false;
	
	/* 长按操作需要的参数 */
	private int longPressId = 0;
	/** 群组会话中长按条目对应的多条短信ID，删除时逐条删除 */
	private String[] longIds = null;
	/**
	 * Body of the long-pressed message, used by the copy and forward menu items.
	 */
	private String longPressBody = null;
	
	boolean isShowKeyBroad;
	
	private ClipboardManager cmb;
	
	/**
	 * Overwritten in init by the "callingID" extra, which is null when absent. A null value sends
	 * the send button straight to sendSms(true).
	 */
	private String selectedCallingID = "";
	
	private DialogFactory mDialogFactory = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_message);
		init();
	}
	
	/**
	 * The extras must be read before initView, because initView builds the title, the adapter and
	 * the observer registration from threadId, address, contactName and tmb.
	 */
	private void init()
	{
		threadId = getIntent().getLongExtra("threadId", 0);
		address = getIntent().getStringExtra("address");
		contactName = getIntent().getStringExtra("contactName");
		tmb = (ThreadMsgBean)getIntent().getSerializableExtra("threadMsgBean");
		isShowKeyBroad = getIntent().getBooleanExtra("showKeyBroad", false);
		
		cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		resolver = new FuHaoDBContentResolver(this);
		
		selectedCallingID = getIntent().getStringExtra("callingID");
		selectedCallingID_ForShowMessage = getIntent().getStringExtra("callingID_ForShowMessage");
		
		longClickDialog = new DialogFactory();
		
		initView();
		
		linearLayoutGuideSend = (RelativeLayout)findViewById(R.id.linearLayoutGuideSend);
		imageViewGuideSend = (ImageView)findViewById(R.id.imageViewGuideSend);
		
		linearLayoutGuideSend.setOnClickListener(this);
		
		mCpUtils = new CallPhoneUtils(ShowMessageActivity.this);
	}
	
	private String selectedCallingID_ForShowMessage;
	
	private RelativeLayout linearLayoutGuideSend;
	private ImageView imageViewGuideSend;
	private Bitmap bitmap;
	
	private void initView()
	{
		layoutView = (RelativeLayout)findViewById(R.id.layoutMain);
		etSendMsg = (EditText)findViewById(R.id.et_send_msg);
		// 判断是否显示键盘
		showKeyBroad();
		btnSend = (Button)findViewById(R.id.btn_msg_send);
		tvName = (TextView)findViewById(R.id.tv_top_display_name);
		groupNames = (ImageButton)findViewById(R.id.btn_expand_goupsend_names);
		btnCall = (ImageButton)findViewById(R.id.btn_call);
		lv_groupNames = (GroupListView)findViewById(R.id.lv_groupNames);
		layoutMain = (RelativeLayout)findViewById(R.id.layoutMain);
		layout_send = (RelativeLayout)findViewById(R.id.layout_send);
		tvNumber = (TextView)findViewById(R.id.tv_top_number);
		tvOnlyName = (TextView)findViewById(R.id.tv_top_only_name);
		layoutCTitle = (RelativeLayout)findViewById(R.id.layoutCTitle);
		
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		
		image_head = (ImageView)findViewById(R.id.image_head);
		
		image_head1 = (TextView)findViewById(R.id.image_head1);
		
		img_all_showdow = (ImageView)findViewById(R.id.img_all_showdow);
		
		layoutTop = (RelativeLayout)findViewById(R.id.layout_top);
		
		image_back = (ImageButton)findViewById(R.id.image_back);
		
		doLayout = (LinearLayout)findViewById(R.id.doLayout);
		
		btnCall.setOnClickListener(this);
		etSendMsg.addTextChangedListener(watcher);
		image_back.setOnClickListener(this);
		
		btnSend.setOnLongClickListener(longClick);
		btnCall.setOnLongClickListener(longClick);
		
		image_head.setVisibility(View.GONE);
		image_head1.setVisibility(View.GONE);
		
		// With no bean passed in, one is built from the extras. Element 0 is the address or "",
		// and element 1 is contactName, else the address, else "". For example, address "5550100"
		// with no name gives {"5550100","5550100"}, contactId -1 and not group.
		if (tmb == null)
		{
			String[] a =
			{
				address == null ? "" : address, ""
			};
			if (contactName != null)
			{
				a[1] = contactName;
			}
			else if (address != null)
			{
				a[1] = address;
			}
			tmb = new ThreadMsgBean((int)threadId, a, -1, false);
		}
		
		if (!tmb.isGroup())
		{
			if (tmb.getAddressToNameArray()[0] != null && !tmb.getAddressToNameArray()[0].equals(""))
			{
				address = tmb.getAddressToNameArray()[0];
			}
			// A single label is shown when the bean has no contact id and either
			// ContactUtil.getNumber gives the same result for both elements or the name is empty.
			// The bean built above from an address alone always lands here.
			if (tmb.getContactId() < 0
				&& (ContactUtil.getNumber(tmb.getAddressToNameArray()[0]).equals(ContactUtil.getNumber(tmb.getAddressToNameArray()[1])) || tmb
					.getAddressToNameArray()[1].equals("")))
			{
				tvOnlyName.setVisibility(View.VISIBLE);
				tvOnlyName.setText(tmb.getAddressToNameArray()[0]);
			}
			else
			{
				tvName.setVisibility(View.VISIBLE);
				tvNumber.setVisibility(View.VISIBLE);
				tvNumber.setText(address);
				if (tmb.getAddressToNameArray()[1].equals("") && contactName != null)
				{
					tvName.setText(contactName);
				}
				else
				{
					tvName.setText(tmb.getAddressToNameArray()[1]);
				}
				// contactId comes from element 0 of the global contacts map entry keyed by the
				// normalized address. It stays 0 when the number is not in the map.
				Object[] obj =
					GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(address));
				if (obj != null)
				{
					contactId = Integer.valueOf(String.valueOf(obj[0]));
				}
				
				if (GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(address)) == null)
				{
					image_head.setBackgroundResource(R.drawable.fh_news_default);
				}
				
			}
		}
		else
		{
			tvName.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
			isGroup = true;
			// Group beans join their entries with "===". They are shown joined by "；", and the
			// count is the number of split parts. For example, names "A===B===C" display as
			// "A；B；C" with "3人".
			String groupName = tmb.getAddressToNameArray()[1].replace("===", "；");
			tvName.setText(groupName);
			
			tvNumber.setText(tmb.getAddressToNameArray()[1].split("===").length + "人");
			address = tmb.getAddressToNameArray()[0].replace("===", "；");
			
			doLayout.setVisibility(View.GONE);
			groupNames.setVisibility(View.VISIBLE);
			groupNames.setImageResource(R.drawable.title_arrow_down);
			// firstNumber is the last group address, or the whole address string when it holds no
			// "；".
			firstNumber = address;
			String[] address2 = address.split("；");
			if (address2.length > 0)
			{
				firstNumber = address2[address2.length - 1];
			}
		}
		
		if (threadId <= 0 && tmb.getThreadId() > 0)
		{
			threadId = tmb.getThreadId();
		}
		
		listview = (ListView)findViewById(R.id.lv_messages);
		listview.setCacheColorHint(0);
		// The adapter starts with no cursor, and the thread's cursor is swapped in after the
		// listeners are set. The handler is passed in so the adapter can post the numbered
		// messages handled below.
		adapter =
			new CreatAndShowMsgAdapter(ShowMessageActivity.this,
				null,
				tmb.isGroup(),
				handler,
				(int)threadId,
				contactId);
		listview.setAdapter(adapter);
		// Any touch on the message list collapses the group-name dropdown. Returning false leaves
		// scrolling and clicks to the list.
		listview.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				
				lv_groupNames.setVisibility(View.GONE);
				img_all_showdow.setVisibility(View.GONE);
				return false;
			}
		});
		listview.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position,
				long id)
			{
				// Column 7 holds the "===" joined ids of a grouped row. longIds is kept only when
				// it has more than one id, for example "12===13" gives two, otherwise deletion
				// falls back to the single longPressId.
				Cursor c = (Cursor)adapterview.getItemAtPosition(position);
				longPressId = c.getInt(c.getColumnIndex("_id"));
				String ids = c.getString(7);
				String[] idss = ids.split("===");
				longIds = null;
				if (idss != null && idss.length > 1)
				{
					longIds = idss;
				}
				longPressBody = c.getString(c.getColumnIndex("body"));
				
				// The menu's dismiss listener turns the adapter's edit mode back off, undoing
				// setEdit(true) below.
				longClickDialog
					.getListViewDialog(ShowMessageActivity.this,
						longPressBody,
						getResources().getStringArray(R.array.sms_long_items),
						itemClick).setOnDismissListener(onDismiss);
				adapter.setEdit(true);
				return true;
			}
		});
		btnSend.setOnClickListener(this);
		groupNames.setOnClickListener(this);
		adapter.changeCursor(getSmsCursor());
		// Selecting the position equal to the count scrolls to the end of the list.
		listview.setSelection(listview.getCount());
		
		String number = address;
		
		initGroupContact();
		
		// The draft is put into the input box and the cursor moved to its end before doInBack runs
		// SmsUtil.deleteDraftMsg for the same thread.
		Draft draftInfo = SmsUtil.getDraftInfoByThreadID(ShowMessageActivity.this, threadId);
		if (draftInfo != null)
		{
			etSendMsg.setText(draftInfo.getBody());
			etSendMsg.setSelection(etSendMsg.length());
		}
		
		doInBack();
		
		initSmsContentObserver();
	}
	
	/**
	 * Called from initView right after etSendMsg is found. The keyboard request runs 300 ms later
	 * on the Timer's own thread, after focus has been requested.
	 */
	private void showKeyBroad()
	{
		if (isShowKeyBroad)
		{
			etSendMsg.setFocusable(true);
			etSendMsg.setFocusableInTouchMode(true);
			etSendMsg.requestFocus();
			new Timer().schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					InputMethodManager inputManager =
						(InputMethodManager)etSendMsg.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(etSendMsg, 0);
				}
				
			}, 300);
			
		}
	}

	/**
	 * When CursorUtils returns null, the list is hidden and null is still returned to the adapter.
	 * The listview check covers calls made before initView has found it.
	 */
	private Cursor getSmsCursor()
	{
		Cursor c = CursorUtils.getSmsCursorByThreadId(ShowMessageActivity.this, threadId);
		
		if (c == null)
		{
			if (listview != null)
			{
				listview.setVisibility(View.GONE);
			}
		}
		
		return c;
	}
	
	private void initGroupContact()
	{
		groupNameAdapter = new GroupNameAdapter(ShowMessageActivity.this, new ArrayList<String>());
		lv_groupNames.setAdapter(groupNameAdapter);
	}
	
	/**
	 * Marking messages read and deleting the draft run on a new thread, so these provider writes
	 * stay off the UI thread.
	 */
	public void doInBack()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				updateSmsRead(threadId);
				SmsUtil.deleteDraftMsg(ShowMessageActivity.this, threadId);
			}
		}.start();
	}
	
	/**
	 * 通知短信观察者当前会话的号码
	 * */
	public void initSmsContentObserver()
	{
		// The shared observer is created on first use, and then told the current address.
		// onDestroy resets that value to "".
		if (HdhSDK.getSmsContentObserver() == null)
		{
			HdhSDK.smsContentObserver = new SmsContentObserver(new HdhMainActivity());
		}
		HdhSDK.getSmsContentObserver().setCurrentNumberNotificationID(address);
	}
	
	/**
	 * 将该会话中的未读短信标记为已读
	 * */
	public void updateSmsRead(long id)
	{
		ContentValues values = new ContentValues();
		values.put("read", 1);
		
		// A thread id of 0 or less updates nothing. For id 42 the selection becomes " read = 0
		// and thread_id=42", so only unread rows of that thread get read=1.
		if (id > 0)
		{
			StringBuffer selection = new StringBuffer(" read = 0 ");
			selection.append(" and thread_id=" + id);
			getContentResolver().update(Uri.parse("content://sms/"),
				values,
				" " + selection.toString(),
				null);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HdhSDK.getSmsContentObserver().setCurrentNumberNotificationID("");
		System.gc();
	}
	
	private DialogFactory deleteDialog;
	
	private DialogFactory longClickDialog;
	
	/**
	 * Positions follow the sms_long_items array. Position 0 copies the body to the clipboard, 1
	 * opens CreateMessageActivity with the body and the "zhuanfa" flag and then finishes this
	 * screen, and 2 asks to confirm a delete.
	 */
	private OnItemClickListener itemClick = new OnItemClickListener()
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{
			longClickDialog.dismissDialog();
			switch (pos)
			{
				case 0:
					cmb.setText(longPressBody);
					ToastUtil.showToastAtBottom(ShowMessageActivity.this, "短信复制成功");
					break;
				case 1:
					Intent forward = new Intent();
					forward.setClass(ShowMessageActivity.this, CreateMessageActivity.class);
					forward.putExtra("msgContent", longPressBody);
					forward.putExtra("zhuanfa", true);
					startActivity(forward);
					finish();
					break;
				case 2:
					deleteSms();
					break;
				
				default:
					break;
			}
		}
	};
	
	private OnDismissListener onDismiss = new OnDismissListener()
	{
		
		@Override
		public void onDismiss(DialogInterface dialogInterface)
		{
			adapter.setEdit(false);
		}
	};
	
	private SettingLoadingProgressBarView loading;
	
	/**
	 * Message 1 follows a finished delete: it hides the spinner, then restores the normal send bar
	 * if rows remain, otherwise it leaves the screen. Message 3 swaps the single label for name
	 * and number, and message 4 does the reverse. Message 5 dismisses the loading dialog,
	 * collapses the dropdown and finishes. Message 6 focuses the input box.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				ArrayList<String> temp = msg.getData().getStringArrayList("idList");
				int count = adapter.getCount();
				int select = temp.size();
				break;
			case 1:
				loading.hidden();
				ToastUtil.showToastAtBottom(ShowMessageActivity.this, "删除短信成功");
				if (adapter.getCount() > 0)
				{
					
					layout_send.setVisibility(View.VISIBLE);
					layoutTop.setVisibility(View.VISIBLE);
					layoutCTitle.setVisibility(View.GONE);
					adapter.setEdit(false);
					adapter.notifyDataSetChanged();
				}
				else
				{
					onBackPressed();
				}
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			case 3:
				tvOnlyName.setVisibility(View.GONE);
				if (msg.obj != null)
				{
					initContact(msg.obj.toString());
				}
				break;
			case 4:
				tvName.setVisibility(View.GONE);
				tvNumber.setVisibility(View.GONE);
				tvOnlyName.setVisibility(View.VISIBLE);
				if (msg.obj != null)
				{
					tvOnlyName.setText(msg.obj.toString());
				}
			
				break;
			case 5:
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
				}
				
				if (lv_groupNames.isShown())
				{
					lv_groupNames.setVisibility(View.GONE);
					img_all_showdow.setVisibility(View.GONE);
					groupNames.setImageResource(R.drawable.selector_title_arrow_down);
				}
				
				gotoMain();
				
				break;
			case 6:
				etSendMsg.setFocusable(true);
				etSendMsg.requestFocus();
				etSendMsg.setFocusableInTouchMode(true);
				
				break;
			default:
				break;
			}
		}
	};
	
	private void deleteSms()
	{
		loading = new SettingLoadingProgressBarView(this);
		deleteDialog = new DialogFactory();
		deleteDialog.getTwoButtonDialog(ShowMessageActivity.this,
			"删除短信",
			"确定删除所选短信?",
			"删除",
			"取消",
			new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					deleteDialog.dismissDialog();
					loading.show(layoutMain);
					new Thread()
					{
						public void run()
						{
							try
							{
								// The single-id path uses longPressId. The loop deletes each id in
								// longIds, and Long.parseLong throws on a non-numeric id. Message
								// 1 is posted only when every call returns without an exception,
								// and exceptions are only printed.
								if (longIds == null)
								{
									getContentResolver().delete(ContentUris.withAppendedId(Uri
										.parse("content://sms/"), longPressId), null, null);
								}
								else
								{
									Uri deleteUri;
									for (String s : longIds)
									{
										deleteUri = ContentUris.withAppendedId(Uri
											.parse("content://sms/"), Long.parseLong(s));
										getContentResolver().delete(deleteUri, null, null);
										longIds = null;
									}
								}
								handler.sendEmptyMessage(1);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}.start();
				}
			},
			new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					deleteDialog.dismissDialog();
				}
			});
	}
	
	private ContactPopupWindow cpw;
	private boolean ischecked = false;
	private String firstNumber;
	
	/**
	 * Repeats the non-group title setup from initView, for handler message 3. A null name leaves
	 * the name label's existing text.
	 */
	private void initContact(String name)
	{
		tvName.setVisibility(View.VISIBLE);
		tvNumber.setVisibility(View.VISIBLE);
		tvNumber.setText(address);
		if (name != null)
		{
			tvName.setText(name);
		}
		
		Object[] obj = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(address));
		if (obj != null)
		{
			contactId = Integer.valueOf(String.valueOf(obj[0]));
		}
	}
	
	/**
	 * Only 1, 2 and 3 map to an event code. Any other value leaves code null, so nothing is sent.
	 */
	private void upLoadBuriedPoint(int number)
	{
		String code = null;
		switch (number)
		{
			case 1:
				code = "1310201";
				break;
			case 2:
				code = "1310202";
				break;
			case 3:
				code = "1310203";
				break;
		}
		if (!TextUtils.isEmpty(code))
			BuriedPoint.getInstance().onEventForAnalyze(this, code);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event, not auto-repeats, is checked. With an empty box the thread's
		// draft is deleted, and an open dropdown is collapsed with the key consumed; otherwise
		// gotoMain finishes. Non-empty text, and every other case that doesn't return early, goes
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			String result = etSendMsg.getText().toString();
			if (result == null || result.length() <= 0)
			{
				SmsUtil.deleteDraftMsg(ShowMessageActivity.this, threadId);
				if (lv_groupNames.isShown())
				{
					lv_groupNames.setVisibility(View.GONE);
					img_all_showdow.setVisibility(View.GONE);
					groupNames.setImageResource(R.drawable.selector_title_arrow_down);
					return true;
				}
				gotoMain();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void gotoMain()
	{
		
		finish();
		
	}
	
	/**
	 * The SDK level is parsed from GlobalData's string. A null or empty value leaves it 0 and
	 * skips the check, and a parse error is caught and sending goes on. From level 19 on, when
	 * another package is the default SMS app, the system prompt to change the default opens and
	 * nothing is sent.
	 */
	@SuppressLint("NewApi")
	private void sendSms(boolean isSingle)
	{
		try
		{
			int VERSION_SDK = 0;
			if (GlobalData.VERSION_SDK != null && !"".equals(GlobalData.VERSION_SDK))
			{
				VERSION_SDK = Integer.parseInt(GlobalData.VERSION_SDK);
			}
			
			String packageName = getPackageName();
			// 4.4及以上需要本应用为默认短信应用
			if (VERSION_SDK >= 19)
			{
				if (Sms.getDefaultSmsPackage(this) != null
					&& !Sms.getDefaultSmsPackage(this).equals(packageName))
				{
					Intent intent = new Intent(Sms.Intents.ACTION_CHANGE_DEFAULT);
					intent.putExtra(Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
					startActivity(intent);
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// An empty box or an empty address stops with a toast before any line is offered. With a
		// known thread, the draft is removed before the choice dialog opens.
		String sendMsg = etSendMsg.getText().toString();
		if (sendMsg.length() == 0)
		{
			Toast.makeText(ShowMessageActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (TextUtils.isEmpty(address))
			{
				Toast.makeText(ShowMessageActivity.this, "请选择联系人！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (threadId > 0)
			{
				SmsUtil.deleteDraftMsg(ShowMessageActivity.this, threadId);
			}
			
			ArrayList<ViceNumberInfo> list = new ArrayList<ViceNumberInfo>();
			
			list = ViceNumberProvider.getViceNumbers(ShowMessageActivity.this, -2);
			showSmsChooseDialog(sendMsg, true, list, isSingle);
		}
	}
	
	private String smsPre = "";
	
	/**
	 * 显示副号弹窗，并以短信接口发送
	 */
	private void showSmsChooseDialog(final String sendMsg,
		final boolean groupRemovePre,
		final ArrayList<ViceNumberInfo> list,
		boolean isSingle)
	{
		smsPre = "";
		
		// Looks up the contact entry for the normalized address, applying ContactUtil.getNumber
		// twice. When the number is in the map, element 0 is the contact id and element 1 the
		// name.
		final Object[] obj =
			GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(ContactUtil
				.getNumber(address)));
		
		numberChooseDialog = new DialogFactory();
		
		ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
		final ArrayList<ViceNumberInfo> shown = new ArrayList<ViceNumberInfo>();
		if (list != null)
		{
			for (ViceNumberInfo o : list)
			{
				if (!"0".equals(o.CallingID))
				{
					
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("main", "副号" + o.CallingID);
					m.put("minor", o.Number);
					m.put("three", o.Status ? "" : "已关机");
					smsPre = "12583" + o.CallingID;
					maps.add(m);
					shown.add(o);
					
				}
				else
				{
					if (GuideProvider.getMainSmsState(this))
					{
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("main", o.NickName);
						m.put("minor", o.Number);
						m.put("three", o.Status ? "" : "已关机");
						maps.add(m);
						shown.add(o);
					}
				}
				
			}
		}
		if (maps.size() < 1)
		{
			new CallPhone(ShowMessageActivity.this).showNoFuHaoDialog();
			return;
		}
		OnItemClickListener itemClick = new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				numberChooseDialog.dismissDialog();
				// The CallingID comes from the same position in shown. A CallingID of "0" means no
				// prefix, and any other value becomes "12583" + CallingID, e.g. "2" gives
				// "125832".
				String callingID = shown.get(pos).CallingID;
				CallPhoneUtils cutil = new CallPhoneUtils(ShowMessageActivity.this);
				CallPhone cp = new CallPhone(ShowMessageActivity.this);
				// A line that CallPhoneUtils reports as closed shows its dialog, and nothing is
				// sent.
				if (cutil.isCloseByFuHao(callingID))
				{
					cp.showFuHaoClosedDialog(callingID);
					return;
				}
				
				if (!callingID.equals("0"))
				{
					smsPre = "12583" + callingID;
				}
				else
				{
					smsPre = "";
				}
				
				sendSmsByDefault(sendMsg, smsPre);
				// When ischecked is set, the contact's stored line binding is replaced. The old
				// row is deleted by contact number, a FuHaoBean is inserted, and
				// ContactUtil.changNumberByNumber is called with the GlobalData.getVicePre result.
				// A contact id of "-1" and the number as name are used when the address isn't in
				// contacts. ischecked is reset afterwards either way.
				if (ischecked)
				{
					etSendMsg.setText("");
					final String contactNumber = ContactUtil.getNumber(address);
					resolver.deleteFuHao(contactNumber);
					FuHaoBean fb = new FuHaoBean();
					fb.setCallingId(callingID);
					fb.setFuHaoNumber(shown.get(pos).Number);
					fb.setContactNumber(contactNumber);
					
					if (obj != null)
					{
						fb.setContactName(obj[1].toString());
						fb.setContactId(obj[0].toString());
						ContactUtil.changNumberByNumber(obj[0].toString(),
							ShowMessageActivity.this,
							fb.getContactNumber(),
							GlobalData.getVicePre(fb.getCallingId(), fb.getContactNumber()));
					}
					else
					{
						fb.setContactName(contactNumber);
						fb.setContactId("-1");
						ContactUtil.changNumberByNumber("-1",
							ShowMessageActivity.this,
							fb.getContactNumber(),
							GlobalData.getVicePre(fb.getCallingId(), fb.getContactNumber()));
					}
					
					fb.setFuHaoName(shown.get(pos).NickName);
					
					resolver.insert(fb);
				}
				ischecked = false;
			}
		};
		
		// Group sends call SmsUtil.insertFSendMsg directly on the UI thread rather than through
		// sendSmsByDefault. The "===" split addresses are normalized first when groupRemovePre is
		// set, and sendSms always passes true.
		OnItemClickListener itemGroupClick = new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				numberChooseDialog.dismissDialog();
				String callingID = shown.get(pos).CallingID;
				CallPhoneUtils cutil = new CallPhoneUtils(ShowMessageActivity.this);
				CallPhone cp = new CallPhone(ShowMessageActivity.this);
				if (cutil.isCloseByFuHao(callingID))
				{
					cp.showFuHaoClosedDialog(callingID);
					return;
				}
				
				if (!callingID.equals("0"))
				{
					smsPre = "12583" + callingID;
				}
				else
				{
					smsPre = "";
				}
				
				String[] contactNumber = tmb.getAddressToNameArray()[0].split("===");
				if (groupRemovePre)
				{
					for (int i = 0; i < contactNumber.length; i++)
					{
						contactNumber[i] = ContactUtil.getNumber(contactNumber[i]);
					}
				}
				
				SmsUtil.insertFSendMsg(ShowMessageActivity.this,
					tmb.getThreadId(),
					sendMsg,
					contactNumber,
					smsPre);
				etSendMsg.setText("");
			}
		};
		// The same row list and cancel button are used for both cases; only the row listener
		// differs by isGroup.
		if (!isGroup)
		{
			numberChooseDialog.getDialogWithoutSelect(ShowMessageActivity.this,
				"",
				"取消",
				maps,
				itemClick,
				new OnClickListener()
				{
					
					@Override
					public void onClick(View view)
					{
						numberChooseDialog.dismissDialog();
					}
				});
		}
		else
		{
			numberChooseDialog.getDialogWithoutSelect(ShowMessageActivity.this,
				"",
				"取消",
				maps,
				itemGroupClick,
				new OnClickListener()
				{
					
					@Override
					public void onClick(View view)
					{
						numberChooseDialog.dismissDialog();
					}
				});
		}
	}
	
	private DialogFactory numberChooseDialog;
	
	/**
	 * The box is cleared at once on the UI thread, and the insert runs on a new thread.
	 * Looper.prepare lets code on that thread create a Handler. A single send goes to pre plus the
	 * normalized address, for example "125832" + "5550100" gives "1258325550100". A group send
	 * passes the raw "===" split addresses with pre.
	 */
	private void sendSmsByDefault(final String sendMsg, final String pre)
	{
		etSendMsg.setText("");
		try
		{
			new Thread()
			{
				@Override
				public void run()
				{
					Looper.prepare();
					if (!isGroup)
					{
						SmsUtil.insertSingleMsg(ShowMessageActivity.this,
							tmb.getThreadId(),
							sendMsg,
							pre + ContactUtil.getNumber(address));
					}
					else
					{
						SmsUtil.insertFSendMsg(ShowMessageActivity.this,
							tmb.getThreadId(),
							sendMsg,
							tmb.getAddressToNameArray()[0].split("==="),
							pre);
					}
				}
			}.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Closing the guide overlay drops its drawables, recycles the bitmap if one is held, and
		// then hides it.
		if (id == R.id.linearLayoutGuideSend)
		{
			if (linearLayoutGuideSend != null)
			{
				linearLayoutGuideSend.setBackgroundDrawable(null);
			}
			if (imageViewGuideSend != null)
			{
				imageViewGuideSend.setImageDrawable(null);
			}
			linearLayoutGuideSend.setVisibility(View.GONE);
			
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
		}
		else if (id == R.id.btn_msg_send)
		{
			// A null calling id, or one CallPhoneUtils reports as closed, calls sendSms(true); an
			// open line calls sendSms(false).
			if (selectedCallingID == null)
				sendSms(true);
			else
			{
				
				if (mCpUtils.isCloseByFuHao(selectedCallingID))
					sendSms(true);
				else
					sendSms(false);
			}
		}
		else if (id == R.id.btn_expand_goupsend_names)
		{
			if (!lv_groupNames.isShown())
			{
				// The dropdown is filled lazily on its first opening from the group's addresses,
				// element 0 and not the names, split on "===".
				if (groupNameAdapter.getCount() == 0)
				{
					ArrayList<String> temp = new ArrayList<String>();
					String[] names =
						tmb.getAddressToNameArray()[0].replace("===", "；").split("；");
					if (names != null)
						for (String s : names)
						{
							temp.add(s);
						}
					groupNameAdapter.updateList(temp);
				}
				lv_groupNames.setVisibility(View.VISIBLE);
				img_all_showdow.setVisibility(View.VISIBLE);
				groupNames.setImageResource(R.drawable.title_arrow_up);
			}
			else
			{
				lv_groupNames.setVisibility(View.GONE);
				img_all_showdow.setVisibility(View.GONE);
				groupNames.setImageResource(R.drawable.title_arrow_down);
			}
		}
		else if (id == R.id.btn_call)
		{
			// A tap passes false as the third argument of callNumber, and the long-press listener
			// passes true.
			new CallPhone(ShowMessageActivity.this).callNumber(address, 1, false, null);
		}
		else if (id == R.id.image_back)
		{
			// Leaves only when the box is empty, after deleting the thread's draft. With text in
			// the box this button does nothing.
			String result = etSendMsg.getText().toString();
			if (result == null || result.length() <= 0)
			{
				SmsUtil.deleteDraftMsg(ShowMessageActivity.this, threadId);
				gotoMain();
			}
		}
		else if (id == R.id.imgBack)
		{
			// Leaves edit mode by clearing the adapter's selected ids, then brings back the send
			// bar and top bar and hides the edit title.
			adapter.setIdList(new ArrayList<String>());
			adapter.setEdit(false);
			adapter.notifyDataSetChanged();
			layout_send.setVisibility(View.VISIBLE);
			layoutTop.setVisibility(View.VISIBLE);
			layoutCTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A long press on send calls sendSms(true) whatever the selected calling id, and on call it
	 * passes true to callNumber. Returning false leaves the long press unconsumed.
	 */
	OnLongClickListener longClick = new OnLongClickListener()
	{
		
		@Override
		public boolean onLongClick(View v)
		{
			int id = v.getId();
			if (id == R.id.btn_msg_send)
			{
				sendSms(true);
			}
			else if (id == R.id.btn_call)
			{
				new CallPhone(ShowMessageActivity.this).callNumber(address, 1, true, null);
			}
			return false;
		}
	};
	
}
