/*
 * Reads the invitation title and link from the setting_node response and posts them to the Handler
 * given at construction. Transport failures go out as the inherited NET_ERR code, carrying decr
 * when it is non-empty. A successful parse sends PIECE_IMG_TIP_SUC with a map, and any other
 * outcome sends PIECE_IMG_TIP_FAILED with no payload.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PieceImgTipResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * 通过构造函数传入同Activity交互的handler对象，因为PieceImgTipResolver
	 * 是非常普通的类，没有继承Activity，所以与Activity之间的交互需要基于消息机制
	 * 
	 * @param handler
	 *            Handler对象
	 */
	public PieceImgTipResolver(Handler handler) {
		super(handler);
	}

	public PieceImgTipResolver(Handler handler, Context ac) {
		super(handler, ac);
	}

	// 点图tip返回
	public static final int PIECE_IMG_TIP_SUC = 0x101;
	public static final int PIECE_IMG_TIP_FAILED = 0x102;

	@Override
	public void onResponseFailed(int failedCode, String decr, Throwable throwable) {
		// The description is attached only when it has text, so a receiver of NET_ERR may get a
		// null obj.
		if (!TextUtils.isEmpty(decr)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, decr));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		Map<String, String> map = new HashMap<String, String>();
		if (result != null) {
			JSONObject node = JsonUtils.getJSONObject(result, "setting_node");

			String resultCode = JsonUtils.getString(node, "resultCode");
			// Only a resultCode of exactly "1" counts as success.
			if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
				JSONObject jMsg = JsonUtils.getJSONObject(node, "resultObj");
				String inviTitle = JsonUtils.getString(jMsg, "InviTitle");
				String inviURL = JsonUtils.getString(jMsg, "InviURL");
				// Both keys are put even when the values read from resultObj are empty.
				map.put("InviTitle", inviTitle);
				map.put("InviURL", inviURL);
				handler.sendMessage(handler.obtainMessage(PIECE_IMG_TIP_SUC, map));
				return;
			}
		}
		// This is reached for a null result or for any resultCode other than "1".
		handler.sendEmptyMessage(PIECE_IMG_TIP_FAILED);		
	}
}
