/*
 * Describes one conversion option: a code, a price and a points cost as strings, with cfgType kept
 * by the setter inherited from CommunicationBaseBean. fromJsonObject reads one option from
 * same-named keys, and parseFromJsonArray builds a list in array order. IntegralRes uses
 * parseFromJsonArray for its "jftoCall" array.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFTOCallBean extends CommunicationBaseBean {

	private static final long serialVersionUID = -8824953814105611652L;
	private String cfgCode;
	private String cfgPrice;
	private String cfgIntegral;

	static {
		fixHelper.fixfunc(new int[]{7234, 7235, 7236, 7237, 7238, 7239, 7240});
	}
	
	public static JFTOCallBean fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		
		JFTOCallBean jFTOCallBean = new JFTOCallBean();
		jFTOCallBean.setCfgCode(jsonObj.optString("cfgCode"));
		jFTOCallBean.setCfgPrice(jsonObj.optString("cfgPrice"));
		jFTOCallBean.setCfgIntegral(jsonObj.optString("cfgIntegral"));
		// cfgType has no field in this class; the superclass stores it.
		jFTOCallBean.setCfgType(jsonObj.optString("cfgType"));
		return jFTOCallBean;
		
	}

	/**
	 * A null array gives null, not an empty list. A non-object element reaches fromJsonObject as
	 * null and throws NullPointerException.
	 */
	public static List<JFTOCallBean> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<JFTOCallBean> jFTOCallBeans;

		if (jsonArray == null) {
			jFTOCallBeans = null;
		} else {
			jFTOCallBeans = new ArrayList<JFTOCallBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				jFTOCallBeans.add(fromJsonObject(jsonObj));
			}
		}

		return jFTOCallBeans;
	}
	public JFTOCallBean() {
	}

	public native String getCfgCode();

	public native void setCfgCode(String cfgCode);

	public native String getCfgPrice();

	public native void setCfgPrice(String cfgPrice);

	public native String getCfgIntegral();

	public native void setCfgIntegral(String cfgIntegral);
	
}
