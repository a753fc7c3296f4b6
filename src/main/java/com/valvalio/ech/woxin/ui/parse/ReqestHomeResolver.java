/*
 * Turns the home-page JSON response into model objects and posts each section to the handler as
 * its own Message, so one successful response produces up to five messages in a fixed order:
 * pop-up, welcome image, floors, banners, icons. onResponseSuccess drills into home_node.resultObj
 * and calls one parser per section, and each parser reports through popMsg. A JSONException from
 * any parser stops the remaining sections and posts RESP_FAILURE after whatever messages were
 * already sent.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqestHomeResolver extends HttpJsonResolver<JSONObject> {
	private static final String TAG = ReqestHomeResolver.class.getSimpleName();
	/**
	 * These what codes tell the receiving handler which section a message carries; each success
	 * code may arrive with a null obj when its section is absent.
	 */
	public static final int RESP_FAILURE = 1;
	public static final int RESP_BANNER_SUCCESS = 2;// 广告调ding
	public static final int RESP_FLOOR_SUCCESS = 3;// 楼层调ding
	public static final int RESP_POPINFO_SUCCESS = 4;// 弹窗信息调ding
	public static final int RESP_WELCOME_SUCCESS = 5;// 启动加载图调ding

	public static final int RESP_ICONS_SUCCESS = 6;//常用功能调用接口

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	public ReqestHomeResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int arg0, String arg1, Throwable arg2) {
		MyLog.d(TAG, ">>>>>>>>>>>homereqrespFailed");
		// The status code, body and error are not forwarded; the receiver only sees RESP_FAILURE
		// with an empty string.
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		MyLog.d(TAG, ">>>>>>>>>>>homereqresp onResponseSuccess:" + data);
		if (data == null) {
			popMsg(RESP_FAILURE, "");
			return;
		}
		try {
			// org.json's getJSONObject throws when home_node is missing or not an object, and the
			// catch below turns that into RESP_FAILURE.
			JSONObject hNode = data.getJSONObject("home_node");
			if (hNode == null) {
				// 首页接口没有数据返回
				throw new JSONException("home_node is not a jsonobject!!!");
			}
			// When resultObj is absent, nothing is posted at all, neither success nor failure.
			if (hNode.has("resultObj")) {
				// Each section posts on its own, so if for example the floor list throws, the
				// pop-up and welcome messages have already gone out, banners and icons are never
				// parsed, and RESP_FAILURE follows.
				JSONObject resObj = hNode.getJSONObject("resultObj");

				// 1.弹窗信息
				parsePopInfo(resObj);

				// 2.欢迎图片信息
				parseWelcomeInfo(resObj);

				// 3.楼层列表解析
				parseFloorList(resObj);

				// 4.广告banner
				parseBanner(resObj);

				// 5.常用功能处理
				parseIcons(resObj);
			}
		} catch (JSONException e) {
			MyLog.d(TAG, ">>>>>>>>>>>homereqrespExp:" + e.toString());
			popMsg(RESP_FAILURE, "");
		}
	}

	/**
	 * 处理常用功能
	 * 
	 * @param resObj
	 * @throws JSONException
	 */
	private void parseIcons(JSONObject resObj) throws JSONException {
		// A missing key, a null array and an array of length zero all post RESP_ICONS_SUCCESS with
		// null rather than an empty list.
		if (!resObj.has("homeIcons")) {
			popMsg(RESP_ICONS_SUCCESS, null);
			return;
		}
		JSONArray jArray = JsonUtils.getJSONArray(resObj, "homeIcons");
		List<HomeIcon> list = new ArrayList<HomeIcon>();
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				// getJSONObject throws if an element is not an object, which aborts the whole home
				// parse.
				JSONObject obj = jArray.getJSONObject(i);
				HomeIcon icon = new HomeIcon();
				icon.setId(JsonUtils.getInteger(obj, "id"));
				icon.setImage(JsonUtils.getString(obj, "image"));
				icon.setName(JsonUtils.getString(obj, "name"));
				list.add(icon);
			}
			popMsg(RESP_ICONS_SUCCESS, list);
		}else {
			popMsg(RESP_ICONS_SUCCESS, null);
		}
		
	}

	/**
	 * 1.弹窗信息
	 * 
	 * @param resObj
	 * @throws JSONException
	 */
	private void parsePopInfo(JSONObject resObj) throws JSONException {
		// Absent popInfo posts null; popInfo that is present but not a JSON object posts nothing
		// for this section.
		if (!resObj.has("popInfo")) {
			popMsg(RESP_POPINFO_SUCCESS, null);
			return;
		}

		Object popInfoObj = resObj.get("popInfo");
		if (popInfoObj instanceof JSONObject) {
			JSONObject popObj = (JSONObject) popInfoObj;
			PopInfo info = new PopInfo();
			// All six fields are read with getString, which throws when any is missing, failing
			// the response before welcome, floors, banners and icons are parsed.
			info.setId(popObj.getString("id"));
			info.setFlag(popObj.getString("flag"));
			info.setTitle(popObj.getString("title"));
			info.setContent(popObj.getString("content"));
			info.setUrl(popObj.getString("url"));
			info.setEndTime(popObj.getString("endTime"));
			popMsg(RESP_POPINFO_SUCCESS, info);
		}
	}

	/**
	 * 2.欢迎图片信息
	 * 
	 * @param resObj
	 * @throws JSONException
	 */
	private void parseWelcomeInfo(JSONObject resObj) throws JSONException {
		JSONObject welObj = JsonUtils.getJSONObject(resObj, "welcomeBean");
		if (welObj != null) {
			// 首页启动广告图跳转链接
			String welLinkUrl = JsonUtils.getString(welObj, "url");
			// The url and title are stored only when non-empty, so an empty value leaves the
			// previously saved preference unchanged.
			if(!TextUtils.isEmpty(welLinkUrl)){
				PreferenceUtil.getIns().saveWelLinkURL(welLinkUrl);
			}
			
			// 首页启动广告分享标题
			String welTitle = JsonUtils.getString(welObj, "title");
			if(!TextUtils.isEmpty(welTitle)){
				PreferenceUtil.getIns().saveWelTitle(welTitle);
			}
			
			// 首页启动广告图
			String welImage = JsonUtils.getString(welObj, "image");
			// With a welcomeBean but no image, no RESP_WELCOME_SUCCESS is posted, unlike the null
			// obj sent when welcomeBean is absent.
			if (!TextUtils.isEmpty(welImage)) {
				popMsg(RESP_WELCOME_SUCCESS, welImage);
			}
		} else {
			popMsg(RESP_WELCOME_SUCCESS, null);
		}
	}

	/*
	 * 3.楼层列表解析
	 */
	private void parseFloorList(JSONObject parentObj) throws JSONException {
		if (!parentObj.has("homeFloorList")) {
			popMsg(RESP_FLOOR_SUCCESS, null);
			return;
		}

		List<HomeFloor> list = new ArrayList<HomeFloor>();
		// getJSONArray throws if homeFloorList is not an array, failing the whole response.
		JSONArray jsArray = parentObj.getJSONArray("homeFloorList");
		for (int i = 0; i < jsArray.length(); i++) {
			JSONObject jsonObject = jsArray.getJSONObject(i);

			HomeFloor floor = new HomeFloor();
			String floorUrlLogin = JsonUtils.getString(jsonObject, "login");
			// Only the exact string "1" marks the more link as needing login; null or any other
			// value gives false.
			if (floorUrlLogin != null && floorUrlLogin.equals("1")) {
				floor.setMoreUrlisLogin(true);
			} else {
				floor.setMoreUrlisLogin(false);
			}
			floor.setStyleId(JsonUtils.getString(jsonObject, "styleId"));
			floor.setShow(JsonUtils.getString(jsonObject, "show"));

			JSONArray jsonArr = JsonUtils.getJSONArray(jsonObject, "homeFloors");
			floor.setHomeFloors(parseHomeFloors(jsonArr));

			floor.setHomeTypeId(JsonUtils.getInteger(jsonObject, "homeTypeId"));
			floor.setMoreUrl(JsonUtils.getString(jsonObject, "moreUrl"));
			floor.setName(JsonUtils.getString(jsonObject, "name"));

			list.add(floor);
		}
		popMsg(RESP_FLOOR_SUCCESS, list);
	}

	/*
	 * 楼层解析
	 */
	private List<FloorEntity> parseHomeFloors(JSONArray jsArray) throws JSONException {
		// A null array yields null rather than an empty list, so a floor's item list may be null.
		if (jsArray == null) {
			return null;
		}

		List<FloorEntity> list = new ArrayList<FloorEntity>();
		// Items keep array order; sort is copied from the JSON but not applied here.
		for (int i = 0; i < jsArray.length(); i++) {
			JSONObject jsonObject = jsArray.getJSONObject(i);
			FloorEntity entiFloorEntity = new FloorEntity();
			entiFloorEntity.setSharingLink(JsonUtils.getString(jsonObject, "sharingLink"));
			entiFloorEntity.setCustomId(JsonUtils.getString(jsonObject, "customId"));
			entiFloorEntity.setJumps(JsonUtils.getString(jsonObject, "jumps"));
			entiFloorEntity.setSort(JsonUtils.getInteger(jsonObject, "sort"));
			entiFloorEntity.setStyle(JsonUtils.getString(jsonObject, "style"));
			entiFloorEntity.setContents(JsonUtils.getString(jsonObject, "contents"));
			entiFloorEntity.setName(JsonUtils.getString(jsonObject, "name"));
			entiFloorEntity.setImageIndex(JsonUtils.getString(jsonObject, "imageIndex"));
			entiFloorEntity.setImage(JsonUtils.getString(jsonObject, "image"));
			entiFloorEntity.setType(JsonUtils.getInteger(jsonObject, "type"));
			entiFloorEntity.setSharingContent(JsonUtils.getString(jsonObject, "sharingContent"));
			entiFloorEntity.setUrl(JsonUtils.getString(jsonObject, "url"));
			entiFloorEntity.setLogin(JsonUtils.getString(jsonObject, "login"));
			list.add(entiFloorEntity);
		}
		return list;
	}

	/*
	 * 4.广告banner
	 */
	private void parseBanner(JSONObject parentObj) throws JSONException {
		// Unlike icons, a present but empty homeBannerList posts an empty list rather than null.
		if (!parentObj.has("homeBannerList")) {
			popMsg(RESP_BANNER_SUCCESS, null);
			return;
		}
		List<BannerEntity> list = new ArrayList<BannerEntity>();
		JSONArray jsArray = parentObj.getJSONArray("homeBannerList");
		for (int i = 0; i < jsArray.length(); i++) {
			JSONObject jsonObject = jsArray.getJSONObject(i);
			BannerEntity entity = new BannerEntity();
			// The id arrives as a string and must be a decimal integer. Otherwise the parse error
			// is rethrown as a JSONException, which the handler in onResponseSuccess catches.
			try {
				entity.setId(Integer.parseInt(JsonUtils.getString(jsonObject, "id")));
			} catch (NumberFormatException e) {
				throw new JSONException("banner id is not an integer: " + e.getMessage());
			}
			entity.setImg(JsonUtils.getString(jsonObject, "img"));
			entity.setDesc(JsonUtils.getString(jsonObject, "desc"));
			entity.setSharingContent(JsonUtils.getString(jsonObject, "sharingContent"));
			entity.setSharingLink(JsonUtils.getString(jsonObject, "sharingLink"));
			entity.setUrl(JsonUtils.getString(jsonObject, "url"));
			entity.setLogin(JsonUtils.getString(jsonObject, "login"));
			list.add(entity);
		}

		popMsg(RESP_BANNER_SUCCESS, list);
	}

	private void popMsg(int type, Object param) {
		// A new Message is built per call and sent through the handler inherited from
		// HttpJsonResolver; what holds the RESP_ code and obj holds the parsed payload or null.
		Message msg = new Message();
		msg.what = type;
		msg.obj = param;
		handler.sendMessage(msg);
	}
}
