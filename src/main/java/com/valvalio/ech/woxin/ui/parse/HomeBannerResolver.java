/*
 * Reads the "comboFlow_node" of a reply and posts its figures to the Handler inside a Bundle
 * placed in msg.obj, not in the message's data. When resultObj is present its seven string fields
 * go into a ComboFlowNodeBean under "banner_info" with HOME_BANNER_SUC; when it is absent but
 * errorMessage is non-empty, errorMessage and errorCode go out with HOME_BANNER_FAIL. Network
 * failures use NET_ERR, a constant from HttpJsonResolver.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ComboFlowNodeBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class HomeBannerResolver extends HttpJsonResolver<JSONObject>{
    /**
     * The receiver reads (Bundle) msg.obj for both of these codes.
     */
    public static final int HOME_BANNER_SUC = 52110;
    public static final int HOME_BANNER_FAIL = 52111;
	public HomeBannerResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable error) {
		// NET_ERR carries the error text as obj only when there is one; otherwise obj is null, so
		// the receiver must handle both.
		if(!TextUtils.isEmpty(errorMessage)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, errorMessage));
		}else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject obj) {
		Bundle data = new Bundle();
		if(obj != null) {
			JSONObject comboFlowNode = JsonUtils.getJSONObject(obj, "comboFlow_node");
			String errorCode = JsonUtils.getString(comboFlowNode, "errorCode");
			String resultCode = JsonUtils.getString(comboFlowNode, "resultCode");
			String errorMessage = JsonUtils.getString(comboFlowNode, "errorMessage");
			JSONObject resultObj = JsonUtils.getJSONObject(comboFlowNode, "resultObj");
			// HOME_BANNER_FAIL is sent only when resultObj is absent and errorMessage is
			// non-empty.
			if(resultObj == null) {
				if(!TextUtils.isEmpty(errorMessage)) {
					data.putString("errorMessage", errorMessage);
					data.putString("errorCode", errorCode);
					handler.sendMessage(handler.obtainMessage(HOME_BANNER_FAIL, data));
				}
			}else {
				// Each bean field is copied as a raw string; no number parsing happens here.
				ComboFlowNodeBean bean = new ComboFlowNodeBean();
				bean.setCurMonthBlance(JsonUtils.getString(resultObj, "curMonthBlance"));
				bean.setCurMonthPay(JsonUtils.getString(resultObj, "curMonthPay"));
				bean.setLeftCall(JsonUtils.getString(resultObj, "leftCall"));
				bean.setLeftFlow(JsonUtils.getString(resultObj, "leftFlow"));
				bean.setTotalCall(JsonUtils.getString(resultObj, "totalCall"));
				bean.setTotalFlow(JsonUtils.getString(resultObj, "totalFlow"));
				bean.setExtFlow(JsonUtils.getString(resultObj, "extFlow"));
				// putSerializable requires ComboFlowNodeBean to be Serializable; the receiver gets
				// it back with getSerializable("banner_info").
				data.putSerializable("banner_info", bean);
				handler.sendMessage(handler.obtainMessage(HOME_BANNER_SUC, data));
			}
		}
	}
}
