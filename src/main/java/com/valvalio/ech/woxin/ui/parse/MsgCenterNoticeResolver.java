/*
 * Parses the message-centre notice list (popInfoList) into MsgInfoData items tagged type "1", and
 * posts MSG_CENTER_NOTICE_OK with the list or MSG_CENTER_NOTICE_ERROR with text; transport
 * failures post NET_ERR. On the success path the list is never null: it is empty when resultObj or
 * popInfoList is absent. resultCode is read with org.json's strict getString, so a missing code
 * becomes a parse failure.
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
 * 消息中心 公告
 */
public class MsgCenterNoticeResolver extends HttpJsonResolver<JSONObject>{

	public static final String TAG = "MsgCenterNoticeResolver";
	public static final int MSG_CENTER_NOTICE_OK = 1003; // 成功
	public static final int MSG_CENTER_NOTICE_ERROR = 1004; // 失败
	
	public static final int MSG_CENTER_NOTICE_SPECIAL_CODE = 4016; // 特殊的返回码
	
	
	public MsgCenterNoticeResolver(Handler handler, Context context) {
		super(handler, context);
	}
	
	public MsgCenterNoticeResolver(Handler handler) {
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
					JSONArray popInfoList = JsonUtils.getJSONArray(resultObj, "popInfoList");
					List<MsgInfoData> msgList = new ArrayList<MsgInfoData>();
					if (popInfoList != null) {
						for(int i = 0; i < popInfoList.length(); i++) {
							// An element that is not an object throws, which discards every item
							// already parsed and reports "json解析失败".
							JSONObject popInfo =  popInfoList.getJSONObject(i);
							if (popInfo != null) {
								MsgInfoData info = new MsgInfoData();
								info.setContent(JsonUtils.getString(popInfo, "content"));
								info.setId(JsonUtils.getString(popInfo, "id"));
								info.setEndTime(JsonUtils.getString(popInfo, "endTime"));
								// startTime fills the time field; notices also carry an image,
								// read a few lines below.
								info.setTime(JsonUtils.getString(popInfo, "startTime"));
								info.setTitle(JsonUtils.getString(popInfo, "title"));
								info.setType("1");
								info.setImage(JsonUtils.getString(popInfo, "image"));
								info.setUrl(JsonUtils.getString(popInfo, "url"));
								msgList.add(info);
							}
						}
					}
					popMsg(MSG_CENTER_NOTICE_OK, msgList);
				} else {
					// A missing resultObj is still a success, reported with an empty list so
					// receivers need no null check.
					popMsg(MSG_CENTER_NOTICE_OK, new ArrayList<MsgInfoData>());
				}
				
			} else {
				// obj is the server's errorMessage, which is null when messageCenter_node was
				// missing.
				popMsg(MSG_CENTER_NOTICE_ERROR, errMessage);
			}
		} catch (JSONException e) {
			popMsg(MSG_CENTER_NOTICE_ERROR, "json解析失败");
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
