/*
 * Holds summary values for one package: start and end times as strings, three int totals, two
 * names and a code. The int totals default to 0 when never set, so a stored zero cannot be told
 * apart from an unset value, while the strings default to null.
 */
package com.valvalio.ech.woxin.model;

public class PkgMainEntity {
    private String startTime;
    /**
     * The totals are plain ints with no range check, so negative values are stored as given.
     */
    private int totalYuyin;
    private String nextBrandName;
    private String discntName;
    private int totalDuancai;
    private String bunessCode;
    private int totalGprs;
    /**
     * Times are text; comparing startTime with endTime needs parsing by the caller.
     */
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTotalYuyin() {
        return totalYuyin;
    }

    public void setTotalYuyin(int totalYuyin) {
        this.totalYuyin = totalYuyin;
    }

    public String getNextBrandName() {
        return nextBrandName;
    }

    public void setNextBrandName(String nextBrandName) {
        this.nextBrandName = nextBrandName;
    }

    public String getDiscntName() {
        return discntName;
    }

    public void setDiscntName(String discntName) {
        this.discntName = discntName;
    }

    public int getTotalDuancai() {
        return totalDuancai;
    }

    public void setTotalDuancai(int totalDuancai) {
        this.totalDuancai = totalDuancai;
    }

    public String getBunessCode() {
        return bunessCode;
    }

    public void setBunessCode(String bunessCode) {
        this.bunessCode = bunessCode;
    }

    public int getTotalGprs() {
        return totalGprs;
    }

    public void setTotalGprs(int totalGprs) {
        this.totalGprs = totalGprs;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
