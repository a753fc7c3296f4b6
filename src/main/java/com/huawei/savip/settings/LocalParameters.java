package com.huawei.savip.settings;

/**
 * Mutable holder for device, app and server settings. Every String field starts as "" rather than
 * null, so getters return non-null until a setter stores null. Setters store values as given and
 * check nothing.
 */
public class LocalParameters {

	 private String imsi="";
	 private String imei="";
	 private String appVersion="";
	 private String OSVersion="";
	 private String uploadServerUrl="";
	 private String qosServerUrl="";
	 /**
	  * province and city start at 999999 and cellId at "FFFFFFFF". Code that must tell an unset
	  * value from a set one has to compare against these defaults, not against 0 or "".
	  */
	 private int province=999999;
	 private int city=999999;
	 private String cellId="FFFFFFFF";
	 private String localIp="";
	 private String msisdn="";
	 private String serverIp="";
	 private int serverPort=0;
	 
	 private String correlationId="";
	 /**
	  * type 3, duration 86400 and networkType 4 are the values used until a setter replaces them.
	  * serverPort stays 0 until set.
	  */
	 private int type = 3;
	 private int duration= 86400;
	 private String partnerId = "";
	 private int networkType = 4;
	 private String packageName = "";
	 
	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return partnerId;
	}

	/**
	 * @param partnerId the partnerId to set
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * @return the networkType
	 */
	public int getNetworkType() {
		return networkType;
	}

	/**
	 * @param networkType the networkType to set
	 */
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	   * @return the msisdn
	   */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * @param msisdn the msisdn to set
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	   * @return the type
	   */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	   * @return the duration
	   */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void release(){
	 }
	
	
	 /**
	   * @return the correlationId
	   */
	public String getCorrelationId() {
		return correlationId;
	}

	/**
	 * @param correlationId the correlationId to set
	 */
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	
	/**
	   * @return the imsi
	   */
	public String getImsi() {
		return imsi;
	}
	/**
	 * @param imsi the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	/**
	   * @return the Imei
	   */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei the Imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	   * @return the appVersion
	   */
	public String getAppVersion() {
		return appVersion;
	}
	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	/**
	   * @return the uploadServerUrl
	   */
	public String getUploadServerUrl() {
		return uploadServerUrl;
	}
	/**
	 * @param uploadServerUrl the uploadServerUrl to set
	 */
	public void setUploadServerUrl(String uploadServerUrl) {
		this.uploadServerUrl = uploadServerUrl;
	}
	/**
	   * @return the qosServerUrl
	   */
	public String getQosServerUrl() {
		return qosServerUrl;
	}
	/**
	 * @param qosServerUrl the qosServerUrl to set
	 */
	public void setQosServerUrl(String qosServerUrl) {
		this.qosServerUrl = qosServerUrl;
	}
	/**
	   * @return the province
	   */
	public int getProvince() {
		return province;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(int province) {
		this.province = province;
	}
	   /**
	   * @return the city
	   */
	public int getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(int city) {
		this.city = city;
	}
	  /**
	   * @return the CellId
	   */
	public String getCellId() {
		return cellId;
	}
	/**
	 * @param cellId the cellId to set
	 */
	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	/**
	 * @return the OSVersion
	 */
	public String getOSVersion() {
		return OSVersion;
	}

	/**
	 * @param osVersion the OSVersion to set
	 */
	public void setOSVersion(String osVersion) {
		this.OSVersion = osVersion;
	}

	  /**
	   * @return the LocalIp
	   */
	public String getLocalIp() {
		return localIp;
	}
	/**
	 * @param localIp the localIp to set
	 */
	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	/**
	 * @return the serverIp
	 */
	public String getServerIp() {
		return serverIp;
	}

	/**
	 * @param serverIp the serverIp to set
	 */
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	/**
	 * @return the serverPort
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * @param serverPort the serverPort to set
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	@Override
	public String toString() {
		return "LocalParameters [imsi=" + imsi + ", imei=" + imei + ", appVersion="
				+ appVersion + ", OSVersion=" + OSVersion
				+ ", uploadServerUrl=" + uploadServerUrl + ", qosServerUrl="
				+ qosServerUrl + ", province=" + province + ", city=" + city
				+ ", cellId=" + cellId + ", localIp=" + localIp
				+ ", msisdn=" + msisdn + ", serverIp="
				+ serverIp + ", serverPort=" + serverPort + ", correlationId="
				+ correlationId + ", type=" + type + ", duration=" + duration
				+ ", partnerId=" + partnerId + ", networkType="
				+ networkType + ", packageName=" + packageName + "]";
	}

}
