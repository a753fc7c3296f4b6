package com.huawei.gameqos.dependency.model;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comprehensive radio information and signal quality metrics.
 * Tracks cellular parameters including:
 * - Network identification (MCC, MNC, CellId, etc.)
 * - Signal quality metrics (RSRP, RSRQ, SINR)
 * - Network type and operator information
 */
public class RadioInfo implements JsonParsable, GameQosAware {
    /* Public Land Mobile Network ID */
    private String plmn;

    /* Mobile Country Code */
    private int mcc;

    /* Mobile Network Code */
    private int mnc;

    /* Tracking Area Code */
    private int tac;

    /* Cell Identity */
    private int cellId;

    /* Evolved Node B ID */
    private int enodebId;

    /* Local Cell Identity */
    private int localCellId;

    /* Reference Signal Received Power */
    private int rsrp;

    /* Reference Signal Received Quality */
    private long rsrq;

    /* Signal to Interference plus Noise Ratio */
    private int sinr;
    
    /* Complete RadioInfo data as a JSONObject */
    private JSONObject jsonObject;

    /* Mobile data network type */
    private int networkType;

    /* Mobile data network type category */
    private String networkCategory;

    /* Name of the network operator/carrier */
    private String networkOperatorName;

    @Override
    public void updateFromJson(String jsonStr) {
        if (jsonStr != null) {
            try {
                // Stored before any field is read, so even if a later key is missing this holds
                // the new object. Text that is not valid JSON leaves the previous object in place.
                jsonObject = new JSONObject(jsonStr);

                // Numeric fields come first: a missing numeric key leaves plmn, network type,
                // category and operator name from before. rsrq alone is read as a long.
                this.setMcc(jsonObject.getInt("mcc"));
                this.setMnc(jsonObject.getInt("mnc"));
                this.setTac(jsonObject.getInt("tac"));
                this.setCellId(jsonObject.getInt("cellId"));
                this.setEnodebId(jsonObject.getInt("enodebId"));
                this.setLocalCellId(jsonObject.getInt("localCellId"));
                this.setRsrp(jsonObject.getInt("rsrp"));
                this.setRsrq(jsonObject.getLong("rsrq"));
                this.setSinr(jsonObject.getInt("sinr"));
                this.setPlmn(jsonObject.getString("plmn"));
                this.setNetworkType(jsonObject.getInt("mobileDataNetworkType"));
                this.setNetworkCategory(jsonObject.getString("mobileDataNetworkTypeCategory"));
                this.setOperatorName(jsonObject.getString("networkPlmnOperatorName"));
            } catch (JSONException err) {
                Logger2.debug(LOG_TAG, err.toString());
            }
        }

    }

    /**
     * Builds a JSON object with network category, operator name, PLMN and RSRP.
     */
    public JSONObject toJson() {
        JSONObject radioInfoObject = new JSONObject();

        try {
            // Each put has its own try so that one failure does not drop the remaining keys.
            radioInfoObject.put("NETEWORK_CATEGORY", this.getNetworkCategory());

        } catch (JSONException e) {
        }
        try {
            radioInfoObject.put("NETEWORK_OPERATOR_NAME", this.getOperatorName());
        } catch (JSONException e) {
        }
        try {
            // With org.json, putting a null value removes the key, so a null field is left out of
            // the result.
            radioInfoObject.put("PLMN", this.getPlmn());
        } catch (JSONException e) {
        }
        try {
            // Fields default to 0 before any parse, so RSRP is 0 when no radio data has been read.
            radioInfoObject.put("RSRP", this.getRsrp());
        } catch (JSONException e) {
        }

        return radioInfoObject;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getEnodebId() {
        return enodebId;
    }

    public void setEnodebId(int enodebId) {
        this.enodebId = enodebId;
    }

    public int getLocalCellId() {
        return localCellId;
    }

    public void setLocalCellId(int localCellId) {
        this.localCellId = localCellId;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public long getRsrq() {
        return rsrq;
    }

    public void setRsrq(long rsrq) {
        this.rsrq = rsrq;
    }

    public int getSinr() {
        return sinr;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNetworkCategory() {
        return networkCategory;
    }

    public void setNetworkCategory(String networkCategory) {
        this.networkCategory = networkCategory;
    }

    public String getOperatorName() {
        return networkOperatorName;
    }

    public void setOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }
}
