/*
 * JSON field names for the report RadioRfInfo builds, plus the sentinel for missing signal
 * readings.
 */
package com.huawei.radio.info;

public interface RadioKeys {
    String CI_KEY = "ci";

    String CELL_ID = "cellId";

    String ENODEB_ID = "enodebId";

    String MCC = "mcc";

    String MNC = "mnc";

    String TAC = "tac";

    String RSRQ = "rsrq";

    String LOCAL_CELL_ID = "localCellId";

    String SINR = "sinr";

    String RSRP = "rsrp";

    String MOBILE_DATA_NETWORK_TYPE = "mobileDataNetworkType";

    String MOBILE_DATA_NETWORK_TYPE_CATEGORY = "mobileDataNetworkTypeCategory";

    String PLMN = "plmn";

    String NETWORK_PLMN_OPERATOR_NAME = "networkPlmnOperatorName";

    /**
     * Written for RSRP, RSRQ and SINR when no SIM slot is ready.
     */
    int INVALID_VALUE = -9999;
}
