/*
 * Builds and signs payment requests. getOrderInfo and getSignType assemble an Alipay order string.
 * genProductArgs, decodeXml and genPayReq serve the WeChat flow in ZFTask: they sign a
 * unified-order request, read the XML reply into a map and sign the client PayReq. Both WeChat
 * signatures take the same form: name=value pairs joined with "&" in list order, then "key=" plus
 * the app key, hashed with MD5 and upper-cased.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.util.Xml;

import com.valvalio.ech.woxin.utils.MyLog;
import com.lorbemex.huilife.wxapi.utils.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 签名工具类
 * 
 *
 */
public class ZFUtils {

	/**
	 * 初始化支付信息
	 * 
	 * @param partner
	 * @param seller
	 * @param orderNum
	 * @param ordername
	 * @param orderMoney
	 * @param notifyUrl
	 * @param showUrl
	 * @param describe
	 * @return
	 */
	public static String getOrderInfo(String partner, String seller,
			String orderNum, String ordername, String orderMoney,
			String notifyUrl, String showUrl, String describe) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + describe + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + describe + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + orderMoney + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=" + "\"30m\"";

		// 支付宝处理完请求后，当前页面跳转的路径，固定值
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with "&"; subject and body both take
		// describe, and the fixed fields set a 30-minute payment timeout.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		// Returned as a ready name="value" pair so it can be appended to the order string in the
		// same format.
		return "sign_type=\"RSA\"";
	}

	private static String genPackageSign(List<NameValuePair> params, String appkey) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// The key goes last and is never part of params; for example, appid=a and body=b with key
		// K hash "appid=a&body=b&key=K".
		sb.append("key=");
		sb.append(appkey);
		String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return packageSign;
	}

	public static Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for non-tag events; only the START_TAG branch uses it.
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					// The root element is skipped and every other tag becomes one entry holding
					// its text, so the reply must be flat. A repeated tag keeps its last value,
					// and a tag holding child elements makes nextText throw, which ends in null.
					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			// Any parse error is logged and turns into a null result, which callers must check.
			MyLog.e("orion", e.toString());
		}
		return null;

	}

	private static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");

			// Values are escaped for &, < and >, so "a&b" becomes "a&amp;b"; names go in as given,
			// and a null value is written as "null".
			sb.append(String.valueOf(params.get(i).getValue()).replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;"));
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		return sb.toString();
	}

	private static String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 hex digest of a random number from 0 to 9999.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	public static String genProductArgs(String appid, String mechid,
			String out_trade_notice_url, String ordersn, String price, String appkey , String name) {
		String nonceStr = "";
		try {
			nonceStr = genNonceStr();

			// Fields are added in ascending name order and the signature follows list order, so a
			// new field must go in its alphabetical place.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", appid));
			packageParams.add(new BasicNameValuePair("body", name));
			packageParams.add(new BasicNameValuePair("mch_id", mechid));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url",
					out_trade_notice_url));
			packageParams.add(new BasicNameValuePair("out_trade_no", ordersn));

			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					"127.0.0.1"));

			packageParams.add(new BasicNameValuePair("total_fee", "" + price));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

			String packageSign = genPackageSign(packageParams, appkey);

			// sign is added after it is computed, so it never hashes itself, and toXml writes it
			// as the last element.
			packageParams.add(new BasicNameValuePair("sign", packageSign));
			String xmlstring = toXml(packageParams);
			System.out.println("time==" + xmlstring);
			// Re-reads the platform-default bytes of the XML as ISO-8859-1, so each byte becomes
			// one char.
			String format2 = new String(xmlstring.toString().getBytes(),
					"ISO8859-1");

			return format2;

		} catch (Exception e) {
			// Any failure returns null instead of the XML body.
			return null;
		}
	}

	public static PayReq genPayReq(StringBuffer sb ,String appid,
			String partnerid, Map<String, String> result, String appkey) {
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = result.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Seconds since the epoch; for example, 1234567890123 ms gives "1234567890".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// These are the lowercase client-side names, again in ascending order, and they must match
		// the fields set on req.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));

		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams, appkey , sb);

		sb.append("sign\n" + req.sign + "\n\n");

		return req;
	}

	private static String genAppSign(List<NameValuePair> params, String appkey,
			StringBuffer sb) {
		StringBuilder n = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			n.append(params.get(i).getName());
			n.append('=');
			n.append(params.get(i).getValue());
			n.append('&');
		}
		n.append("key=");
		n.append(appkey);

		// The full string to be signed, app key included, is appended to the caller's buffer
		// before hashing.
		sb.append("sign str\n" + n.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(n.toString().getBytes())
				.toUpperCase();

		return appSign;
	}
}
