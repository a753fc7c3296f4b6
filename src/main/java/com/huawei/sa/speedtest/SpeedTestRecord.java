/*
 * Plain mutable holder for one speed-test result, keeping all seventeen values as Strings with no
 * parsing or checks. SpeedTestExcel.exportRecords reads every field except time into spreadsheet
 * columns 1 to 16, in the same order as the constructor's parameters after time.
 */
package com.huawei.sa.speedtest;

public class SpeedTestRecord {
    /**
     * time is stored and exposed but not written by SpeedTestExcel, whose column 0 holds a row
     * index instead.
     */
    private String time;
    private String host;
    private String ip;
    private String packetLoss;
    private String minDelay;
    private String maxDelay;
    private String avgDelay;
    private String jitter;
    private String signal;
    private String network;
    private String carrier;
    private String province;
    private String city;
    private String cellId;
    private String lac;
    private String rsrp;
    private String sinr;

    /**
     * Leaves every field null until its setter is called.
     */
    public SpeedTestRecord() {
    }

    /**
     * Parameters are positional and all Strings, so swapping two arguments still compiles; their
     * order after time matches the export columns, so a new column needs a parameter, a field and
     * a Label in SpeedTestExcel.
     */
    public SpeedTestRecord(String time, String host, String ip, String packetLoss, String minDelay, String maxDelay, String avgDelay, String jitter, String signal, String network, String carrier, String province, String city,String cellId,String lac,String rsrp,String sinr) {
        this.time = time;
        this.host = host;
        this.ip = ip;
        this.packetLoss = packetLoss;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.avgDelay = avgDelay;
        // jitter sits between avgDelay and signal both here and in the export, as columns 6, 7 and
        // 8.
        this.jitter=jitter;
        this.signal = signal;
        this.network = network;
        this.carrier = carrier;
        this.province = province;
        this.city = city;
        this.cellId=cellId;
        this.lac=lac;
        this.rsrp=rsrp;
        this.sinr=sinr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvgDelay() {
        return avgDelay;
    }

    public void setAvgDelay(String avgDelay) {
        this.avgDelay = avgDelay;
    }

    public String getJitter() {
        return jitter;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(String packetLoss) {
        this.packetLoss = packetLoss;
    }

    public String getMinDelay() {
        return minDelay;
    }

    public void setMinDelay(String minDelay) {
        this.minDelay = minDelay;
    }

    public String getMaxDelay() {
        return maxDelay;
    }

    public void setMaxDelay(String maxDelay) {
        this.maxDelay = maxDelay;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getRsrp() {
        return rsrp;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public String getSinr() {
        return sinr;
    }

    /**
     * Setters overwrite without validation, so a record built with the no-arg constructor can be
     * filled field by field before export.
     */
    public void setSinr(String sinr) {
        this.sinr = sinr;
    }
}
