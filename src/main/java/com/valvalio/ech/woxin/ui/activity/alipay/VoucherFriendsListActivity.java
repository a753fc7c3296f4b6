/*
 * Shows the logged-in user's friend list for this payment feature and lets the user add, delete or
 * pick a friend, or refresh a friend's call balance. onCreate looks up the views, wires the title
 * bar and then requests the list. Every server request reports to the single mFriendHandler, which
 * branches on the message code to update the loading layout, show tips or edit the adapter's list.
 * Deletion goes from initDialog to deleteFriend, which stores the row index in deletePosion for
 * the handler to remove on success. Results from the add and SMS screens come back through
 * onActivityResult, which reloads the list or patches a balance.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.model.VoucherFriendGroup;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.VoucherFriendAdapter;
import com.valvalio.ech.woxin.ui.parse.VoucherDeleteFriendResolver;
import com.valvalio.ech.woxin.ui.parse.VoucherFriendBalanceResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget.TitleButtonEvents;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.DialogUtil.DialogParams;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 为爱付好友列表页
 * 
 */
public class VoucherFriendsListActivity extends BaseActivity implements
		OnClickListener {
	private TitleWidget mTitleWidget;
	private TextView mAddFriendTxt;
	private ListView mFriendLv;
	/**
	 * Created only when a non-empty list arrives; the handler's delete and balance branches and
	 * onActivityResult read and edit its list in place.
	 */
	private VoucherFriendAdapter mFriendAdapter;
	/**
	 * Moves between LOADING, FINISH and ERROR around the list request; tapping it while in ERROR
	 * closes the screen through errOnClickListener.
	 */
	private UiLoadingAnimationLayout mUiLoadingLayout;
	/**
	 * Request code for the add-friend screen; onActivityResult reloads the list when
	 * ADDFRIENDRESULT comes back under this code.
	 */
	public static final int TOADDFRIEND = 113;
	/**
	 * Request code checked in onActivityResult for the SMS screen's balance result.
	 */
	public static final int TOSMSCODE = 114;
	/**
	 * Result code handed back to the caller by friendVoucher.
	 */
	public static final int VOUCHERRESULT = 117;
	/**
	 * Row index of the last delete request; only one pending delete is tracked, so a second delete
	 * sent before the first answer overwrites it.
	 */
	private int deletePosion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.voucher_list_activity_layout);
		// initView must run first because initData uses the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		mTitleWidget.setTitle("为爱付");
		mTitleWidget.setMenuBtnDrawable(R.drawable.online_kefu_home);
		mTitleWidget.setTitleButtonEvents(new TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View view) {
				switch (view.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				case R.id.title_btn_menu:
					WebViewUtil
							.jumpWap(VoucherFriendsListActivity.this,
									"在线客服",
									"http://service.example/chat.html", true, " ");
					break;
				default:
					break;
				}
			}
		});
		// Only the second slot gets a listener, so tapping the error view finishes the activity
		// rather than retrying.
		mUiLoadingLayout.setOnClickListener(null, errOnClickListener, null);
		mAddFriendTxt.setOnClickListener(this);
		// The list is loaded here and again only after a friend is added.
		getFriendList();

	}

	private OnClickListener errOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.top);
		mAddFriendTxt = (TextView) findViewById(R.id.add_friend_txt);
		mFriendLv = (ListView) findViewById(R.id.friend_list);
		mUiLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.friend_loading);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_friend_txt) {
			Intent intent = new Intent(VoucherFriendsListActivity.this,
					VoucherAddAndEditActivity.class);
			// The isAdd flag set to true is read by the add/edit screen; the request code lets
			// onActivityResult reload the list afterwards.
			intent.putExtra("isAdd", true);
			startActivityForResult(intent, TOADDFRIEND);
		}
	}

	/**
	 * 好友话费请求
	 * 
	 * @param mobile
	 */
	public void sendBalanceReq(String mobile) {
		// The template names the queryFriendCallBalance method with slots @1 and @2 at friendphone
		// and p, and mobile and the fixed "11" are passed to HttpUtils.replace for them. The
		// answer reaches mFriendHandler as RESPONSE_SUCCESS with a map or as RESPONSE_FAIL with a
		// message.
		String url = HttpUtils
				.replace(
						"jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"queryFriendCallBalance\",\"friendphone\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
						mobile, "11");
		HttpRequestClient.postMyServer(VoucherFriendsListActivity.this, url,
				new VoucherFriendBalanceResolver(mFriendHandler,
						VoucherFriendsListActivity.this));
	}

	/**
	 * 获取好友列表
	 */
	public void getFriendList() {

		// When not logged in nothing is sent and the loading layout keeps whatever state it had.
		if (MainApplication.getIns().isLogin()) {
			mUiLoadingLayout.setLoadingState(LoadingState.LOADING);
			String url = HttpUtils
					.replace(
							"jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"queryFriendShipList\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]",
							MainApplication.getIns().getMainAppMobile());
			// The generic Resolver is given ResolveSignEntity<VoucherFriendGroup> as its type; the
			// handler casts msg.obj to VoucherFriendGroup under RESPONSE_SUCCESS_CODE.
			HttpRequestClient.postMyServer(this, url, new Resolver(
					mFriendHandler,
					new TypeToken<ResolveSignEntity<VoucherFriendGroup>>() {
					}, true));
		}
	}

	/**
	 * 解析处理请求返回给好友数据
	 * 
	 * @param mfriendGroup
	 */
	private void onResponseFriend(VoucherFriendGroup mfriendGroup) {
		// A null group or an empty list returns early, so the list view keeps its previous
		// adapter, or has none on the first load.
		if (mfriendGroup == null || mfriendGroup.getFriendlist() == null
				|| mfriendGroup.getFriendlist().isEmpty()) {
			return;
		} else {
			// A fresh adapter replaces any old one, which is how a reload after adding a friend
			// shows the new list.
			mFriendAdapter = new VoucherFriendAdapter(
					mfriendGroup.getFriendlist(), this);
			mFriendLv.setAdapter(mFriendAdapter);
		}
	}

	private Handler mFriendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All three resolvers post to this handler, so each outcome is told apart only by
			// msg.what.
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				// 初始化请求
				mUiLoadingLayout.setLoadingState(LoadingState.FINISH);
				if (msg.obj != null) {
					onResponseFriend((VoucherFriendGroup) msg.obj);
				}
				break;
			// Delete and balance failures carry a message string in msg.obj, shown as a tip
			// without touching the loading state.
			case VoucherDeleteFriendResolver.RESP_FAILURE:
				tip((String) msg.obj);
				break;
			case VoucherFriendBalanceResolver.RESPONSE_FAIL:
				tip((String) msg.obj);
				break;
			// A failed list request, a network error and a timeout all switch the loading layout
			// to ERROR.
			case Resolver.RESPONSE_FAIL_CODE:
				mUiLoadingLayout
						.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			case HttpJsonResolver.NET_ERR:
				mUiLoadingLayout
						.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			case HttpJsonResolver.NET_TIME_OUT:
				mUiLoadingLayout
						.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				break;
			case VoucherDeleteFriendResolver.RESP_SUCCESS:
				// 删除成功，移除对应条目
				tip((String) msg.obj);
				// The size check keeps a stale deletePosion from removing past the end; with three
				// rows and deletePosion 3, nothing is removed.
				if (mFriendAdapter.getpList().size() > deletePosion) {
					mFriendAdapter.getpList().remove(deletePosion);
					mFriendAdapter.notifyDataSetChanged();
				}
				break;
			case VoucherFriendBalanceResolver.RESPONSE_SUCCESS:
				// 好友话费请求返回
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String mCallbalance = (String) map.get("callbalance");
				String friendPhone = (String) map.get("friendphone");
				// Every row whose phone equals friendphone gets the new balance, not just the
				// first, and the adapter is then told to redraw.
				for (int i = 0; i < mFriendAdapter.getpList().size(); i++) {
					if (mFriendAdapter.getpList().get(i)
							.getFriend_phone().equals(friendPhone)) {
						mFriendAdapter.getpList().get(i)
								.setMoney(mCallbalance);
					}
				}
				mFriendAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 删除好友请求
	 * 
	 * @param friendphone
	 */
	public void deleteFriend(String friendphone, int position) {
		if (MainApplication.getIns().isLogin()) {
			// Stored before sending so the handler's success branch knows which row to remove.
			deletePosion = position;
			// The slots @1 and @2 sit at m and friendphone and are given the user's own mobile and
			// the friend's phone.
			String url = HttpUtils
					.replace(
							"jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"deleteFriendShip\",\"m\":\"@1\",\"friendlist\":[{\"friendphone\":\"@2\"}]},\"dynamicDataNodeName\":\"friendship_node\"}]",
							MainApplication.getIns().getMainAppMobile(),
							friendphone);
			HttpRequestClient.postMyServer(this, url,
					new VoucherDeleteFriendResolver(mFriendHandler, this));
		}
	}

	/**
	 * 删除好友初始化dialog
	 * 
	 * @param friendphone
	 */
	public void initDialog(final String friendphone, final int position) {
		// tmpData is the map passed to Util.wTEvent, and each button puts its event name into it.
		final Map tmpData = new HashMap();
		final DialogParams paramss = new DialogParams("", "取消", "确定",
				"确认删除该联系人吗？");
		paramss.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm sends the delete request before closing the dialog; cancel only closes
				// it.
				deleteFriend(friendphone, position);
				paramss.dismiss();
				tmpData.put("WT.event", "常用联系人-删除-确认");
			}
		});
		paramss.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paramss.dismiss();
				tmpData.put("WT.event", "常用联系人-删除-取消");
			}
		});
		DialogUtil.showTwoButtonDialog(this, paramss);
		// Runs as soon as the dialog is shown, with tmpData as it is at that moment.
		Util.wTEvent(tmpData, "充值", "chongzhi");
	}

	/**
	 * 点击好友待回传值
	 * 
	 * @param friendphone
	 * @param imageid
	 */
	public void friendVoucher(String friendphone, String imageid) {

		// Hands the chosen friend's number and picture back to the caller under VOUCHERRESULT and
		// closes this screen.
		Intent intent = new Intent(VoucherFriendsListActivity.this,
				VoucherClientActivity.class);
		intent.putExtra("my_friend_num", friendphone);
		intent.putExtra("my_friend_pic", imageid);
		setResult(VOUCHERRESULT, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies a balance returned by the SMS screen to the matching rows, the same way the
		// handler's balance branch does.
		if (requestCode == TOSMSCODE && resultCode == VoucherSmsActivity.VOUCHER_SMS_RESULT) {
			String mCallbalance = data.getStringExtra("callbalance");
			String friendPhone = data.getStringExtra("friendphone");
			for (int i = 0; i < mFriendAdapter.getpList().size(); i++) {
				if (mFriendAdapter.getpList().get(i)
						.getFriend_phone().equals(friendPhone)) {
					mFriendAdapter.getpList().get(i)
							.setMoney(mCallbalance);
				}
			}
			mFriendAdapter.notifyDataSetChanged();
		}

		// After a successful add, the whole list is requested again.
		if (requestCode == TOADDFRIEND
				&& resultCode == VoucherAddAndEditActivity.ADDFRIENDRESULT) {
			getFriendList();
		}
	}

}
