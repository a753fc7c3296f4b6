/*
 * Shared constants mixed into the telephony classes: network type names, generation labels,
 * sentinel values and PLMN code lists.
 */
package com.huawei.radio.cell;

public interface TelephonyConstants {
    String NETWORK_TYPE_EDGE = "EDGE";
    String NETWORK_TYPE_UMTS = "UMTS";
    String NETWORK_TYPE_CDMA = "CDMA";
    String NETWORK_TYPE_EVDO_0 = "EVDO_0";
    String NETWORK_TYPE_EVDO_A = "EVDO_A";
    String NETWORK_TYPE_1XRTT = "1xRTT";
    String NETWORK_TYPE_HSDPA = "HSDPA";
    String NETWORK_TYPE_HSUPA = "HSUPA";
    String NETWORK_TYPE_HSPA = "HSPA";
    String NETWORK_TYPE_IDEN = "IDEN";
    String NETWORK_TYPE_EVDO_B = "EVDO_B";
    String NETWORK_TYPE_LTE = "LTE";
    String NETWORK_TYPE_EHRPD = "EHRPD";
    String NETWORK_TYPE_HSPAP = "HSPAP";
    String NETWORK_TYPE_GSM = "GSM";
    String NETWORK_TYPE_TD_SCDMA = "TD_SCDMA";
    String NETWORK_TYPE_IWLAN = "IWLAN";
    String NETWORK_TYPE_LTE_CA = "LTE_CA";

    int DUAL_SIM_COUNT = 2;

    String SIM1_LABEL = "卡1";

    String SIM2_LABEL = "卡2";

    String GENERATION_2G = "2G";

    String GENERATION_3G = "3G";

    String GENERATION_4G = "4G";

    String NETWORK_WIFI = "WIFI";

    String UNKNOWN_VALUE = "Unkown";

    int CATEGORY_2G = 1;

    int CATEGORY_3G = 2;

    int CATEGORY_4G = 3;

    int RAT_LTE = 6;

    /**
     * NO_VALUE and INVALID_INT are both -1, so sentinel checks written with either agree;
     * CellInfo2's defaults mix them.
     */
    int NO_VALUE = -1;

    int MCC_CHINA = 460;

    String LOG_TAG = "radio-rf";

    String SEPARATOR_LINE = "*********************************************************";

    int INVALID_INT = -1;

    long INVALID_LONG = -1;

    float INVALID_FLOAT = -1.0f;

    double INVALID_DOUBLE = -1.0;

    byte INVALID_BYTE = -1;

    short INVALID_SHORT = -1;

    String EMPTY_STRING = "";

    /**
     * Same -9999 as RadioKeys.INVALID_VALUE.
     */
    int INVALID_SIGNAL = -9999;

    /**
     * Returned by getSimSerialOrIdentity when every source fails, so that method never yields null
     * or empty.
     */
    String DEFAULT_ID = "000000";

    String OPERATOR_CHINA_MOBILE = "China Mobile";

    String OPERATOR_CHINA_UNICOM = "China Unicom";

    String OPERATOR_CHINA_TELECOM = "China Telecom";

    /**
     * Spelled as it stands; RadioRfInfo writes the same literal into its report.
     */
    String UNKNOWN_TEXT = "Unkown";

    String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    // 2G
    String NETWORK_TYPE_GPRS = "GPRS";

    /**
     * Five-digit PLMN strings, MCC_CHINA followed by a two-digit MNC, the same form RadioRfInfo
     * builds with its 000 and 00 formats.
     */
    String[] TELECOM_PLMN_CODES = {
        "46011", "46003"
    };

    String[] MOBILE_PLMN_CODES = {
        "46000", "46002", "46004", "46007", "46008", "46013"
    };

    String[] UNICOM_PLMN_CODES = {
        "46001"
    };
}
