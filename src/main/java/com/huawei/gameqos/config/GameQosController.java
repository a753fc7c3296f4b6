/*
 * Wraps a QosController engine behind the GameQosControl interface and supplies the builder that
 * assembles its GameQosContext. Callers fill GameQosBuilder field by field, or in bulk from
 * GameQosStartParameters through applyParameters, then call build(). build() copies the builder
 * into a new context and constructs the controller and its engine around it. From then on start,
 * stop and sendMessage only forward to the engine. Builder changes made after build() do not reach
 * an existing controller, because values are copied at build time. The server list and callback
 * objects are the exception: they are shared by reference.
 */
package com.huawei.gameqos.config;

import android.content.Context;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.api.SubscriptionMode;

import java.util.ArrayList;
import java.util.List;

public class GameQosController implements GameQosAware, GameQosControl {

	/**
	 * The same object the engine was given; this class keeps it but never reads it again.
	 */
	private GameQosContext context;

	/**
	 * Created once in the constructor and never replaced, so every call on this controller goes to
	 * one engine.
	 */
	private QosController engine;

	@SuppressWarnings("unused")
	private GameQosController() {
		
	}
	
	/**
	 * The only constructor that yields a working controller. It is private, so build() is the only
	 * path in, and the engine receives this exact context object.
	 */
	private GameQosController(GameQosContext context) {
		this.context = context;
		this.engine = new QosController(this.context);
	}

	@Override
	public boolean start() {
		// Returns the engine's result unchanged; this layer adds no guard against a second start.
		return this.engine.start();
	}

	@Override
	public boolean stop() {
		// Returns the engine's result unchanged.
		return this.engine.stop();
	}

	@Override
	public void sendMessage(String msg) {
		// Passes msg through as given, null included.
		this.engine.sendMessage(msg);
	}

	/**
	 * Field defaults mirror GameQosContext's, except appVersionName, serviceId and partnerId.
	 * appVersionName starts null, so an unset value overwrites the context's "" with null.
	 * serviceId and partnerId start as "", so they replace the context's null with "".
	 */
	public static class GameQosBuilder {
		private String gameId = "";
		private String qosSessionId = "";
		private List<Server> gameServerInfo = new ArrayList<Server>();
		private String gameNoSpeedServerIp = "";
		private int gameNoSpeedServerIpPort = 7890;
		private String gameSpeedServerIp = "";
		private int gameSpeedServerIpPort = 7890;
		private String gameDataUploadUrl = "";
		private String gameQosReqUrl = "";
		private String msisdn = "";
		private String appVersionName;
		private Context context;
		private String imei;
		private String imsi;
		/**
		 * Becomes GameQosContext.gameQosStartTime in createContext.
		 */
		private long startTime;
		private boolean debug;
		private boolean showLog;
		private String auUserName;
		private String auPassword;
		private boolean authFlag = true;
		private int statPeroid = 5;
		private StatisticsCallBack statisticsCallBack;
		private String serviceId = "";
		private String partnerId = "";
		private NetworkRat dmNetworkRat = NetworkRat.UNKNOW_NETWORK;
		private String dmNetworkPlmn = "46000";

		/**
		 * Copied as is into the context's timeOffset; 0 unless set or applied.
		 */
		private long timeOffset;
		private SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;
		private InterfereMode interfereMode = InterfereMode.AUTO;

		/**
		 * The Android Context is handed straight to the GameQosContext constructor in
		 * createContext.
		 */
		public GameQosBuilder(Context context) {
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

		public List<Server> getGameServerInfo() {
			return gameServerInfo;
		}

		public void setGameServerInfo(List<Server> gameServerInfo) {
			this.gameServerInfo = gameServerInfo;
		}

		public int getStatPeroid() {
			return statPeroid;
		}

		public void setStatPeroid(int statPeroid) {
			this.statPeroid = statPeroid;
		}

		public String getServiceId() {
			return serviceId;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}

		public String getPartnerId() {
			return partnerId;
		}

		public void setPartnerId(String partnerId) {
			this.partnerId = partnerId;
		}

		public NetworkRat getDmNetworkRat() {
			return dmNetworkRat;
		}

		public void setDmNetworkRat(NetworkRat dmNetworkRat) {
			this.dmNetworkRat = dmNetworkRat;
		}

		public String getDmNetworkPlmn() {
			return dmNetworkPlmn;
		}

		public void setDmNetworkPlmn(String dmNetworkPlmn) {
			this.dmNetworkPlmn = dmNetworkPlmn;
		}

		public long getTimeOffset() {
			return timeOffset;
		}

		public void setTimeOffset(long timeOffset) {
			this.timeOffset = timeOffset;
		}

		public SubscriptionMode getSubscriptionMode() {
			return subscriptionMode;
		}

		public void setSubscriptionMode(SubscriptionMode subscriptionMode) {
			this.subscriptionMode = subscriptionMode;
		}

		public InterfereMode getInterfereMode() {
			return interfereMode;
		}

		public void setInterfereMode(InterfereMode interfereMode) {
			this.interfereMode = interfereMode;
		}

		/**
		 * Copies every builder field into a fresh GameQosContext. Fields with no builder
		 * counterpart keep the context's own defaults.
		 */
		private GameQosContext createContext() {
			GameQosContext context = new GameQosContext(this.context);
			context.setGameId(this.gameId);
			context.setQosSessionId(this.qosSessionId);
			// Passes the list object itself, so servers added through getGameServerInfo after
			// build() also appear in the built context.
			context.setGameServerInfo(this.gameServerInfo);
			context.setGameNoSpeedServerIp(this.gameNoSpeedServerIp);
			context.setGameNoSpeedServerIpPort(this.gameNoSpeedServerIpPort);
			context.setGameSpeedServerIp(this.gameSpeedServerIp);
			context.setGameSpeedServerIpPort(this.gameSpeedServerIpPort);
			context.setAppVersionName(this.appVersionName);
			context.setMsisdn(this.msisdn);
			// May pass null; GameQosContext.getImei and getImsi turn it into "" when read.
			context.setImei(this.imei);
			context.setImsi(this.imsi);
			context.setGameQosReqUrl(this.gameQosReqUrl);
			context.setGameDataUploadUrl(this.gameDataUploadUrl);
			context.setGameQosStartTime(this.startTime);
			context.setDebug(this.debug);
			context.setShowLog(this.showLog);
			context.setAuUserName(this.auUserName);
			context.setAuPassword(this.auPassword);
			context.setAuthFlag(this.authFlag);
			context.setStatPeroid(this.statPeroid);
			context.setStatisticsCallBack(this.statisticsCallBack);
			context.setServiceId(this.serviceId);
			context.setPartnerId(this.partnerId);
			// Read from GameQosService at this moment rather than stored in the builder. Two
			// build() calls with different service flags in between give controllers with
			// different values; the same holds for keepLocalRecords below.
			context.setSeqQos(GameQosService.isSeqQos());
			context.setDmRat(this.dmNetworkRat);
			context.setDmPlmn(this.dmNetworkPlmn);
			context.setTimeOffset(this.timeOffset);
			context.setKeepLocalRecords(GameQosService.isKeepLocalRecords());
			context.setSubscriptionMode(this.subscriptionMode);
			context.setInterfereMode(this.interfereMode);
			return context;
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

		/**
		 * Each call creates a new context and a new engine, so one builder can produce several
		 * independent controllers.
		 */
		public GameQosControl build() {
			GameQosContext context = createContext();
			return new GameQosController(context);
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public boolean isDebug() {
			return debug;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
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

		public StatisticsCallBack getStatisticsCallBack() {
			return statisticsCallBack;
		}

		public void setStatisticsCallBack(StatisticsCallBack statisticsCallBack) {
			this.statisticsCallBack = statisticsCallBack;
		}

		/**
		 * Overwrites 25 builder fields with whatever the parameter getters return, replacing
		 * earlier setter calls and defaults. context, debug, showLog and statisticsCallBack are
		 * left as they are. Call it before any individual setters whose values must survive. A
		 * null parameters argument fails with NullPointerException at the first getter.
		 */
		public void applyParameters(GameQosStartParameters parameters) {
			this.gameId = parameters.getGameId();
			this.qosSessionId = parameters.getQosSessionId();
			// Takes the parameters' list reference, so that same list object ends up in the built
			// context.
			this.gameServerInfo = parameters.getGameServerInfo();
			this.gameNoSpeedServerIp = parameters.getGameNoSpeedServerIp();
			this.gameNoSpeedServerIpPort = parameters.getGameNoSpeedServerIpPort();
			this.gameSpeedServerIp = parameters.getGameSpeedServerIp();
			this.gameSpeedServerIpPort = parameters.getGameSpeedServerIpPort();
			this.msisdn = parameters.getMsisdn();
			this.imei = parameters.getImei();
			this.imsi = parameters.getImsi();
			this.appVersionName = parameters.getAppVersionName();
			this.gameQosReqUrl = parameters.getGameQosReqUrl();
			this.gameDataUploadUrl = parameters.getGameDataUploadUrl();
			this.startTime = parameters.getStartTime();
			this.auUserName = parameters.getAuUserName();
			this.auPassword = parameters.getAuPassword();
			this.authFlag = parameters.isAuthFlag();
			this.statPeroid = parameters.getStatPeroid();
			this.serviceId = parameters.getServiceId();
			this.partnerId = parameters.getPartnerId();
			this.dmNetworkRat = parameters.getDmNetworkRat();
			this.dmNetworkPlmn = parameters.getDmNetworkPlmn();
			this.timeOffset = parameters.getTimeOffset();
			this.subscriptionMode=parameters.getSubscriptionMode();
			this.interfereMode = parameters.getInterfereMode();
		}
		
		
	}

}
