/*
 * Reads the e-mail setting reply and posts its values to the caller's Handler as a Bundle.
 * Transport failures go out as the inherited NET_ERR code. A reply passes when bis_node has
 * resultCode "1" and an errorCode that is null or "". Every other outcome sends
 * QUERY_EMAIL_ENACT_FAIL, with errorMessage when one is present.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * @description : 查询电子邮件生效
 * 
 */
public class QueryEmailEnactResolver extends HttpJsonResolver<JSONObject> {
		/**
		 * What values for the handler; they only need to differ from each other and from NET_ERR.
		 */
		public static final int QUERY_EMAIL_ENACT_SUC = 1799;
		public static final int QUERY_EMAIL_ENACT_FAIL = 449;

		public QueryEmailEnactResolver(Handler handler) {
			super(handler);
		}

		@Override
		public void onResponseFailed(int statusCode, String content, Throwable error) {
			if(!TextUtils.isEmpty(content))
				handler.sendMessage(handler.obtainMessage(NET_ERR,content));
			else
				handler.sendMessage(handler.obtainMessage(NET_ERR));
		}

		@Override
		public void onResponseSuccess(JSONObject jsonObject) {
			JSONObject bis_node = JsonUtils.getJSONObject(jsonObject, "bis_node");
			// A missing bis_node fails with no text attached.
			if(bis_node == null)
			{
				handler.sendEmptyMessage(QUERY_EMAIL_ENACT_FAIL);
				return;
			}
			String resultCode = JsonUtils.getString(bis_node,"resultCode");
			String errCode = JsonUtils.getString(bis_node, "errorCode");
			String errMessage= JsonUtils.getString(bis_node, "errorMessage");
			if(!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errCode == null || "".equals(errCode)))
			{
				JSONObject resultObj = JsonUtils.getJSONObject(bis_node, "resultObj");
				if(resultObj!=null)
				{
					// Only non-empty values are put in, so the receiver must allow isCustomBill or
					// email to be absent from the Bundle.
					Bundle data = new Bundle();
					String isCustomBill = JsonUtils.getString(resultObj,"isCustomBill");
					if(!TextUtils.isEmpty(isCustomBill))
					{
						data.putString("isCustomBill", isCustomBill);
					}
					String  email =JsonUtils.getString(resultObj,"email");
					if(!TextUtils.isEmpty(email))
					{
						data.putString("email", email);
					}
					
					handler.sendMessage(handler.obtainMessage(QueryEmailEnactResolver.QUERY_EMAIL_ENACT_SUC,data));
				}
				else
				{
					// Success codes without resultObj still count as failure here, again with no
					// text.
					handler.sendEmptyMessage(QUERY_EMAIL_ENACT_FAIL);
				}
			}
			else
			{
				if(!TextUtils.isEmpty(errMessage))
				{
					handler.sendMessage(handler.obtainMessage(QUERY_EMAIL_ENACT_FAIL,errMessage));
				}else
				{
					handler.sendEmptyMessage(QUERY_EMAIL_ENACT_FAIL);
				}
			}
		}

}
