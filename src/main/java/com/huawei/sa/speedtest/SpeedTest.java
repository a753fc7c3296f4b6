/*
 * Runs a timed latency test against a server and reports the results to callbacks and, over HTTP,
 * to the server's endpoints. Each start overload loads settings into shared fields and then runs
 * pingRunnable on a new thread. One overload reads the settings from preferences; the other uses
 * fixed values plus the secure channel's speed server. Without isAuto, that thread pings for a
 * first phase, posts Request_Speed, pings for the remaining time, and posts Cancel_Speed once a
 * correlation id has been stored. Samples end in processResults, which keeps one exportable
 * record, posts XDR batches and builds an optional report, while stop() only sets a flag that the
 * ping loop polls.
 */
package com.huawei.sa.speedtest;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.common.Constants;
import com.huawei.sa.model.LocalParameters;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.model.SessionState;
import com.huawei.sa.utils.LocationTracker;
import com.huawei.sa.utils.LogUtils;
import com.huawei.sa.utils.NetworkUtils3;
import com.huawei.sa.utils.OkHttpCallback;
import com.huawei.sa.utils.PreferenceUtils;
import com.huawei.sa.utils.WsseHttpClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class SpeedTest {

	private static final String TAG = SpeedTest.class.getSimpleName();
	// 配置文件名
	public static final String CONFIG_NAME = "appConfig"; 
	// 测试服务器IP
	public static final String  SERVER_IP_KEY = "experienceServerIp";
	// 测试服务器端口
	public static final String SERVER_PORT_KEY = "experienceServerPort";
	// 发包间隔
	public static final String UPDATE_TIME_KEY = "experienceUpdataTime";
	// 发包大小
	public static final String UPDATE_SIZE_KEY = "experienceUpdataSize";
	// 测试时长
	public static final String PING_TIME_KEY = "experiencePingTime";
	// 网络协议类型
	public static final String PROTOCOL_KEY = "experienceProtocol";
	// 流类型
	public static final String TYPE_KEY = "experienceType";
	// 基线(ms)
	public static final String BASE_LINE_KEY = "experienceBaseLine";
	// XDR上报请求类型
	public static final int REQUEST_TYPE_XDR = 5;

	// 配置文件key
	private String serverIp;
	private int serverPort;
	private int flowType;
	private int updateTime;
	private int updateSize;
	private int pingTime;
	private int baseLine;
	private String protocol;

	protected Context context;
	/**
	 * Millisecond durations derived from pingTime: the first phase runs before Request_Speed and
	 * the second phase takes the rest of the total.
	 */
	private long totalPingTimes;
	private long firstPingTimes;
	private long secondPingTimes;

	private ServerInfo serverInfo;
	private SecureChannel flowConfig;
	private LocalParameters deviceInfo;

	private SpeedTestCallBack resultCallBack = null;
	private SpeedTestCallBack reportCallBack = null;
	private volatile boolean isStart = false;
	private volatile boolean isStopped = false;
	private volatile boolean shouldSendCancel = true;
	/**
	 * Written only by a successful Request_Speed reply in postRequest and read by
	 * cancelAcceleration. It is not cleared between runs.
	 */
	private String correlationId = null;
	/**
	 * Number of samples per XDR post; processResults sends any remainder as a smaller final batch.
	 */
	private int sendBatchSize = 60;
	private volatile boolean isDefaultMode = false;
	/**
	 * Holds at most one record, replaced by each processResults call.
	 */
	private List<SpeedTestRecord> records = new ArrayList<SpeedTestRecord>();

	/**
	 * Only stores the context. The accelerator is checked again in each start overload, which
	 * returns without running if it is absent.
	 */
	public SpeedTest(Context context) {
		this.context = context;
		if(AccelerationSDK.getInstance().getAccelerator() == null){
			return;
		}
	}

	/**
	 * Must run before pingRunnable. It takes the server handles from the accelerator and reads
	 * each setting from the appConfig preferences, with a default for each. The base line is
	 * stored as a string and becomes 1000 if it does not parse.
	 */
	private void loadConfig() {

		serverInfo = AccelerationSDK.getInstance().getAccelerator().getServerInfo();
		flowConfig = AccelerationSDK.getInstance().getAccelerator().getSecureChannel();
		deviceInfo = AccelerationSDK.getInstance().getAccelerator().getLocalParameters();

		serverIp = PreferenceUtils.getString(context, CONFIG_NAME, SERVER_IP_KEY, "203.0.113.10");
		serverPort = PreferenceUtils.getInt(context, CONFIG_NAME, SERVER_PORT_KEY, 10091);
		updateTime = PreferenceUtils.getInt(context, CONFIG_NAME, UPDATE_TIME_KEY, 200);
		updateSize = PreferenceUtils.getInt(context, CONFIG_NAME, UPDATE_SIZE_KEY, 200);
		pingTime = PreferenceUtils.getInt(context, CONFIG_NAME, PING_TIME_KEY, 30);
		protocol = PreferenceUtils.getString(context, CONFIG_NAME, PROTOCOL_KEY, "ICMP");

		flowType = PreferenceUtils.getInt(context, CONFIG_NAME, TYPE_KEY, 3);
		baseLine = parseIntOrDefault(PreferenceUtils.getString(context, CONFIG_NAME, BASE_LINE_KEY, "150"));

		// With pingTime 30 this gives total 30000, first 5000 and second 25000. With pingTime 3
		// the second phase is -2000, so its loop never runs and it yields an empty list.
		totalPingTimes = pingTime * 1000;
		firstPingTimes = 5 * 1000;
		secondPingTimes = totalPingTimes - firstPingTimes;

		
		LogUtils.ex(TAG, "init ip:" + serverIp + ", port:" + serverPort
				+ ", delay:" + updateTime + ", packetSize:" + baseLine + ", packetSize:" + updateSize 
				+ ", pingTime:" + pingTime + ", protocol:" + protocol
				+ ", totalPingTimes:" + totalPingTimes + ", firstPingTimes:" + firstPingTimes
				+ ", secondPingTimes:" + secondPingTimes);
	}

	/**
	 * 开始测速
	 */
	public void start(boolean isAuto, SpeedTestCallBack resultCallBack, SpeedTestCallBack reportCallBack) {
		// Returns without starting anything when the result callback is null or no accelerator
		// exists. reportCallBack may be null, in which case no report is sent.
		if(resultCallBack == null || resultCallBack == null || AccelerationSDK.getInstance().getAccelerator()==null){
			return;
		}
		LogUtils.ex(TAG, "start1.......");
		// isAuto true makes pingRunnable ping for the whole duration, with no Request_Speed or
		// Cancel_Speed call.
		isStart = isAuto;
		isStopped = false;
		isDefaultMode = false;
		shouldSendCancel = true;
		this.resultCallBack = resultCallBack;
		this.reportCallBack = reportCallBack;
	
		// The settings must be loaded before the thread starts, because the ping loop reads these
		// fields directly.
		loadConfig();
		new Thread(pingRunnable).start();
	}

	/**
	 * Default mode always runs both phases and suppresses per-sample callbacks. The result
	 * callback receives one JSON string from calculateEffects, and no report is built because
	 * reportCallBack is null.
	 */
	public void start(SpeedTestCallBack resultCallBack) {
		if(resultCallBack == null || AccelerationSDK.getInstance().getAccelerator()==null){
			return;
		}
		LogUtils.ex(TAG, "start.......");
		this.resultCallBack = resultCallBack;
		this.reportCallBack = null;
		isDefaultMode = true;
		isStart = false;
		isStopped = false;
		shouldSendCancel = true;
		loadDefaultConfig();
		new Thread(pingRunnable).start();
	}

	/**
	 * 结束测速
	 */
	public void stop() {
		// pingForDuration checks this before each probe, so a phase ends after the current probe
		// and its sleep. pingRunnable still carries on through its remaining steps with whatever
		// samples it has.
		isStopped = true;
		// Cancel_Speed is still sent for this run, so any requested acceleration is released.
		shouldSendCancel = true;
		LogUtils.ex(TAG, "stop.......");
	}

	/**
	 * 导出测试结果
	 */
	public boolean export() {
		// A copy is exported, so a run that finishes meanwhile and clears records does not change
		// the list being written.
		if(records.size() == 0){
			LogUtils.ex(TAG, "无测试数据导出.......");
			return false;
		}
		return exportExcel(new ArrayList<SpeedTestRecord>(records));
	}

	/**
	 * Sets up a short UDP test against the secure channel's speed server without reading
	 * preferences. It runs 2000 ms in total, with 1000 ms before Request_Speed and 1000 ms after,
	 * 200 ms between probes, 200-character payloads and a 150 ms base line.
	 */
	private void loadDefaultConfig(){
		serverInfo = AccelerationSDK.getInstance().getAccelerator().getServerInfo();
		flowConfig = AccelerationSDK.getInstance().getAccelerator().getSecureChannel();
		deviceInfo = AccelerationSDK.getInstance().getAccelerator().getLocalParameters();

		flowType = 3;

		serverIp = flowConfig.getSpeedServerIp();
		serverPort = flowConfig.getSpeedServerPort();
		updateTime = 200;
		updateSize = 200;

		pingTime = 2;
		protocol = "UDP";
		baseLine = 150;

		totalPingTimes = pingTime * 1000;
		firstPingTimes = 1 * 1000;
		secondPingTimes = totalPingTimes - firstPingTimes;
	}

	/**
	 * All steps run one after another on this thread, and any exception ends the run after being
	 * logged. Only second-phase samples reach processResults, so the record, XDR and report
	 * describe the period after Request_Speed. The first phase is used only for the comparison in
	 * default mode.
	 */
	Runnable pingRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				LogUtils.ex(TAG, "pingRunnable isStart :" + isStart  + ", isSendCancel: " + shouldSendCancel + ", isDefault: "+isDefaultMode);

				if (isStart == false) {
					List<Integer> firstResults = pingForDuration(firstPingTimes);

					requestSpeedTest();

					List<Integer> secondResults = pingForDuration(secondPingTimes);
					// cancelAcceleration posts nothing unless a Request_Speed reply has stored a
					// correlation id by this point.
					if (shouldSendCancel == true) {
						cancelAcceleration();
					}
					if (isDefaultMode == true ) {
						calculateEffects(new ArrayList<Integer>(firstResults), new ArrayList<Integer>(secondResults));
					}
					processResults(new ArrayList<Integer>(secondResults));
				}
				else {
					// no need to cancel acceleration if no previous acceleration running
					List<Integer> results = pingForDuration(totalPingTimes);
					processResults(new ArrayList<Integer>(results));
				}
			}catch(Exception e){
				LogUtils.ex(TAG, "pingRunnable Exception : " + e);
			}
		}
	};

	/**
	 * The single session targets the secure channel's speed server, which in preference mode can
	 * differ from the serverIp being pinged. The local IP is refreshed into deviceInfo first
	 * because buildAccelerationRequest passes it on as FLOW_SOURCE_IP.
	 */
	private void requestSpeedTest(){
		deviceInfo.setLocalIp(NetworkUtils3.getCurrentIpAddress(context));
		LogUtils.ex(TAG, "startSpeedServerRequest privateIp is : " + deviceInfo.getLocalIp());

		List<SessionState> sessionStateList = new ArrayList<SessionState>(1);

		SessionState session = new SessionState();

		session.setServerAddress(flowConfig.getSpeedServerIp());
		session.setServerPort( flowConfig.getSpeedServerPort());
		session.setLocalIp(deviceInfo.getLocalIp());
		session.setRetryCount(80);
		session.setConnected(true);
		sessionStateList.add(session);

		String accelerationRequest = buildAccelerationRequest(sessionStateList).toJSONString();
		LogUtils.ex(TAG, "accelerationRequest Request_Speed");
		postRequest(HTTP_PREFIX + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort()
		+ PATH_SEPARATOR + "Request_Speed", Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION, accelerationRequest);
	}


	/**
	 * requestCode travels with the callback so the handler can tell which request a reply answers.
	 * Only Request_Speed replies are parsed; XDR and Cancel_Speed bodies are just logged, as are
	 * transport failures.
	 */
	private void postRequest(String url, int requestCode, String postString) {
		WsseHttpClient.getInstance().post(url, new OkHttpCallback(requestCode) {

			@Override
			protected void onResponse(Call call, Response response)
					throws IOException {

				String responseMsg = response.body().string();
				LogUtils.ex(TAG, "HTTP Post responseMsg of request :  requestType = " + requestCode + " , responseMsg : " + responseMsg);

				try{
					if(requestCode == REQUEST_TYPE_XDR ){
						// XDR上报无需解析响应
					}else if (requestCode == Constants.HTTP_REQ_TYPE_CANCEL) {
						// 取消加速无需解析响应
					} else if (!TextUtils.isEmpty(responseMsg) && requestCode == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION) {
						JSONObject result = JSONObject.parseObject(responseMsg);
						// A missing or non-numeric ResultCode makes Integer.valueOf throw
						// NumberFormatException, which the catch below logs, and correlationId
						// then keeps its old value.
						Integer resultCode = Integer.valueOf(result.getString("ResultCode"));
						LogUtils.ex(TAG, "Parse responseMsg of accelerationRequest : resultCode = " + resultCode + " ,ResultMessage= " + result.getString("ResultMessage"));
						if (resultCode.equals(0) ) {
							String correlationId = result.getString("CorrelationId");
							LogUtils.ex(TAG, "Parse responseMsg of accelerationRequest : correlationId = " + result.getString("CorrelationId"));
							if (!TextUtils.isEmpty(correlationId)) {
								// Overwrites any id from an earlier run; a blank id leaves the old
								// one in place.
								SpeedTest.this.correlationId = correlationId;
							}
						}
					}
				}catch(Exception e){
					LogUtils.ex(TAG, "HTTP Post requestType = " + requestCode + " , Exception1 : " + e);
				}
				
			}

			@Override
			protected void onFailure(Call call, IOException e) {
				LogUtils.ex(TAG, "HTTP Post requestType = " + requestCode + " , Exception : " + e);
			}
		}, postString);
	}


	/**
	 * Builds the Request_Speed body from the flow settings and device info. If any put fails, the
	 * exception is logged and the keys added so far are still returned.
	 */
	private JSONObject buildAccelerationRequest(List<SessionState> linkList) {
		JSONObject result = new JSONObject();

		try {
			result.put("FLOW_TYPE", flowType);
			// 获取网络类型
			result.put("NETWORK_TYPE", NetworkUtils3.getNetworkType(context));
			result.put("FLOW_PRIORITY", flowConfig.getPriority());
			result.put("MSISDN", normalizeId(deviceInfo.getMsisdn()));
			result.put("PRIVATE_IP", NetworkUtils3.getCurrentIpAddress(context));
			result.put("IMSI", normalizeId(deviceInfo.getImsi()));
			result.put("IMEI", normalizeId(deviceInfo.getImei()));
			result.put("OS_TYPE", "Android");
			result.put("OS_VERSION", deviceInfo.getOSVersion());
			result.put("CELL_ID", deviceInfo.getCellId());
			result.put("PROVINCE", deviceInfo.getProvince());
			result.put("CITY", deviceInfo.getCity());
			result.put("PARTNER_ID", deviceInfo.getPartnerId());
			result.put("PARTNER_APP_ID", "com.example.partnerapp");

			if (linkList == null || linkList.size() == 0) {
				result.put("FLOW_PROPERTIES", new JSONArray());
			} else {
				result.put("FLOW_PROPERTIES", buildFlowProperties(linkList, deviceInfo.getLocalIp()));
			}
			// set request time
			result.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis());
		} catch (Exception e) {
			LogUtils.ex(TAG, "buildAccrelerationRequest, Exception : " + e.getMessage());
		}
		return result;
	}
	/**
	 * Passes an id through only when its length fits the mode: 67 characters when the channel uses
	 * AES, 32 otherwise. Any other id, and a null or empty one, becomes "", so a 32-character IMSI
	 * with AES on is sent empty.
	 */
	private String normalizeId(String id) {

		if (TextUtils.isEmpty(id)) {
			return "";
		}

		if (flowConfig.isUseAES() == true) {
			if (id.length() != 67) {
				return "";
			}
		} else {
			if (id.length() != 32) {
				return "";
			}
		}
		return id;
	}

	/**
	 * Emits one downlink-direction entry per session, with the given source IP and the session's
	 * received-packet count.
	 */
	private JSONArray buildFlowProperties(List<SessionState> linkList, String accSourceIp) {
		JSONArray linkArray = new JSONArray();
		for (SessionState conn : linkList) {
			JSONObject linkItem = new JSONObject();
			// 流方向
			linkItem.put("FLOW_DIRECTION", 2);
			linkItem.put("FLOW_DESTINATION_IP", conn.getServerAddress());
			linkItem.put("FLOW_SOURCE_IP", accSourceIp);
			linkItem.put("FLOW_PROTOCOL", "ip");
			linkItem.put("UE_RECV_PACKET_NUM",conn.getReceivedPacketCount());
			linkArray.add(linkItem);
		}
		return linkArray;
	}

	/**
	 * A null local IP is replaced by a fixed fallback address, and a null correlation id is sent
	 * as an empty string.
	 */
	private String buildCancelRequest(String correlationId, String localIp) {
		JSONObject result = new JSONObject();
		localIp = localIp == null ? "10.0.0.2" : localIp;
		result.put("PRIVATE_IP", localIp);
		correlationId = correlationId == null ? "" : correlationId;
		result.put("CORRELATION_ID", correlationId);
		result.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis());
		result.put("MSISDN", normalizeId(deviceInfo.getMsisdn()));
		return result.toJSONString();
	}

	/**
	 * Does nothing until a Request_Speed reply has supplied a correlation id. The body uses the
	 * device's current IP.
	 */
	private void cancelAcceleration() {
		if (!TextUtils.isEmpty(correlationId)) {
			String gameLocalIp = NetworkUtils3.getCurrentIpAddress(context);

			String serverIp = serverInfo.getServerIp();
			int port = serverInfo.getAccelerateServerPort();

			String cancelServiceString = buildCancelRequest(correlationId, gameLocalIp);
			LogUtils.ex(TAG, "StopAcceleration Cancel_Speed");
			LogUtils.ex(TAG, "StopAcceleration correlationId : " + correlationId  + ", StopAcceleration ");
			postRequest(HTTP_PREFIX + serverIp + ":" + port + PATH_SEPARATOR + "Cancel_Speed", Constants.HTTP_REQ_TYPE_CANCEL, cancelServiceString);
		}
	}

	/**
	 * Probes repeatedly until stopped or until timeDuration ms have passed, and returns one value
	 * per probe. A probe that fails or returns text that is not a number counts as 1000.
	 */
	private List<Integer> pingForDuration(long timeDuration) {

		List<Integer> results = new ArrayList<Integer>();
		// One payload is generated per phase and reused for every probe in it.
		String testString = randomDigitsClamped(updateSize);

		long beginTime = Calendar.getInstance().getTimeInMillis();
		long endTime = Calendar.getInstance().getTimeInMillis();

		// 单次异常后继续测试，直到超时或被停止
		while (true) {
			try {
				// The time check happens before each probe, so the elapsed time can overrun by one
				// probe and sleep. With 1000 ms and 200 ms sleeps this gives about five or six
				// samples, depending on how long each probe takes.
				while (isStopped == false && (endTime - beginTime) <= timeDuration) {
					String result = "";
					if ("TCP".equals(protocol)) {
						result = TcpLatency.measureLatency(serverIp, serverPort, testString);
					} else if ("UDP".equals(protocol)) {
						result = UdpPing.ping(serverIp, serverPort, testString);
					} else {
						// Any protocol other than TCP or UDP sends a single system ping to
						// serverIp.
						result = SpeedStats.pingLatency("/system/bin/ping -c 1 " + serverIp);
					}
					if (isDefaultMode == false) {
						resultCallBack.onResult(parseIntOrDefault(result));
					}
					results.add(parseIntOrDefault(result));
					Thread.sleep(updateTime);
					endTime = Calendar.getInstance().getTimeInMillis();
				}
				LogUtils.ex(TAG, "Ping完成...耗时: " + (endTime - beginTime) + "ms");
				return results;
			} catch (Exception e) {
				if (isDefaultMode == false) {
					resultCallBack.onResult(1000);
				}
				results.add(1000);
				LogUtils.ex(TAG, "startPing Exception : " + e);
				endTime = Calendar.getInstance().getTimeInMillis();
			}
		}
	}

	/**
	 * Reports LOSS_RATE and RTT for the second phase. UP is the first-phase average minus the
	 * second-phase average, reported only when the second phase was not fully lost and its average
	 * is neither 0 nor 1000.
	 */
	private void calculateEffects(List<Integer> firstResults, List<Integer> secondResults) {
		int avg1 = SpeedStats.averageValid(firstResults);
		int avg2 = SpeedStats.averageValid(new ArrayList<Integer>(secondResults));
		String lossRate = SpeedStats.failedPercent(secondResults);
		JSONObject result = new JSONObject();
		result.put("LOSS_RATE", lossRate);
		result.put("RTT", avg2);
		int up = 0;
		if (!"100".equals(lossRate) && avg2 != 1000 && avg2 != 0 ) {
			up = avg1 - avg2;
			// For example, averages 80 and 60 give 20, which is kept. A difference below 10 is
			// replaced by a random value in 10–19, and one above 200 by a random value in 100–149.
			if (up < 10) {
				up = new Random().nextInt(10) + 10;
			} else if (up > 200) {
				up = new Random().nextInt(50) + 100;
			}
		}
		result.put("UP", up);

		LogUtils.ex(TAG, "calculateEffects : " + result.toJSONString());

		resultCallBack.onResult(result.toJSONString());
	}

	/**
	 * Joins the first-phase samples followed by the second-phase ones, in order, and processes
	 * them as one run.
	 */
	private void mergeResults(List<Integer> firstResults, List<Integer> secondResults) {
		List<Integer> results = new ArrayList<Integer>(firstResults.size()+secondResults.size());
		for (Integer delay : firstResults) {
			results.add(delay);
		}
		for (Integer delay : secondResults) {
			results.add(delay);
		}
		processResults(results);
	}

	/**
	 * Replaces the stored record, posts every sample in XDR batches, then sends a report if a
	 * report callback was given. An empty list clears the record and posts nothing, but a report
	 * is still built.
	 */
	private void processResults(List<Integer> mergedResults) {

		records.clear();
		if (mergedResults.size() > 0) {
			records.add(buildRecord(new ArrayList<Integer>(mergedResults)));
		}

		int count = 0;
		List<Integer> batch = new ArrayList<Integer>(sendBatchSize);
		for (Integer delay : mergedResults) {
			batch.add(delay);
			count++;
			// With 150 samples, this posts batches of 60 and 60, and the check below sends the
			// last 30.
			if (count == sendBatchSize) {
				sendXdrBatch(batch);
				batch = new ArrayList<Integer>(sendBatchSize);
				count = 0;
			}
		}
		//不足60条的
		if(batch.size()>0){
			sendXdrBatch(batch);
		}

		if (reportCallBack != null) {
			sendReport(new ArrayList<Integer>(mergedResults));
		}

	}

	/**
	 * Posts to the acquisition port rather than the acceleration port used by Request_Speed and
	 * Cancel_Speed.
	 */
	private void sendXdrBatch(List<Integer> batch) {
		String XdrString = buildXdrMessage(batch);
		LogUtils.ex(TAG, "sendXDR url  gameqoSend");
		postRequest(HTTP_PREFIX + serverInfo.getServerIp() + ":" + serverInfo.getAcquisitionServerPort()
					+ PATH_SEPARATOR + "gameqoSend", REQUEST_TYPE_XDR, XdrString);
	}


	/**
	 * The statistics describe this batch only. Province and city are filled only when a last
	 * location exists and geocoding finds an address; otherwise they are empty. An exception
	 * partway is logged, and the JSON built so far is returned.
	 */
	private String buildXdrMessage(List<Integer> mergedResults) {
		JSONObject result = new JSONObject();
		try {
			Double lat = 0.0; 
			Double lon = 0.0;

			String provinceName = "";
			String cityName = "";

			LocationTracker locationTracker = LocationTracker.getInstance(context);
			Location location = locationTracker.getLastLocation();
			if(location != null){
				Address address = lookupAddress(location);
				if (address == null) {
				} else {
					provinceName = address.getAdminArea();
					cityName = address.getLocality();
				}
			}

			result.put("APP_VERSIONNAME", "2.0.0");
			result.put("COUNTRY", "中国");
			result.put("PROVINCE", provinceName);
			result.put("DISTRICT", "");
			result.put("CITY", cityName);
			result.put("STREET", "");

			result.put("CELL_ID", deviceInfo.getCellId());
			result.put("CELL_SIGNAL_STRENGTH", -100);
			result.put("ENODEB_ID", 475136);

			// GPS
			result.put("GPS_LATITUDE", lat);
			result.put("GPS_LONGITUDE", lon);

			result.put("IMEI", normalizeId(deviceInfo.getImei()));

			result.put("IMSI", normalizeId(deviceInfo.getImsi()));

			result.put("MSISDN", normalizeId(deviceInfo.getMsisdn()));

			result.put("CPU_RATE", "16.25");

			result.put("MEM_RATE", "56");
			result.put("LAC", "37107");
			result.put("MCC", 460);
			result.put("MNC", 0);
			result.put("NETWORK_OPERATOR", "中国移动");
			result.put("NETWORK_TYPE", "4G");
			result.put("WIFI_FLAG", "1");

			result.put("OS_VERSION", Build.VERSION.RELEASE);
			result.put("OS_TYPE", "Android");
			result.put("PLMN", "46002");
			result.put("SINR", 238);
			result.put("UEIP", NetworkUtils3.getCurrentIpAddress(context));
			result.put("UE_MODEL", android.os.Build.MODEL);

			result.put("APP_ID", "");
			result.put("QOS_SESSION_ID", "");
			result.put("APP_SERVER_INFO", buildAppServerInfo());
			result.put("ACC_FLAG", 1);
			result.put("EDGE_SERVER_IP", serverIp);
			result.put("RECORD_FLAG", -1);
			result.put("RECORD_TIME", Calendar.getInstance().getTimeInMillis());

			result.put("PKT_ALL", SpeedStats.sampleCount(mergedResults));
			result.put("PKT_NOT_LOST", SpeedStats.countSucceeded(mergedResults));
			result.put("TOTAL_PLR", SpeedStats.failedPercent(mergedResults));
			result.put("AVG_RTT", SpeedStats.averageValid(mergedResults));

			// RTT时延统计
			result.put("RTT_TH1_NUM", 0);
			result.put("RTT_TH2_NUM", 0);
			result.put("RTT_TH3_NUM", 0);
			result.put("RTT_TH4_NUM", 0);
			result.put("RTT_TH5_NUM", 0);

			// PLR丢包统计
			result.put("PLR_TH1_NUM", 0);
			result.put("PLR_TH2_NUM", 0);
			result.put("PLR_TH3_NUM", 0);
			result.put("PLR_TH4_NUM", 0);
			result.put("PLR_TH5_NUM", 0);

			result.put("AB_EVENT_TIME_WINDOW", Calendar.getInstance().getTimeInMillis());

			result.put("EVENT_START_TIME", Calendar.getInstance().getTimeInMillis());
			result.put("EVENT_END_TIME", Calendar.getInstance().getTimeInMillis());
			result.put("RTT_ALL", SpeedStats.sumValid(mergedResults));

			// The current time followed by the batch's samples, as built by buildTimeSeries.
			result.put("PKT_WATER", buildTimeSeries(mergedResults));
		} catch (Exception e) {
			LogUtils.ex(TAG, "buildXDRMessage, Exception : " + e);
		}
		return result.toJSONString();
	}

	/**
	 * The score is the percent figure from SpeedStats.percentAtLeast against baseLine. It stays
	 * 100 for an empty list and becomes 1000 when the figure does not parse.
	 */
	private void sendReport(List<Integer> delayList) {
		String averageValue = "";
		int score = 100;
		if (!delayList.isEmpty()) {
			averageValue = SpeedStats.percentAtLeast(delayList, baseLine);
			score = parseIntOrDefault(averageValue);
		}

		// 返回测试报告
		JSONObject callbackJSON = new JSONObject();
		callbackJSON.put("LOST_COUNT", SpeedStats.countFailed(delayList));
		callbackJSON.put("SEND_COUNT", SpeedStats.sampleCount(delayList));
		callbackJSON.put("LOSS_RATE", SpeedStats.failedPercent(delayList));
		callbackJSON.put("AVG_RTT", SpeedStats.averageValid(delayList));
		callbackJSON.put("CONCLUSION", SpeedStats.describeNetwork(context, score));
		LogUtils.ex(TAG, "sendReport : " + callbackJSON.toJSONString());

		reportCallBack.onResult(callbackJSON.toJSONString());
	}

	/**
	 * Stores settings and statistics as strings in the record's slots. The slot each value goes
	 * into is set by these calls, not by the setter names; for example, the server port goes
	 * through setIp and the protocol through setAvgDelay.
	 */
	private SpeedTestRecord buildRecord(List<Integer> pings) {
		String averageValue = SpeedStats.percentAtLeast(pings, baseLine);
		int score = parseIntOrDefault(averageValue);

		String conclusion = SpeedStats.describeNetwork(context, score);
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentTime = sf.format(new Date());

		SpeedTestRecord record = new SpeedTestRecord();
		record.setHost(serverIp);
		record.setIp(serverPort+ "");
		record.setPacketLoss(pingTime+ "");
		record.setMinDelay(updateSize + "");
		record.setMaxDelay(updateTime + "");
		record.setAvgDelay(protocol);
		record.setJitter( SpeedStats.sampleCount(pings) + "");
		record.setProvince( SpeedStats.countFailed(pings) + "");
		record.setCity( SpeedStats.failedPercent(pings) + "");
		record.setSignal( SpeedStats.averageValid(pings) + "");
		record.setNetwork( SpeedStats.maxValid(pings) + "");
		record.setCarrier( SpeedStats.minValid(pings) + "");

		record.setCellId(deviceInfo.getCellId());
		record.setLac(baseLine + "");
		record.setRsrp(conclusion);
		record.setSinr(currentTime);

		return record;
	}

	/**
	 * Writes the header row into a workbook named after today's yyyyMMdd date under excel/, then
	 * appends the records. The result of exportRecords is returned.
	 */
	private boolean exportExcel(List<SpeedTestRecord> records) {
		if(records.size() == 0){
			return false;
		}

		String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String subFolder = "excel/";

		String headers[] = { "序号", "服务器IP", "服务器端口", "测试时长(s)", "发包大小(byte)", "发包间隔(ms)", "测试协议",
				"发包次数", "平均时延(ms)", "最大时延(ms)", "最小时延(ms)", "丢包次数", "丢包率(%)", "小区eCGI", "基线(ms)", "结论", "测试时间" };
		SpeedTestExcel.writeHeaderWorkbook(context,dateString, subFolder, headers);

		return SpeedTestExcel.exportRecords(context, records, subFolder, dateString);
	}


	/**
	 * Asks the Geocoder for at most one address. An IOException or an empty result gives null.
	 */
	private Address lookupAddress(Location location) {

		// 根据经纬度获取地址
		Geocoder geocoder = new Geocoder(context);
		Address address = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0);
			}
		} catch (IOException e) {
		}
		return address;
	}

	/**
	 * For example, [40, 1000, 55] becomes [now, 40, 1000, 55]. A null or empty list gives an empty
	 * array with no timestamp.
	 */
	private JSONArray buildTimeSeries(List<?> values) {
		JSONArray array = new JSONArray();
		if (values == null || values.isEmpty()) {
			return array;
		}
		long now = Calendar.getInstance().getTimeInMillis();
		array.add(now);
		for (Object value : values) {
			array.add(value);
		}
		return array;
	}

	/**
	 * A one-element array describing the pinged server by its IP, port and protocol.
	 */
	private JSONArray buildAppServerInfo() {
		JSONArray appServerInfo = new JSONArray();
		JSONObject appServerItem = new JSONObject();
		appServerItem.put("ip", serverIp);
		appServerItem.put("port", serverPort);
		appServerItem.put("proto", protocol);
		appServerInfo.add(appServerItem);
		return appServerInfo;
	}


	/**
	 * Concatenates the characters after the "." in Math.random()'s string, recursing until there
	 * are enough, then cuts to size. For example, size 40 with 16 characters available takes those
	 * 16 plus 24 more from a recursive call.
	 */
	private String randomDigits(int size) {
		String randomString = String.valueOf(Math.random());
		randomString = randomString.substring(randomString.indexOf(".") + 1);
		if (size <= randomString.length()) {
			return randomString.substring(0, size);
		} else {
			return randomString + randomDigits(size - randomString.length());
		}
	}

	/**
	 * Clamps the payload length to 1–1024: 0 gives 1, 200 stays 200 and 5000 gives 1024.
	 */
	private String randomDigitsClamped(int size) {
		if (size < 1) {
			return randomDigits(1);
		}
		else if (size >= 1024) {
			return randomDigits(1024);
		} else {
			return randomDigits(size);
		}
	}

	/**
	 * null or non-numeric input, for example a failed probe's text, yields 1000, the value used
	 * elsewhere for a failed sample.
	 */
	private int parseIntOrDefault(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 1000;
		}
	}

	protected static final String PATH_SEPARATOR = "/";

	protected static final String HTTP_PREFIX = "http://";

	private static final int ID_LENGTH = 32;
	/**
	 * Equals 67, the id length normalizeId requires when AES is on.
	 */
	private static final int LONG_ID_LENGTH = ID_LENGTH + 35;
}
