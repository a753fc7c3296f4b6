/*
 * Turns the payment SDK's result messages into broadcasts and toasts. For SDK_PAY_FLAG, msg.obj
 * holds the raw result string, which PayResult parses; both order receivers then get "type" 1 for
 * status "9000" or type 2 for anything else, and a toast explains the non-success case.
 * SDK_CHECK_FLAG shows a dialog saying the signature check failed.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.util.BaseHelper;
import com.valvalio.ech.woxin.ui.activity.alipay.util.PayResult;

/**
 * 支付宝支付结果处理
 */
public class ZFBHandler extends Handler {
	/**
	 * Senders must post with these what values; any other value is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private Context context;

	public ZFBHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SDK_PAY_FLAG: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				Intent intent = new Intent("com.alik.ech.woxin.WXORDER");
				intent.putExtra("type", 1);
				context.sendBroadcast(intent);

				Intent intent2 = new Intent("com.alik.ech.woxin.WXORDER_home");
				intent2.putExtra("type", 1);
				context.sendBroadcast(intent2);
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

				}
				// Pending ("8000") and failed payments both send type 2, so receivers cannot tell
				// them apart from the broadcast alone.
				Intent intent = new Intent("com.alik.ech.woxin.WXORDER");

				intent.putExtra("type", 2);
				context.sendBroadcast(intent);

				Intent intent2 = new Intent("com.alik.ech.woxin.WXORDER_home");
				intent2.putExtra("type", 2);
				context.sendBroadcast(intent2);
			}
			break;
		}
		case SDK_CHECK_FLAG: {
			BaseHelper.showDialog(context, "提示", context.getResources()
					.getString(R.string.check_sign_failed),
					android.R.drawable.ic_dialog_alert);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Callback pair for reporting whether a check succeeded or failed.
	 */
	public interface CheckResultListener {
		void suc();

		void err();
	}

}
