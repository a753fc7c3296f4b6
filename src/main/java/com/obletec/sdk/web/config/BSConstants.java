/*
 * Holds shared integer result codes and string bridge callback codes; RESULT_OK and
 * EXTERNAL_WEBPAGE_FINISHED both equal 2, so a bare 2 cannot tell them apart.
 */
package com.obletec.sdk.web.config;

/**
 * webview 公用配置信息
 */
public class BSConstants {

    public static final int EXTERNAL_WEBPAGE_FINISHED = 2;

    public static final int RESULT_OK = 2;

    public static final int RESULT_CANCEL = 1;

    public static final int RESULT_ERROR = 3;

    public static final int RESULT_CONTINUEAFTERCHARGE = 4;

    public static final int RESULT_CATALOGPAY = 100;

    public static final String BRIDGE_CALLBACK_SUCCESS = "0";

    public static final String BRIDGE_CALLBACK_FAIL = "-1";
}
