/*
 * Carries the device, location, radio and identity details of a session's start, with startTime
 * stamped from Clock when the object is built. applyNetworkInfo copies values from a
 * DependencyModel, other fields come from setters, and fillJson writes them under fixed upper-case
 * keys for the base record's JSON output. Fields left unfilled keep sentinel defaults: empty
 * strings, -1, or -9999 for cell signal strength.
 */
package com.huawei.gameqos.statistics;

import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.dependency.model.DeviceInfo2;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.gameqos.dependency.model.LocationInfo;
import com.huawei.gameqos.dependency.model.RadioInfo;

import org.json.JSONObject;

public class StartRecord extends StatisticsRecord
{
    /**
     * Filled by StatisticsRecord2 from its configuration, not by applyNetworkInfo.
     */
    private String appVersionName = "";

    private String country = "";

    private String province = "";

    private String city = "";

    private String district = "";

    private String street = "";

    private String cellId = "";

    /**
     * -9999 marks an unread signal; applyNetworkInfo replaces it with the RSRP value from
     * RadioInfo.
     */
    private int cellSignalStrength = -9999;

    private int enodeBId = -1;

    /**
     * Latitude and longitude stay -1 until a LocationInfo supplies them.
     */
    private double gpsLatitude = -1;

    private double gpsLongitude = -1;

    /**
     * IMEI, IMSI and MSISDN are set only through their setters, which StatisticsRecord2 calls with
     * configuration values.
     */
    private String imei = "";

    private String imsi = "";

    private String msisdn = "";

    private String cpuRate = "";

    private String memRate = "";

    /**
     * Holds the tracking area code in string form, taken from RadioInfo.getTac.
     */
    private String lac = "";

    /**
     * MCC and MNC stay -1 until a RadioInfo is applied.
     */
    private int mcc = -1;

    private int mnc = -1;

    private String networkOperator = "";

    private String networkType = "";

    /**
     * StatisticsRecord2 writes "1" for Wi-Fi connected, "0" for not connected and "2" when the
     * Wi-Fi state permission is missing; "0" is also the value before that runs.
     */
    private String wifiFlag = "0";

    private String osVersion = "";

    /**
     * Has no setter and applyNetworkInfo leaves it alone, so every record reports "android".
     */
    private String osType = "android";

    private String plmn = "";

    private int sinr = -1;

    private String ueIp = "";

    private String ueModel = "";

    /**
     * Evaluated when the object is constructed; StatisticsRecord2 uses it as the start of the
     * latency event window.
     */
    private long startTime = Clock.getInstance().now();

    /**
     * Omits osType and startTime, and labels some fields differently from the JSON keys (cellID,
     * eNodeBID, ueip).
     */
    @Override
    public String toString()
    {
        return "StartRecord{appVersionName='" + appVersionName + "', country='" + country + "', province='" + province
                + "', city='" + city + "', district='" + district + "', street='" + street + "', cellID='" + cellId
                + "', cellSignalStrength=" + cellSignalStrength + ", eNodeBID=" + enodeBId + ", gpsLatitude="
                + gpsLatitude + ", gpsLongitude=" + gpsLongitude + ", imei='" + imei + "', imsi='" + imsi
                + "', msisdn='" + msisdn + "', cpuRate='" + cpuRate + "', memRate='" + memRate + "', lac='" + lac
                + "', mcc=" + mcc + ", mnc=" + mnc + ", networkOperator='" + networkOperator + "', networkType='"
                + networkType + "', wifiFlag='" + wifiFlag + "', osVersion='" + osVersion + "', plmn='" + plmn
                + "', sinr=" + sinr + ", ueip='" + ueIp + "', ueModel='" + ueModel + "'}";
    }

    /**
     * Writes every field except startTime, each under its own key; cellId and lac go out as
     * strings, coordinates as doubles, and mcc, mnc, sinr and the signal and eNodeB values as
     * ints.
     */
    @Override
    protected void fillJson(JSONObject jsonObj)
    {
        putJson(jsonObj, "APP_VERSIONNAME", appVersionName);
        putJson(jsonObj, "COUNTRY", country);
        putJson(jsonObj, "PROVINCE", province);
        putJson(jsonObj, "DISTRICT", district);
        putJson(jsonObj, "CITY", city);
        putJson(jsonObj, "STREET", street);
        putJson(jsonObj, "CELL_ID", cellId);
        putJson(jsonObj, "CELL_SIGNAL_STRENGTH", cellSignalStrength);
        putJson(jsonObj, "ENODEB_ID", enodeBId);
        putJson(jsonObj, "GPS_LATITUDE", gpsLatitude);
        putJson(jsonObj, "GPS_LONGITUDE", gpsLongitude);
        putJson(jsonObj, "IMEI", imei);
        putJson(jsonObj, "IMSI", imsi);
        putJson(jsonObj, "MSISDN", msisdn);
        putJson(jsonObj, "CPU_RATE", cpuRate);
        putJson(jsonObj, "MEM_RATE", memRate);
        putJson(jsonObj, "LAC", lac);
        putJson(jsonObj, "MCC", mcc);
        putJson(jsonObj, "MNC", mnc);
        putJson(jsonObj, "NETWORK_OPERATOR", networkOperator);
        putJson(jsonObj, "NETWORK_TYPE", networkType);
        putJson(jsonObj, "WIFI_FLAG", wifiFlag);
        putJson(jsonObj, "OS_VERSION", osVersion);
        putJson(jsonObj, "OS_TYPE", osType);
        putJson(jsonObj, "PLMN", plmn);
        putJson(jsonObj, "SINR", sinr);
        putJson(jsonObj, "UEIP", ueIp);
        putJson(jsonObj, "UE_MODEL", ueModel);
    }

    /**
     * A null model leaves the record unchanged; within it, each null sub-object (device, location,
     * radio) skips only its own group, so fields from a missing group keep their previous values.
     */
    public void applyNetworkInfo(DependencyModel info)
    {
        if (info != null)
        {
            DeviceInfo2 deviceInfo = info.getDeviceInfo();
            LocationInfo locationInfo = info.getLocationInfo();
            RadioInfo radioInfo = info.getRadioInfo();
            if (deviceInfo != null)
            {
                // Copies the device values as returned, replacing any earlier value even when the
                // new one is empty.
                osVersion = deviceInfo.getOsVersion();
                memRate = deviceInfo.getMemRate();
                cpuRate = deviceInfo.getCpuRate();
                ueIp = deviceInfo.getUeip();
                ueModel = deviceInfo.getUeModel();
            }
            if (locationInfo != null)
            {
                // Country, province and city take the code values from LocationInfo, while
                // district and street take the plain values.
                gpsLatitude = locationInfo.getLatitude();
                gpsLongitude = locationInfo.getLongitude();
                country = locationInfo.getCountryCode(); // 国家
                province = locationInfo.getProvinceCode(); // 省
                city = locationInfo.getCityCode(); // 城市
                district = locationInfo.getDistrict();
                street = locationInfo.getStreet();
            }
            if (radioInfo != null)
            {
                // Cell id and TAC are turned into strings with String.valueOf; the other radio
                // values are copied as they are.
                mcc = radioInfo.getMcc();
                mnc = radioInfo.getMnc();
                cellId = String.valueOf(radioInfo.getCellId());
                enodeBId = radioInfo.getEnodebId();
                cellSignalStrength = radioInfo.getRsrp();
                lac = String.valueOf(radioInfo.getTac());
                networkType = radioInfo.getNetworkCategory();
                networkOperator = radioInfo.getOperatorName();
                sinr = radioInfo.getSinr();
                plmn = radioInfo.getPlmn();
            }
        }
    }

    public String getAppVersionName()
    {
        return appVersionName;
    }

    /**
     * Set by StatisticsRecord2.applyNetworkInfo from the configuration's app version.
     */
    public void setAppVersionName(String appVersionName)
    {
        this.appVersionName = appVersionName;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getStreet()
    {
        return street;
    }

    public void setStreet(String street)
    {
        this.street = street;
    }

    public String getCellId()
    {
        return cellId;
    }

    /**
     * Accepts the string form directly, bypassing the String.valueOf conversion that
     * applyNetworkInfo performs.
     */
    public void setCellId(String cellId)
    {
        this.cellId = cellId;
    }

    public int getCellSignalStrength()
    {
        return cellSignalStrength;
    }

    public void setCellSignalStrength(int cellSignalStrength)
    {
        this.cellSignalStrength = cellSignalStrength;
    }

    public int getEnodeBId()
    {
        return enodeBId;
    }

    public void setEnodeBId(int enodeBId)
    {
        this.enodeBId = enodeBId;
    }

    public double getGpsLatitude()
    {
        return gpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude)
    {
        this.gpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude()
    {
        return gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude)
    {
        this.gpsLongitude = gpsLongitude;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    /**
     * StatisticsRecord2 fills this from the configuration when it applies network info.
     */
    public void setMsisdn(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public String getCpuRate()
    {
        return cpuRate;
    }

    public void setCpuRate(String cpuRate)
    {
        this.cpuRate = cpuRate;
    }

    public String getMemRate()
    {
        return memRate;
    }

    public void setMemRate(String memRate)
    {
        this.memRate = memRate;
    }

    public String getLac()
    {
        return lac;
    }

    /**
     * Takes the area code as text, the same form applyNetworkInfo produces from the TAC.
     */
    public void setLac(String lac)
    {
        this.lac = lac;
    }

    public int getMcc()
    {
        return mcc;
    }

    public void setMcc(int mcc)
    {
        this.mcc = mcc;
    }

    public int getMnc()
    {
        return mnc;
    }

    public void setMnc(int mnc)
    {
        this.mnc = mnc;
    }

    public String getNetworkOperator()
    {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator)
    {
        this.networkOperator = networkOperator;
    }

    public String getNetworkType()
    {
        return networkType;
    }

    public void setNetworkType(String networkType)
    {
        this.networkType = networkType;
    }

    public String getWifiFlag()
    {
        return wifiFlag;
    }

    /**
     * Expected values are the "0", "1" and "2" codes that StatisticsRecord2 writes.
     */
    public void setWifiFlag(String wifiFlag)
    {
        this.wifiFlag = wifiFlag;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public String getPlmn()
    {
        return plmn;
    }

    public void setPlmn(String plmn)
    {
        this.plmn = plmn;
    }

    public int getSinr()
    {
        return sinr;
    }

    public void setSinr(int sinr)
    {
        this.sinr = sinr;
    }

    public String getUeIp()
    {
        return ueIp;
    }

    public void setUeIp(String ueIp)
    {
        this.ueIp = ueIp;
    }

    public String getUeModel()
    {
        return ueModel;
    }

    public void setUeModel(String ueModel)
    {
        this.ueModel = ueModel;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public String getImei()
    {
        return imei;
    }

    /**
     * Like IMSI and MSISDN, filled from the configuration by StatisticsRecord2.applyNetworkInfo.
     */
    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public String getImsi()
    {
        return imsi;
    }

    public void setImsi(String imsi)
    {
        this.imsi = imsi;
    }

    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Replaces the construction-time stamp; StatisticsRecord2 reads it again each time it opens a
     * latency window.
     */
    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

}
