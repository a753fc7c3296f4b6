/*
 * Shows the order-confirmation screen for a phone top-up paid with the Alipay SDK, then runs the
 * payment and handles its result. setData reads the order from the launching Intent's extras and
 * builds one list row per comma-separated phone number. The submit button leads to pay(), which
 * builds and signs the order string and calls PayTask on a worker thread. The result comes back to
 * mmHandler on the main thread, which opens the status screen, saves recent numbers and closes the
 * activity. Both broadcast receivers are registered in setData and unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherOrderAdapterNew;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AliUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.BaseHelper;
import com.valvalio.ech.woxin.ui.activity.alipay.util.PayResult;
import com.valvalio.ech.woxin.ui.activity.alipay.util.SignUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherOrderListView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.TimeUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.alipay.sdk.app.PayTask;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherOrderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Same action string that setData registers orderReicervier for, so a broadcast with this
	 * action and extra type 1 closes the screen.
	 */
	public static final String ORDER = "com.ynmcc.alipay.Order";
	private TextView voucherOrderNumber;
	private TextView subBtn;
	private String orderNum;
	private String money;
	private String phone;
	private String moneySrc;
	private String moneyOrc;
	private String payType;
	/**
	 * Total to charge in yuan: each moneySrc entry divided by 100, summed and rounded with
	 * getShort; sent as total_fee and shown in voucherOrderNumber.
	 */
	private double count;
	private String url;
	private String seller;
	private String rewardMoney;
	private String mUseCardMessage;
	private String mRewardMessage;
	private String mUseCardValue;
	private VoucherOrderAdapterNew orderAdapter;
	private ProgressDialog mProgress = null;
	TitleWidget titleWidget;
	/**
	 * Recently topped-up numbers, newest first, capped at five entries, persisted under the
	 * "phone" key of voucher_info.
	 */
	private ArrayList<String> lsPhone = new ArrayList<String>();
	private VoucherOrderListView listView;
	/** 微关注页面上面需要回传的参数 */
	private String mWebTip;
	private String mWebUrl;
	private String mWebShareType;

	/**
	 * One map per phone number; the keys set here are the ones VoucherOrderAdapterNew receives for
	 * each row.
	 */
	private List<Map<String, Object>> condition = new ArrayList<Map<String, Object>>();
	// 商户PID
	private String mPid;
	// 商户私钥
	private String mPrikey;
	// 支付宝公钥
	private String mPubkey;
	/**
	 * Message.what codes that tell mmHandler which branch to run; the pay thread only posts
	 * SDK_PAY_FLAG.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	@SuppressLint("HandlerLeak")
	private Handler mmHandler = new Handler() {
		public void handleMessage(Message msg) {
			Map<String, String> wTmap = new HashMap<String, String>();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The button was disabled before pay() started; it is enabled again here whatever
				// the result is.
				subBtn.setEnabled(true);
				String resultStr = (String) msg.obj;

				PayResult payResult = new PayResult(resultStr);
				String resultInfo = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					wTmap.put("WT.event", "去支付");
					// Elapsed milliseconds since onClick stored mVoucherOderTime just before
					// calling pay().
					wTmap.put(
							"WT.nv",
							String.valueOf(System.currentTimeMillis()
									- MainApplication.getIns().mVoucherOderTime));
					wTEvent(wTmap, "充值", money, "99");

					Map<String, String> wTmap2 = new HashMap<String, String>();
					wTmap2.put("WT.event", "去充值");
					wTmap2.put("WT.nv", String.valueOf(System
							.currentTimeMillis()
							- MainApplication.getIns().mVoucherTime));
					Util.wTEvent(wTmap2, "充值", "chongzhi");
					// The status screen gets the order number, the total as text and status 1,
					// plus the web extras only when the launching Intent supplied them.
					Intent intent = new Intent(VoucherOrderActivity.this,
							VoucherOrderStatusActivity.class);
					intent.putExtra("orderNum", orderNum);
					intent.putExtra("count", "" + count);
					intent.putExtra("status", 1);
					if (!TextUtils.isEmpty(mWebTip)) {
						intent.putExtra("webTip", mWebTip);
					}
					if (!TextUtils.isEmpty(mWebUrl)) {
						intent.putExtra("webUrl", mWebUrl);
					}
					if (!TextUtils.isEmpty(mWebShareType)) {
						intent.putExtra("webShareType", mWebShareType);
					}
					startActivity(intent);

					// 保存最近充值的号码，最多保留5个
					if (phone != null) {
						// "-1" is the default returned when no list has been saved yet, so an
						// empty list is kept in that case.
						String number = voucherNumberInfo.getString("phone",
								"-1");
						if (!"-1".equals(number)) {
							try {
								// If the stored list cannot be read back, the exception is only
								// printed and the current lsPhone is used as is.
								lsPhone = (ArrayList<String>) Variable
										.readObjectFromShared(number)
										.readObject();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Each number is handled separately: with [a,b,c,d,e] saved and "f" paid
						// for, e is dropped and f goes first, giving [f,a,b,c,d]; the list is
						// committed after every number.
						for (String s : phone.split(",")) {
							if (lsPhone.size() >= 5) {
								lsPhone.remove(lsPhone.size() - 1);
							}
							if (!lsPhone.contains(s))
								lsPhone.add(0, s);
							voucherNumberEditor.putString("phone",
									Variable.saveObjectToShared(lsPhone));
							voucherNumberEditor.commit();
						}
					}
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultInfo, "8000")) {
						Toast.makeText(VoucherOrderActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						wTEvent(wTmap, "充值", money, "-21");
						Toast.makeText(VoucherOrderActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows an alert dialog holding the check_sign_failed string resource.
				BaseHelper.showDialog(
						VoucherOrderActivity.this,
						"提示",
						getResources().getString(
								R.string.check_sign_failed),
						android.R.drawable.ic_dialog_alert);
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Both are assigned at the end of setData, which onCreate runs before any payment result can
	 * arrive.
	 */
	private SharedPreferences voucherNumberInfo;
	private SharedPreferences.Editor voucherNumberEditor;

	/**
	 * 
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */

	public void pay() {
		// 订单
		String orderInfo = getOrderInfo();

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; on an encoding error the raw signature is used.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay is called off the main thread and its result string goes back through
		// mmHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(VoucherOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mmHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the sign field so payInfo ends in the form sign="..."&sign_type="RSA".
		return "sign_type=" + "\"RSA\"";
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo() {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + mPid + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + "充值" + money + "元话费("

		+ phone + ")" + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + "充值" + money + "元话费(" +

		phone + ")" + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + count + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Joins key="value" pairs with '&'; the values come from fields filled in setData, so it
		// must be called after onCreate.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with mPrikey, which setData decoded from the "prikey" extra.
		return SignUtils.sign(content, mPrikey);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// setListener and setData use them.
		setContentView(R.layout.voucher_order);
		initView();
		setListener();
		setData();
		Util.wTEvent(new HashMap<String, String>(), "充值-订单确认", "chongzhi");
	}

	@Override
	protected void onResume() {
		// Outside the allowed time window, shows the settlement notice and keeps the button
		// disabled; the check runs on every resume.
		if (!TimeUtil.getCurretnTimeIsVouch()) {
			tip("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
			subBtn.setEnabled(false);
		} else {
			subBtn.setEnabled(true);
		}

		super.onResume();
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.top);

		// Only the back button is handled; any other title button id does nothing.
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					finish();
					break;
				}
			}
		});

		subBtn = (TextView) this.findViewById(R.id.subBtn);
		voucherOrderNumber = (TextView) this
				.findViewById(R.id.voucherOrderNumber);
		listView = (VoucherOrderListView) this.findViewById(R.id.order_list);
	}

	private void setListener() {
		subBtn.setOnClickListener(this);
	}

	/**
	 * Registers both receivers and reads the order extras; when there are no extras, only the
	 * preferences at the end are set up.
	 */
	private void setData() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);

		intentFilter.addDataScheme("package");
		// The package scheme is needed or ACTION_PACKAGE_ADDED broadcasts would not match the
		// filter.
		registerReceiver(mPackageInstallationListener, intentFilter);
		IntentFilter intentFilter1 = new IntentFilter(
				"com.ynmcc.alipay.Order");
		registerReceiver(orderReicervier, intentFilter1);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("phone");
			moneyOrc = bundle.getString("moneyOrc");
			moneySrc = bundle.getString("moneySrc");
			orderNum = bundle.getString("orderNo");
			payType = bundle.getString("payType");
			url = bundle.getString("url");
			seller = bundle.getString("account");
			money = bundle.getString("money");
			rewardMoney = bundle.getString("rewardMoney");
			// The pid and both keys arrive in encoded form and are passed through
			// AliUtils.undealString before use.
			mPid = AliUtils.undealString(bundle.getString("pid"));
			mPrikey = AliUtils.undealString(bundle.getString("prikey"));
			mPubkey = AliUtils.undealString(bundle.getString("pubkey"));
			// Reset here because count is built up again in the loop below.
			count = 0;
			mUseCardMessage = bundle.getString("useCardMessage");
			mRewardMessage = bundle.getString("rewardMessage");
			mUseCardValue = bundle.getString("useCardValue");
			if (!TextUtils.isEmpty(bundle.getString("webTip"))) {
				mWebTip = bundle.getString("webTip");
			}
			if (!TextUtils.isEmpty(bundle.getString("webUrl"))) {
				mWebUrl = bundle.getString("webUrl");
			}
			if (!TextUtils.isEmpty(bundle.getString("webShareType"))) {
				mWebShareType = bundle.getString("webShareType");
			}
			// Rows are built only when phone, moneySrc and moneyOrc are all present; otherwise the
			// list is shown empty.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(moneySrc)
					&& !TextUtils.isEmpty(moneyOrc)) {
				// moneySrc, moneyOrc, money and rewardMoney must be comma lists with at least as
				// many entries as phone, matched by index.
				for (int i = 0; i < phone.split(",").length; i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("phone", phone.split(",")[i]);
					// Amounts are in units of 1/100 yuan: "1000元" becomes "10.0元".
					item.put("scaleMoney", (Double.parseDouble(moneySrc
							.split(",")[i].replaceAll("元", "")) / 100) + "元");
					item.put("realMoney",
							Double.parseDouble(moneyOrc.split(",")[i]
									.replaceAll("元", "")) / 100 + "");
					count += Double.parseDouble(moneySrc.split(",")[i]
							.replaceAll("元", "")) / 100;
					// Rounding after each addition keeps the running total at two decimals.
					count = getShort(count);
					item.put("money",
							(int) Double.parseDouble(money.split(",")[i]) + "");
					// For example, moneySrc 9500 and money 100 give 95, shown as "充值95折".
					int scadddd = (int) ((int) Double.parseDouble(moneySrc
							.split(",")[i]) / Double.parseDouble(money
							.split(",")[i]));

					System.out.println("scadddd==" + scadddd);
					item.put("zhekou", "充值" + scadddd + "折");
					double rewarmon = (Double
							.parseDouble(rewardMoney.split(",")[i])) / 100;
					// A reward of zero leaves voucherYh empty, so the adapter gets an empty string
					// instead of "0.0".
					if (rewarmon != 0) {

						item.put("voucherYh", String.valueOf(rewarmon));
					} else {
						item.put("voucherYh", "");
					}
					if (!TextUtils.isEmpty(mUseCardMessage)) {
						item.put("useCardMessage", mUseCardMessage);
					}
					if (!TextUtils.isEmpty(mRewardMessage)) {
						item.put("song", mRewardMessage);
					}
					if (!TextUtils.isEmpty(mUseCardValue)) {
						item.put("useCardValue", mUseCardValue);
					}
					condition.add(item);
				}
			}
			orderAdapter = new VoucherOrderAdapterNew(condition, payType,
					VoucherOrderActivity.this);
			listView.setAdapter(orderAdapter);
			// The total is shown only when an order number was passed.
			if (orderNum != null) {
				voucherOrderNumber
						.setText(Html
								.fromHtml("<font color=\"#e40177\">"
										+ getShort(count)
										+ "</font><font color=\"#333232\">元</font>"));
			}
		}
		voucherNumberInfo = getSharedPreferences("voucher_info",
				Context.MODE_PRIVATE);
		voucherNumberEditor = voucherNumberInfo.edit();
	}

	// 四舍五入到小数点后两位
	private double getShort(double d) {
		// Example: 12.345 gives Math.round(1234.5) = 1235, so 12.35; the split into "12" and "35"
		// then keeps at most two decimal digits.
		String count2 = (Math.round(d * 100) / 100.0) + "";
		if (count2.contains(".")) {
			String c1 = count2.split("\\.")[0];
			String c2 = count2.split("\\.")[1];
			c2 = c2.length() > 2 ? c2.substring(0, 2) : c2;
			return Double.parseDouble(c1 + "." + c2);
		} else {
			// Reached only for NaN or infinite values, since a double's string form otherwise
			// contains a dot.
			return d;
		}
	}

	@Override
	public void onClick(View v) {
		// wTmap gets the event name for the page-level event sent at the end, and wTmap2 goes to
		// the payment analytics call.
		Map<String, String> wTmap = new HashMap<String, String>();
		HashMap<String, String> wTmap2 = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			wTmap.put("WT.event", "取消");
			wTEvent(wTmap2, "充值", money, "-20");
			break;
		case R.id.subBtn:
			wTmap.put("WT.event", "去支付");
			wTEvent(wTmap2, "充值", money, "21");
			// With a card value present, payment continues only through the confirmation dialog.
			if (!TextUtils.isEmpty(mUseCardValue)) {
				showCardDia();
				Util.wTEvent(wTmap, "充值-订单确认", "chongzhi");
				return;
			}
			// Disabled so a second tap cannot start a second payment; mmHandler enables it again
			// when the SDK answers.
			subBtn.setEnabled(false);

			if (orderNum == null || phone == null || seller == null) {
				tip("充值请求失败，请重试(04)。");
			} else {
				if (!TimeUtil.getCurretnTimeIsVouch()) {
					tip("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
					subBtn.setEnabled(false);
					Util.wTEvent(wTmap, "充值-订单确认", "chongzhi");
					return;
				}
				// Start time that mmHandler subtracts for the WT.nv duration on success.
				MainApplication.getIns().mVoucherOderTime = System
						.currentTimeMillis();
				pay();
			}
			break;
		}
		// Sent for every click that reaches the end of the switch.
		Util.wTEvent(wTmap, "充值-订单确认", "chongzhi");
	}

	/**
	 * Clearing the field after dismissing means a second call does nothing.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getDataString();
			// When the Alipay app is installed while this screen is registered, payment starts
			// again with the current order.
			if (TextUtils.equals(packageName, "package:com.alipay.android.app")) {
				pay();
			}
		}
	};
	private BroadcastReceiver orderReicervier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type 1 closes the screen; a missing extra reads as 0 and is ignored.
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				finish();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers registered in setData.
		unregisterReceiver(mPackageInstallationListener);
		unregisterReceiver(orderReicervier);
		closeProgress();
	}

	/**
	 * Routes a dialog cancel to the activity's back-key handling, passing a null KeyEvent.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Adds the user's mobile (logged-in number, otherwise the cached "myCellPhone"), device id,
	 * channel and the si_* values, then sends a "chongzhi" click event.
	 */
	public static void wTEvent(Map<String, String> wTmap, String siN,
			String siS, String siX) {
		// Any exception is caught and ignored, so an analytics failure never reaches the payment
		// flow.
		try {
			if (MainApplication.getIns().isLogin()) {
				wTmap.put("WT.mobile", MainApplication.getIns()
						.getMainAppMobile());
			} else if (!TextUtils.isEmpty(ACache.get(
					MainApplication.getIns()).getAsString("myCellPhone"))) {
				wTmap.put("WT.mobile", ACache.get(MainApplication.getIns())
						.getAsString("myCellPhone"));
			}
			wTmap.put("WT.cid", NetWorkUtil.getImei());
			wTmap.put(
					"WT.channel",
					MainApplication.getAppMetaData(MainApplication.getIns(),
							"BaiduMobAd_CHANNEL"));
			// siN and siS are added only when non-null, while siX is always put, even if null.
			if (siN != null) {
				wTmap.put("WT.si_n", siN);
			}
			if (siS != null) {
				wTmap.put("WT.si_s", siS);
			}
			wTmap.put("WT.si_x", siX);
			wTmap.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("chongzhi",
					"click", wTmap);
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the user to accept that a top-up with a card cannot be refunded; "同意" runs the same
	 * checks as onClick and then pay(), and "放弃" just closes the dialog.
	 */
	private void showCardDia() {
		final DialogUtil.DialogParams params = new DialogUtil.DialogParams("使用了话费券的充值，充值金额不可清退哦~", "放弃",
				"同意", "温馨提示");
		params.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderNum == null || phone == null || seller == null) {
					tip("充值请求失败，请重试(04)。");
				} else {
					// Each branch dismisses the dialog itself, so the early return still closes
					// it.
					if (!TimeUtil.getCurretnTimeIsVouch()) {
						tip("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
						subBtn.setEnabled(false);
						Util.wTEvent(new HashMap<String, String>(), "充值-订单确认", "chongzhi");
						params.dismiss();
						return;
					}
					pay();
				}
				params.dismiss();
			}
		});
		params.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				params.dismiss();
				// Enables the button again when the user declines.
				subBtn.setEnabled(true);
			}
		});
		DialogUtil.showIsUseCardDialog(this, params);
	}

}
