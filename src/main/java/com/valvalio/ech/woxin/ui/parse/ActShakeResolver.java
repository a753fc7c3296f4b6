/*
 * Parses a shake-to-win draw result into a map for the caller's Handler. onResponseSuccess reads
 * find_node. With resultCode "1" and a non-empty isWin, it fills the map with isWin, the times,
 * isAccpet and maxTimes values from signMap, and the remaining cnt; a GiftInfo is added under
 * "gift" only when isWin is "1". It then sends RESP_SUCCESS. Other result codes, an empty isWin,
 * transport failures and exceptions send RESP_FAILURE with a message string.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.GiftInfo;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *         摇奖活动解析类
 */
public class ActShakeResolver extends HttpJsonResolver<JSONObject> {

	public static final int RESP_FAILURE = 0x001;
	public static final int RESP_SUCCESS = 0x002;
	public final static String TAG = ActShakeResolver.class.getSimpleName();

	/**
	 * 构造器传入Handler方便解析器传递消息
	 */
	public ActShakeResolver(Handler handler) {
		super(handler);
	}

	/**
	 * 构造器传入Handler，Context方便启动框解析器传递消息和显示加载框
	 */
	public ActShakeResolver(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onResponseFailed(int what, String error, Throwable throwable) {
		popMsg(RESP_FAILURE, "活动摇一摇出错啦！");
	}

	@Override
	public void onResponseSuccess(JSONObject jsonObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jo = JsonUtils.getJSONObject(jsonObj, "find_node");
			String resultCode = JsonUtils.getString(jo, "resultCode");
			if ("1".equals(resultCode)) {
				JSONObject resultObj = JsonUtils.getJSONObject(jo,
						"resultObj");
				String isWin = JsonUtils.getString(resultObj, "isWin");
				// An empty isWin makes the draw result unusable, so the response is reported as a
				// failure rather than as a loss.
				if(!TextUtils.isEmpty(isWin)) {
					//获奖的Gift对象
					if(isWin.equals("1")) {
						JSONObject gfit = JsonUtils.getJSONObject(resultObj,
								"gift");
						GiftInfo giftInfo = new GiftInfo();
						giftInfo.setGiftId(JsonUtils.getString(gfit, "giftId"));
						giftInfo.setGiftName(JsonUtils.getString(gfit, "giftName"));
						giftInfo.setProbability(JsonUtils.getString(gfit, "probability"));
						giftInfo.setState(JsonUtils.getString(gfit, "state"));
						giftInfo.setTotalNum(JsonUtils.getString(gfit, "totalNum"));
						giftInfo.setType(JsonUtils.getString(gfit, "type"));
						giftInfo.setUrl(JsonUtils.getString(gfit, "url"));
						giftInfo.setUsedNum(JsonUtils.getString(gfit, "usedNum"));
						giftInfo.setWinTitle(JsonUtils.getString(gfit, "winTitle"));
						giftInfo.setWinButton(JsonUtils.getString(gfit, "winButton"));
						giftInfo.setWinImg(JsonUtils.getString(gfit, "winImg"));
						// The JSON keys winTopImg and winCongratulation feed setters whose names
						// differ from them, so keys and setters have to be matched by hand here.
						giftInfo.setWinTopimg(JsonUtils.getString(gfit, "winTopImg"));
						giftInfo.setCongratuloation(JsonUtils.getString(gfit, "winCongratulation"));
						giftInfo.setWinShare(JsonUtils.getString(gfit, "winShare"));
						map.put("gift", giftInfo);
					}
					
					//是否摇中奖，isWin = "1" 摇中
					map.put("isWin", isWin);

					//从signMap获得连续摇奖天数
					JSONObject signMap = JsonUtils.getJSONObject(resultObj,
							"signMap");

					String times = JsonUtils.getString(signMap, "times");
					map.put("times", times);
					
					String isAccpet = JsonUtils.getString(signMap, "isAccpet");
					map.put("isAccpet", isAccpet);
					
					//最大摇奖天数
					String maxTimes = JsonUtils.getString(signMap, "maxTimes");
					map.put("maxTimes",  maxTimes);
					
					//剩余摇奖次数
					Integer cnt = JsonUtils.getInteger(resultObj, "cnt");
					map.put("cnt", cnt);

					popMsg(RESP_SUCCESS, map);
				} else {
					popMsg(RESP_FAILURE, "获取摇奖接口异常！");
				}
			} else {
				String errorMsg = JsonUtils.getString(jo, "errorMessage");
				popMsg(RESP_FAILURE, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one while building GiftInfo, drops the partly filled map
			// and reports a fixed error text.
			popMsg(RESP_FAILURE, "获取摇一摇数据异常！");
		}
	}

	/**
	 * 发送消息
	 */
	private void popMsg(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
