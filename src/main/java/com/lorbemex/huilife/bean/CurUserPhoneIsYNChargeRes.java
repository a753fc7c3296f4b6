/*
 * Carries the user's phone balance reply. fromJsonObject fills the notices list and the call and
 * data balances from one JSON object. flowTName is not read by fromJsonObject and stays null
 * unless it is set later through its setter.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户手机余额信息：返回实体类。<br/>
 */
public class CurUserPhoneIsYNChargeRes implements Serializable {
	
    static {
        fixHelper.fixfunc(new int[]{7831, 7832, 7833, 7834, 7835, 7836, 7837, 7838, 7839});
    }

    public static CurUserPhoneIsYNChargeRes fromJsonObject(JSONObject json) throws JSONException {
        CurUserPhoneIsYNChargeRes curUserPhoneIsYNChargeRes = new CurUserPhoneIsYNChargeRes();

        JSONArray notices = json.optJSONArray("notices");
        // The notice list is set only for a non-empty array and is left unset when the array is
        // missing or empty.
        if (notices != null && notices.length() > 0) {
            List<Notice> noticeList = Notice.parseFromJsonArray(notices);
            curUserPhoneIsYNChargeRes.setNotices(noticeList);
        }

        // optDouble without a fallback returns NaN for a missing or non-numeric key, so a reply
        // without telBalance or flowBalance yields NaN, for which every numeric comparison is
        // false.
        curUserPhoneIsYNChargeRes.setTelBalance(json.optDouble("telBalance"));
        curUserPhoneIsYNChargeRes.setFlowBalance(json.optDouble("flowBalance"));
        return curUserPhoneIsYNChargeRes;
    }
    private static final long serialVersionUID = 3043668842551192853L;
    private List<Notice> notices; // 通知
    private double telBalance; // 手机余额
    private double flowBalance; // 流量余额
    private String flowTName; // 流量包名称

    public CurUserPhoneIsYNChargeRes() {
    }

    public native List<Notice> getNotices();

    public native void setNotices(List<Notice> notices);

    public native double getTelBalance();

    public native void setTelBalance(double telBalance);

    public native double getFlowBalance();

    public native void setFlowBalance(double flowBalance);

    public native String getFlowTName();

    public native void setFlowTName(String flowTName);

}
