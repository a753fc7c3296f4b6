/*
 * Shows one incoming SMS, passed in as the "smsinfo" Parcelable extra, on a title-less
 * dialog-style screen with a reply box. onCreate inflates the layout and runs init, which fills
 * the sender, body and line labels and attaches one shared click listener and a text watcher. The
 * watcher switches the send button between its empty and ready looks as the reply text changes.
 * Each of the delete, close, send and body-tap actions ends with finish: delete removes the
 * message row, send stores the reply and then marks the thread read, and a body tap opens
 * ShowMessageActivity for the thread.
 */
package com.cmic.numberportable.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.SmsInfo;
import com.cmic.numberportable.utils.ContactNameUtil;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.SmsUtil;

public class SmsPopupActivity extends BaseActivity {

	private ImageView btnSend;
	private EditText editTextValue;

	private SmsInfo smsInfo;
	/**
	 * Static reference set in onCreate to the latest created instance; nothing in this class
	 * resets it.
	 */
	public static SmsPopupActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sms_dialog);
		init();
		instance = this;
		// The watcher only fires on text changes, so the initial white background for an empty
		// reply box is set here by hand.
		btnSend.setBackgroundResource(R.color.global_custom_white);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void init() {
		ImageView btSms_delete = (ImageView) findViewById(R.id.btn_delete);
		ImageView btSms_close = (ImageView) findViewById(R.id.btn_close);
		Intent intent = getIntent();
		// Several lines below dereference smsInfo and its address, so the launching intent has to
		// carry a non-null "smsinfo" extra.
		smsInfo = (SmsInfo) intent.getParcelableExtra("smsinfo");

		btnSend = (ImageView) findViewById(R.id.btn_send);
		TextView tvName = (TextView) findViewById(R.id.textName);
		TextView onlyNumber = (TextView) findViewById(R.id.onlyNumber);
		TextView tvNumber = (TextView) findViewById(R.id.textNumber);
		TextView tvNumber1 = (TextView) findViewById(R.id.textViceName);
		TextView tvBody = (TextView) findViewById(R.id.textBody);
		editTextValue = (EditText) findViewById(R.id.editTextValue);
		editTextValue.addTextChangedListener(watcher);

		tvNumber.setText(smsInfo.address);
		tvBody.setText(smsInfo.body);
		btSms_delete.setOnClickListener(onClick);
		btSms_close.setOnClickListener(onClick);
		btnSend.setOnClickListener(onClick);
		tvBody.setOnClickListener(onClick);

		// An address that starts with "12583" and is longer than 8 characters takes the character
		// right after the prefix as its line digit; e.g. "125832xxxx" gives "2" and the label
		// "To:副号2". replaceFirst strips the leading prefix here because startsWith already matched
		// it.
		if(smsInfo.address.startsWith("12583") && smsInfo.address.length() > 8) {
			String vice = smsInfo.address.replaceFirst("12583", "").substring(0, 1);
			tvNumber1.setText("To:副号" + vice);
			editTextValue.setHint("副号" + vice);
		} else {
			tvNumber1.setText("To:主号");
			editTextValue.setHint("主号发送");
		}
		// The hint chosen above can be overridden by GlobalData's per-number default map, keyed by
		// ContactUtil's short form of the address: "0" gives the 主号 hint, any other non-empty
		// value such as "3" gives "副号3发送", and null or empty keeps the earlier hint.
		String shortNumber = ContactUtil.getNumber(smsInfo.address);
		String note = GlobalData.getViceDefaultNumberMap().get(shortNumber);
		if (note != null && !note.equals("")) {
			if(note.equals("0")) {
				editTextValue.setHint("主号发送");
			} else {
				editTextValue.setHint("副号" + note + "发送");
			}
		}
		// Senders not found among the contacts show only the bare address in onlyNumber; known
		// contacts show the name and number views instead.
		boolean flag = ContactNameUtil.isMyContact(this, smsInfo.address);
		if (!flag) {
			onlyNumber.setText(smsInfo.address);
			onlyNumber.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.GONE);
			tvName.setVisibility(View.GONE);
		} else {
			onlyNumber.setVisibility(View.GONE);
			tvName.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
		}
		// The name is taken from index 1 of the thread bean's address-to-name array, and only when
		// that array has at least two entries; otherwise tvName keeps its layout text.
		if (smsInfo.tmb != null) {
			if (smsInfo.tmb.getAddressToNameArray().length > 1) {
				tvName.setText(smsInfo.tmb.getAddressToNameArray()[1]);
			}

		}

	}

	/**
	 * 更新短信的读状态
	 *
	 * @param threadID
	 */
	public void updateSmsRead(long threadID) {

		ContentValues values = new ContentValues();
		values.put("read", 1);

		if (threadID > 0) {
			StringBuffer sbBuffer = new StringBuffer(" read = 0 ");
			sbBuffer.append(" and thread_id=" + threadID);

			getContentResolver().update(Uri.parse("content://sms/"), values, " " + sbBuffer.toString(), null);
		}
	}

	protected void deleteSms() {
		ContentResolver contentResolver = getContentResolver();
		contentResolver.delete(ContentUris.withAppendedId(Uri.parse("content://sms/"), smsInfo._id), null, null);
	}

	/**
	 * Stores the current reply text for smsInfo.address in the same thread via SmsUtil; the text
	 * is read at click time, not cached.
	 */
	protected void sendSms() {
		SmsUtil.insertSingleMsg(SmsPopupActivity.this, smsInfo.threadId, editTextValue.getText().toString(),
				smsInfo.address);
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty reply box disables send and shows the normal icon on white; any other text
			// enables it with the pressed icon and the selector background.
			if (s.toString().equals("")) {
				btnSend.setEnabled(false);
				btnSend.setImageResource(R.drawable.tip_sms_send_nomal);
				btnSend.setBackgroundResource(R.color.global_custom_white);
			} else {
				btnSend.setEnabled(true);
				btnSend.setImageResource(R.drawable.tip_sms_send_pressed);
				btnSend.setBackgroundResource(R.drawable.selector_msg_send_bg);
			}
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_delete) {
				// 删除当前短信
				deleteSms();
				finish();
			} else if (id == R.id.btn_close) {
				// 关闭该弹框
				finish();
			} else if (id == R.id.btn_send) {
				// The reply is stored first, the thread is then marked read, and only after both
				// does the screen close.
				sendSms();
				updateSmsRead(smsInfo.threadId);
				finish();
			} else if (id == R.id.textBody) {
				// Passes thread id, address and thread bean to the full conversation screen;
				// NEW_TASK lets it start from this context and SINGLE_TOP reuses an instance
				// already on top.
				Intent intent = new Intent();
				intent.putExtra("threadId", smsInfo.threadId);
				intent.putExtra("address", smsInfo.address);
				intent.putExtra("threadMsgBean", smsInfo.tmb);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(SmsPopupActivity.this, ShowMessageActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

}
