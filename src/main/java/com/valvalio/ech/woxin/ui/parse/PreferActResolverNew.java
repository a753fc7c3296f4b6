/*
 * Parses a pactive_node reply into a list of activity types, each with its activities and their
 * first images, plus one float-window bean, and posts the result to the Handler. onResponseSuccess
 * builds the beans through getPrefreList and getActImg and hands the outcome to popMsg on every
 * result path. A success payload is a Map: ACT holds the ArrayList of ActivityInfoListBean and
 * FLOAT_WINDOW holds the FloatWindowBean. Failures carry the server errorMessage or a fixed
 * parse-failure text, and transport failures go out as NET_ERR instead.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.preferential.ActivityImageBean;
import com.valvalio.ech.woxin.model.preferential.ActivityInfoListBean;
import com.valvalio.ech.woxin.model.preferential.PreferentialActivityInfoBeanBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferActResolverNew extends HttpJsonResolver<JSONObject> {
	public static final String TAG = "PreferActResolverNew";
	public static final int PREFER_ACT_OK = 1003;
	/**
	 * Derived from the success code, so 1003 gives 1004.
	 */
	public static final int PREFER_ACT_ERROR = PREFER_ACT_OK + 1;
	// 此返回码仅针对优惠活动获取的特殊处理
	public static final int PREFER_ACT_SPECIAL_CODE = 4016;
	/**
	 * These are the map keys under which the PREFER_ACT_OK payload stores the activity list and
	 * the float-window bean; receivers must read with the same constants.
	 */
	public static final String ACT = "act";
	public static final String FLOAT_WINDOW = "float_window";

	public PreferActResolverNew(Handler handler, Context context) {
		super(handler, context);
	}

	public PreferActResolverNew(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable excp) {
		// A non-empty text becomes the message object; otherwise NET_ERR carries none.
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		JSONObject json;
		try {
			json = JsonUtils.getJSONObject(data, "pactive_node");
			// errorMessage is read with getString, so a node that lacks it throws here. The reply
			// is then reported with the fixed parse-failure text even if resultCode is "1".
			String errMsg = null != json ? json.getString("errorMessage") : null;
			// Only resultCode decides success here; errorCode is not read.
			if (null != json
					&& json.getString("resultCode").equals("1")) {
				JSONObject resultObj = JsonUtils.getJSONObject(json, "resultObj");
				if (null != resultObj) {
					JSONArray activityInfoList = JsonUtils.getJSONArray(resultObj, "activityInfoList");
					
					ArrayList<ActivityInfoListBean> actList = new ArrayList<ActivityInfoListBean>();
					// With no activityInfoList the activity list stays empty, and the reply still
					// counts as success.
					if (null != activityInfoList) {
						for (int i = 0; i < activityInfoList.length(); i++) {
							JSONObject temp = activityInfoList.getJSONObject(i);
							if (null == temp) continue;
							
							ActivityInfoListBean item = new ActivityInfoListBean();
							item.setActivityTypeID(JsonUtils.getString(temp, "activityTypeID"));
							item.setActivityTypeImage(JsonUtils.getString(temp, "activityTypeImage"));
							item.setActivityTypeName(JsonUtils.getString(temp, "activityTypeName"));
							item.setActivityTypeState(JsonUtils.getString(temp, "activityTypeState"));// 状态
							item.setPreferentialActivityInfoBean(
									getPrefreList(JsonUtils.getJSONArray(temp, "preferentialActivityInfoBean")));
							actList.add(item);
						}
					}
					
					// The float-window bean is created and stored even when floatWindowBean is
					// absent, so the FLOAT_WINDOW entry of a success payload is never null.
					JSONObject floatJson = JsonUtils.getJSONObject(resultObj, "floatWindowBean");
					FloatWindowBean floatBean = new FloatWindowBean();
					floatBean.setId(JsonUtils.getString(floatJson, "id"));
					floatBean.setImage(JsonUtils.getString(floatJson, "image"));
					floatBean.setLogin(JsonUtils.getString(floatJson, "login"));
					floatBean.setName(JsonUtils.getString(floatJson, "name"));
					floatBean.setUrl(JsonUtils.getString(floatJson, "url"));

					Map<String, Object> data2 = new HashMap<String, Object>();
					data2.put(ACT, actList);
					data2.put(FLOAT_WINDOW, floatBean);
					popMsg(PREFER_ACT_OK, data2);
				} else {
					// A resultCode of "1" without a resultObj is treated as a failure and forwards
					// errorMessage.
					popMsg(PREFER_ACT_ERROR, errMsg);
				}
			} else {
				popMsg(PREFER_ACT_ERROR, errMsg);
			}
		} catch (JSONException e) {
			// Any JSONException thrown from the nested helpers also ends up here, so one malformed
			// activity discards the whole reply.
			popMsg(PREFER_ACT_ERROR, "json解析失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a fresh Message carrying what and data and posts it on the inherited handler.
	 */
	private void popMsg(int what, Object data) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns null, not an empty list, when the array is absent, so callers must handle both
	 * cases. An element that is not an object throws JSONException up to onResponseSuccess.
	 */
	private List<PreferentialActivityInfoBeanBean> getPrefreList(JSONArray array) throws JSONException {
		List<PreferentialActivityInfoBeanBean> list = null;
		if (null != array) {
			list = new ArrayList<PreferentialActivityInfoBeanBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject temp = array.getJSONObject(i);
				if (null != temp) {
					PreferentialActivityInfoBeanBean item = new PreferentialActivityInfoBeanBean();
					item.setActivityInfoAreaNum(JsonUtils.getString(temp, "activityInfoAreaNum"));
					item.setActivityInfoEndTime(JsonUtils.getString(temp, "activityInfoEndTime"));
					item.setActivityInfoChannel(JsonUtils.getString(temp, "activityInfoChannel"));
					item.setActivityInfoFlag(JsonUtils.getString(temp, "activityInfoFlag"));
					// activityInfoID为活动ID
					item.setActivityInfoID(JsonUtils.getString(temp, "activityInfoID"));
					item.setActivityInfoIntroduce(JsonUtils.getString(temp, "activityInfoIntroduce"));
					item.setActivityInfoLink(JsonUtils.getString(temp, "activityInfoLink"));
					item.setActivityInfoPeriodType(JsonUtils.getString(temp, "activityInfoPeriodType"));
					item.setActivityInfoStartTime(JsonUtils.getString(temp, "activityInfoStartTime"));
					item.setActivityInfoState(JsonUtils.getString(temp, "activityInfoState"));
					item.setActivityInfoTitle(JsonUtils.getString(temp, "activityInfoTitle"));
					item.setLeftJoinTime(JsonUtils.getString(temp, "leftJoinTime"));
					item.setJoinCount(JsonUtils.getString(temp, "joinCount"));
					item.setJoinFlag(JsonUtils.getString(temp, "joinFlag"));
					// Only the first entry of activityImageList is kept.
					item.setActivityImagebean(getActImg(JsonUtils.getJSONArray(temp, "activityImageList")));
					list.add(item);
				}
			}
		} 
		return list;
	}
	
	/**
	 * Returns null when the array is absent or empty. Otherwise only element 0 is read, with
	 * fActivityPkid fetched as an integer and the other fields as strings.
	 */
	private ActivityImageBean getActImg(JSONArray array) throws JSONException {
		ActivityImageBean imageBean = null;
		if (null != array && array.length() > 0) {
			JSONObject item = array.getJSONObject(0);
			if (null == item) {
				return null;
			}
			imageBean = new ActivityImageBean();
			imageBean.setfActivityPkid(JsonUtils.getInteger(item, "fActivityPkid"));
			imageBean.setfCreateTime(JsonUtils.getString(item, "fCreateTime"));
			imageBean.setfPkid(JsonUtils.getString(item, "fPkid"));
			imageBean.setfRelativePath(JsonUtils.getString(item, "fRelativePath"));
			imageBean.setfState(JsonUtils.getString(item, "fState"));
		}
		return imageBean;
	}
	
	/**
	 * Appends msg to toolonglog/huodong.txt under the external storage root, creating the
	 * directory first. An IOException is printed and swallowed, so the caller never sees a write
	 * failure.
	 */
	private void writeLogintoFile(String msg) {
		try {
			// 获取TF卡路径并设置文件名
			String fileNameStr = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "toolonglog";

			File dir = new File(fileNameStr);

			// mkdirs also creates missing parent folders. Its result is ignored, so a failed
			// create only shows up as an IOException when the writer opens the file.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(fileNameStr + File.separator
					+ "huodong.txt");
			// The true flag opens the file in append mode, so repeated calls add text with no
			// separator or newline between entries.
			FileWriter writer = new FileWriter(file, true);
			writer.write(msg);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
