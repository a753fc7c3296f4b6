/*
 * Shows the outcome of a top-up payment and routes the user onward from it. The launching intent's
 * "status" extra chooses the success or the failure layout. On success it also shows the amount,
 * the order number and a tip whose record link is clickable. An optional banner is read back from
 * a serialized object in the app's private files and opens its own URL when tapped. Every back
 * path first jumps to the intent's "webUrl" if one was given, then finishes. initView must run
 * before initData and initEvent, because both use the views it finds.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class VoucherOrderStatusActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleWidget titleWidget;
	private LinearLayout suc_lay, err_lay; // 成功和失败
	private TextView tv_title, tv_content,tv_tip;// 充值结果
	private TextView again, history, back, again2;// 继续充值，充值历史，返回，重新充值
	/**
	 * Only IS_SUC (1) counts as success; a missing "status" extra defaults to 0 and shows the
	 * failure layout.
	 */
	private int resultCode;
	/**
	 * Filled only on the success path, and placed unescaped into the HTML built in initData.
	 */
	private String orderNum, count;

	// 活动封面广告
	private ImageView mBannerImg;
	/**
	 * Stays null when the banner file is missing or unreadable; the banner click checks it before
	 * use.
	 */
	private VoucPopwin mPopwin;

	private static final int IS_SUC = 0x01;
	/**
	 * These three stay null unless the matching extra is non-empty, so later TextUtils.isEmpty
	 * checks treat absent and empty the same way.
	 */
	private String mWebTip; // 交易结果需显示的文案
	private String mWebUrl; // 交易结果页Banner或按钮的Url地址
	private String mWebShareType; // 交易结果页Banner或按钮的分享类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_order_status_layout);
		MyLog.d("VoucherOrderStatusActivity",
				"VoucherOrderStatusActivity onCreate");
		initView();
		initData();
		initEvent();
		// 活动封面广告
		mPopwin = getPayResultVoucPopWin();
		if (mPopwin != null) {
			ImageLoader.getInstance().displayImage(mPopwin.getImage(),
					mBannerImg);
		}

		Map<String, String> map = new HashMap<String, String>();
		// An empty map here records the page view itself, with no WT.event entry.
		Util.wTEvent(map, "充值结果", "chongzhi");
	}

	private void initData() {
		Intent intent = getIntent();
		resultCode = intent.getIntExtra("status", 0);
		if (resultCode == IS_SUC) {
			orderNum = intent.getStringExtra("orderNum");
			count = intent.getStringExtra("count");
			if (!TextUtils.isEmpty(intent.getStringExtra("webTip"))) {
				mWebTip = intent.getStringExtra("webTip");
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("webUrl"))) {
				mWebUrl = intent.getStringExtra("webUrl");
			}
			if (!TextUtils.isEmpty(intent.getStringExtra("webShareType"))) {
				mWebShareType = intent.getStringExtra("webShareType");
			}
			suc_lay.setVisibility(View.VISIBLE);
			err_lay.setVisibility(View.GONE);
			// With count "50" the title reads 成功付款50元, with only the amount in blue.
			tv_title.setText(Html
					.fromHtml("<font color=\"#333333\">成功付款</font><font color=\"#4979df\">"
							+ count
							+ "</font><font color=\"#333333\">元</font>"));
			tv_content
					.setText(Html
							.fromHtml("<font color=\"#6f6f6f\">订单号：</font><font color=\"#333333\">"
									+ orderNum + "</font>"));
			// Runs only on success, so tv_tip is never looked up on the failure path.
			initTextView();// 富文本显示提示文案
		} else {
			suc_lay.setVisibility(View.GONE);
			err_lay.setVisibility(View.VISIBLE);
		}

	}

	private void initEvent() {
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					// A blank share type is sent as a single space, the same as in onKeyDown and
					// the back button.
					if (!TextUtils.isEmpty(mWebUrl)) {
						JudgeUrlLogic logic = new JudgeUrlLogic(
								VoucherOrderStatusActivity.this);
						logic.jumpUrl(mWebUrl, " ",
								TextUtils.isEmpty(mWebShareType) ? " "
										: mWebShareType, true);
					}
					finish();
				}
			}
		});

		again.setOnClickListener(this);
		history.setOnClickListener(this);
		back.setOnClickListener(this);
		mBannerImg.setOnClickListener(this);
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.top);
		suc_lay = (LinearLayout) findViewById(R.id.suc_lay);
		err_lay = (LinearLayout) findViewById(R.id.err_lay);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		again = (TextView) findViewById(R.id.again);
		history = (TextView) findViewById(R.id.history);

		back = (TextView) findViewById(R.id.back);
		again2 = (TextView) findViewById(R.id.again2);
		
		mBannerImg = (ImageView) findViewById(R.id.banner_img);

	}

	private void initTextView() {
		// Found here rather than in initView, so the field is set only once a success result is
		// shown.
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		// A tip from the intent is shown as plain text, with no link span.
		if (!TextUtils.isEmpty(mWebTip)) {
			tv_tip.setText(mWebTip);
		} else {
			tv_tip
					.setText(Html
							.fromHtml("<br>充值金额一般将于10分钟到账，请注意查收短信。遇系统繁忙等情况可能存在延时到账。您可以在<u>到账记录</u>中查看近6个月的交费情况。<\br>"));

			// Without LinkMovementMethod the ClickableSpan below would not receive taps.
			tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
			// Copies the HTML-rendered text so a span can be attached to it.
			SpannableString spanStr = new SpannableString(tv_tip.getText());

			// The span starts at the first occurrence of 到账记录 and ends four characters later,
			// which covers exactly that four-character word.
			spanStr.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					// Before opening the records page, sends two broadcasts with type 1, on the
					// ".Client" and ".Order" actions, as the again and history buttons also do.
					Intent payService = new Intent();
					payService.setAction("com.ynmcc.alipay.Client");
					payService.putExtra("type", 1);
					sendBroadcast(payService);
					Intent cancelorder = new Intent();
					cancelorder.setAction("com.ynmcc.alipay.Order");
					cancelorder.putExtra("type", 1);
					sendBroadcast(cancelorder);

					startWithActivityNeedLogin(VoucherOrderStatusActivity.this, RechargeRecordsActivity.class);
					finish();

				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// setFlags replaces all the paint flags with UNDERLINE_TEXT_FLAG alone, so the
					// link is drawn underlined even after setUnderlineText(false).
					ds.setColor(Color.parseColor("#e45046")); // 设置超链接的颜色
					ds.setUnderlineText(false); // true:设置超链接下划线,false:去掉下划线
					ds.clearShadowLayer(); // 去掉阴影
					ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
				}
			}, tv_tip.getText().toString().indexOf("到账记录"), tv_tip.getText()
					.toString().indexOf("到账记录") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_tip.setText(spanStr);
			// A transparent highlight stops the link area from flashing a colour when tapped.
			avoidHintColor(tv_tip);
		}

	}

	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the hardware back key the same way as the title back button, and returns true so
		// the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(mWebUrl)) {
				JudgeUrlLogic logic = new JudgeUrlLogic(
						VoucherOrderStatusActivity.this);
				logic.jumpUrl(mWebUrl, " ", TextUtils.isEmpty(mWebShareType) ? " "
						: mWebShareType, true);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each case fills in the WT.event entry and the map is logged once at the end; a banner
		// tap with no banner, or an unknown id, logs it with no event.
		Map<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.again:// 继续充值
			Intent payService = new Intent();
			payService.setAction("com.ynmcc.alipay.Client");
			payService.putExtra("type", 1);
			sendBroadcast(payService);
			Intent cancelorder = new Intent();
			cancelorder.setAction("com.ynmcc.alipay.Order");
			cancelorder.putExtra("type", 1);
			sendBroadcast(cancelorder);
			// Opens the top-up screen directly, without the login extra used for the records page.
			startActivity(new Intent(this, VoucherClientActivity.class));
			finish();
			map.put("WT.event", "继续充值");
			break;
		case R.id.history:// 登入判断
			Intent payService1 = new Intent();
			payService1.setAction("com.ynmcc.alipay.Client");
			payService1.putExtra("type", 1);
			sendBroadcast(payService1);
			Intent cancelorder1 = new Intent();
			cancelorder1.setAction("com.ynmcc.alipay.Order");
			cancelorder1.putExtra("type", 1);
			sendBroadcast(cancelorder1);
			// The records page is opened through startWithActivityNeedLogin, which flags it as
			// needing login.
			startWithActivityNeedLogin(this, RechargeRecordsActivity.class);// 到账记录
			finish();
			map.put("WT.event", "到账记录");
			break;
		case R.id.back: // 返回

			if (!TextUtils.isEmpty(mWebUrl)) {
				JudgeUrlLogic logic = new JudgeUrlLogic(
						VoucherOrderStatusActivity.this);
				logic.jumpUrl(mWebUrl, " ", TextUtils.isEmpty(mWebShareType) ? " "
						: mWebShareType, true);
			}

			finish();
			map.put("WT.event", "返回");
			break;
		case R.id.banner_img:
			if (mPopwin != null) {
				JudgeUrlLogic logic = new JudgeUrlLogic(
						VoucherOrderStatusActivity.this);
				// Unlike the back paths, the banner passes its own title, an empty share type and
				// false.
				logic.jumpUrl(mPopwin.getUrl(), mPopwin.getTitle(), "", false);
				map.put("WT.event", "充值结果"
						+ "-banner");
			}
			break;
		default:
			break;
		}
		Util.wTEvent(map, "充值结果", "chongzhi");
	}

	/**
	 * Starts cls from the given context with the boolean extra "isNeedLogin" set to true.
	 */
	protected void startWithActivityNeedLogin(Context context,
			Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra("isNeedLogin", true);
		context.startActivity(intent);
	}
	
	/**
	 * Reads one serialized VoucPopwin from the private file "payResultvoucPopwin.s". A missing
	 * file, an I/O error or an unknown class prints a stack trace and returns null.
	 */
	private VoucPopwin getPayResultVoucPopWin() {
		VoucPopwin vucPopwin = null;
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(openFileInput("payResultvoucPopwin.s"));
			vucPopwin = (VoucPopwin) in.readObject();
			return vucPopwin;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return vucPopwin;
	}

}
