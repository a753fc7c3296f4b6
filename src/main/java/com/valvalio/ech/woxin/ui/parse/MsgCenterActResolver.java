/*
 * Parses the activity-message list of the message centre into MsgInfoData items tagged type "2",
 * and posts MSG_CENTER_ACT_OK with the list or MSG_CENTER_ACT_ERROR with text; transport failures
 * post NET_ERR. Most fields are read through JsonUtils, but resultCode is read with org.json's
 * strict getString. A missing resultCode therefore throws and is reported as a parse failure.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.msgcenter.MsgInfoData;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心 活动消息
 */
public class MsgCenterActResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "MsgCenterActResolver";
	public static final int MSG_CENTER_ACT_OK = 2003; // 成功
	public static final int MSG_CENTER_ACT_ERROR = 2004; // 失败
	
	public static final int MSG_CENTER_ACT_SPECIAL_CODE = 8016; // 特殊的返回码
	
	
	public MsgCenterActResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	public MsgCenterActResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int errorCode, String content, Throwable error) {
	    
  	  // The raw response text, when present, is passed as obj of NET_ERR.
  	  if(!TextUtils.isEmpty(content))
  	  {
  	      handler.sendMessage (handler.obtainMessage (NET_ERR,content));
  	  }
  	  else
  	  {
  	      handler.sendMessage (handler.obtainMessage (NET_ERR));
  	  }
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		try {
			JSONObject messageCenterNode = JsonUtils.getJSONObject(result, "messageCenter_node");
			// A missing errorMessage is read leniently and does not fail the node.
			String errMessage = messageCenterNode != null ? JsonUtils.getString(messageCenterNode, "errorMessage") : null;
			if (null != messageCenterNode && messageCenterNode.getString("resultCode").equals("1")) {
				// msgList stays null when resultObj is absent, so the OK message then carries
				// null. A missing activityMessageList instead yields an empty list.
				List<MsgInfoData> msgList = null;
				JSONObject resultObj = JsonUtils.getJSONObject(messageCenterNode, "resultObj");
				if (resultObj != null) {
					JSONArray activityMessageList = JsonUtils.getJSONArray(resultObj, "activityMessageList");
					msgList = new ArrayList<MsgInfoData>();
					if (activityMessageList != null) {
						for(int i = 0; i < activityMessageList.length(); i++) {
							// getJSONObject throws when an element is not an object, which drops
							// every item already parsed and reports a parse error.
							JSONObject activityMess =  activityMessageList.getJSONObject(i);
							if (activityMess != null) {
								MsgInfoData info = new MsgInfoData();
								info.setContent(JsonUtils.getString(activityMess, "f_content"));
								info.setId(JsonUtils.getString(activityMess, "f_id"));
								info.setEndTime(JsonUtils.getString(activityMess, "f_end_time"));
								// The server's f_start_time fills the time field, and f_subtitle
								// fills the title.
								info.setTime(JsonUtils.getString(activityMess, "f_start_time"));
								info.setImage(JsonUtils.getString(activityMess, "f_image"));
								info.setType("2");
								info.setUrl(JsonUtils.getString(activityMess, "f_url"));
								info.setTitle(JsonUtils.getString(activityMess, "f_subtitle"));
								msgList.add(info);
							}
						}
					}
				}
				popMsg(MSG_CENTER_ACT_OK, msgList);
			} else {
				// errMessage is null here when messageCenter_node is missing.
				popMsg(MSG_CENTER_ACT_ERROR, errMessage);
			}
		} catch (JSONException e) {
			popMsg(MSG_CENTER_ACT_ERROR, "json解析失败");
			e.printStackTrace();
		}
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
