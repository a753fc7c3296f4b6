/*
 * Built from a JSON object by fromJsonObject, which copies scalar fields through opt readers and
 * turns the debtLists array into DebtInfo items. payName, userNo and address are read-only through
 * getters; the other fields have setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description 关联账单回参</p>
 */

public class BoundCreateRes implements Serializable {
    private static final long serialVersionUID = 5722017412738389020L;

    private String boundId;

    private String familyId;

    private String billType;

    private String account;

    private String userName;

    private double balance;

    private List<DebtInfo> debts;

    static {
        fixHelper.fixfunc(new int[]{9598, 9599, 9600, 9601, 9602, 9603, 9604, 9605, 9606, 9607, 9608, 9609, 9610, 9611,
                9612, 9613});
    }

    /**
     * Apart from DebtInfo.parseFromJsonArray, every read uses an opt method. An absent key
     * therefore gives "" for strings and NaN for balance rather than an exception. A null json
     * throws NullPointerException.
     */
    public static BoundCreateRes fromJsonObject(JSONObject json) throws JSONException {
        BoundCreateRes boundCreateRes = new BoundCreateRes();

        boundCreateRes.setBoundId(json.optString("boundId"));

        boundCreateRes.setBillType(json.optString("billType"));

        boundCreateRes.setAccount(json.optString("account"));

        boundCreateRes.setUserName(json.optString("userName"));

        boundCreateRes.setBalance(json.optDouble("balance"));

        // These three are written straight to the fields, since they have getters but no setters.
        boundCreateRes.payName = json.optString("payName");
        boundCreateRes.userNo = json.optString("userNo");
        boundCreateRes.address = json.optString("address");

        JSONArray debtLists = json.optJSONArray("debtLists");
        // debts stays null when debtLists is absent or empty, so getDebts returns null rather than
        // an empty list in both cases.
        if (null != debtLists && debtLists.length() > 0) {
            List<DebtInfo> debtInfos = DebtInfo.parseFromJsonArray(debtLists);
            boundCreateRes.setDebts(debtInfos);
        }


        return boundCreateRes;
    }

    /** 收款单位、缴费户号与地址 */
    private String payName;
    private String userNo;
    private String address;

    public String getPayName() {
        return payName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getAddress() {
        return address;
    }

    public native String getBoundId();

    public native void setBoundId(String boundId);

    public native String getFamilyId();

    public native void setFamilyId(String familyId);

    public native String getBillType();

    public native void setBillType(String billType);

    public native String getAccount();

    public native void setAccount(String account);

    public native String getUserName();

    public native void setUserName(String userName);

    public native double getBalance();

    public native void setBalance(double balance);

    public native List<DebtInfo> getDebts();

    public native void setDebts(List<DebtInfo> debts);

    @Override
    public native String toString();
}
