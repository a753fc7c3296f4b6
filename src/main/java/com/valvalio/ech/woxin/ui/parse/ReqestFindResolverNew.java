/*
 * Parses the newer discovery reply into a FindResponseBean and posts it to the handler with
 * RESP_BANNER_SUCCESS. onResponseSuccess reads xxx_node and, when its resultCode is "1", turns
 * every findFloorList entry into a FindFloorBean. Each bean's homeTabFloors go through getTabList
 * and its homeFloors through getItemInfolist; getTabList also calls getItemInfolist for each tab's
 * own homeFloors. Both helpers return SparseArrays keyed by the item's position in its JSON array.
 * A resultCode other than "1" sends RESP_FAILURE with errorMessage, a transport failure sends
 * RESP_FAILURE with an empty string, and a JSONException sends RESP_EXCEPTION with a fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.find.FindFloorBean;
import com.valvalio.ech.woxin.model.find.FindResponseBean;
import com.valvalio.ech.woxin.model.find.HomeFloorsBean;
import com.valvalio.ech.woxin.model.find.HomeTabFloors;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqestFindResolverNew extends HttpJsonResolver<JSONObject> {
	public static final int RESP_EXCEPTION = 0;
	public static final int RESP_FAILURE = 1;
	public static final int RESP_BANNER_SUCCESS = 2;
	public static final int RESP_FLOOR_SUCCESS = 3;
	public static final int RESP_POPINFO_SUCCESS = 4;
	public static final int RESP_WELCOME_SUCCESS = 5;

	public ReqestFindResolverNew(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int iRetCode, String sRetInfo, Throwable e) {
		popMsg(RESP_FAILURE, "");
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		try {
			JSONObject findNode = response.getJSONObject("xxx_node");
			// errorMessage is read before resultCode is checked, so a node without it throws and
			// ends in RESP_EXCEPTION.
			String errorMessage = findNode.getString("errorMessage");

			if (findNode != null && findNode.getString("resultCode").equals("1")) {

				// From here the optional parts are fetched through JsonUtils and their results
				// null-checked, so a null resultObj, findFloorList or inner array skips that part
				// instead of throwing.
				JSONObject resultObj = JsonUtils.getJSONObject(findNode, "resultObj");

				// When resultObj is null, neither success nor failure is posted, so the handler
				// receives no message for this response.
				if (resultObj != null) {

					FindResponseBean findResponseBean = new FindResponseBean();

					List<FindFloorBean> findList = new ArrayList<FindFloorBean>();
					FindFloorBean findFloorBean = null;

					JSONArray findFloorListarray = JsonUtils.getJSONArray(resultObj, "findFloorList");

					if (findFloorListarray != null) {
						for (int j = 0; j < findFloorListarray.length(); j++) {
							// 提取 findFloorList
							JSONObject findFoorListJOBJ = findFloorListarray.getJSONObject(j);
							findFloorBean = new FindFloorBean();

							// 得到homeTabFloors,并且赋值
							JSONArray homeTabFloorsJSONArray = JsonUtils.getJSONArray(findFoorListJOBJ,
									"homeTabFloors");

							if (homeTabFloorsJSONArray != null) {
								findFloorBean.setHomeTabs(getTabList(homeTabFloorsJSONArray));
							}

							// 得到HomeFloors并且赋值
							JSONArray homeFloorsJSONArray = JsonUtils.getJSONArray(findFoorListJOBJ, "homeFloors");
							if (homeFloorsJSONArray != null) {
								findFloorBean.setHomeFloors(getItemInfolist(homeFloorsJSONArray));
							}

							// The bean is added to the list before its scalar fields are set; the
							// list holds the same reference, so the values set below still appear
							// in it.
							findList.add(findFloorBean);

							// 给findFloorBean赋值
							findFloorBean.setHomeTypeId(JsonUtils.getInteger(findFoorListJOBJ, "homeTypeId"));
							findFloorBean.setImage(JsonUtils.getString(findFoorListJOBJ, "image"));
							findFloorBean.setLogin(JsonUtils.getString(findFoorListJOBJ, "login"));
							findFloorBean.setMoreUrl(JsonUtils.getString(findFoorListJOBJ, "moreUrl"));
							findFloorBean.setName(JsonUtils.getString(findFoorListJOBJ, "name"));
							findFloorBean.setShow(JsonUtils.getString(findFoorListJOBJ, "show"));
							findFloorBean.setStyleId(JsonUtils.getString(findFoorListJOBJ, "styleId"));
						}
					}

					findResponseBean.setFindList(findList);
					// 给FindResponseBean赋值
					findResponseBean.setScore(JsonUtils.getString(resultObj, "score"));

					// findList may be empty when findFloorList was absent, and success is still
					// reported.
					popMsg(RESP_BANNER_SUCCESS, findResponseBean);
				}
			} else {
				popMsg(RESP_FAILURE, errorMessage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			popMsg(RESP_EXCEPTION, "对不起，报文解析异常！");
		}
	}

	/**
	 * Each entry is parsed inside its own try, so a bad entry, such as a non-object element, is
	 * logged and skipped while the rest continue. Keys stay the original indices: with three
	 * entries and the middle one bad, the array holds keys 0 and 2 only.
	 */
	private SparseArray<HomeTabFloors> getTabList(JSONArray jsonArray) {
		HomeTabFloors homeTabFloors = null;
		SparseArray<HomeTabFloors> sparseHomeTabs = new SparseArray<HomeTabFloors>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				homeTabFloors = new HomeTabFloors();

				// 给tab界面赋值
				homeTabFloors.setHomeTypeId(JsonUtils.getInteger(jsonObject, "homeTypeId"));
				homeTabFloors.setImage(JsonUtils.getString(jsonObject, "image"));
				// The JSON key imageTab is stored as the unselected image, alongside image.
				homeTabFloors.setImageUnSelect(JsonUtils.getString(jsonObject, "imageTab"));
				homeTabFloors.setLogin(JsonUtils.getString(jsonObject, "login"));
				homeTabFloors.setMoreUrl(JsonUtils.getString(jsonObject, "moreUrl"));
				homeTabFloors.setName(JsonUtils.getString(jsonObject, "name"));
				homeTabFloors.setShow(JsonUtils.getString(jsonObject, "show"));
				homeTabFloors.setStyleId(JsonUtils.getString(jsonObject, "styleId"));
				homeTabFloors.setContent(JsonUtils.getString(jsonObject, "content"));

				// 给homeFloors界面赋值
				JSONArray homeFloors = JsonUtils.getJSONArray(jsonObject, "homeFloors");
				if (homeFloors != null) {
					homeTabFloors.setHomeFloors(getItemInfolist(homeFloors));
				}

				sparseHomeTabs.append(i, homeTabFloors);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return sparseHomeTabs;
	}

	/**
	 * Uses the same per-entry try and index keys as getTabList. It serves both a floor's
	 * homeFloors and each tab's homeFloors, so a change here affects both levels.
	 */
	private SparseArray<HomeFloorsBean> getItemInfolist(JSONArray jsonArray) {
		SparseArray<HomeFloorsBean> homeFloorsList = new SparseArray<HomeFloorsBean>();
		HomeFloorsBean homeFloorsBean = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				homeFloorsBean = new HomeFloorsBean();

				// 给子fragment赋值
				homeFloorsBean.setSort(JsonUtils.getInteger(jsonObject, "sort"));
				homeFloorsBean.setType(JsonUtils.getInteger(jsonObject, "type"));
				homeFloorsBean.setContents(JsonUtils.getString(jsonObject, "contents"));
				homeFloorsBean.setCustomId(JsonUtils.getString(jsonObject, "customId"));
				homeFloorsBean.setImage(JsonUtils.getString(jsonObject, "image"));
				homeFloorsBean.setImageIndex(JsonUtils.getString(jsonObject, "imageIndex"));
				homeFloorsBean.setJumps(JsonUtils.getString(jsonObject, "jumps"));
				homeFloorsBean.setLogin(JsonUtils.getString(jsonObject, "login"));
				homeFloorsBean.setName(JsonUtils.getString(jsonObject, "name"));
				homeFloorsBean.setSharingContent(JsonUtils.getString(jsonObject, "sharingContent"));
				homeFloorsBean.setSharingLink(JsonUtils.getString(jsonObject, "sharingLink"));
				homeFloorsBean.setStyle(JsonUtils.getString(jsonObject, "style"));
				homeFloorsBean.setSubtitle(JsonUtils.getString(jsonObject, "subtitle"));
				homeFloorsBean.setUrl(JsonUtils.getString(jsonObject, "url"));

				homeFloorsList.append(i, homeFloorsBean);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return homeFloorsList;
	}

	/**
	 * 发送消息至消息队。 数据解析完成
	 */
	private void popMsg(int iRespCode, Object respObj) {

		Message resp = new Message();
		resp.what = iRespCode;
		resp.obj = respObj;
		handler.sendMessage(resp);
	}

	/**
	 * Appends the text to findnew.txt inside a toolonglog directory on external storage, creating
	 * the directory first if needed. The writer opens in append mode, so earlier text is kept, and
	 * an IOException is only printed.
	 */
	private void writeLogintoFile(String log) {
		try {

			String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "toolonglog";
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File logFile = new File(dir + File.separator + "findnew" + ".txt");
			FileWriter fw = new FileWriter(logFile, true);
			fw.write(log);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
