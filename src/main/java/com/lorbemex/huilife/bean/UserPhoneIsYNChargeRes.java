/*
 * Parses a phone-charge eligibility response into a notice list, a bank list and two URLs.
 * Notice.parseFromJsonArray and Bank.parseFromJsonArray build the lists only when the matching
 * array is present and non-empty; otherwise the list stays null. The URLs come from optString and
 * default to empty strings. All fields are written and read through the native accessors.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPhoneIsYNChargeRes implements Serializable
{
	private static final long serialVersionUID = 3043668842551192853L;
	private List<Notice> notices;

	private List<Bank> banks;
	
	//充值说明
	private String optionUrl;
	
	//更多问题
	private String qustionUrl;
	
	static
	{
		fixHelper.fixfunc(new int[]{15213, 15214, 15215, 15216, 15217, 15218, 15219, 15220, 15221});
	}
	
	public native List<Notice> getNotices();
	public native void setNotices(List<Notice> notices);
	public native List<Bank> getBanks();
	public native void setBanks(List<Bank> banks);
	public native String getOptionUrl();
	public native void setOptionUrl(String optionUrl);
	public native String getQustionUrl();
    public native void setQustionUrl(String qustionUrl);
    
	public static UserPhoneIsYNChargeRes fromJsonObject(JSONObject json) throws JSONException
    {
        UserPhoneIsYNChargeRes userPhoneIsYNChargeRes = new UserPhoneIsYNChargeRes();

        // Here notices are read directly with optJSONArray. A value that is not a JSON array
        // yields null and is skipped instead of throwing.
        JSONArray notices = json.optJSONArray("notices");
        if (notices != null
                && notices.length() > 0)
        {
            List<Notice> fullViewModels = Notice.parseFromJsonArray(notices);
            userPhoneIsYNChargeRes.setNotices(fullViewModels);
        }

        JSONArray banks = json.optJSONArray("banks");
        if (banks != null
                && banks.length() > 0)
        {
            List<Bank> fullViewModels = Bank.parseFromJsonArray(banks);
            userPhoneIsYNChargeRes.setBanks(fullViewModels);
        }
        
        userPhoneIsYNChargeRes.setOptionUrl(json.optString("optionUrl"));
        // The key is read exactly as "qustionUrl". Changing its spelling on only one side makes
        // optString silently return "".
        userPhoneIsYNChargeRes.setQustionUrl(json.optString("qustionUrl"));

        return userPhoneIsYNChargeRes;
    }
}
