/*
 * Parses promotional-activity data from the "queryActNode" envelope into PrefActiContent objects
 * and reports them through the handler. One good response can produce two messages: first
 * QUERY_BENQI_ACTI_SUC for the "benqihuodong" object if present, then either the activity list
 * with QUERY_ACT_INFOS_SUC or QUERY_ACT_NO_RESULT when the list is missing or empty. parseActiJson
 * does the field copy for both. Failures with text send QUERY_ACT_INFOS_FAIL carrying
 * errorMessage, others send it bare, and transport failures go out as NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.PrefActiContent;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPreActInfosResolver extends HttpJsonResolver<JSONObject> {

	/**
	 * Message "what" codes for the receiving handler; they only need to be distinct.
	 */
	public static final int QUERY_ACT_INFOS_FAIL = 0x00EE;

	public static final int QUERY_ACT_INFOS_SUC = 0x0077;

	public static final int QUERY_BENQI_ACTI_SUC = 0x03B8;

	public static final int QUERY_ACT_NO_RESULT = 0x01DC;

	public QueryPreActInfosResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onResponseFailed(int code, String msg, Throwable error) {
		// Non-empty transport text rides along as the message object.
		if (!TextUtils.isEmpty(msg)) {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR, msg));
		} else {
			handler.sendMessage(this.handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject result) {

		if (null != result) {
			JSONObject activityObject = JsonUtils.getJSONObject(result,
					"queryActNode");
			if (null != activityObject) {
				String resultCode = JsonUtils.getString(activityObject,
						"resultCode");
				String errorCode = JsonUtils.getString(activityObject,
						"errorCode");
				String errorMessage = JsonUtils.getString(activityObject,
						"errorMessage");

				// Success needs resultCode "1" and an errorCode that is null or empty.
				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
						&& (errorCode == null || errorCode != null
								&& errorCode.equals(""))) {
					JSONObject resultObj = JsonUtils.getJSONObject(
							activityObject, "resultObj");
					// Without resultObj nothing is sent here and control drops to the empty fail
					// message at the end.
					if (null != resultObj) {
						JSONObject benqiActivity = JsonUtils.getJSONObject(
								resultObj, "benqihuodong");
						if (null != benqiActivity) {
							PrefActiContent prefActiContent = parseActiJson(benqiActivity);
							// parseActiJson never returns null, so this message is sent whenever
							// the "benqihuodong" object exists.
							if (null != prefActiContent) {
								this.handler.sendMessage(this.handler
										.obtainMessage(QUERY_BENQI_ACTI_SUC,
												prefActiContent));
							}
						}

						// The list is handled whether or not the benqi message was sent, so the
						// receiver may get two messages for one response.
						JSONArray activityInfos = JsonUtils.getJSONArray(
								resultObj, "activityList");

						try {
							if (null != activityInfos && activityInfos.length() > 0) {
								List<PrefActiContent> prefActiList = new ArrayList<PrefActiContent>();

								for (int i = 0; i < activityInfos.length(); i++) {
									// A non-object element throws; the catch is empty, so control
									// drops to the bare fail message, possibly after the benqi
									// message already went out.
									JSONObject currAct = activityInfos.getJSONObject(i);
									if (null != currAct) {
										PrefActiContent prefActiContent = parseActiJson(currAct);
										prefActiList.add(prefActiContent);
									}
								}
								this.handler.sendMessage(this.handler
										.obtainMessage(QUERY_ACT_INFOS_SUC,
												prefActiList));

								return;
							} else {
								// A missing or empty list is reported as no result rather than
								// failure.
								this.handler.sendEmptyMessage(QUERY_ACT_NO_RESULT);
								return;
							}
						} catch (JSONException e) {
						}
					}
				} else if (!TextUtils.isEmpty(errorMessage)) {
					this.handler
							.sendMessage(this.handler.obtainMessage(
									QUERY_ACT_INFOS_FAIL, errorMessage));
					return;
				}
			}
		}
		handler.sendEmptyMessage(QUERY_ACT_INFOS_FAIL);
	}

	/**
	 * Copies each known key into a new PrefActiContent, setting a field only when its value is
	 * non-empty, so absent keys keep the object's defaults. Most keys map to the setter of the
	 * same name; "imageUrl" goes to setActivityImageUrl and "curMonthActivity" to
	 * setIsCurMonthActivity.
	 */
	private PrefActiContent parseActiJson(JSONObject activityObj) {
		PrefActiContent activityContent = new PrefActiContent();
		String fAreaNum = JsonUtils.getString(activityObj, "fAreaNum");
		if (!TextUtils.isEmpty(fAreaNum))
			activityContent.setfAreaNum(fAreaNum);
		String fChannel = JsonUtils.getString(activityObj, "fChannel");
		if (!TextUtils.isEmpty(fChannel))
			activityContent.setfChannel(fChannel);
		String fCreateTime = JsonUtils.getString(activityObj, "fCreateTime");
		if (!TextUtils.isEmpty(fCreateTime))
			activityContent.setfCreateTime(fCreateTime);
		String fEndTime = JsonUtils.getString(activityObj, "fEndTime");
		if (!TextUtils.isEmpty(fEndTime))
			activityContent.setfEndTime(fEndTime);
		String fIntroduce = JsonUtils.getString(activityObj, "fIntroduce");
		if (!TextUtils.isEmpty(fIntroduce))
			activityContent.setfIntroduce(fIntroduce);
		String fLink = JsonUtils.getString(activityObj, "fLink");
		if (!TextUtils.isEmpty(fLink))
			activityContent.setfLink(fLink);
		String fPkid = JsonUtils.getString(activityObj, "fPkid");
		if (!TextUtils.isEmpty(fPkid))
			activityContent.setfPkid(fPkid);

		String fStartTime = JsonUtils.getString(activityObj, "fStartTime");
		if (!TextUtils.isEmpty(fStartTime))
			activityContent.setfStartTime(fStartTime);

		String fState = JsonUtils.getString(activityObj, "fState");
		if (!TextUtils.isEmpty(fState))
			activityContent.setfState(fState);

		String fTitle = JsonUtils.getString(activityObj, "fTitle");
		if (!TextUtils.isEmpty(fTitle))
			activityContent.setfTitle(fTitle);

		String fTypeId = JsonUtils.getString(activityObj, "fTypeId");
		if (!TextUtils.isEmpty(fTypeId))
			activityContent.setfTypeId(fTypeId);

		String fWeight = JsonUtils.getString(activityObj, "fWeight");
		if (!TextUtils.isEmpty(fWeight))
			activityContent.setfWeight(fWeight);

		String imageUrl = JsonUtils.getString(activityObj, "imageUrl");
		if (!TextUtils.isEmpty(imageUrl))
			activityContent.setActivityImageUrl(imageUrl);

		String state = JsonUtils.getString(activityObj, "state");
		if (!TextUtils.isEmpty(state))
			activityContent.setState(state);
		
		String curMonthActivity = JsonUtils.getString(activityObj, "curMonthActivity");
		if (!TextUtils.isEmpty(curMonthActivity))
			activityContent.setIsCurMonthActivity(curMonthActivity);
		
		return activityContent;
	}

}
