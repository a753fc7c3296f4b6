/*
 * Holds the settings and identity values that one QoS session runs with, as one mutable object
 * tied to an Android Context. GameQosController.GameQosBuilder fills most fields in createContext
 * and hands the object to a new QosController. Fields the builder never sets keep the defaults
 * declared here: packet thresholds, pool and slice limits, send frequency, NIO and measurement
 * switches, data directory, restore count, network mode and the timestamp bounds. Setters store
 * what they are given without checks, so null, negative or reversed values pass through unchanged.
 * Only getImei and getImsi replace a null with an empty string.
 */
package com.huawei.gameqos.config;

import android.content.Context;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.api.SubscriptionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing GameQosKeys makes its key constants, such as IMEI or CELL_ID, usable here without
 * qualification.
 */
public class GameQosContext implements GameQosAware, GameQosKeys {

	/**
	 * Default lower bound copied into minTimestamp for each new instance. setMinTimestamp can
	 * replace it per instance, and nothing checks it against maxTimestamp.
	 */
	public static final long MIN_TIMESTAMP = 1410065408L;

	/**
	 * Default upper bound copied into maxTimestamp. Changing this constant affects only instances
	 * created afterwards.
	 */
	public static final long MAX_TIMESTAMP = 2000000000L;

	/**
	 * Declared short to match maxSliceNumber, so any value passed to setMaxSliceNumber must fit in
	 * -32768..32767.
	 */
	public static final short DEFAULT_MAX_SLICE_NUMBER = 5;

	/**
	 * The builder passes no pool size, so a context made by build() keeps 60.
	 */
	public static final int DEFAULT_MAX_DATA_POOL_SIZE = 60;

	/**
	 * Default for lostPktValve. The builder never overrides it.
	 */
	public static final int DEFAULT_LOST_PKT_VALVE = 2;

	/**
	 * Default for rttPktValve. The builder never overrides it.
	 */
	public static final int DEFAULT_RTT_PKT_VALVE = 60;

	/**
	 * Default for udpSendFrequency. The builder never overrides it.
	 */
	public static final int DEFAULT_UDP_SEND_FREQUENCY = 1;

	private int udpSendFrequency = DEFAULT_UDP_SEND_FREQUENCY;

	private int rttPktValve = DEFAULT_RTT_PKT_VALVE;

	private int lostPktValve = DEFAULT_LOST_PKT_VALVE;

	private int maxDataPoolSize = DEFAULT_MAX_DATA_POOL_SIZE;

	private short maxSliceNumber = DEFAULT_MAX_SLICE_NUMBER;

	/**
	 * The empty-string defaults keep these string getters non-null until a setter stores null; the
	 * builder always calls these setters with its own values.
	 */
	private String gameId = "";
	private String qosSessionId = "";
	/**
	 * The builder replaces this list with its own list object, so after build() the builder and
	 * this context share one list.
	 */
	private List<Server> gameServerInfo = new ArrayList<Server>();
	private String gameNoSpeedServerIp = "";
	/**
	 * Same default port as the builder's, so both server ports are 7890 unless set.
	 */
	private int gameNoSpeedServerIpPort = 7890;
	private String gameSpeedServerIp = "";
	private int gameSpeedServerIpPort = 7890;
	private String gameDataUploadUrl = "";
	private String gameQosReqUrl = "";
	private String msisdn = "";
	private String appVersionName = "";
	/**
	 * The builder never sets this, so built contexts keep "qos".
	 */
	private String dataSaveDir = "qos";
	/**
	 * Left null until set; getImei turns null into "" on first read.
	 */
	private String imei;
	private String imsi;
	/**
	 * Filled from the builder's startTime.
	 */
	private long gameQosStartTime;
	private boolean debug;
	private Context context;
	/**
	 * Not copied by the builder, so built contexts keep 10.
	 */
	private int maxNetworkFailureRestoreCount = 10;

	private boolean showLog;
	private boolean usingNio = false;
	private boolean keepLocalRecords = false;
	private String auUserName;
	private String auPassword;
	/**
	 * Starts true here and in the builder, so authentication stays on unless it is turned off
	 * explicitly.
	 */
	private boolean authFlag = true;
	private int statPeroid = 5;
	private StatisticsCallBack statisticsCallBack;
	private boolean usingMeasure = true;
	private int measuredUdpNumber = 40;
	/**
	 * The builder does not take this from its own fields; it is read from
	 * GameQosService.isSeqQos() at the moment build() runs.
	 */
	private boolean isSeqQos = false;
	private String serviceId;
	private String partnerId;
	/**
	 * Same defaults as the builder's dmNetworkRat and dmNetworkPlmn, so an unset builder value
	 * leaves the result unchanged.
	 */
	private NetworkRat dmRat = NetworkRat.UNKNOW_NETWORK;
	private String dmPlmn = "46000";
	/**
	 * Zero unless set; the builder copies its own timeOffset, which also defaults to 0.
	 */
	private long timeOffset;
	private SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;
	/**
	 * The builder has no network-mode field, so every built context starts as HYBRID.
	 */
	private NetworkMode networkMode = NetworkMode.HYBRID;
	private InterfereMode interfereMode = InterfereMode.AUTO;

	/**
	 * 前置条件timestamp
	 */
	private long maxTimestamp = MAX_TIMESTAMP;
	/**
	 * Paired with maxTimestamp; neither setter enforces min <= max.
	 */
	private long minTimestamp = MIN_TIMESTAMP;

	/**
	 * Each code equals the constant's declaration position (0, 1, 2). Reordering the constants
	 * would make ordinal() and code disagree. The field has no accessor and is package-visible.
	 */
	public enum NetworkMode {
		WIFI(0),
		Mobile(1),
		HYBRID(2);
		int code;

		NetworkMode(int code) {
			this.code = code;
		}
	}


	/**
	 * Sets only the Android Context; every other field starts from the initializers above.
	 */
	public GameQosContext(Context context) {
		this.context = context;
	}

	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getQosSessionId() {
		return qosSessionId;
	}

	public void setQosSessionId(String qosSessionId) {
		this.qosSessionId = qosSessionId;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes through it are seen by every holder
	 * of the same list, including the builder that supplied it.
	 */
	public List<Server> getGameServerInfo() {
		return gameServerInfo;
	}

	/**
	 * Stores the reference as given; a null here makes getGameServerInfo return null.
	 */
	public void setGameServerInfo(List<Server> gameServerInfo) {
		this.gameServerInfo = gameServerInfo;
	}

	public String getGameNoSpeedServerIp() {
		return gameNoSpeedServerIp;
	}

	public void setGameNoSpeedServerIp(String gameNoSpeedServerIp) {
		this.gameNoSpeedServerIp = gameNoSpeedServerIp;
	}

	public int getGameNoSpeedServerIpPort() {
		return gameNoSpeedServerIpPort;
	}

	public void setGameNoSpeedServerIpPort(int gameNoSpeedServerIpPort) {
		this.gameNoSpeedServerIpPort = gameNoSpeedServerIpPort;
	}

	public String getGameSpeedServerIp() {
		return gameSpeedServerIp;
	}

	public void setGameSpeedServerIp(String gameSpeedServerIp) {
		this.gameSpeedServerIp = gameSpeedServerIp;
	}

	public int getGameSpeedServerIpPort() {
		return gameSpeedServerIpPort;
	}

	public void setGameSpeedServerIpPort(int gameSpeedServerIpPort) {
		this.gameSpeedServerIpPort = gameSpeedServerIpPort;
	}

	public String getGameDataUploadUrl() {
		return gameDataUploadUrl;
	}

	public void setGameDataUploadUrl(String gameDataUploadUrl) {
		this.gameDataUploadUrl = gameDataUploadUrl;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getDataSaveDir() {
		return dataSaveDir;
	}

	public void setDataSaveDir(String dataSaveDir) {
		this.dataSaveDir = dataSaveDir;
	}

	
	public String getGameQosReqUrl() {
		return gameQosReqUrl;
	}

	public void setGameQosReqUrl(String gameQosReqUrl) {
		this.gameQosReqUrl = gameQosReqUrl;
	}

	/**
	 * Lazily replaces null with "" and keeps it. Example: after setImei(null), getImei() returns
	 * "" and the field becomes "", so a later toString prints imei='' rather than imei='null'.
	 */
	public String getImei() {
		if(imei == null){
			imei = "";
		}
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Same lazy null-to-empty replacement as getImei, applied to imsi.
	 */
	public String getImsi() {
		if(imsi == null){
			imsi = "";
		}
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public int getMaxDataPoolSize() {
		return maxDataPoolSize;
	}

	public void setMaxDataPoolSize(int maxDataPoolSize) {
		this.maxDataPoolSize = maxDataPoolSize;
	}

	public short getMaxSliceNumber() {
		return maxSliceNumber;
	}

	public void setMaxSliceNumber(short maxSliceNumber) {
		this.maxSliceNumber = maxSliceNumber;
	}

	public int getLostPktValve() {
		return lostPktValve;
	}

	public void setLostPktValve(int lostPktValve) {
		this.lostPktValve = lostPktValve;
	}

	public int getRttPktValve() {
		return rttPktValve;
	}

	public void setRttPktValve(int rttPktValve) {
		this.rttPktValve = rttPktValve;
	}

	public long getGameQosStartTime() {
		return gameQosStartTime;
	}

	public void setGameQosStartTime(long gameQosStartTime) {
		this.gameQosStartTime = gameQosStartTime;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public int getMaxNetworkFailureRestoreCount() {
		return maxNetworkFailureRestoreCount;
	}

	public void setMaxNetworkFailureRestoreCount(int maxNetworkFailureRestoreCount) {
		this.maxNetworkFailureRestoreCount = maxNetworkFailureRestoreCount;
	}

	public boolean isShowLog() {
		return showLog;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public String getAuUserName() {
		return auUserName;
	}

	public void setAuUserName(String auUserName) {
		this.auUserName = auUserName;
	}

	public String getAuPassword() {
		return auPassword;
	}

	public void setAuPassword(String auPassword) {
		this.auPassword = auPassword;
	}

	public boolean isAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(boolean authFlag) {
		this.authFlag = authFlag;
	}

	public int getUdpSendFrequency() {
		return udpSendFrequency;
	}

	public void setUdpSendFrequency(int udpSendFrequency) {
		this.udpSendFrequency = udpSendFrequency;
	}

	public int getStatPeroid() {
		return statPeroid;
	}


	public void setStatPeroid(int statPeroid) {
		this.statPeroid = statPeroid;
	}

	public StatisticsCallBack getStatisticsCallBack() {
		return statisticsCallBack;
	}

	public void setStatisticsCallBack(StatisticsCallBack statisticsCallBack) {
		this.statisticsCallBack = statisticsCallBack;
	}

	public boolean isUsingNio() {
		return usingNio;
	}

	public void setUsingNio(boolean usingNio) {
		this.usingNio = usingNio;
	}

	public boolean isUsingMeasure() {
		return usingMeasure;
	}

	public void setUsingMeasure(boolean usingMeasure) {
		this.usingMeasure = usingMeasure;
	}

	public int getMeasuredUdpNumber() {
		return measuredUdpNumber;
	}

	public void setMeasuredUdpNumber(int measuredUdpNumber) {
		this.measuredUdpNumber = measuredUdpNumber;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerId() {
		return this.partnerId;
	}

	public boolean isSeqQos() {
		return isSeqQos;
	}

	public void setSeqQos(boolean isSeqQos) {
		this.isSeqQos = isSeqQos;
	}

	public void setDmRat(NetworkRat dmRat) {
		this.dmRat = dmRat;
	}

	public NetworkRat getDmRat() {
		return dmRat;
	}

	public void setDmPlmn(String dmPlmn) {
		this.dmPlmn = dmPlmn;
	}

	public String getDmPlmn() {
		return dmPlmn;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public boolean isKeepLocalRecords() {
		return keepLocalRecords;
	}

	public void setKeepLocalRecords(boolean keepLocalRecords) {
		this.keepLocalRecords = keepLocalRecords;
	}

	public SubscriptionMode getSubscriptionMode() {
		return subscriptionMode;
	}

	public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
		this.subscriptionMode = subscriptionMode;
	}

	@Override
	public String toString() {
		// Built by plain concatenation of the fields. networkMode, maxTimestamp and minTimestamp
		// are not included, and imei and imsi print as null until their getters have run once.
		return "GameQosContext{" +
				"udpSendFrequency=" + udpSendFrequency +
				", rttPktValve=" + rttPktValve +
				", lostPktValve=" + lostPktValve +
				", maxDataPoolSize=" + maxDataPoolSize +
				", maxSliceNumber=" + maxSliceNumber +
				", gameId='" + gameId + '\'' +
				", qosSessionId='" + qosSessionId + '\'' +
				", gameServerInfo=" + gameServerInfo +
				", gameNoSpeedServerIp='" + gameNoSpeedServerIp + '\'' +
				", gameNoSpeedServerIpPort=" + gameNoSpeedServerIpPort +
				", gameSpeedServerIp='" + gameSpeedServerIp + '\'' +
				", gameSpeedServerIpPort=" + gameSpeedServerIpPort +
				", gameDataUploadUrl='" + gameDataUploadUrl + '\'' +
				", gameQosReqUrl='" + gameQosReqUrl + '\'' +
				", msisdn='" + msisdn + '\'' +
				", appVersionName='" + appVersionName + '\'' +
				", context=" + context +
				", dataSaveDir='" + dataSaveDir + '\'' +
				", imei='" + imei + '\'' +
				", imsi='" + imsi + '\'' +
				", gameQosStartTime=" + gameQosStartTime +
				", debug=" + debug +
				", maxNetworkFailureRestoreCount=" + maxNetworkFailureRestoreCount +
				", showLog=" + showLog +
				", usingNio=" + usingNio +
				", keepLocalRecords=" + keepLocalRecords +
				", auUserName='" + auUserName + '\'' +
				", auPassword='" + auPassword + '\'' +
				", authFlag=" + authFlag +
				", statPeroid=" + statPeroid +
				", statisticsCallBack=" + statisticsCallBack +
				", usingMeasure=" + usingMeasure +
				", measuredUdpNumber=" + measuredUdpNumber +
				", isSeqQos=" + isSeqQos +
				", serviceId='" + serviceId + '\'' +
				", partnerId='" + partnerId + '\'' +
				", dmRat=" + dmRat +
				", dmPlmn='" + dmPlmn + '\'' +
				", timeOffset=" + timeOffset +
				", subscriptionMode=" + subscriptionMode +
				", interfereMode=" + interfereMode +
				'}';
	}

	public InterfereMode getInterfereMode() {
		return interfereMode;
	}

	public void setInterfereMode(InterfereMode interfereMode) {
		this.interfereMode = interfereMode;
	}

	public NetworkMode getNetworkMode() {
		return networkMode;
	}

	public void setNetworkMode(NetworkMode networkMode) {
		this.networkMode = networkMode;
	}

	public long getMaxTimestamp() {
		return maxTimestamp;
	}

	/**
	 * Accepts any value, including one below minTimestamp.
	 */
	public void setMaxTimestamp(long maxTimestamp) {
		this.maxTimestamp = maxTimestamp;
	}

	public long getMinTimestamp() {
		return minTimestamp;
	}

	/**
	 * Accepts any value, including one above maxTimestamp.
	 */
	public void setMinTimestamp(long minTimestamp) {
		this.minTimestamp = minTimestamp;
	}
}
