/*
 * Parses the share-content reply under share_node and posts either a Bundle with the share text,
 * link, title and image link, or a failure. Success needs resultCode "1", an empty errorCode and
 * non-empty shareContent and shareUrl. A business error that has a message posts
 * GET_SHARE_CONTENT_FAIL with that String. Every other case ends in an empty
 * GET_SHARE_CONTENT_FAIL, and transport errors use the base class's NET_ERR code instead.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 获取分享内容
 */
public class GetShareContentResolver extends HttpJsonResolver<JSONObject> {

    public static final int GET_SHARE_CONTENT_SUC    = 2184;
    /**
     * 2184 * 2 = 4368.
     */
    public static final int GET_SHARE_CONTENT_FAIL   = GET_SHARE_CONTENT_SUC * 2;

    public GetShareContentResolver(Handler handler) {
	super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error) {
	if (!TextUtils.isEmpty(content)) {
	    handler.sendMessage(handler.obtainMessage(NET_ERR, content));
	} else {
	    handler.sendMessage(handler.obtainMessage(NET_ERR));
	}
    }

    @Override
    public void onResponseSuccess(JSONObject json) {
	JSONObject node = null;
	if (json != null) {
	    node = JsonUtils.getJSONObject(json, "share_node");
	}
	if (node != null) {
	    String resultCode = JsonUtils.getString(node, "resultCode");
	    String errorCode = JsonUtils.getString(node, "errorCode");
	    String errorMessage = JsonUtils.getString(node, "errorMessage");
	    if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
		JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
		if (resultObj != null) {
		    String shareContent = JsonUtils.getString(resultObj, "shareContent");
		    String shareUrl = JsonUtils.getString(resultObj, "shareUrl");
		    String title = JsonUtils.getString(resultObj, "name");
		    String imgLink = JsonUtils.getString(resultObj, "imageUrl");
		    
		    // Only the content and the URL are required; title and imgLink are put into the bundle
		    // as read and may be null.
		    if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("shareContent", shareContent);
			bundle.putString("shareUrl", shareUrl);
			bundle.putString("shareTitle", title);
			bundle.putString("imgLink", imgLink);
			handler.sendMessage(handler.obtainMessage(GET_SHARE_CONTENT_SUC, bundle));
			return;
		    }
		}
	    } else if (!TextUtils.isEmpty(errorMessage)) {
		// 业务失败则取错误信息
		handler.sendMessage(handler.obtainMessage(GET_SHARE_CONTENT_FAIL, errorMessage));
		return;
	    }
	}
	// Reached for a null json, a missing node or resultObj, an empty share text or URL, or a
	// business error without a message.
	handler.sendEmptyMessage(GET_SHARE_CONTENT_FAIL);
    }
}
