/*
 * Parses the "search_node" of a hot-search reply into a Map of two DropDownBean lists, an optional
 * MyIconsBean and a tip, and posts it as MSG_HOT_OK. onResponseSuccess hands the reply to
 * parseChild, which finds search_node and calls parseClassEntity; that method checks resultCode,
 * errorCode and errorMessage, then either builds and posts the map or posts MSG_HOT_EEROR. Errors
 * carry the server's message as obj when there is one, or no obj at all through sendFaileMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchNewResolver extends HttpJsonResolver<JSONObject> {

	/** 成功 */
	public static final int MSG_HOT_OK = 22;
	/** 失败 */
	public static final int MSG_HOT_EEROR = 33;
	/** 无结果 */
	public static final int MSG_HOT_NO_RESULT = 44;

	public HotSearchNewResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable error) {
		sendFaileMsg();

	}

	@Override
	public void onResponseSuccess(JSONObject node) {
		if (node == null) {
			sendFaileMsg();
		}
		parseChild(node);

	}

	private void parseChild(JSONObject obj) {

		// Only a present search_node is parsed; a JSONException from parseClassEntity, such as a
		// banner entry that is not an object, becomes an empty MSG_HOT_EEROR.
		JSONObject searchObj = JsonUtils.getJSONObject(obj, "search_node");
		if (searchObj != null) {
			try {
				parseClassEntity(searchObj);
			} catch (JSONException e) {
				sendFaileMsg();

			}
		}
	}

	/**
	 * Decides the outcome in two passes; for example resultCode "0" with errorMessage "x" returns
	 * early with MSG_HOT_EEROR "x", while resultCode "0" with no errorMessage falls through to
	 * sendFaileMsg.
	 */
	protected void parseClassEntity(final JSONObject jsonObj)
			throws JSONException {

		String errorCode = JsonUtils.getString(jsonObj, "errorCode");
		String errorMsg = JsonUtils.getString(jsonObj, "errorMessage");
		String resultCode = JsonUtils.getString(jsonObj, "resultCode");
		// This first pass only handles a non-"1" resultCode that has an errorMessage, returning
		// right after posting so nothing below runs.
		if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
	
		}else {
			if(!TextUtils.isEmpty(errorMsg)) {
				handler.sendMessage(handler.obtainMessage(MSG_HOT_EEROR,
						errorMsg));
				return;
				
			}


		}

		// Success also needs errorCode to be null or ""; resultCode "1" with errorCode "E1" skips
		// the map and goes to the error branches.
		if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
				&& (errorCode == null || "".equals(errorCode))) {
			JSONObject resultObj = JsonUtils.getJSONObject(jsonObj, "resultObj");
			String tip = JsonUtils.getString(resultObj, "hotDefMessage");

			JSONArray smallArray = JsonUtils.getJSONArray(resultObj,
					"hotSmallBannerList");
			JSONArray bigArray = JsonUtils.getJSONArray(resultObj,
					"hotBigBannerList");
			// The map is posted as msg.obj, so the receiver casts it to Map<String, Object> and
			// reads the keys set at the end.
			Map<String, Object> map = new HashMap<String, Object>();
			List<DropDownBean> small_list = new ArrayList<DropDownBean>();
			List<DropDownBean> big_list = new ArrayList<DropDownBean>();
			
			// Each banner entry becomes one DropDownBean; a setter is called only for a non-empty
			// value, so an absent field keeps the bean's default.
			if (null == smallArray || smallArray.length() <= 0) {
			
			}else {
				int len = smallArray.length();
				for (int j = 0; j < len; j++) {

					// getJSONObject(j) throws JSONException for an entry that is not an object,
					// which aborts the whole parse: neither list is posted and parseChild sends
					// MSG_HOT_EEROR instead.
					JSONObject json = smallArray.getJSONObject(j);
					DropDownBean bean = new DropDownBean();
					String desc = JsonUtils.getString(json, "desc");
					if (!TextUtils.isEmpty(desc)) {
						bean.setDesc(desc);
						
					}
					String url = JsonUtils.getString(json, "url");
					if (!TextUtils.isEmpty(url)) {
						bean.setUrl(url);
						
					}
					String img = JsonUtils.getString(json, "img");
					if (!TextUtils.isEmpty(img)) {
						bean.setImg(img);
						
					}
					String id = JsonUtils.getString(json, "id");
					if (!TextUtils.isEmpty(id)) {
						bean.setId(id);
						
					}
					String endTime = JsonUtils.getString(json, "endTime");
					if (!TextUtils.isEmpty(endTime)) {
						bean.setEndTime(endTime);
						
					}
					String login = JsonUtils.getString(json, "login");
					if (!TextUtils.isEmpty(login)) {
						bean.setLogin(login);
					
					}
					String startTime = JsonUtils.getString(json, "startTime");
					if (!TextUtils.isEmpty(startTime)) {
						bean.setStartTime(startTime);
						
					}
					String wsClick = JsonUtils.getString(json, "wsClick");
					if (!TextUtils.isEmpty(wsClick)) {
						bean.setWsClick(wsClick);
						
					}
					String sharingContent = JsonUtils.getString(json, "sharingContent");
					if (!TextUtils.isEmpty(sharingContent)) {
						bean.setSharingContent(sharingContent);
						
					}
					// Beans are added in array order, so the UI shows banners in the server's
					// order.
					small_list.add(bean);
					
				}
			}
			
			//big
			
			if (null == bigArray || bigArray.length() <= 0) {
				
			}else {
				// The big banners use the same field rules as the small ones, field for field.
				int len = bigArray.length();
				for (int j = 0; j < len; j++) {

					JSONObject json = bigArray.getJSONObject(j);
					DropDownBean bean = new DropDownBean();
					String desc = JsonUtils.getString(json, "desc");
					if (!TextUtils.isEmpty(desc)) {
						bean.setDesc(desc);
					
					}
					String url = JsonUtils.getString(json, "url");
					if (!TextUtils.isEmpty(url)) {
						bean.setUrl(url);
					
					}
					String img = JsonUtils.getString(json, "img");
					if (!TextUtils.isEmpty(img)) {
						bean.setImg(img);
					
					}
					String id = JsonUtils.getString(json, "id");
					if (!TextUtils.isEmpty(id)) {
						bean.setId(id);
					
					}
					String endTime = JsonUtils.getString(json, "endTime");
					if (!TextUtils.isEmpty(endTime)) {
						bean.setEndTime(endTime);
						
					}
					String login = JsonUtils.getString(json, "login");
					if (!TextUtils.isEmpty(login)) {
						bean.setLogin(login);
					
					}
					String startTime = JsonUtils.getString(json, "startTime");
					if (!TextUtils.isEmpty(startTime)) {
						bean.setStartTime(startTime);
						
					}
					String wsClick = JsonUtils.getString(json, "wsClick");
					if (!TextUtils.isEmpty(wsClick)) {
						bean.setWsClick(wsClick);
					
					}
					String sharingContent = JsonUtils.getString(json, "sharingContent");
					if (!TextUtils.isEmpty(sharingContent)) {
						bean.setSharingContent(sharingContent);
						
					}
					big_list.add(bean);
					
				}
			}
			
			// voiceIcon is optional; when it is absent the map has no "voiceIcon" key, so the
			// receiver must check for it.
			JSONObject voice = JsonUtils.getJSONObject(resultObj, "voiceIcon");
			if( voice != null){
				MyIconsBean bean = new MyIconsBean();

				String name = JsonUtils.getString(voice, "name");
				if (!TextUtils.isEmpty(name)) {
					bean.setName(name);
				
				}
				String url = JsonUtils.getString(voice, "url");
				if (!TextUtils.isEmpty(url)) {
					bean.setUrl(url);
					
				}
				String image = JsonUtils.getString(voice, "image");
				if (!TextUtils.isEmpty(image)) {
					bean.setImage(image);
					
				}
				// Unlike the string fields, id is set every time from getInteger, with no empty
				// check.
				bean.setId(JsonUtils.getInteger(voice, "id"));
				String wsClick = JsonUtils.getString(voice, "wsClick");
				if (!TextUtils.isEmpty(wsClick)) {
					bean.setWsClick(wsClick);
				
				}
				String loginFlag = JsonUtils.getString(voice, "loginFlag");
				if (!TextUtils.isEmpty(loginFlag)) {
					bean.setLoginFlag(loginFlag);
				
				}
				map.put("voiceIcon", bean);
			}

			// small_banner and big_banner are always present, possibly as empty lists; tip holds
			// whatever getString returned for hotDefMessage.
			map.put("small_banner", small_list);
			map.put("big_banner", big_list);
			map.put("tip", tip);
			handler.sendMessage(handler.obtainMessage(MSG_HOT_OK, map));

		}  else if (!TextUtils.isEmpty(errorMsg)) {
			handler.sendMessage(handler.obtainMessage(MSG_HOT_EEROR,
					errorMsg));
		} else {
			// Covers an empty errorMessage together with a non-"1" resultCode or a non-empty
			// errorCode.
			sendFaileMsg();
		}
	}


	/**
	 * sendEmptyMessage leaves obj null, so a MSG_HOT_EEROR receiver must allow both a null obj and
	 * a String.
	 */
	private void sendFaileMsg() {
		handler.sendEmptyMessage(MSG_HOT_EEROR);

	}

}
