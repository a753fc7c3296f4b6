/*
 * Groups fixed string codes for payment results and payment types. Because they are strings, they
 * must be compared with equals, not ==.
 */
package com.obletec.sdk.migureader.productcharge;

public class MiguConstants {

    /**
     * 移动SDK中返回参数为String类型的错误码
     */
    public static final String RETURN_MIGU_PAGE_SUCCESS = "S015";
    public static final String USER_CANCELL_PAY = "S001";

    /**
     * 聚合支付成功
     */
    public static final String UNIFY_PAY_SUCCESS = "0000";
    public static final String UNIFY_PAY_WX = "WX";
    public static final String UNIFY_PAY_ALIPAY = "AP";
    public static final String UNIFY_PAY_MGB = "MGB";
}
