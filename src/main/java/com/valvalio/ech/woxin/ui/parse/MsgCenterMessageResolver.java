/*
 * Parses the message-centre messages list into MsgInfoData items tagged type "3", and posts
 * MSG_CENTER_MSG_OK with the list or MSG_CENTER_MSG_ERROR with text; transport failures post
 * NET_ERR. On the success path the list is never null: it is empty when resultObj or messages is
 * absent. resultCode is read with org.json's strict getString, so a missing code is reported as a
 * parse failure.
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
 * 消息中心 消息
 */
public class MsgCenterMessageResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "MsgCenterMessageResolver";
	public static final int MSG_CENTER_MSG_OK = 1013; // 成功
	public static final int MSG_CENTER_MSG_ERROR = 1014; // 失败
	
	public static final int MSG_CENTER_MSG_SPECIAL_CODE = 4056; // 特殊的返回码
	
	
	public MsgCenterMessageResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	public MsgCenterMessageResolver(Handler handler) {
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
				JSONObject resultObj = JsonUtils.getJSONObject(messageCenterNode, "resultObj");
				if (resultObj != null) {
					JSONArray messages = JsonUtils.getJSONArray(resultObj, "messages");
					List<MsgInfoData> msgList = new ArrayList<MsgInfoData>();
					
					if (messages != null) {
						for(int i = 0; i < messages.length(); i++) {
							// An element that is not an object throws, which discards every item
							// already parsed and reports "json解析失败".
							JSONObject messageObj =  messages.getJSONObject(i);
							if (messageObj != null) {
								MsgInfoData info = new MsgInfoData();
								info.setContent(JsonUtils.getString(messageObj, "content"));
								info.setId(JsonUtils.getString(messageObj, "id"));
								info.setEndTime(JsonUtils.getString(messageObj, "endTime"));
								// startTime fills the time field; unlike the notice parser, this
								// one reads no image.
								info.setTime(JsonUtils.getString(messageObj, "startTime"));
								info.setTitle(JsonUtils.getString(messageObj, "title"));
								info.setType("3");
								info.setUrl(JsonUtils.getString(messageObj, "url"));
								msgList.add(info);
							}
						}
					}
					popMsg(MSG_CENTER_MSG_OK, msgList);
				} else {
					// A missing resultObj is still a success, reported with an empty list so
					// receivers need no null check.
					popMsg(MSG_CENTER_MSG_OK, new ArrayList<MsgInfoData>());
				}
				
			} else {
				// obj is the server's errorMessage, which is null when messageCenter_node was
				// missing.
				popMsg(MSG_CENTER_MSG_ERROR, errMessage); 
			}
		} catch (JSONException e) {
			popMsg(MSG_CENTER_MSG_ERROR, "json解析失败");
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
