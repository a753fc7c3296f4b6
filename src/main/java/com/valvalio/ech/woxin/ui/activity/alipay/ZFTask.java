/*
 * Prepares a WeChat Pay order and launches the payment. onPreExecute shows a loading dialog.
 * doInBackground either reuses the prepay id given to the constructor or posts the signed
 * unified-order XML built by ZFUtils and parses the XML reply. onPostExecute broadcasts the prepay
 * id and order number, builds a signed PayReq, sends it through msgApi and dismisses the dialog;
 * an empty or failed result only dismisses the dialog.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valvalio.ech.woxin.utils.DialogUtil;
import com.lorbemex.huilife.wxapi.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class ZFTask extends AsyncTask<Void, Void, Map<String, String>> {

	private String appkey;
	private String money;
	Map<String, String> resultunifiedorder;
	/**
	 * Collects the signing text that ZFUtils.genPayReq appends, including the key-bearing string
	 * to be signed; it grows on every call.
	 */
	StringBuffer sb = new StringBuffer();
	private String appId;
	private String mchId;
	private String orderNo;
	private String payType;
	private String callBackUrl;
	IWXAPI msgApi;
	private String prepayId;
	Dialog dialog;
	private Context context;
	private String name;

	public ZFTask(Context context, String money, String orderNo,
			String payType, String callBackUrl, String appId, String mchId,
			String appkey, IWXAPI msgApi, String prepayId , String name) {
		super();
		this.context = context;
		this.money = money;
		this.orderNo = orderNo;
		this.payType = payType;
		this.callBackUrl = callBackUrl;
		this.appId = appId;
		this.mchId = mchId;
		this.appkey = appkey;
		this.msgApi = msgApi;
		this.prepayId = prepayId;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {
		showDialog(context);
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		resultunifiedorder=result;
		// A null map comes from decodeXml failing to parse the reply; a missing prepay id covers
		// replies that carry an error instead.
		if (result == null || result.get("prepay_id") == null || "".equals(result.get("prepay_id"))) {
			dimissDialog(context);
			return;
		}
		System.out.println("result="+ prepayId+","+orderNo);
		Intent intentd = new Intent("com.alik.ech.woxin.WXORDER_home");
		intentd.putExtra("type", 3);
		intentd.putExtra("prepayId", result.get("prepay_id"));
		intentd.putExtra("orderNum", orderNo);
		context.sendBroadcast(intentd);


		Intent intent = new Intent("com.alik.ech.woxin.WXORDER");
		intent.putExtra("type", 3);
		intent.putExtra("orderNum", orderNo);

		intent.putExtra("prepayId", result.get("prepay_id"));
		context.sendBroadcast(intent);
		// The result map must hold "prepay_id", checked above, because the pay request is signed
		// over it.
		final PayReq req = ZFUtils.genPayReq(sb,appId, mchId,
				resultunifiedorder,appkey);
		msgApi.registerApp(appId);
		try {
			msgApi.sendReq(req);
		} catch (Exception e) {

		}
	    dimissDialog(context);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {

		System.out.println();
		// A non-empty prepay id skips the network call, so the order is not created a second time.
		if(prepayId!=null&&!"".equals(prepayId)){
			Map<String, String> resultunifiedorder = new HashMap<String, String>();
			resultunifiedorder.put("prepay_id", prepayId);
			return resultunifiedorder;
		}
		String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
		// The fields are signed with appkey before sending; changing any of them means changing
		// ZFUtils.genProductArgs, which keeps sign last.
		String entity = ZFUtils.genProductArgs(appId,mchId,callBackUrl,orderNo,money,appkey,name);

		byte[] buf = Util.httpPost(url, entity);
		String content = new String(buf);
		return ZFUtils.decodeXml(content);
	}

	public void showDialog(Context context) {

		// One dialog is reused across calls; it is shown only when the context is an Activity that
		// is not finishing, so any other context gets a dialog that stays hidden.
		if (dialog != null) {
			if (!dialog.isShowing()) {
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing())
						dialog.show();
				}
			}
		} else {
			dialog = DialogUtil.createLoadingDialog(context);
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing())
					dialog.show();
			}
		}

	}

	public void dimissDialog(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
