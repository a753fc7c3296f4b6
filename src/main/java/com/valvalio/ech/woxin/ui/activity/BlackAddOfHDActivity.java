/*
 * Lets the user build a list of phone numbers, each with a category, and submit them with an SMS
 * verification code to a /p2pShield service to be blocked. blackNumList holds one AddNumHDBean per
 * row, and layBlackNum holds the matching row views in the same order, so 1-based row index i
 * refers to list position i-1 and child view i-1. Rows come from the plus button or from the 20
 * newest call-log entries, and each is built by initSubBlackListViews. Categories are fetched on
 * create into typeList, which the category popup reads. The three Handlers take the server replies
 * for categories, SMS code and save.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.model.AddNumHDBean;
import com.valvalio.ech.woxin.model.AddSubNumHDBean;
import com.valvalio.ech.woxin.model.BlackSubChildTypeHDBean;
import com.valvalio.ech.woxin.model.BlackSubTypeHDBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackAddOfHDActivity extends BaseActivity {
	private Context context;
	private String title = "  和   盾   ";
	private EditText edtCode;
	private TextView txtAddByCallin;
	private Button btnSaveBlackNum, btnGetCode;
	/**
	 * The most recently opened category popup; each click on a category field replaces it, and
	 * picking an item dismisses it.
	 */
	private PopupWindow pw;

	/**
	 * Category options from the server; null until queryBlackListType succeeds, and until then the
	 * popup shows no rows.
	 */
	private List<BlackSubChildTypeHDBean> typeList;
	/**
	 * One entry per visible row, in display order; each row's listeners write its number and
	 * category back into this list by index.
	 */
	private List<AddNumHDBean> blackNumList;

	private LinearLayout layBlackNum;

	/**
	 * 最多能添加记录的条数
	 */
	private final static Integer CALLED_RECORD_NUM = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_add_black);
		context = this;
		// initData only starts the request; typeList is filled later when queBlackTypeHandler
		// runs, so a popup opened before that is empty.
		initData();
		initTitleViews();
		initViews();
		// initListeners runs after initViews because it attaches to the views that initViews looks
		// up.
		initListeners();

		Util.wTEvent(new HashMap<String, String>(), "骚扰电话防护黑名单添加",
				"srdhfhhmdtj");
	}

	private void initData() {
		// Fixed request for the service's blacklist categories; the reply is parsed as
		// ResolveSignEntity<BlackSubTypeHDBean> and posted to queBlackTypeHandler.
		String json = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryBlackListType\"},\"dynamicDataNodeName\":\"response_node\"}]";
		HttpRequestClient.postMyServer(this, json, new Resolver(
				queBlackTypeHandler,
				new TypeToken<ResolveSignEntity<BlackSubTypeHDBean>>() {
				}, true));
	}

	@SuppressLint("HandlerLeak")
	private Handler queBlackTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the outcome code from Resolver; on success msg.obj is the parsed bean,
			// and on failure it may carry a server message string.
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				BlackSubTypeHDBean BlackTypeBean = (BlackSubTypeHDBean) msg.obj;
				// A null bean or an empty category list counts as an error and leaves typeList
				// unchanged.
				if (BlackTypeBean == null
						|| BlackTypeBean.getListType() == null
						|| BlackTypeBean.getListType().size() <= 0) {
					tip("获取黑名单类型异常~!");
					return;
				}
				typeList = BlackTypeBean.getListType();
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				// Shows the server's text when obj is a String, otherwise a generic failure
				// message.
				tip(msg.obj == null || !(msg.obj instanceof String) ? "获取黑名单类型失败~!"
						: (String) msg.obj);
				break;
			}
		}
	};

	private void initTitleViews() {
		TitleWidget top = (TitleWidget) findViewById(R.id.top);
		if (!TextUtils.isEmpty(title)) {
			top.setTitle(title);
		}
		top.setMenuBtnDrawable(R.drawable.ic_title_share_selector);
		ImageButton titlebtn = (ImageButton) top
				.findViewById(R.id.title_btn_menu);
		// The menu button is hidden, so only the back button acts.
		titlebtn.setVisibility(View.GONE);
		top.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_menu:
					break;
				case R.id.title_btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initViews() {
		txtAddByCallin = (TextView) findViewById(R.id.txtAddByCallin);
		btnSaveBlackNum = (Button) findViewById(R.id.btnSaveBlackNum);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		edtCode = (EditText) findViewById(R.id.edtCode);
		layBlackNum = (LinearLayout) findViewById(R.id.layBlackNum);
		blackNumList = new ArrayList<AddNumHDBean>();
		// Starts with one blank row so the form opens with a row to fill in.
		blackNumList.add(new AddNumHDBean("", "", null));

		// false because there is no earlier row whose plus needs flipping.
		initSubBlackListViews(1, false);
	}

	/**
	 * Inflates the row view for 1-based position index from blackNumList.get(index-1), wires its
	 * listeners and appends it to layBlackNum. Callers add rows in order because addView appends
	 * and the plus/minus tag depends on the row's place. When isModfiyImgAddStatus is true, the
	 * previous row's plus turns into a minus.
	 */
	private void initSubBlackListViews(final int index,
			boolean isModfiyImgAddStatus) {
		if (layBlackNum == null || blackNumList == null) {
			return;
		}
		// The listeners below capture this bean and index, so a row's edits go to the same list
		// slot until the rows are rebuilt.
		final AddNumHDBean addNumHDBean = blackNumList.get(index - 1);
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_hd_black, null);
		final EditText edtBlackNum = (EditText) view
				.findViewById(R.id.edtBlackNum);
		final TextView txtBlackNumTitle = (TextView) view
				.findViewById(R.id.txtBlackNumTitle);
		final TextView txtBlackType = (TextView) view
				.findViewById(R.id.txtBlackType);
		final ImageView imgAdd = (ImageView) view.findViewById(R.id.imgAdd);

		String blackNum = addNumHDBean.getBlackNum();
		// Rows after the first get white title text.
		if (index > 1) {
			txtBlackNumTitle.setTextColor(Color.rgb(255, 255, 255));
		}
		txtBlackNumTitle.setTag(index);

		// Only rows that already have a number, such as call-log rows, are prefilled with number
		// and category.
		if (blackNum != null && !"".equals(blackNum)) {
			edtBlackNum.setText(addNumHDBean.getBlackNum());
			txtBlackType.setText(addNumHDBean.getBlackType());
		}

		edtBlackNum.setTag(index);
		edtBlackNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit stores the trimmed text in the row's bean; set() puts the same object
				// back at its slot.
				addNumHDBean.setBlackNum(s.toString().trim());
				blackNumList.set(index - 1, addNumHDBean);
			}
		});

		txtBlackType.setTag(index);
		txtBlackType.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View view) {
				View popView = LayoutInflater.from(context).inflate(
						R.layout.view_blacknum_add_pop, null);
				// The popup is as wide as the clicked category field. Passing true makes it
				// focusable, and with the background drawable set next, touches outside it dismiss
				// it.
				pw = new PopupWindow(popView, view.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);

				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setFocusable(true);
				pw.showAsDropDown(view, 0, -3);

				ListView listView = (ListView) popView.findViewById(R.id.lv);
				listView.setAdapter(new BlackTypeAdapter());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						// position indexes typeList directly because the adapter lists it in the
						// same order.
						BlackSubChildTypeHDBean blackType = typeList
								.get(position);
						String typeValue = blackType.getTypeValue();
						// A blank category name is shown and saved as 其它; the category ID saved is
						// the server's ID, which the save check reads.
						if (typeValue == null || "".equals(typeValue)) {
							typeValue = "其它";
						}
						txtBlackType.setText(typeValue);
						txtBlackType.setTag(blackType.getTypeID());
						addNumHDBean.setBlackType(typeValue);
						addNumHDBean.setBlackTypeID(blackType.getTypeID());
						blackNumList.set(index - 1, addNumHDBean);
						pw.dismiss();
					}
				});
			}
		});

		// The last row gets a plus tagged with its positive index, and earlier rows get a minus
		// tagged with the negative index. ImgAddClickListener reads the sign to choose add or
		// remove; for example, three rows are tagged -1, -2, 3.
		if (index == blackNumList.size()) {
			imgAdd.setTag(index);
		} else {
			imgAdd.setBackgroundResource(R.drawable.icon_jian);
			imgAdd.setTag(-index);
			System.out.println(imgAdd.getTag().toString());
			
		}

		imgAdd.setOnClickListener(new ImgAddClickListener());

		layBlackNum.addView(view);
		if (isModfiyImgAddStatus) {
			// The new row has taken over the plus, so the row before it is switched to a minus.
			switchPreImgAdd2Jian(index);
		}

	}

	// 把上一块的+号变成 减号
	private void switchPreImgAdd2Jian(int index) {
		// index - 1 - 1 turns the new row's 1-based index into the 0-based child position of the
		// row before it. For example, adding row 4 flips child 2 (row 3), whose tag 3 becomes -3.
		View preView = layBlackNum.getChildAt(index - 1 - 1);
		if (preView != null) {
			ImageView preImgAdd = (ImageView) preView.findViewById(R.id.imgAdd);
			preImgAdd.setBackgroundResource(R.drawable.icon_jian);
			preImgAdd.setTag(-Integer
					.valueOf(String.valueOf(preImgAdd.getTag())));
			layBlackNum.postInvalidate();
		}
	}

	private void initListeners() {
		txtAddByCallin.setOnClickListener(new TxtAddFromCalledListeners());

		btnGetCode.setOnClickListener(new SendSMSCodeListener());

		btnSaveBlackNum.setOnClickListener(new BlackNumAddListener());
	}

	/**
	 * 从通话记录中添加黑名单
	 */
	private void getCalled2BlackList() {
		Cursor cursor = null;
		try {
			ContentResolver cr = context.getContentResolver();
			// The sort clause "date desc limit 20" returns at most the 20 newest call-log entries.
			cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null,
					"date desc limit " + CALLED_RECORD_NUM);
			if (cursor != null) {
				if (blackNumList == null) {
					blackNumList = new ArrayList<AddNumHDBean>();
				}
				// A list of exactly one row with no number is the blank starter row, so it is
				// cleared and the call log rows replace it.
				if (blackNumList.size() == 1
						&& TextUtils.isEmpty(blackNumList.get(0).getBlackNum())) {
					blackNumList.remove(0);
					layBlackNum.removeAllViews();
				}
				// Numbers already taken in this import, used to skip duplicates.
				List<String> list = new ArrayList<String>();

				if (cursor == null || cursor.getCount() == 0) {
					tip("请确认开启了读取通话记录权限或者该手机无通话记录");
				}
				while (cursor.moveToNext()) {
					String calledNum = cursor.getString(cursor
							.getColumnIndex("number"));

					// Only numbers exactly 11 characters long are taken, and each is taken once
					// per import.
					if (!list.contains(calledNum) && calledNum.length() == 11) {
						blackNumList
								.add(new AddNumHDBean(calledNum, "", null));

						// true flips the previous row's plus to a minus, so only the newest row
						// keeps the plus.
						initSubBlackListViews(blackNumList.size(), true);

						list.add(calledNum);
					}
				}
				// If nothing was imported after the starter row was removed, a blank row is
				// restored so the form is not empty.
				if (blackNumList.isEmpty()) {
					blackNumList.add(new AddNumHDBean("", "", null));
					initSubBlackListViews(1, false);
				}
			}
		} catch (Exception ex) {
			// Any failure here is only logged; the cursor is still closed in finally.
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private class TxtAddFromCalledListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Map<String, String> wtEvents = new HashMap<String, String>();
			wtEvents.put("WT.event", "骚扰电话防护-黑名单添加-从通话记录中添加");
			Util.wTEvent(wtEvents, "骚扰电话防护黑名单添加", "srdhfhhmdtj");
			getCalled2BlackList();
		}
	}

	private class ImgAddClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag's sign picks the action: a positive tag is the plus (append a blank row),
			// and a negative tag is the minus for row -tag.
			int index = Integer.valueOf(String.valueOf(v.getTag()));
			Map<String, String> wtEvents = new HashMap<String, String>();
			if (index > 0) {
				blackNumList.add(new AddNumHDBean("", "", null));
				initSubBlackListViews(blackNumList.size(), true);

				wtEvents.put("WT.event", "骚扰电话防护-黑名单添加-加号");
			} else {
				// Removes the row's bean, then rebuilds every row from the list, which renumbers
				// the tags and captured indices. For example, tag -2 deletes list position 1.
				blackNumList.remove((-index) - 1);
				layBlackNum.removeAllViews();
				for (int i = 1; i <= blackNumList.size(); i++) {
					initSubBlackListViews(i, false);
				}
				wtEvents.put("WT.event", "骚扰电话防护-黑名单添加-减号");
			}
			Util.wTEvent(wtEvents, "骚扰电话防护黑名单添加", "srdhfhhmdtj");
		}
	}

	private class BlackTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until categories arrive, so the popup list stays empty.
			return typeList == null ? 0 : typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList == null ? null : typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BlackTypeCache cache;
			// A recycled row view already holds its TextView in the tag, so it is inflated only
			// once.
			if (convertView == null) {
				cache = new BlackTypeCache();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_black_type, null);
				cache.tvBlackType = (TextView) (convertView
						.findViewById(R.id.tvBlackType));
				convertView.setTag(cache);
			} else {
				cache = (BlackTypeCache) convertView.getTag();
			}
			String typeValue = typeList.get(position).getTypeValue();
			if (typeValue == null || "".equals(typeValue)) {
				// Placeholder shown for a blank name; the click handler saves 其它 without the
				// spaces.
				typeValue = " 其 它 ";
			}
			cache.tvBlackType.setText(typeValue);
			cache.tvBlackType.setTag(typeList.get(position).getTypeID());
			return convertView;
		}

		private final class BlackTypeCache {
			public TextView tvBlackType;
		}

	}

	private class SendSMSCodeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Requests an SMS verification code for the app's main mobile number, which is passed
			// for the @1 slot of the template; smsCodeHandler shows the reply.
			String json = HttpUtils
					.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]",
							MainApplication.getIns().getMainAppMobile());
			HttpRequestClient.postMyServer(context, json, new Resolver(
					smsCodeHandler, new TypeToken<ResolveSignEntity<String>>() {
					}, true));

			Map<String, String> wtEvents = new HashMap<String, String>();
			wtEvents.put("WT.event", "骚扰电话防护-黑名单添加-获取验证码");
			Util.wTEvent(wtEvents, "骚扰电话防护黑名单添加", "srdhfhhmdtj");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler smsCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				// On success the parsed body is a String and is shown as is.
				String resultMsg = (String) msg.obj;
				tip(resultMsg);
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				tip(msg.obj == null || !(msg.obj instanceof String) ? "获取黑名单添加短信验证码失败~!"
						: (String) msg.obj);
				break;
			}
		}
	};

	private class BlackNumAddListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Map<String, String> wtEvents = new HashMap<String, String>();
			wtEvents.put("WT.event", "骚扰电话防护-黑名单添加-确定");
			Util.wTEvent(wtEvents, "骚扰电话防护黑名单添加", "srdhfhhmdtj");
			String verifycode = edtCode.getText().toString();
			// Rejects null, empty and whitespace-only codes, since "".contains(x) is true only
			// when the trimmed x is empty.
			if (verifycode == null || "".equals(verifycode)
					|| "".contains(verifycode.trim())) {
				tip("请输入验证码!");
				return;
			}
			// With several rows, every row except the last must have a category ID; the last row,
			// which holds the plus, is not checked in this loop.
			if (blackNumList.size() > 1) {
				for (int i = 0; i < blackNumList.size() - 1; i++) {
					if (TextUtils.isEmpty(blackNumList.get(i).getBlackTypeID())) {
						tip("请选择类型");
						return;
					}
				}
			}
			// A single row must have a category.
			if (blackNumList.size() == 1
					&& TextUtils.isEmpty(blackNumList.get(0).getBlackTypeID())) {
				tip("请选择类型");
				return;
			}
			List<AddSubNumHDBean> saveBlackList = new ArrayList<AddSubNumHDBean>();
			// Rows with no number are left out, so a blank last row is not sent.
			for (AddNumHDBean bean : blackNumList) {
				if (bean.getBlackNum() != null
						&& !"".equals(bean.getBlackNum())) {
					saveBlackList.add(new AddSubNumHDBean(bean.getBlackNum(),
							bean.getBlackTypeID()));
				}
			}
			// Only fields marked with Gson's @Expose are written into the phone-list JSON.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().create();
			String phonelist = gson.toJson(saveBlackList);
			// The arguments after the template go to @1 to @4 in order: mobile number, trimmed
			// code, "0" for typeid, and the phone-list JSON. The template leaves @4 unquoted so it
			// goes in as a JSON array.
			String json = HttpUtils
					.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"addShieldPhoneNum\",\"m\":\"@1\",\"p\":\"@2\",\"typeid\":\"@3\",\"phonelist\":@4},\"dynamicDataNodeName\":\"response_node\"}]",
							MainApplication.getIns().getMainAppMobile(),
							verifycode.trim(), "0", phonelist);
			HttpRequestClient.postMyServer(context, json, new Resolver(
					mAddHandler, new TypeToken<ResolveSignEntity<Object>>() {
					}, true));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mAddHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				Object object = msg.obj;
				// Only a non-null body resets the form to one blank row and clears the code; a
				// success with no body changes nothing.
				if (object != null) {
					layBlackNum.removeAllViews();
					blackNumList = new ArrayList<AddNumHDBean>();
					blackNumList.add(new AddNumHDBean("", "", null));
					edtCode.setText("");
					initSubBlackListViews(1, false);
					tip("添加成功");
				}
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				tip(msg.obj == null || !(msg.obj instanceof String) ? "添加失败~!"
						: (String) msg.obj);
				break;
			}
		}
	};
}
