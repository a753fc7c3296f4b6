/*
 * Turns the getAccountBill_node reply into a BillofAccountEntity for the inherited handler.
 * onResponseSuccess picks the outcome. A normal success and the special case of resultCode "0"
 * with errorCode "-20013" both go through parseBillJson, which differs only in the message code it
 * sends (MSG_BILL_OK or MSG_BILL_SPECIAL_CODE). parseBillJson copies the scalar fields of
 * resultObj, then builds the overview list, the paired detail lists and the monthly usage list,
 * using getBillTypeEntityFromJson for every bill item. Network failures become NET_ERR, and other
 * replies become MSG_BILL_ERROR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BillTypeEntity;
import com.valvalio.ech.woxin.model.BillofAccountEntity;
import com.valvalio.ech.woxin.model.MonthBalanceEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 账单和详单账户解析
 *
 */
public class BillAndDetailResolver extends HttpJsonResolver< JSONObject > {
    public static final String TAG = "BillAndDetailResolver";

    public static final int MSG_BILL_OK = 1003;
    public static final int MSG_BILL_ERROR = 1004;

    /**
     * Sent instead of MSG_BILL_OK when the reply carries resultCode "0" and errorCode "-20013";
     * msg.obj is still a full BillofAccountEntity.
     */
    public static final int MSG_BILL_SPECIAL_CODE = 4016;

    public BillAndDetailResolver(Handler handler, Context view) {
        super(handler, view);
    }

    public BillAndDetailResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, message));
        } else { // 给出自定义提示
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    /**
     * 1.状态码为1且无错误码时，解析账单 <br>
     * 2.状态码为0且错误码为-20013时，同样解析账单并以特殊消息码发送<br>
     * 3.其余情况发送失败消息
     */
    @Override
    public void onResponseSuccess(JSONObject result) {
        JSONObject resultOb = JsonUtils.getJSONObject(result, "getAccountBill_node");
        if (resultOb != null) {
            String errormsg = JsonUtils.getString(resultOb, "errorMessage");
            String errorCode = JsonUtils.getString(resultOb, "errorCode");
            String resultCode = JsonUtils.getString(resultOb, "resultCode");
            // Order matters: the success test runs first, so a reply with resultCode "1" never
            // reaches the -20013 branch. Example: resultCode "0" with errorCode "-20013" parses
            // the bill and sends what 4016, while resultCode "0" with errorCode "-1" and
            // errorMessage "x" sends MSG_BILL_ERROR with obj "x".
            if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode)
                    && (errorCode == null || ("").equals(errorCode))) {
                // errormsg is passed along so it can be stored on the entity even when the parse
                // succeeds.
                parseBillJson(resultOb, MSG_BILL_OK, errormsg);
                return;
            } else if (!TextUtils.isEmpty(resultCode) && ("0").equals(resultCode)
                    && ("-20013").equals(errorCode)) {
                parseBillJson(resultOb, MSG_BILL_SPECIAL_CODE, errormsg);
                return;
            } else if (!TextUtils.isEmpty(errormsg)) {
                handler.sendMessage(handler.obtainMessage(MSG_BILL_ERROR, errormsg));
                return;
            }
        }
        // Reached when the node is missing or a failure has no errorMessage.
        handler.sendEmptyMessage(MSG_BILL_ERROR);
    }

    /**
     * 将Json数据解析成相应的实体类
     */
    private void parseBillJson(JSONObject resultOb, int success, String errormsg) {
        // Any JSONException from a malformed array element abandons the whole entity and falls
        // through to an empty MSG_BILL_ERROR. Nothing is sent twice, because the success path
        // returns.
        try {
            BillofAccountEntity accountEntity = new BillofAccountEntity();
            JSONObject resultObj = JsonUtils.getJSONObject(resultOb, "resultObj");
            // Months are kept as plain strings in array order; setMonthYm is called only when the
            // array has at least one entry.
            JSONArray moths = JsonUtils.getJSONArray(resultObj, "monthes");
            List<String> waresEntrys = new ArrayList<String>();
            waresEntrys.clear();
            if (moths != null && moths.length() > 0) {
                for (int i = 0, size = moths.length(); i < size; i++) {
                    String temp = moths.getString(i);
                    waresEntrys.add(temp);
                }
                accountEntity.setMonthYm(waresEntrys);
            }
            // Scalar fields are copied only when present; kindlyReminder must also be non-empty.
            String feeTime = JsonUtils.getString(resultObj, "feeTime");
            if (feeTime != null) {
                accountEntity.setFeelTime(feeTime);
            }
            String kindlyReminder = JsonUtils.getString(resultObj, "kindlyReminder");
            if (!TextUtils.isEmpty(kindlyReminder)) {
                accountEntity.setTip(kindlyReminder);
            }
            String monthUsed = JsonUtils.getString(resultObj, "monthUsed");
            if (monthUsed != null) {
                accountEntity.setMonthUsed(monthUsed);
            }
            String accountBalance = JsonUtils.getString(resultObj, "accountBalance");
            if (accountBalance != null) {
                accountEntity.setAccountBalance(accountBalance);
            }
            String useBalance = JsonUtils.getString(resultObj, "useBalance");
            if (useBalance != null) {
                accountEntity.setUseBalance(useBalance);
            }
            String excluUser = JsonUtils.getString(resultObj, "excluUser");
            if (excluUser != null) {
                accountEntity.setExcluUser(excluUser);
            }
            String selYm = JsonUtils.getString(resultObj, "selYm");
            if (selYm != null) {
                accountEntity.setSetYm(selYm);
            }
            String beforeAdiscntFee = JsonUtils.getString(resultObj, "beforeAdiscntFee");
            if (beforeAdiscntFee != null) {
                accountEntity.setBeforeAdiscntFee(beforeAdiscntFee);
            }
            String fee = JsonUtils.getString(resultObj, "fee");
            if (fee != null) {
                accountEntity.setFee(fee);
            }
            String adiscntFee = JsonUtils.getString(resultObj, "adiscntFee");
            if (adiscntFee != null) {
                accountEntity.setAdiscntFee(adiscntFee);
            }

            // tips and tipsUrl come from the nested dashboardMap object, not from resultObj
            // itself.
            JSONObject dashboardMap = JsonUtils.getJSONObject(resultObj, "dashboardMap");
            if (dashboardMap != null) {
                String tips = JsonUtils.getString(dashboardMap, "tips");
                if (tips != null) {
                    accountEntity.setTips(tips);
                }
                String tipsUrl = JsonUtils.getString(dashboardMap, "tipsUrl");
                if (tipsUrl != null) {
                    accountEntity.setTipsUrl(tipsUrl);
                }
            }

            // 获取账单概况项
            JSONArray composeList = JsonUtils.getJSONArray(resultObj, "composeList");
            // The overview list is always set, and is empty when composeList is missing.
            List<BillTypeEntity> billTypeEntityList = new ArrayList<BillTypeEntity>();
            if (composeList != null) {
                for (int i = 0; i < composeList.length(); i++) {
                    JSONObject billTypeObj = composeList.getJSONObject(i);
                    BillTypeEntity billTypeEntity = getBillTypeEntityFromJson(billTypeObj);
                    billTypeEntityList.add(billTypeEntity);
                }
            }
            accountEntity.setComposeList(billTypeEntityList);

            // 获取详单账单
            JSONArray feelAccount = JsonUtils.getJSONArray(resultObj, "feelAccount");
            // waresEntrys2 and wares are parallel lists. For each feelAccount element i,
            // waresEntrys2[i] is its header item and wares[i] holds the items of its own lists
            // array, so both lists grow by one per element. Example: two groups with 3 and 0 items
            // give two headers and inner lists of sizes 3 and 0.
            List<BillTypeEntity> waresEntrys2 = new ArrayList<BillTypeEntity>();
            List<List< BillTypeEntity > > wares = new ArrayList<List< BillTypeEntity > >();
            if (feelAccount != null && feelAccount.length() > 0) {
                for (int i = 0, size = feelAccount.length(); i < size; i++) {
                    JSONObject retObj2 = feelAccount.getJSONObject(i);
                    BillTypeEntity billTypeEntity = getBillTypeEntityFromJson(retObj2);
                    waresEntrys2.add(billTypeEntity);
                    JSONArray lists = JsonUtils.getJSONArray(retObj2, "lists");
                    // A fresh inner list is made for each group and is added even when lists is
                    // missing, so indices stay aligned with the headers.
                    List<BillTypeEntity> waresEntrys3 = new ArrayList<BillTypeEntity>();
                    waresEntrys3.clear();
                    if (lists != null && lists.length() > 0) {
                        for (int j = 0, size2 = lists.length(); j < size2; j++) {
                            JSONObject retObj3 = lists.getJSONObject(j);
                            BillTypeEntity billTypeEntity2 = getBillTypeEntityFromJson(retObj3);
                            waresEntrys3.add(billTypeEntity2);
                        }
                    }
                    if (waresEntrys3.size() >= 0) {
                        wares.add(waresEntrys3);
                    }
                }
            }
            // Both lists are set even when empty.
            accountEntity.setListBillEntry(waresEntrys2);
            accountEntity.setmAllBillTypeEntry(wares);

            // 获取月消费
            List<MonthBalanceEntity> monthBalanceEntityList = getMonthBalanceEntityList(resultObj);
            accountEntity.setMonthBalanceEntityList(monthBalanceEntityList);

            // A non-empty errorMessage is kept on the entity, so receivers of either success code
            // can read the server text.
            if (!TextUtils.isEmpty(errormsg)) {
                accountEntity.setErrorMsg(errormsg);
            }

            // what is MSG_BILL_OK or MSG_BILL_SPECIAL_CODE, as chosen by the caller; obj is the
            // entity.
            handler.sendMessage(handler.obtainMessage(success, accountEntity));
            return;
        } catch (JSONException e) {

        }
        handler.sendEmptyMessage(MSG_BILL_ERROR);
    }

    /**
     * Builds one MonthBalanceEntity per monthUsedlist element, taking month and money when
     * present. A JSONException is swallowed and the entries built so far are returned, so an error
     * at element 2 yields a list of elements 0 and 1. A missing list yields an empty one, and the
     * method never returns null.
     */
    private List<MonthBalanceEntity> getMonthBalanceEntityList(JSONObject consumeOb) {
        List<MonthBalanceEntity> ams = new ArrayList<MonthBalanceEntity>();
        ams.clear();
        try {
            JSONArray monthUsedlist = JsonUtils.getJSONArray(consumeOb, "monthUsedlist");
            if (monthUsedlist != null && monthUsedlist.length() > 0) {
                for (int i = 0, size = monthUsedlist.length(); i < size; i++) {
                    MonthBalanceEntity am = new MonthBalanceEntity();
                    JSONObject retObj = monthUsedlist.getJSONObject(i);
                    String month = JsonUtils.getString(retObj, "month");
                    if (month != null) {
                        am.setMonth(month);
                    }
                    String money = JsonUtils.getString(retObj, "money");
                    if (money != null) {
                        am.setMonthConsume(money);
                    }
                    ams.add(am);
                }
            }
        } catch (JSONException e) {

        }
        return ams;
    }

    /**
     * 解析单个账单项（费用、名称、优惠前费用）
     */
    private BillTypeEntity getBillTypeEntityFromJson(JSONObject rootJson) {
        // Shared by the overview, header and child items. Each of fee, name and beforeAdiscntFee
        // is set only when non-empty, with fee going to setBill and name to setConsumeType.
        BillTypeEntity billTypeEntity = new BillTypeEntity();
        String fee = JsonUtils.getString(rootJson, "fee");
        if (!TextUtils.isEmpty(fee)) {
            billTypeEntity.setBill(fee);
        }
        String name = JsonUtils.getString(rootJson, "name");
        if (!TextUtils.isEmpty(name)) {
            billTypeEntity.setConsumeType(name);
        }
        String beforeAdiscntFee = JsonUtils.getString(rootJson, "beforeAdiscntFee");
        if (!TextUtils.isEmpty(beforeAdiscntFee)) {
            billTypeEntity.setBeforeAdiscntFee(beforeAdiscntFee);
        }
        return billTypeEntity;
    }
}
