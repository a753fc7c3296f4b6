/*
 * Turns a bill-detail query response into a BillDetailData bean and reports the outcome to the
 * caller's Handler as a message code. onResponseSuccess first checks the status fields of
 * getFeelListDetail_node. It then reads titles, items and the optional totals from resultObj.
 * parserItem and parserChildItme turn each item into a map keyed by the title props, so titles
 * must be parsed before items. Each return path of onResponseSuccess sends one message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BillDetailData;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.model.DetailCollectEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：详单业务解析器
 */
public class DetailResolver extends HttpJsonResolver<JSONObject> {
	public static final String TAG = "DetailResolver";
	/** 详单查询成功 */
	public static final int MSG_DETAIL_OK = 4369;
	/** 详单查询失败 */
	public static final int MSG_DETAIL_ERROR = 2184;
	/** 详单返回节点无数据 */
	public static final int MSG_NO_DATA_CODE = 1396;

	/** 返回版本兼容调用失败 */
	public static final int MSG_VERSION_FAILURE = 1092;

	/** 返回版本特殊失败 */
	public static final int MSG_SPECIAL_CODE = 17476;

	public DetailResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String message, Throwable error) {
	}

	/**
	 * Payloads by code: MSG_DETAIL_OK carries the bean as obj. MSG_VERSION_FAILURE and
	 * MSG_SPECIAL_CODE carry errorMessage. MSG_DETAIL_ERROR carries errorMessage only for a
	 * server-reported failure, and is empty for a null response, a missing node or a JSON error.
	 * MSG_NO_DATA_CODE is empty.
	 */
	@Override
	public void onResponseSuccess(JSONObject response) {
		if (response == null) {
			handler.sendEmptyMessage(MSG_DETAIL_ERROR);
			return;
		}
		// 详单查询
		JSONObject getFeelListDetail_node = JsonUtils.getJSONObject(
				response, "getFeelListDetail_node");
		// A missing status node is reported the same way as a null response.
		if (getFeelListDetail_node == null) {// 也是json解析失败
			handler.sendEmptyMessage(MSG_DETAIL_ERROR);
			return;
		}
		String resultCode = JsonUtils.getString(getFeelListDetail_node,
				"resultCode");// 查询结果：1-查询成功，0-查询失败
		String error_code = JsonUtils.getString(getFeelListDetail_node,
				"errorCode");
		String errorMessage = JsonUtils.getString(getFeelListDetail_node,
				"errorMessage");
		// Any non-empty errorCode fails the query even when resultCode is "1". For example,
		// resultCode "1" with errorCode "-20013" goes to MSG_SPECIAL_CODE.
		if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
				|| (error_code != null && !"".equals(error_code))) {
			// 失败原因码非空
			if (!TextUtils.isEmpty(error_code)&&"-20027".equals(error_code)) {
				handler.sendMessage(handler.obtainMessage(
						MSG_VERSION_FAILURE,errorMessage));
				return;
			}if (!TextUtils.isEmpty(error_code)&&"-20013".equals(error_code)) {
				handler.sendMessage(handler.obtainMessage(
						MSG_SPECIAL_CODE,errorMessage));
				return;
			}
			// Every other errorCode, or a bad resultCode with no errorCode, lands here;
			// errorMessage may be empty.
			handler.sendMessage(handler.obtainMessage(MSG_DETAIL_ERROR,errorMessage));
			
			return;
		}
		BillDetailData detailResultBean = new BillDetailData();
		JSONObject resultObj = JsonUtils.getJSONObject(
				getFeelListDetail_node, "resultObj");
		// 无结果对象时发送空的详单数据
		if (resultObj != null) {
			try {
				// org.json getJSONArray throws when "titles" is absent or not an array. The catch
				// below turns that into MSG_DETAIL_ERROR, so titles are required whenever
				// resultObj exists.
				JSONArray titles = resultObj
						.getJSONArray("titles");
				// 详单查询结果标题-additional
				List<DetailBillTitle> listDetailBillTitles = new ArrayList<DetailBillTitle>();// 用来存解析出来的详单title
				if (titles != null && titles.length() > 0) {
					int size = titles.length();
					for (int i = 0; i < size; i++) {
						JSONObject title = titles.getJSONObject(i);// 这一层是去掉{"titles"
						if (title == null) {
							continue;
						}
						// A blank prop or title leaves that field unset on the entry, but the
						// entry is still added.
						DetailBillTitle detailBillTitle = new DetailBillTitle();
						String prop = JsonUtils.getString(title,
								"prop");
						if (!TextUtils.isEmpty(prop)) {
							detailBillTitle.setProp(prop);
						}
						String titleStr = JsonUtils.getString(
								title, "title");
						if (!TextUtils.isEmpty(titleStr)) {
							detailBillTitle.setTitle(titleStr);
						}
						// The list keeps server order, and each prop later becomes a key in every
						// item map.
						listDetailBillTitles.add(detailBillTitle);
					}
					detailResultBean.setListDetailBillTitles(listDetailBillTitles);// 详单结果标题
				}
				// Items are required like titles. An empty array sends MSG_NO_DATA_CODE and drops
				// the titles already parsed.
				JSONArray items = resultObj.getJSONArray("items");
				if (items == null || items.length() <= 0) {
					handler.sendEmptyMessage(MSG_NO_DATA_CODE);
					return;
				}
				// If any item lacks one of the title props, parserChildItme throws and the whole
				// query fails with MSG_DETAIL_ERROR.
				detailResultBean.setDetailDatas(parserItem(
						listDetailBillTitles, items));// 详单结果
				// 详单查询底部-additional
				JSONArray totals = resultObj.optJSONArray("totals");
				// The optJSONArray call above returns null when "totals" is absent. The already
				// parsed items are then kept and the bean is still sent.
				if (totals != null && totals.length() > 0) {
					// Totals entries are filled like titles: a blank fee or title is left unset,
					// and the entry is still kept.
					List<DetailCollectEntity> collectItem = new ArrayList<DetailCollectEntity>();

					for (int i = 0; i < totals.length(); i++) {
						JSONObject total = totals.getJSONObject(i);// 这一层是去掉{"totals"
						if (total == null) {
							continue;
						}
						DetailCollectEntity detailCollectEntity = new DetailCollectEntity();
						String fee = JsonUtils.getString(total,
								"fee");
						if (!TextUtils.isEmpty(fee)) {
							detailCollectEntity.setFee(fee);
						}
						String title = JsonUtils.getString(total,
								"title");
						if (!TextUtils.isEmpty(title)) {
							detailCollectEntity.setTitle(title);
						}
						collectItem.add(detailCollectEntity);
					}
					detailResultBean.setListDetailCollectList(collectItem);// 底部
				}
			} catch (JSONException e) {
				// The partly filled bean is discarded; no partial result is sent.
				handler.sendEmptyMessage(MSG_DETAIL_ERROR);
				// 解析数据失败
				return;
			}
		}
		// Reached when resultObj is absent (bean left empty) or all parsing succeeded.
		handler.sendMessage(handler.obtainMessage(MSG_DETAIL_OK,
				detailResultBean));
	}

	/**
	 * items的解析
	 * 
	 * @param listDetailBillTitles
	 *            详单标题
	 * @param jsonArrays
	 *            详单条目
	 * @return
	 * @throws JSONException
	 */
	private List<Map<String, String>> parserItem(
			List<DetailBillTitle> listDetailBillTitles, JSONArray jsonArrays)
			throws JSONException {
		// Builds one map per item in array order; getJSONObject throws if an element is not an
		// object.
		List<Map<String, String>> listMapItems = new ArrayList<Map<String, String>>();
		int len = jsonArrays.length();
		for (int i = 0; i < len; i++) {
			Map<String, String> mapitems = parserChildItme(
					jsonArrays.getJSONObject(i), listDetailBillTitles);
			listMapItems.add(mapitems);
		}
		return listMapItems;
	}

	/**
	 * 解析每一条子数据
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private Map<String, String> parserChildItme(JSONObject jsonObject,
			List<DetailBillTitle> listDetailBillTitles) throws JSONException {
		// Example: titles with props "a" and "b" plus item {"a":"x","b":"y","spaInfo":"z"} give
		// {a=x, b=y, spaInfo=z}.
		Map<String, String> map = new HashMap<String, String>();
		for (DetailBillTitle billTitle : listDetailBillTitles) {
			String value = jsonObject.getString(billTitle.getProp());
			map.put(billTitle.getProp(), value);
		}
		// spaInfo is added even when no title names it, so a map can hold one key beyond the title
		// props.
		if (jsonObject.has("spaInfo")) {
			map.put("spaInfo", jsonObject.getString("spaInfo"));
		}
		return map;
	}
}
