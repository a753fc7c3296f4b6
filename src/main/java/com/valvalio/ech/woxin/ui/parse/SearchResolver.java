/*
 * Parses a search response into four lists of SearchEntity and posts them to the handler as one
 * map. onResponseSuccess passes the body to parseChild, which takes search_node and hands it to
 * parseClassEntity. That method checks the result codes, fills each list through handleSearchList,
 * and chooses between MSG_SEARCH_OK, MSG_SEARCH_NO_RESULT and MSG_SEARCH_ERROR. parseChild and
 * parseClassEntity are protected, so a subclass can replace the node lookup or the parsing.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.SearchEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * Each request yields exactly one of these codes, and MSG_SEARCH_ERROR also covers transport
	 * failures.
	 */
	public static final int MSG_SEARCH_OK = 1011;
	public static final int MSG_SEARCH_ERROR = 1012;
	public static final int MSG_SEARCH_NO_RESULT = 1013;

	public SearchResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		sendFaileMsg();
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		if (data == null) {
			sendFaileMsg();
			return;
		}
		parseChild(data);
	}

	private void sendFaileMsg() {
		handler.sendEmptyMessage(MSG_SEARCH_ERROR);
	}

	protected void parseChild(JSONObject data) {
		JSONObject searchNode = JsonUtils.getJSONObject(data, "search_node");
		try {
			 // A JSONException from a list element is caught here and becomes MSG_SEARCH_ERROR; no
			 // other message has been sent by then, because parseClassEntity posts only after all
			 // lists are filled.
			 parseClassEntity(searchNode);
		} catch (JSONException e) {
			sendFaileMsg();
		}
	}

	protected void parseClassEntity(JSONObject jData) throws JSONException {
		String errorCode = JsonUtils.getString(jData, "errorCode");
		String errorMessage = JsonUtils.getString(jData, "errorMessage");
		String resultCode = JsonUtils.getString(jData, "resultCode");
		// Success needs resultCode "1" with a null or empty errorCode; anything else goes to the
		// error branch.
		if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
			JSONObject jResultObj = JsonUtils.getJSONObject(jData, "resultObj");
			JSONArray jQueryBusiness = JsonUtils.getJSONArray(jResultObj, "queryBusiness");
			JSONArray jBusiJson = JsonUtils.getJSONArray(jResultObj, "busiJson");
			JSONArray jActivity = JsonUtils.getJSONArray(jResultObj, "activity");
			JSONArray goods = JsonUtils.getJSONArray(jResultObj, "goods");
			List<SearchEntity> businessList = new ArrayList<SearchEntity>();
			List<SearchEntity> businessListTwo = new ArrayList<SearchEntity>();
			List<SearchEntity> activityList = new ArrayList<SearchEntity>();
			List<SearchEntity> goodsList = new ArrayList<SearchEntity>();
			Map<String, List<SearchEntity>> map  = new HashMap<String, List<SearchEntity>>();
			// Each source array is read only when non-empty; otherwise its list stays empty.
			if (jQueryBusiness != null && jQueryBusiness.length() > 0) {
				handleSearchList(jQueryBusiness, businessList);
			}
			if (jBusiJson != null && jBusiJson.length() > 0) {
				handleSearchList(jBusiJson, businessListTwo);
			}
			if (jActivity != null && jActivity.length() > 0) {
				handleSearchList(jActivity, activityList);
			}
			if (goods != null && goods.length() > 0) {
				handleSearchList(goods, goodsList);
			}
			// All four keys are always put, even for empty lists, so the receiver can fetch any of
			// them without a null check.
			map.put("query_bus", businessList);
			map.put("bussiness", businessListTwo);
			map.put("activity", activityList);
			map.put("goods", goodsList);
			// NO_RESULT is sent only when all four lists are empty; a hit in any one list sends
			// the whole map.
			if(businessList.size()== 0 && businessListTwo.size() == 0 && activityList.size() == 0 && goodsList.size() == 0){
				//没结果
				handler.sendEmptyMessage(MSG_SEARCH_NO_RESULT);
			}else{
				handler.sendMessage(handler.obtainMessage(MSG_SEARCH_OK, map));
			}
		}else{
			//接口规则错误。报接口错误
			if(!TextUtils.isEmpty(errorMessage)){
				// The server's errorMessage goes as obj when present; otherwise the error carries
				// no obj, just like a transport failure.
				handler.sendMessage(handler.obtainMessage(MSG_SEARCH_ERROR , errorMessage));
			}else{
				sendFaileMsg();
			}
		}
	}

	private void handleSearchList(JSONArray array,
			List<SearchEntity> businessList) throws JSONException {
		int length = array.length();
		for (int i = 0; i < length; i++) {
			// Each element must be a JSON object, or getJSONObject throws and the whole search is
			// abandoned.
			JSONObject jsonObject = array.getJSONObject(i);
			SearchEntity entity = new SearchEntity();
			String sid = JsonUtils.getString(jsonObject, "sid");
			// An empty field leaves its setter uncalled, so the entity keeps the default
			// SearchEntity gives it.
			if (!TextUtils.isEmpty(sid)) {
				entity.setSid(sid);
			}
			String imageUrl = JsonUtils.getString(jsonObject, "imageUrl");
			if (!TextUtils.isEmpty(imageUrl)) {
				entity.setImgUrl(imageUrl);
			}
			String name = JsonUtils.getString(jsonObject, "name");
			if (!TextUtils.isEmpty(name)) {
				entity.setName(name);
			}
			String action = JsonUtils.getString(jsonObject, "action");
			if (!TextUtils.isEmpty(action)) {
				entity.setAction(action);
			}
			String type = JsonUtils.getString(jsonObject, "type");
			if (!TextUtils.isEmpty(type)) {
				entity.setType(type);
			}
			String url = JsonUtils.getString(jsonObject, "url");
			if (!TextUtils.isEmpty(url)) {
				entity.setUrl(url);
			}
			String model = JsonUtils.getString(jsonObject, "model");
			if (!TextUtils.isEmpty(model)) {
				entity.setModle(model);
			}
			String text = JsonUtils.getString(jsonObject, "text");
			if (!TextUtils.isEmpty(text)) {
				entity.setText(text);
			}
			String fee = JsonUtils.getString(jsonObject, "fee");
			if(!TextUtils.isEmpty(fee)){
				entity.setFee(fee);
			}
			// Entities are appended to the caller's list in array order.
			businessList.add(entity);
		}
	}

}
