/*
 * Holds one cell's measurements, filled through setters and read when the radio report is built.
 * The cell identity decodes into a base-station id and a local cell id whose bit split depends on
 * the radio access type. Both decoders return -1 unless identity and access type are positive and
 * the cell is not marked invalid.
 */
package com.huawei.radio.cell;

public class CellInfo2 implements TelephonyConstants {
    private boolean invalid;

    private int networkType = NO_VALUE;

    private String mobileDataNetworkCategory = UNKNOWN_TEXT;

    private int radioAccessType = NO_VALUE;

    private int tac = INVALID_INT;

    private int signalStrength = INVALID_INT;

    private int cellIdentity = INVALID_INT;

    private int pci = INVALID_INT;

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getCellIdentity() {
        return cellIdentity;
    }

    public void setCellIdentity(int cellIdentity) {
        this.cellIdentity = cellIdentity;
    }

    public int getPci() {
        return pci;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public int getRadioAccessType() {
        return radioAccessType;
    }

    public void setRadioAccessType(int radioAccessType) {
        this.radioAccessType = radioAccessType;
    }

    /**
     * Non-LTE keeps the low 16 bits, LTE the low 8. Example: 0x1A2B3C4 with access type 6
     * (RAT_LTE) gives 0xC4 = 196; any other type gives 0xB3C4.
     */
    public int getLocalCellId() {
        if (cellIdentity > 0 && radioAccessType > 0 && !invalid) {
            if (RAT_LTE != radioAccessType) {
                return 0xFFFF & cellIdentity;
            } else {
                return 0xFF & cellIdentity;
            }
        } else {
            return INVALID_INT;
        }
    }

    /**
     * Non-LTE takes bits 16 to 31, LTE bits 8 to 27. With 0x1A2B3C4 under LTE this yields 0x1A2B3
     * = 107187; otherwise 0x1A2 = 418.
     */
    public int getEnodebId() {
        if (cellIdentity > 0 && radioAccessType > 0 && !invalid) {
            if (RAT_LTE != radioAccessType) {
                return 0xFFFF & (cellIdentity >> 16);
            } else if (RAT_LTE == radioAccessType) {
                return 0xFFFFF & (cellIdentity >> 8);
            }
        }

        return INVALID_INT;
    }

    public int getNetworkTypeValue() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getMobileDataNetworkCategory() {
        return mobileDataNetworkCategory;
    }

    public void setMobileDataNetworkCategory(String mobileDataNetworkCategory) {
        this.mobileDataNetworkCategory = mobileDataNetworkCategory;
    }
}
