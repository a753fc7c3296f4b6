/*
 * Describes a cash ticket, built from JSON by fromJsonObject and, for lists, by
 * parseFromJsonArray. Numeric values may arrive as strings or numbers, so they are read with
 * optString and parsed only when non-empty; otherwise the setter is skipped and the default stays.
 * Plain text fields go through native setters. activityDescription and the three price fields, in
 * fen, are assigned directly and have only getters.
 */
package com.lorbemex.huilife.bean;

import android.text.TextUtils;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：您当前购买的现金劵<br/>
 */
public class CashTicketInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	static {
		fixHelper.fixfunc(new int[]{13276, 13277, 13278, 13279, 13280, 13281, 13282, 13283, 13284, 13285, 13286, 13287,
				13288, 13289, 13290, 13291, 13292, 13293, 13294, 13295, 13296, 13297, 13298, 13299, 13300, 13301, 13302,
				13303, 13304, 13305, 13306, 13307, 13308, 13309});
	}

	public static CashTicketInfo fromJsonObject(JSONObject json) throws JSONException {
		CashTicketInfo cashTicketInfo = new CashTicketInfo();
		// optString turns a JSON number into its text, so both 123 and "123" parse to 123L. A
		// value such as "12.5" or "abc" makes Long.parseLong throw NumberFormatException, which is
		// unchecked and escapes this method.
		String ids = json.optString("id");
		if (!TextUtils.isEmpty(ids))
			cashTicketInfo.setId(Long.parseLong(json.optString("id")));
		cashTicketInfo.setCashticketName(json.optString("cashticketName"));
		// For example, "9.9" gives 9.9 through Double.parseDouble, while an empty or missing value
		// skips the setter and the default 0.0 stays.
		String showCashValue = json.optString("showCashValue");
		if (!TextUtils.isEmpty(showCashValue))
			cashTicketInfo.setShowCashValue(Double.parseDouble(json.optString("showCashValue")));
		String realCashValue = json.optString("realCashValue");
		if (!TextUtils.isEmpty(realCashValue))
			cashTicketInfo.setRealCashValue(Double.parseDouble(json.optString("realCashValue")));
		// restDayNum and payNum must be whole numbers: "3" gives 3, but "3.0" makes
		// Integer.parseInt throw NumberFormatException.
		String restDayNum = json.optString("restDayNum");
		if (!TextUtils.isEmpty(restDayNum))
			cashTicketInfo.setRestDayNum(Integer.parseInt(json.optString("restDayNum")));
		String payNum = json.optString("payNum");
		if (!TextUtils.isEmpty(payNum))
			cashTicketInfo.setPayNum(Integer.parseInt(json.optString("payNum")));

		// Each element is stored as its toString text, so a string URL is kept as is and a JSON
		// null becomes the text "null"; the list is set only when the array has elements.
		JSONArray cashTickets = json.optJSONArray("cashTicketPicUrls");
		if (cashTickets != null && cashTickets.length() > 0) {
			List<String> cashTicketPicUrls = new ArrayList<String>();
			for (int i = 0; i < cashTickets.length(); i++) {
				cashTicketPicUrls.add(cashTickets.get(i).toString());
			}
			cashTicketInfo.setCashTicketPicUrls(cashTicketPicUrls);
		}
		cashTicketInfo.setValidtimeStart(json.optString("validtimeStart"));
		cashTicketInfo.setValidtimeEnd(json.optString("validtimeEnd"));
		cashTicketInfo.setDescription(json.optString("description"));
		cashTicketInfo.setProductid(json.optString("productid"));
		cashTicketInfo.setColorValue(json.optString("colorValue"));
		cashTicketInfo.setBrand(json.optString("brand"));
		cashTicketInfo.setShortDesc(json.optString("shortDesc"));
		cashTicketInfo.setApplyDesc(json.optString("applyDesc"));
		cashTicketInfo.setLogoUrl(json.optString("logoUrl"));
		cashTicketInfo.activityDescription = json.optString("activityDescription");
		// maxPrice, price and cashValues use optInt, so they fall back to 0 when missing and a
		// fractional value is truncated; for example, 199.9 becomes 199.
		cashTicketInfo.maxPrice = json.optInt("maxPrice");
		cashTicketInfo.price = json.optInt("price");
		cashTicketInfo.cashValues = json.optInt("cashValues");
		return cashTicketInfo;
	}

	public static List<CashTicketInfo> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		// Returns null for a null array; a bad numeric field in any single element aborts the
		// whole list with an exception.
		List<CashTicketInfo> cashTicketInfos = null;
		if (jsonArray == null) {
			return null;
		}

		cashTicketInfos = new ArrayList<CashTicketInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			cashTicketInfos.add(fromJsonObject(jsonObj));
		}
		return cashTicketInfos;
	}

	public CashTicketInfo() {
	}

	public CashTicketInfo(Long id, String cashticketName, double showCashValue, double realCashValue, String validtimeStart, String validtimeEnd, String description, String productid, String colorValue, String brand, int payNum, String logoUrl) {
	}

	private Long id;// 现金劵Id
	private String cashticketName;// 现金劵名称
	private double showCashValue;// 现金券面值
	private double realCashValue;// 实际可消费价值
	private String validtimeStart;// 有效期开始时间
	private String validtimeEnd;// 有效期结束时间
	private String description;// 描述信息
	private String productid;// 对应商品Id
	private String colorValue;// 颜色
	private String brand;// 适用商品
	private int payNum;
	private String logoUrl;
	private List<String> cashTicketPicUrls;
	private int restDayNum; // 剩余天数
	private String shortDesc;// 短描述
	private String applyDesc;
	private String activityDescription;// 活动简介
	private int maxPrice;// 展示价格 (分)
	private int price;// 原价 (分)
	private int cashValues;// 现钞价格 (分)

	public native Long getId();

	public native void setId(Long id);

	public native String getCashticketName();

	public native void setCashticketName(String cashticketName);

	public native double getShowCashValue();

	public native void setShowCashValue(double showCashValue);

	public native double getRealCashValue();

	public native void setRealCashValue(double realCashValue);

	public native String getValidtimeStart();

	public native void setValidtimeStart(String validtimeStart);

	public native String getValidtimeEnd();

	public native void setValidtimeEnd(String validtimeEnd);

	public native String getDescription();

	public native void setDescription(String description);

	public native String getProductid();

	public native void setProductid(String productid);

	public native String getColorValue();

	public native void setColorValue(String colorValue);

	public native String getBrand();

	public native void setBrand(String brand);

	public native int getPayNum();

	public native void setPayNum(int payNum);

	public native String getLogoUrl();

	public native void setLogoUrl(String logoUrl);

	public native List<String> getCashTicketPicUrls();

	public native void setCashTicketPicUrls(List<String> cashTicketPicUrls);

	public native int getRestDayNum();

	public native void setRestDayNum(int restDayNum);

	public native String getShortDesc();

	public native void setShortDesc(String shortDesc);

	public native String getApplyDesc();

	public native void setApplyDesc(String applyDesc);

	/**
	 * Alias that returns the same value as the native getProductid.
	 */
	public String getProductId() {
		return getProductid();
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public int getPrice() {
		return price;
	}

	public int getCashValues() {
		return cashValues;
	}

}
