/*
 * Sorts a message's send id into a smart email category and offers yes/no checks built on that one
 * function. Ids listed in MessageUtil.sendList count as bills; seven-character ids starting with
 * "101" fall into the travel or bank range; every other id is NONE.
 */
package cn.cj.pe.enterprise;

import android.text.TextUtils;

import com.melteza.utils.MessageUtil;

public enum SmartEmailType {
    NONE, // 其它
    /**
     * getSmartInfoType never returns this value.
     */
    UNKNOWN, // 未知类型
    TRAVEL, // 订车票
    BANK, // 银行
    MOBILE_BILL;// 账单

    public static SmartEmailType getSmartInfoType(String sId) {
        if (TextUtils.isEmpty(sId))
            return NONE;

        // The bill list is checked first, so an id that is both listed and inside a range counts
        // as MOBILE_BILL.
        if (MessageUtil.sendList.contains(sId))
            return MOBILE_BILL;

        if (sId.startsWith("101") && sId.length() == 7) {
            // The ids are compared as strings, which for seven-character ids starting with "101"
            // matches number order: "1010050" is TRAVEL, "1010150" is BANK, and "1010201" falls
            // through to NONE.
            if (sId.compareTo("1010001") >= 0 && sId.compareTo("1010100") <= 0) {
                return TRAVEL;
            }

            if (sId.compareTo("1010101") >= 0 && sId.compareTo("1010200") <= 0) {
                return BANK;
            }
        }

        return NONE;
    }

    public static boolean isSmart(String sId) {
        SmartEmailType smartEmailType = getSmartInfoType(sId);

        return smartEmailType == TRAVEL || smartEmailType == BANK
                || smartEmailType == MOBILE_BILL;
    }

    /**
     * Unlike isSmart, leaves out MOBILE_BILL, so only the two sendId ranges count.
     */
    public static boolean isEnterprise(String sId) {
        SmartEmailType smartEmailType = getSmartInfoType(sId);

        return smartEmailType == TRAVEL || smartEmailType == BANK;
    }

    /**
     * 是否为旅游相关智能邮箱
     */
    public static boolean isTravel(String sId) {
        return getSmartInfoType(sId) == TRAVEL;
    }

    /**
     * 是否为账单相关智能邮箱
     */
    public static boolean isBill(String sId) {
        return getSmartInfoType(sId) == MOBILE_BILL;
    }

    /**
     * 是否为银行账单相关智能邮箱
     */
    public static boolean isBank(String sId) {
        return getSmartInfoType(sId) == BANK;
    }
}
