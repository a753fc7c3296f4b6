/*
 * Reads pwdLogin_node from the SSO-switch response and posts RESP_SUCCESS with the hySSOValiFlag
 * value, or RESP_FAILURE with a message, to the handler.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class HySsoSwitchResolver extends HttpJsonResolver<JSONObject>{
	public static final String TAG = "HySsoSwitchResolver";
	public static final int RESP_FAILURE = 71 ;
    public static final int RESP_SUCCESS = 81 ;
    
    public HySsoSwitchResolver (Handler handler)
    {
        super (handler);
    }
    public HySsoSwitchResolver (Handler handler, Context  context)
    {
        super (handler,context);
    }
	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			
			JSONObject response = JsonUtils.getJSONObject(result, "pwdLogin_node");
			// Any resultCode other than "1", including a missing one, goes to the error branch. A
			// "1" result without resultObj posts RESP_FAILURE with a null obj, whereas the other
			// failures carry text.
			if ("1".equals(JsonUtils.getString(response, "resultCode"))) {
				JSONObject obj = JsonUtils.getJSONObject(response, "resultObj");
				if (obj == null) {
					popMsg(RESP_FAILURE, null);
					return;
				}
				String code = JsonUtils.getString(obj,"hySSOValiFlag");
				popMsg(RESP_SUCCESS,code);
				
			} else {
				
				String msg = JsonUtils.getString(response, "errorMessage");
				
				if (!TextUtils.isEmpty(msg)) {
					popMsg(RESP_FAILURE, msg);
				} else {
					popMsg(RESP_FAILURE, "获取数据失败");
				}
			}
		} catch (Exception e) {
			// Any exception while reading, not only JSON errors, becomes RESP_FAILURE with a fixed
			// text, so the handler still gets a reply.
			e.printStackTrace();
			popMsg(RESP_FAILURE, "获取数据异常！");
		}
		
	}

	@Override
	public void onResponseFailed(int errorCode, String content, Throwable error) {

	}
	/**
	 * Builds a new Message with the given what and obj and posts it to the inherited handler.
	 */
	private void popMsg(int what, Object object){
		Message msg = new Message ();
		msg.what = what;
		msg.obj = object;
		handler.sendMessage (msg);
	}

}
