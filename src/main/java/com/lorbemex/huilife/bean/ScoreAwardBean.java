/*
 * Describes one prize in the points mall list: its code, name, main picture, market price and the
 * points needed to redeem it. All of these are kept as the raw strings from the server.
 * fromJsonObject copies each key, and parseFromJsonArray builds a list by applying it to every
 * element of an array. ScoreAwardDetailBean extends this type with detail fields.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//积分奖品bean   适配积分商城中奖品列表
public class ScoreAwardBean implements Serializable {

	private static final long serialVersionUID = 8963719041553370082L;
	
	private String awardCode;			//奖品唯一编号
	private String awardName;			//奖品名称
	private String awardMainPicUrl;		//奖品主图片
	private String awardPrice;			//奖品市场价格
	private String lotteryScore;		//兑换奖品需要的积分值
	
	
	public String getAwardCode() {
		return awardCode;
	}
	public void setAwardCode(String awardCode) {
		this.awardCode = awardCode;
	}
	public String getAwardName() {
		return awardName;
	}
	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}
	public String getAwardMainPicUrl() {
		return awardMainPicUrl;
	}
	public void setAwardMainPicUrl(String awardMainPicUrl) {
		this.awardMainPicUrl = awardMainPicUrl;
	}
	public String getAwardPrice() {
		return awardPrice;
	}
	public void setAwardPrice(String awardPrice) {
		this.awardPrice = awardPrice;
	}
	
	
	public String getLotteryScore() {
		return lotteryScore;
	}
	public void setLotteryScore(String lotteryScore) {
		this.lotteryScore = lotteryScore;
	}

	public static ScoreAwardBean fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		// Every field is read with optString, so a missing key gives empty text. Numeric prices or
		// scores are kept in string form, so 99.5 becomes "99.5".
		ScoreAwardBean scoreAwardBean = new ScoreAwardBean();
		scoreAwardBean.setAwardCode(jsonObj.optString("awardCode"));
		scoreAwardBean.setAwardName(jsonObj.optString("awardName"));
		scoreAwardBean.setAwardMainPicUrl(jsonObj.optString("awardMainPicUrl"));
		scoreAwardBean.setAwardPrice(jsonObj.optString("awardPrice"));
		scoreAwardBean.setLotteryScore(jsonObj.optString("lotteryScore"));
		return scoreAwardBean;
	}

	public static List<ScoreAwardBean> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		// A null array yields null rather than an empty list, and each element must be an object
		// for fromJsonObject to read it.
		List<ScoreAwardBean> returnValues = null;
		if (jsonArray == null) {
			returnValues = null;
		} else {
			returnValues = new ArrayList<ScoreAwardBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				returnValues.add(fromJsonObject(jsonObj));
			}
		}
		return returnValues;		
	}
	
	
	@Override
	public String toString() {
		// lotteryScore is not part of this text.
		return "ScoreAwardBean [awardCode=" + awardCode + ", awardName="
				+ awardName + ", awardMainPicUrl=" + awardMainPicUrl
				+ ", awardPrice=" + awardPrice + "]";
	}
	
	
}
