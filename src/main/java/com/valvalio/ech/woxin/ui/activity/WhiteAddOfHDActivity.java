/*
 * Lets the user build a list of phone numbers as editable rows and send them to a server as a
 * whitelist. Rows can be typed in, filled from the latest call-log entries, or replaced in bulk by
 * the device's contacts after a confirmation dialog. blackNumList and the children of layBlackNum
 * are kept in step: row i (1-based) is child i-1 and bean i-1, and the sign of each row's imgAdd
 * tag decides whether it adds or removes a row. mAddHandler receives the contact task's result
 * codes and the HTTP resolver's codes, and closes the loading dialog on the main thread.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.model.AddNumHDBean;
import com.valvalio.ech.woxin.model.AddWhiteNumHDBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WhiteAddOfHDActivity extends BaseActivity {

	private TextView txtAddByCallin, txtBlackNumRmk;
	private Button btnSaveBlackNum;
	private LinearLayout layBlackNum;

	/**
	 * One bean per visible row, in the same order as layBlackNum's children; it is never left
	 * empty while the screen shows rows.
	 */
	private List<AddNumHDBean> blackNumList;
	private Context context;
	private String title = "  和   盾   ";
	/**
	 * Used as the SQL "limit" appended to the call-log sort order, so at most 20 newest calls are
	 * read.
	 */
	private static final Integer CALLED_RECORD_NUM = 20;
	private Dialog mHttpDialog;

	/**
	 * Sent by LoadContactsInfoTask to mAddHandler when contacts were read (GET_OK) or none were
	 * found (GET_FAILE).
	 */
	public static final int GET_OK = 0x100;// 查询成功
	public static final int GET_FAILE = 0x101;// 查询失败

	/**
	 * BOTTOM_TXT_CONCAT must occur inside this text, because initViews takes the clickable span's
	 * start from indexOf and would get -1 otherwise.
	 */
	private static final String BOTTOM_TXT_INFO = "您还可以将通讯录号码同步至白名单，系统仅获取号码，不读取姓名信息，请放心同步 一键同步通讯录至白名单 ";
	private static final String BOTTOM_TXT_CONCAT = " 一键同步通讯录至白名单 ";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_add_white);
		context = this;
		initData();
		initTitleViews();
		initViews();
		initListeners();
		
		// 埋点
		Map<String, String> eventMap = new HashMap<String, String>();
		Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
	}

	private void initTitleViews() {
		TitleWidget title_widget = (TitleWidget) findViewById(R.id.top);
		if (!TextUtils.isEmpty(title))
			title_widget.setTitle(title);

		// The menu drawable is set but the button is then hidden, so only the back button acts.
		title_widget.setMenuBtnDrawable(R.drawable.ic_title_share_selector);
		((ImageButton) title_widget.findViewById(R.id.title_btn_menu))
				.setVisibility(View.GONE);
		title_widget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					WhiteAddOfHDActivity.this.finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initViews() {
		txtAddByCallin = (TextView) findViewById(R.id.txtAddByCallin);
		txtBlackNumRmk = (TextView) findViewById(R.id.txtBlackNumRmk);

		// The span covers exactly the BOTTOM_TXT_CONCAT characters, with its end one past the last
		// matched character (start plus its length).
		int subStIdx = BOTTOM_TXT_INFO.indexOf(BOTTOM_TXT_CONCAT);
		int subEndIdx = subStIdx + BOTTOM_TXT_CONCAT.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(
				BOTTOM_TXT_INFO);
		builder.setSpan(
				new ClickSpannable(new SpannableSubTxtClickListener()),
				subStIdx, subEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		txtBlackNumRmk.setMovementMethod(LinkMovementMethod.getInstance());
		txtBlackNumRmk.setText(builder);

		btnSaveBlackNum = (Button) findViewById(R.id.btnSaveBlackNum);

		layBlackNum = (LinearLayout) findViewById(R.id.layBlackNum);
		// Starts with one blank bean so that row 1 exists for initSubBlackListViews(1, false).
		blackNumList = new ArrayList<AddNumHDBean>();
		blackNumList.add(new AddNumHDBean("", "", null));
		initSubBlackListViews(1, false);
	}

	/**
	 * Inflates a row for bean index-1 and appends it to layBlackNum, so callers must add beans and
	 * rows in ascending index order; index beyond the list size throws. With toSwitch true, the
	 * previous row's plus button is turned into a minus.
	 */
	private void initSubBlackListViews(final int index, boolean toSwitch) {
		if (layBlackNum != null && blackNumList != null) {
			final AddNumHDBean bean = blackNumList.get(index - 1);
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_hd_black, null);

			EditText edtBlackNum = (EditText) view
					.findViewById(R.id.edtBlackNum);
			TextView txtTitle = (TextView) view
					.findViewById(R.id.txtBlackNumTitle);
			TextView txtType = (TextView) view.findViewById(R.id.txtBlackType);
			txtType.setVisibility(View.GONE);
			ImageView imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
			String mobile = bean.getBlackNum();
			if (index > 1) {
				txtTitle.setTextColor(Color.rgb(255, 255, 255));
			}
			txtTitle.setTag(index);
			if (mobile != null && !"".equals(mobile)) {
				edtBlackNum.setText(bean.getBlackNum());
			}
			
			edtBlackNum.setTag(index);
			// The watcher writes the trimmed text into the captured bean and marks it as manually
			// added; index is fixed when the row is built, which is why removal rebuilds every
			// row.
			edtBlackNum.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					bean.setBlackNum(s.toString().trim());
					bean.setMsg("手动添加");
					blackNumList.set(index - 1, bean);
				}
			});

			// Only the last row gets a positive tag (add); earlier rows get the negated index
			// (remove). With three rows the tags are -1, -2 and 3.
			if (index == blackNumList.size()) {
				imgAdd.setTag(index);
			} else {
				imgAdd.setBackgroundResource(R.drawable.icon_jian);
				imgAdd.setTag(-index);
				System.out.println(imgAdd.getTag());
			}
			imgAdd.setOnClickListener(new ImgAddClickListener());

			layBlackNum.addView(view);

			if (toSwitch) {
				switchPreImgAdd2Jian(index);
			}
		}
	}

	/**
	 * Child index-2 is the row just before the new one; its tag is negated so the former last row
	 * becomes a remove button. Adding row 3 turns row 2's tag from 2 into -2.
	 */
	private void switchPreImgAdd2Jian(int index) {
		View preView = layBlackNum.getChildAt(index - 2);

		if (preView != null) {
			ImageView imgAdd = (ImageView) preView.findViewById(R.id.imgAdd);
			imgAdd.setBackgroundResource(R.drawable.icon_jian);
			int tag = Integer.valueOf(String.valueOf(imgAdd.getTag()));
			imgAdd.setTag(-tag);
			layBlackNum.postInvalidate();
		}
	}

	private void initListeners() {
		txtAddByCallin.setOnClickListener(new TxtAddFromCalledListeners());
		btnSaveBlackNum.setOnClickListener(new WhiteNumAddListener());
	}

	private void initData() {

	}

	/**
	 * Appends numbers from the newest call-log entries as new rows, each flipping the previous
	 * row's button, and restores a single blank row if nothing was added. Any exception is printed
	 * and the rows already added stay.
	 */
	private void getCalled2BlackList() {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null,
					"date desc limit " + CALLED_RECORD_NUM);
			if (cursor != null) {
				if (blackNumList == null) {
					blackNumList = new ArrayList<AddNumHDBean>();
				}
				// A single entry with no number is taken to be the blank starter row, so it and its
				// view are dropped before call-log rows are added. Any other list is kept and the
				// call-log rows are appended after it.
				if (blackNumList.size() == 1
						&& TextUtils.isEmpty(blackNumList.get(0).getBlackNum())) {
					blackNumList.remove(0);
					layBlackNum.removeAllViews();
				}
				List<String> mobiles = new ArrayList<String>();
				// Shows a hint when the call log returns no rows, which also happens without read
				// permission.
				if (cursor == null || cursor.getCount() == 0) {
					tip("请确认开启了读取通话记录权限或者该手机无通话记录");
				}
				while (cursor != null && cursor.moveToNext()) {
					String callNum = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					// Only numbers of exactly 11 characters are kept; mobiles removes repeats
					// within this query, but a number already present in earlier rows can still be
					// added again.
					if (!mobiles.contains(callNum) && callNum.length() == 11) {
						AddNumHDBean bean = new AddNumHDBean(callNum, "", null);
						bean.setMsg("从通话记录添加");
						blackNumList.add(bean);
						initSubBlackListViews(blackNumList.size(), true);
						mobiles.add(callNum);
					}
				}
				if (blackNumList.isEmpty()) {
					blackNumList.add(new AddNumHDBean("", "", null));
					initSubBlackListViews(1, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cr = null;
			}
		}

	}

	/**
	 * The order here must match PHONES_DISPLAY_NAME_INDEX (0) and PHONES_NUMBER_INDEX (1).
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER };
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * The loading dialog opened here is closed by mAddHandler, either on GET_FAILE, on an empty
	 * list, or after the server replies.
	 */
	public void getContact2WhiteList() {
		mHttpDialog = DialogUtil.showLoadingDialog(this);
		new LoadContactsInfoTask().execute();
	}

	class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// Runs on the AsyncTask's background thread, not the UI thread.
			Cursor phoneCursor = getContentResolver().query(
					Phone.CONTENT_URI,
					PHONES_PROJECTION,
					null,
					null,
					"sort_key asc");
			if (phoneCursor != null && phoneCursor.getCount() > 0) {
				// Replaces the whole list with contact numbers; the visible rows are not touched
				// here and are reset by subWhiteNum.
				blackNumList = new ArrayList<AddNumHDBean>();
				while (phoneCursor.moveToNext()) {

					// 得到手机号码
					String phoneNumber = phoneCursor.getString(
							PHONES_NUMBER_INDEX).trim();
					// A number with more than 11 digits keeps its last 11: a 13-digit
					// "8613912345678" becomes "13912345678". Shorter numbers are kept as they are,
					// and only empty ones are skipped.
					String phone = format(phoneNumber);

					if (phone.length() > 11) {
						phone = phone.substring(phone.length() - 11,
								phone.length());
					}
					if(TextUtils.isEmpty(phone)){
						continue;
					}
					// 得到联系人名称
					phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

					AddNumHDBean bean = new AddNumHDBean(phone, "", null);
					bean.setMsg("通讯录同步");
					blackNumList.add(bean);
				}
				phoneCursor.close();
				// mAddHandler was created on the activity's thread, so this message is handled
				// there rather than on the worker.
				mAddHandler.sendEmptyMessage(GET_OK);
			} else {
				mAddHandler.sendEmptyMessage(GET_FAILE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Sends every non-empty row number with its source note, then resets the screen to one blank
	 * row before the request is sent, so rows are cleared even when the request later fails.
	 */
	private void subWhiteNum() {
		List<AddWhiteNumHDBean> whiteNumList = new ArrayList<AddWhiteNumHDBean>();
		for (AddNumHDBean bean : blackNumList) {
			if (bean.getBlackNum() != null && !"".equals(bean.getBlackNum())) {
				AddWhiteNumHDBean whiteNumHDBean = new AddWhiteNumHDBean(
						bean.getBlackNum(), "");
				whiteNumHDBean.setMsg(bean.getMsg());
				whiteNumList.add(whiteNumHDBean);
			}
		}
		layBlackNum.removeAllViews();
		blackNumList = new ArrayList<AddNumHDBean>();
		blackNumList.add(new AddNumHDBean("", "", null));
		initSubBlackListViews(1, false);

		// Only fields marked with @Expose on AddWhiteNumHDBean end up in the JSON.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		String phonelist = gson.toJson(whiteNumList).toString();
		// @2 sits without quotes in the template because phonelist is a JSON array, while @1 sits
		// inside quotes as a string value.
		String jSonData = HttpUtils
				.replace(
						"jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"addWhitePhoneNum\",\"m\":\"@1\",\"phonelist\":@2},\"dynamicDataNodeName\":\"response_node\"}]",
						MainApplication.getIns().getMainAppMobile(), phonelist);
		// The Resolver posts RESPONSE_SUCCESS_CODE, RESPONSE_FAIL_CODE or a network error code
		// back to mAddHandler.
		HttpRequestClient.postMyServer(context, jSonData, new Resolver(
				mAddHandler, new TypeToken<ResolveSignEntity<Object>>() {
				}, true));
	}

	private Handler mAddHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// With contacts loaded the dialog stays open until the server's reply arrives through
			// the later cases.
			case GET_OK:
				if (blackNumList.size() > 0) {
					subWhiteNum();
				}else{
					DialogUtil.dismiss(mHttpDialog);
				}
				break;
			case GET_FAILE:
				DialogUtil.dismiss(mHttpDialog);
				break;
			// 提交成功
			case Resolver.RESPONSE_SUCCESS_CODE:
				DialogUtil.dismiss(mHttpDialog);
				// The rows are reset again only when the reply carries a body.
				if (msg.obj != null) {
					layBlackNum.removeAllViews();
					blackNumList = new ArrayList<AddNumHDBean>();
					blackNumList.add(new AddNumHDBean("", "", null));
					initSubBlackListViews(1, false);
					tip("添加成功");
				}
				break;
			// 提交失败
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				DialogUtil.dismiss(mHttpDialog);
				tip("添加失败~!");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ClickableSpan's onClick(View) and View.OnClickListener's onClick share one signature, so
	 * this single method serves both and forwards the tap to the wrapped listener.
	 */
	private class ClickSpannable extends ClickableSpan implements
			View.OnClickListener {
		private View.OnClickListener onClickListener;

		public ClickSpannable(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		@Override
		public void onClick(View v) {
			onClickListener.onClick(v);
		}
	}

	/**
	 * The contact sync starts only from the dialog's confirm button; cancel just closes the dialog
	 * and records the event.
	 */
	private class SpannableSubTxtClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("WT.event", "骚扰电话防护-白名单添加-一键同步");
			Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
			final DialogUtil.DialogParams params = new DialogUtil.DialogParams(
					"您确定要一键同步吗？", "取消", "确定");
			params.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					params.dismiss();
					getContact2WhiteList();
					// 埋点
					Map<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("WT.event", "骚扰电话防护-白名单添加-一键同步-确定");
					Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
				}
			});
			params.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					params.dismiss();
					// 埋点
					Map<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("WT.event", "骚扰电话防护-白名单添加-一键同步-取消");
					Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
				}
			});
			DialogUtil.showTwoButtonDialog(WhiteAddOfHDActivity.this, params);
		}
	}

	private class TxtAddFromCalledListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			getCalled2BlackList();
			// 埋点
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("WT.event", "骚扰电话防护-白名单添加-从通话记录中添加");
			Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
		}
	}

	private class WhiteNumAddListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			subWhiteNum();
			// 埋点
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("WT.event", "骚扰电话防护-白名单添加-确定");
			Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
		}
	}

	private class ImgAddClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tag sign follows initSubBlackListViews: positive adds a blank row after the last,
			// negative removes row -tag.
			int tag = Integer.valueOf(String.valueOf(v.getTag()));
			// 埋点
			Map<String, String> eventMap = new HashMap<String, String>();

			if (tag > 0) {
				blackNumList.add(new AddNumHDBean("", "", null));
				initSubBlackListViews(blackNumList.size(), true);
				eventMap.put("WT.event", "骚扰电话防护-白名单添加-加号");
			} else {
				// A tag of -2 removes list index 1, the second row; every row is then rebuilt from
				// 1 so tags and captured indices match the new order.
				blackNumList.remove(-tag - 1);
				layBlackNum.removeAllViews();
				for (int i = 1; i <= blackNumList.size(); i++) {
					initSubBlackListViews(i, false);
				}
				eventMap.put("WT.event", "骚扰电话防护-白名单添加-减号");
			}

			Util.wTEvent(eventMap, "骚扰电话防护白名单添加", "srdhfhbmdtj");
		}
	}

	@SuppressWarnings("unused")
	private class ContactAsyncQueryHandler extends AsyncQueryHandler {
		public ContactAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				blackNumList = new ArrayList<AddNumHDBean>();
				while (cursor.moveToNext()) {
					cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					if (Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor phones = null;
						try {
							phones = getContentResolver()
									.query(Phone.CONTENT_URI,
											PHONES_PROJECTION,
											null,
											null,
											"sort_key asc");
							while (phones.moveToNext()) {
								String phoneNumber = phones.getString(
										PHONES_NUMBER_INDEX).trim();
								if (!blackNumList.contains(phoneNumber)
										&& phoneNumber.length() == 11) {
									blackNumList.add(new AddNumHDBean(
											phoneNumber, "", null));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (phones != null) {
								phones.close();
							}
						}
					}
				}

				if (blackNumList.size() > 0) {
					subWhiteNum();
				}
				super.onQueryComplete(token, cookie, cursor);
			}
		}
	}

	/**
	 * Deletes every non-digit character: "139-1234 5678" becomes "13912345678", and a string with
	 * no digits becomes empty.
	 */
	public String format(String number) {
		return Pattern.compile("[^0-9]").matcher(number).replaceAll("").trim();
	}
}
