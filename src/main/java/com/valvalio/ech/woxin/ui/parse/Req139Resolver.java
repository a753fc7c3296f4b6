/*
 * Parses a mail-count reply and delivers the result through an On139CountNotify callback rather
 * than Handler messages. parseOpenAndCount reads checkAndQueryNum_node.resultObj into a Count139
 * holding count, totalMailNum and isOpen. The callback receives null for a failed request, a null
 * response, or a resultObj that is missing or not an object.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 139邮箱新邮件个数查询的json解析
 */
public class Req139Resolver extends HttpJsonResolver<JSONObject> {
	private static final String TAG = "Req139Resolver";
	private On139CountNotify countNotifyer;

	private Req139Resolver(Handler handler) {
		super(handler);
	}

	public Req139Resolver(Handler handler, On139CountNotify countNotifyer) {
		// A null handler is replaced by a new Handler() before reaching the superclass; on Android
		// that handler binds to the calling thread's Looper.
		this(handler != null ? handler : new Handler());
		this.countNotifyer = countNotifyer;
	}

	@Override
	public void onResponseFailed(int iRetCode, String sRetInfo, Throwable e) {
		MyLog.d(TAG, ">>>>>>>>>>>139countrespFailed");
		if (countNotifyer != null) {
			countNotifyer.on139CountNotify(null);
		}
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		MyLog.d(TAG, ">>>>>>>>>>>139countresp onResponseSuccess:" + response);
		if (response == null) {
			countNotifyer.on139CountNotify(null);
			return;
		}
		try {
			parseOpenAndCount(response);
		} catch (JSONException e) {
			// A JSONException, for example a missing checkAndQueryNum_node or count key, is only
			// logged, so the callback is not invoked on this path.
			MyLog.d(TAG, ">>>>>>>>>>>139countrespExp:" + e.toString());
		}
	}

	/**
	 * 调用这个方法的时候，传入的对象就不为空了。因为在onResponseSuccess方法中就判断了这个值
	 */
	private void parseOpenAndCount(JSONObject response) throws JSONException {
		JSONObject countJo = response.getJSONObject("checkAndQueryNum_node");
		if (countJo == null) {
			countNotifyer.on139CountNotify(null);
		}
		if (countJo.has("resultObj")) {
			Object result = countJo.get("resultObj");
			// resultObj may hold a non-object value; only a JSONObject is read into Count139, and
			// anything else notifies null.
			if (result instanceof JSONObject) {
				JSONObject resultOj = (JSONObject) result;
				Count139 c139 = new Count139();
				c139.count = resultOj.getInt("count");
				c139.totalCount = resultOj.getInt("totalMailNum");
				c139.isOpen = resultOj.getInt("isOpen");
				if (countNotifyer != null) {
					countNotifyer.on139CountNotify(c139);
				}
			} else {
				countNotifyer.on139CountNotify(null);
			}
		} else {
			countNotifyer.on139CountNotify(null);
		}
	}

	public interface On139CountNotify {
		public void on139CountNotify(Count139 c139);
	}

	public static class Count139 {
		public int count;// 新邮件个数
		public int totalCount;// 139邮箱总的邮件数
		public int isOpen;// 此用户是否绑定139邮箱
	}

}
