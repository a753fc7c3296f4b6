/*
 * Reads the joined activities from getMyCombo_node.resultObj.discntFeeList and posts them to the
 * handler as a List of BasePkgItemBean, each holding a name, text and value. A missing or empty
 * array still counts as success and posts an empty list. A business error with a message posts
 * QUERY_PKG_BIZ_FAIL with that String. A malformed item and every other fall-through post an empty
 * QUERY_PKG_BIZ_FAIL, and transport errors use the base class's NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BasePkgItemBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasOpenActivityDetailResolver extends HttpJsonResolver<JSONObject>{

	public static final int QUERY_PKG_BIZ_SUC = 50;
	public static final int QUERY_PKG_BIZ_FAIL = 51;
	
	
	
	/**
	 * The Context is passed straight to the base class; this class keeps no reference to it.
	 */
	public HasOpenActivityDetailResolver(Handler handler,Context context) {
		super(handler, context);
	}

	public HasOpenActivityDetailResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseSuccess(JSONObject json) {
		
		
		JSONObject node = null;
		if (json != null) {
		    node = JsonUtils.getJSONObject(json, "getMyCombo_node");
		}
		if (node != null) {
		    String errorCode = JsonUtils.getString(node, "errorCode");
		    String resultCode = JsonUtils.getString(node, "resultCode");
		    String errorMessage = JsonUtils.getString(node, "errorMessage");
		    if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
				try {
					JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
					if (resultObj != null) {
						//getMyCombo_node->resultObj->discntFeeList（参加的活动都在这里面，参加几个活动就有几个子节点）
						JSONArray jaDiscntFee = JsonUtils.getJSONArray(resultObj, "discntFeeList");
						
						List<BasePkgItemBean> dataFlows = new ArrayList<BasePkgItemBean>();
						if (jaDiscntFee != null && jaDiscntFee.length() > 0) {
							// One bad element aborts the whole list, because getJSONObject throws
							// and the catch below sends a bare failure instead of partial data.
							for (int j = 0; j < jaDiscntFee.length(); j++) {
								JSONObject itemObj = jaDiscntFee.getJSONObject(j);
								BasePkgItemBean flowItem = new BasePkgItemBean();
								flowItem.setName(JsonUtils.getString(itemObj, "name"));
								flowItem.setText(JsonUtils.getString(itemObj, "text"));
								flowItem.setValue(JsonUtils.getString(itemObj, "value"));
								dataFlows.add(flowItem);
							}
							handler.sendMessage(handler.obtainMessage(QUERY_PKG_BIZ_SUC,dataFlows));
						}
						else{
							handler.sendMessage(handler.obtainMessage(QUERY_PKG_BIZ_SUC,new ArrayList<BasePkgItemBean>()));
						}
						// Returning here stops the fallback failure at the end of the method from
						// following a success.
						return;
					}
				}
				catch (JSONException e) {
					handler.sendEmptyMessage(QUERY_PKG_BIZ_FAIL);
					return;
				}
		    }
		    else{
		    	if (!TextUtils.isEmpty(errorMessage)) {
					handler.sendMessage(handler.obtainMessage(QUERY_PKG_BIZ_FAIL, errorMessage));
					return;
		    	}
		    }
		}
		// Fallback for a null json, a missing node or resultObj, or a business error without a
		// message.
		handler.sendEmptyMessage(QUERY_PKG_BIZ_FAIL);
	}
	@Override
	public void onResponseFailed(int statusCode, String content, Throwable error) {
		if (!TextUtils.isEmpty(content)) {
		    handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

}
