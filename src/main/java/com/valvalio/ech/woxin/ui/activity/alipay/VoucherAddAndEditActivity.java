/*
 * Shows a form for adding or editing one saved contact: a nickname, a phone number and an avatar
 * index from "0" to "7". initData reads the "isAdd" extra. Add mode starts with avatar "6" and an
 * editable phone field. Edit mode fills the form from the serialized bean and locks the phone. On
 * confirm, handleConfirm checks the input and sends a one-element list to the server through
 * addFriend or editFriend. The resolver reports back through mHandler, which shows a toast and, on
 * success, returns ADDFRIENDRESULT and closes. The avatar comes back from a sub-activity, and the
 * contact picker fills the form through a listener that reads the two static fields.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.VoucherAddBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.VoucherAddFriendResolver;
import com.valvalio.ech.woxin.ui.parse.VoucherEditFriendResolver;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherAddAndEditActivity extends BaseActivity implements
		View.OnClickListener, KeyboardLayout.onKybdsChangeListener, View.OnFocusChangeListener {

	/**
	 * Result code set on a successful add or edit, so the calling screen can tell the contact list
	 * changed.
	 */
	public static final int ADDFRIENDRESULT = 90;

	/**
	 * Request code for the avatar picker; onActivityResult only takes a result that carries this
	 * code.
	 */
	public static final int TOEDITHEADREQ = 463;
	/**
	 * The listener built in onClick copies these into the form fields, so they must hold the
	 * chosen name and mobile before its methods run.
	 */
	public static String selectNameFromContact = "";
	public static String selectMobileFromContact = "";

	private TitleWidget mTitleWidget;
	private TextView mConfirmBtn;
	private EditText mPhoneEdit, mNameEdit;
	private KeyboardLayout mKeyboardLayout;
	private ScrollView mAddAndEditSv;
	private RelativeLayout mHeadContainerRl;
	/**
	 * Keyboard tracking: isNeedFocus stops the refocus from repeating, and isfocusAtPhoneEd
	 * remembers which field had focus when the keyboard opened.
	 */
	private boolean isNeedFocus, isfocusAtPhoneEd;
	private VoucherAddBean mEditBean;
	private ImageView mHeaderImg, mToContact;
	/**
	 * Avatar index as a string; "0" to "7" map to money_head_cir_icon1 to icon8, and it is sent as
	 * friendheadpic on save.
	 */
	private String mIndex;
	private boolean mIsAddFriend;
	private VoucherContactActivity.OnSelectedNameMobile onSelectedNameMobileListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voucher_add_edit_layout);

		// initView must run first because initData writes to the views it looks up.
		initView();
		initData();
	}

	private void initData() {

		Intent mIntent = getIntent();
		// With no "isAdd" extra the screen defaults to add mode.
		mIsAddFriend = mIntent.getBooleanExtra("isAdd", true);
		if (mIsAddFriend) {
			mHeaderImg.setImageResource(R.drawable.money_head_cir_icon7);
			// "6" is the index that maps to icon7, so the default index matches the picture set
			// just above.
			mIndex = "6";
			mPhoneEdit.setEnabled(true);
			mToContact.setEnabled(true);
			mTitleWidget.setTitle("号码添加");

		} else {
			mTitleWidget.setTitle("设置");
			// If the bean is missing, the fields stay empty and mIndex stays null.
			mEditBean = (VoucherAddBean) mIntent
					.getSerializableExtra("friend_info");

			if (mEditBean != null) {
				mNameEdit.setText(mEditBean.getFriendnickname());
				mPhoneEdit.setText(mEditBean.getFriendphone());
				mIndex = mEditBean.getFriendheadpic();

				// Index to picture: "2" shows icon3, for example; any value outside "0" to "7"
				// leaves the layout's own image.
				if ("0".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon1);
				} else if ("1".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon2);
				} else if ("2".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon3);
				} else if ("3".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon4);
				} else if ("4".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon5);
				} else if ("5".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon6);
				} else if ("6".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon7);
				} else if ("7".equals(mEditBean.getFriendheadpic())) {
					mHeaderImg.setImageResource(R.drawable.money_head_cir_icon8);
				}

				// In edit mode only the nickname and avatar can change; the phone and the contact
				// picker are disabled.
				mPhoneEdit.setEnabled(false);
				mToContact.setEnabled(false);
			}
		}
		mTitleWidget.setMenuBtnDrawable(R.drawable.online_kefu_home);
		mTitleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					finish();

					break;
				case R.id.title_btn_menu:
					WebViewUtil.jumpWap(VoucherAddAndEditActivity.this, "在线客服",
							"http://wap.support.example/chat.html", true, " ");
					break;
				}
			}
		});

	}

	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.top);
		mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mKeyboardLayout = (KeyboardLayout) findViewById(R.id.add_edit_key_layout);
		mAddAndEditSv = (ScrollView) findViewById(R.id.add_edit_sv);
		mHeadContainerRl = (RelativeLayout) findViewById(R.id.head_container_rl);
		mHeaderImg = (ImageView) findViewById(R.id.head_icon_img);
		mToContact = (ImageView) findViewById(R.id.to_contact_img);
		mKeyboardLayout.setOnkbdStateListener(this);
		mConfirmBtn.setOnClickListener(this);
		mHeaderImg.setOnClickListener(this);
		mToContact.setOnClickListener(this);
		mPhoneEdit.setOnFocusChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.confirm_btn:
			handleConfirm(mIsAddFriend);
			break;
		case R.id.head_icon_img:
			Intent mIntent = new Intent(this, VoucherEditHeaderIconActivity.class);
			mIntent.putExtra("head_index_ini", mIndex);
			// The current index goes along as "head_index_ini" so the picker can start from it.
			startActivityForResultNeedLogin(mIntent, TOEDITHEADREQ);
			break;
		case R.id.to_contact_img:
			// A new listener is registered on VoucherContactActivity each time before the picker
			// opens.
			onSelectedNameMobileListener = new VoucherContactActivity.OnSelectedNameMobile() {

				@Override
				public void setSelectedName() {
					mNameEdit.setText(selectNameFromContact);
				}

				@Override
				public void setSelectedMobile() {
					mPhoneEdit.setText(selectMobileFromContact);
				}
			};
			VoucherContactActivity
					.setOnSelectedNameMobileListener(onSelectedNameMobileListener);
			Intent mCIntent = new Intent(this, VoucherContactActivity.class);
			startActivity(mCIntent);
			break;
		default:
			break;
		}
	}

	private void handleConfirm(boolean isAddFriend) {

		// The phone needs at least 11 characters; there is no upper bound or digit check, so
		// "1380013800" (10) is rejected. The name must be non-blank after trim but is saved
		// untrimmed.
		if (mPhoneEdit.getText().toString() != null
				&& mPhoneEdit.getText().toString().length() >= 11) {

			if (mNameEdit.getText().toString() != null
					&& !"".equals(mNameEdit.getText().toString().trim())) {

				// The server call takes a friendlist array, so the single contact is wrapped in a
				// list.
				List<VoucherAddBean> c_list = new ArrayList<VoucherAddBean>();
				VoucherAddBean c_bean = new VoucherAddBean();
				c_bean.setFriendheadpic(mIndex);
				c_bean.setFriendnickname(mNameEdit.getText().toString());
				c_bean.setFriendphone(mPhoneEdit.getText().toString());
				c_list.add(c_bean);
				Map<String, String> map = new HashMap<String, String>();

				if (isAddFriend) {
					addFriend(c_list);
					// The tracking event label differs between add and edit.
					map.put("WT.event", "常用联系人-新增-保存");
				} else {
					editFriend(c_list);
					map.put("WT.event", "常用联系人-编辑-保存");
				}
				Util.wTEvent(map, "充值", "chongzhi");
			} else {
				tip("昵称不能为空");
			}

		} else {
			tip("输入的手机号码不足11位");
		}

	}

	public void addFriend(List<VoucherAddBean> friendlist) {
		// When the user is not logged in, nothing is sent and no message is shown.
		if (MainApplication.getIns().isLogin()) {

			String phoneMsg = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"addFriendShip\",\"m\":\"@1\",\"friendlist\":@2},\"dynamicDataNodeName\":\"friendship_node\"}]";
			// The template's @1 and @2 markers are handed to HttpUtils.replace with the app's
			// mobile number and the JSON form of the list, in that order.
			phoneMsg = HttpUtils.replace(phoneMsg, MainApplication.getIns()
					.getMainAppMobile(), JsonUtils.listToSJson(friendlist));

			HttpRequestClient.postMyServer(VoucherAddAndEditActivity.this,
					phoneMsg, new VoucherAddFriendResolver(mHandler,
							VoucherAddAndEditActivity.this));
		}
	}

	/**
	 * Every outcome toasts msg.obj, and tip skips empty text. Only the two success codes set the
	 * result and finish; failures and network errors leave the form open for another try.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VoucherAddFriendResolver.RESP_FAILURE:
				tip((String) msg.obj);
				break;
			case VoucherAddFriendResolver.RESP_SUCCESS:
				tip((String) msg.obj);
				setResult(ADDFRIENDRESULT);
				finish();
				break;
			case VoucherEditFriendResolver.RESP_FAILURE:
				tip((String) msg.obj);
				break;
			case VoucherEditFriendResolver.RESP_SUCCESS:
				tip((String) msg.obj);
				setResult(ADDFRIENDRESULT);
				finish();
				break;
			case HttpJsonResolver.NET_ERR:
				tip((String) msg.obj);

				break;
			case HttpJsonResolver.NET_TIME_OUT:
				tip((String) msg.obj);
				break;

			default:
				break;
			}
		};

	};

	/**
	 * Same as addFriend except for the server method name and the resolver, which reports to the
	 * same mHandler.
	 */
	public void editFriend(List<VoucherAddBean> friendlist) {
		if (MainApplication.getIns().isLogin()) {
			String m = MainApplication.getIns().getMainAppMobile();
			String phoneMsg = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"updateFriendShip\",\"m\":\"@1\",\"friendlist\":@2},\"dynamicDataNodeName\":\"friendship_node\"}]";
			phoneMsg = HttpUtils.replace(phoneMsg, m,
					JsonUtils.listToSJson(friendlist));
			HttpRequestClient.postMyServer(VoucherAddAndEditActivity.this,
					phoneMsg, new VoucherEditFriendResolver(mHandler,
							VoucherAddAndEditActivity.this));
		}
	}

	@Override
	protected void tip(String msg) {
		if (!TextUtils.isEmpty(msg))
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onKeyBoardStateChange(int keyBoardState) {
		switch (keyBoardState) {
		// keyboard hidden
		case -3:
			if (!isNeedFocus) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mAddAndEditSv.fullScroll(ScrollView.FOCUS_DOWN);
						boolean isfocusAtPhone = isfocusAtPhoneEd;
						isNeedFocus = true;
						if (isfocusAtPhone) {
							mPhoneEdit.requestFocus();
						} else {
							mNameEdit.requestFocus();
						}
					}
				}, 300);
			}
			break;
		// keyboard shown
		case -2:
			isNeedFocus = false;
			// If neither field has focus, the previous choice is kept.
			if (mPhoneEdit.hasFocus()) {
				isfocusAtPhoneEd = true;
			} else if (mNameEdit.hasFocus()) {
				isfocusAtPhoneEd = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code is ignored. On a match, the returned "head_index"
		// replaces mIndex and uses the same index-to-picture mapping as initData.
		if (requestCode == TOEDITHEADREQ && resultCode == VoucherEditHeaderIconActivity.EDITHEADRESULT) {
			mIndex = data.getStringExtra("head_index");
			if ("0".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon1);
			} else if ("1".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon2);
			} else if ("2".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon3);
			} else if ("3".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon4);
			} else if ("4".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon5);
			} else if ("5".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon6);
			} else if ("6".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon7);
			} else if ("7".equals(mIndex)) {
				mHeaderImg.setImageResource(R.drawable.money_head_cir_icon8);
			}

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		switch (id) {
		case R.id.phone_edit:
			break;
		case R.id.name_edit:

			break;
		default:
			break;
		}

	}

}
