/*
 * Bill list entry made of a date, an owed amount and a bill amount, all kept as text exactly as
 * received. fromJsonObject fills one entry, and parseFromJsonArray maps an array to a list,
 * returning null for a null array and an empty list for an empty one. bill is assigned directly to
 * its field and has only a getter, so parsing is the only shown way to set it.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单列表信息：返回实体类<br/>
 */
public class DebtInfo implements Serializable {
    static {
        fixHelper.fixfunc(new int[]{14402, 14403, 14404, 14405, 14406, 14407});
    }

    public static DebtInfo fromJsonObject(JSONObject json) throws JSONException {
        DebtInfo debt = new DebtInfo();
        // The JSON key is spelled "dabtDate"; any of these three keys that is missing becomes an
        // empty string rather than null.
        debt.setDabtDate(json.optString("dabtDate"));
        debt.setAmount(json.optString("amount"));
        debt.bill = json.optString("bill");
        return debt;
    }

    /**
     * 描述：jsonArray转欠款列表
     */
    public static List<DebtInfo> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<DebtInfo> debtInfos = null;
        if (jsonArray == null) {
            return null;
        }

        debtInfos = new ArrayList<DebtInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every element is expected to be a JSON object, because the result of optJSONObject
            // goes to fromJsonObject unchecked.
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            debtInfos.add(fromJsonObject(jsonObj));
        }

        return debtInfos;
    }

    public DebtInfo() {
    }
    private static final long serialVersionUID = 5722017412738389020L;
    private String dabtDate;// 日期
    private String amount;// 欠款额
    private String bill;// 账单金额 (有时代替欠款额显示)

    public String getBill() {
        return bill;
    }


    public native String getDabtDate();

    public native void setDabtDate(String dabtDate);

    public native String getAmount();

    public native void setAmount(String amount);

    @Override
    public native String toString();

}
