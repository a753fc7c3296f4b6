/*
 * Turns the activity-concern response into a list of ActivityConcernBean objects and reports it to
 * the caller's Handler. onResponseSuccess walks youhuiAct_node, then resultObj, then conList,
 * copying each element's fields into a bean, and posts the list with what set to
 * QUERY_OPEN_SER_SUC. A server code of "0", a transport failure or any parse exception posts
 * QUERY_OPEN_SER_FAIL with a fixed error string instead. Each outcome goes out through popMsg.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ActivityConcernBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 关注解析类
 */
public class AcitivityMonthNewResolver extends HttpJsonResolver<JSONObject> {
	/**
	 * Message what codes that the Handler uses to tell outcomes apart; a failure carries a String
	 * in obj, a success carries a List.
	 */
	public final static int QUERY_OPEN_SER_SUC = 18;
	public final static int QUERY_OPEN_SER_FAIL = 19;
	public final static int QUERY_OPEN_SER_NO_RESULT = 19;

	/** 构造器传入Handler方便解析器传递消息 */
	public AcitivityMonthNewResolver(Handler handler) {
		super(handler);
	}

	/** 构造器传入Handler，Context方便启动框解析器传递消息和显示加载框 */
	public AcitivityMonthNewResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int what, String error, Throwable throwable) {
		popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
	}

	@Override
	public void onResponseSuccess(JSONObject jObject) {
		try {
			JSONObject jResultNode = jObject.getJSONObject("youhuiAct_node");

			String resultCode = jResultNode.getString("resultCode");
			List<ActivityConcernBean> list = new ArrayList<ActivityConcernBean>();
			// Only the literal "0" counts as failure; any other code goes on to parse resultObj,
			// and if that node is absent, getJSONObject throws into the catch below.
			if (resultCode.equals("0")) {
				popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
			} else {
				JSONObject jResultObj = jResultNode
						.getJSONObject("resultObj");

				JSONArray array = jResultObj.getJSONArray("conList");

				// An empty conList still reports success, with an empty list, so the receiver can
				// tell "no activities" from a failed request.
				if (array == null || array.length() == 0)
					popMsg(QUERY_OPEN_SER_SUC, list);
				else {

					for (int i = 0; i < array.length(); i++) {
						// The cast requires every element to be a JSON object; any other element
						// throws, and the catch reports the whole response as failed.
						JSONObject object = (JSONObject) array.opt(i);
						ActivityConcernBean infoBean = new ActivityConcernBean();
						
						// org.json keeps a JSON null as JSONObject.NULL, whose equals(null) is
						// true, so a JSON null becomes a null id; a missing key makes get throw
						// into the catch. The id is read as an int and widened to Long.
						if(!object.get("fActivityConcernPkid").equals(null))
							infoBean.setfActivityConcernPkid(Long.valueOf(object.getInt("fActivityConcernPkid")));
						else
							infoBean.setfActivityConcernPkid(null);
						
						if(!object.get("fActivityPkid").equals(null))
							infoBean.setfActivityPkid(Long.valueOf(object.getInt("fActivityPkid")));
						else
							infoBean.setfActivityPkid(null);
						
						infoBean.setfChannel(object.getString("fChannel"));
						// The stored value must already be a Long for this cast; otherwise it
						// throws and the catch reports failure. The number is used as epoch
						// milliseconds for the Date.
						if(!object.get("fConcernTime").equals(null))
							infoBean.setfConcernTime(new Date((Long) object.get("fConcernTime")));
						else
							infoBean.setfConcernTime(null);
							
						if(!object.get("fCreateTime").equals(null))
							infoBean.setfCreateTime(new Date((Long) object.get("fCreateTime")));
						else
							infoBean.setfCreateTime(null);
						
						if(!object.get("fEndTime").equals(null))
							infoBean.setfEndTime(new Date((Long) object.get("fEndTime")));
						else
							infoBean.setfEndTime(null);
						
						infoBean.setfIntroduce(object.getString("fIntroduce"));
						infoBean.setfLink(object.getString("fLink"));
						
						if(!object.get("fPkid").equals(null))
							infoBean.setfPkid(new Long(object.getInt("fPkid")));
						else
							infoBean.setfPkid(null);
						
						infoBean.setfSerialNumber(object.getString("fSerialNumber"));
						
						if(!object.get("fStartTime").equals(null))
							infoBean.setfStartTime(new Date((Long) object.get("fStartTime")));
						else
							infoBean.setfStartTime(null);
						
						
						infoBean.setfState(object.getString("fState"));
						infoBean.setfTitle(object.getString("fTitle"));
						infoBean.setfLink(object.getString("fLink"));
						
						if(!object.get("fTypeId").equals(null))
							infoBean.setfTypeId(new Long(object.getInt("fTypeId")));
						else
							infoBean.setfTypeId(null);
						
						// fWeight must be held as an Integer in the parsed object for this cast to
						// succeed.
						if(!object.get("fWeight").equals(null))
							infoBean.setfWeight((Integer) object.get("fWeight"));
						else
							infoBean.setfWeight(null);
										
						infoBean.setImageUrl(object.getString("imageUrl"));
						infoBean.setImageUrl2(object.getString("imageUrl2"));
						list.add(infoBean);

					}
					popMsg(QUERY_OPEN_SER_SUC, list);

				}

			}
		} catch (Exception e) {
			// Any exception, including a missing key, discards the partly built list and reports
			// the fixed failure text.
			popMsg(QUERY_OPEN_SER_FAIL, "获取活动失败！");
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new Message with the status as what and the payload as obj, and sends it on the
	 * Handler passed to the constructor and held by the base class.
	 */
	private void popMsg(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
