/*
 * Holds one session record as strings (app package, app version, start time, end time and
 * duration), with equality over all five fields. equals and hashCode call methods on each field of
 * this object, so all five must be set before comparing, hashing or storing it in a hash-based
 * collection. toString prints every field for logging.
 */
package com.valrerex.analitics.domain;

public class BufferSessionData implements JsonBean {

    private String apppkg;
    private String appVersion;
    private String startTime;
    private String endTime;
    private String duration;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BufferSessionData that = (BufferSessionData) o;

        // Each comparison calls equals on this object's field. A null field here throws
        // NullPointerException, while a null only in the other object simply gives false.
        if (!apppkg.equals(that.apppkg)) return false;
        if (!appVersion.equals(that.appVersion)) return false;
        if (!startTime.equals(that.startTime))
            return false;
        if (!endTime.equals(that.endTime)) return false;
        return duration.equals(that.duration);

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApppkg() {
        return apppkg;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields in the same order as equals with the usual 31 multiplier,
        // so equal records hash equally. A null field throws here too.
        int result = apppkg.hashCode();
        result = 31 * result + appVersion.hashCode();
        result = 31 * result + startTime.hashCode();
        result = 31 * result + endTime.hashCode();
        result = 31 * result + duration.hashCode();
        return result;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "BufferSessionData{" +
                "apppkg='" + apppkg + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
