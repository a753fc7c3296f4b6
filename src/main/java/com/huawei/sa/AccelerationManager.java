/*
 * Negotiates network acceleration sessions with a remote server and runs a local VPN service plus
 * GameQos monitoring for the accelerated app. init loads the channel settings from an asset
 * properties file, collects and encrypts device identifiers, measures the clock offset to the
 * server and starts a heartbeat socket. startAcceleration then takes one of two paths. The global
 * path sends a single Request_Speed. The per-app path requests a speed-server session, optionally
 * after a TCP latency comparison, then starts ServiceSinkhole, GameQos and a 30 s periodic
 * Request_Speed/Update_Speed loop. Results reach the caller only through the main-looper handler.
 * Most methods share state through accelerationParams (notably the correlation id) and the flags
 * qosStarted, vpnStarted and serverDeleted.
 */
package com.huawei.sa;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.api.SupportedProtocol;
import com.huawei.sa.common.Constants;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.LocalParameters;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.model.SessionState;
import com.huawei.sa.net.SocketClient;
import com.huawei.sa.utils.AccelerationCodes;
import com.huawei.sa.utils.AssetProperties;
import com.huawei.sa.utils.CryptoUtils2;
import com.huawei.sa.utils.CryptoUtils3;
import com.huawei.sa.utils.FileUtils2;
import com.huawei.sa.utils.ListStatistics;
import com.huawei.sa.utils.LocationTracker;
import com.huawei.sa.utils.LocationUtil;
import com.huawei.sa.utils.LogUtils;
import com.huawei.sa.utils.NetworkUtils2;
import com.huawei.sa.utils.NetworkUtils3;
import com.huawei.sa.utils.OkHttpCallback;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.sa.utils.WsseHttpClient;

import eu.faircode.netguard.ServiceSinkhole;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * state, appContext, failCount, retryCount, pinger, backupPinger, pingCount, appInfo, vpnService
 * and the two callbacks are not declared here, so they come from AccelerationBase. Every path
 * below reads and writes them, so a change to one path can affect the others.
 */
public class AccelerationManager extends AccelerationBase {
    private static final String TAG = "a";
    /**
     * Used only as the rescheduling period of periodicRequestTask, so each update request follows
     * the previous one by 30 000 ms.
     */
    private static final int SPEED_TEST_TIMEOUT = 30 * 1000;
    /**
     * The minimum interval per speed test in milliseconds
     */
    private static final int MIN_SPEED_TEST_INTERVAL = 1000;
    /**
     * All will be accelerated packageName, type
     */
    private static final int ALL_TYPE = 9999;
    /**
     * Sent as PRIVATE_IP in the cancel body when no local IP is known.
     */
    private static final String DEFAULT_PRIVATE_IP = "10.0.0.2";
    /**
     * Serves two purposes. Plain identifiers shorter than 67 characters are encrypted in
     * encryptParams, and validateIdentifier sends only values exactly 67 characters long.
     */
    private static final int AES_MAX_LENGTH = 67;
    /**
     * The DES counterpart of AES_MAX_LENGTH: encrypt below 32 characters, and send only when
     * exactly 32.
     */
    private static final int DES_MAX_LENGTH = 32;
    /**
     * Passed to SessionState.setRetryCount for the speed-server and proxy flow entries, not to a
     * port setter.
     */
    private static final int DEFAULT_PORT = 80;
    /**
     * Port of the single flow entry built in requestUserAcceleration.
     */
    private static final int PROXY_PORT = 8080;
    private static final String ANY_ADDRESS = "0.0.0.0";
    /**
     * Pause before a failed heartbeat connection is retried on a new thread.
     */
    private static final int DELAY_MILLIS = 2000;
    /**
     * The code treats network type 4 as the mobile network on which acceleration runs;
     * periodicRequestTask does nothing for any other value.
     */
    private static final int DEFAULT_NETWORK_TYPE = 4;
    /**
     * Static, so it is shared by every instance. Set when an update response reports Status
     * DELETE. Cleared by cancelAcceleration, by any speed-server response, and by the periodic
     * task once flows exist again.
     */
    private static boolean serverDeleted = false;
    /**
     * Mutable request parameters sent in every body. After init, imei, imsi and msisdn hold
     * encrypted values, and correlationId is empty whenever no server session exists.
     */
    private LocalParameters accelerationParams = new LocalParameters();
    /**
     * Replaced in init by loadConfig. Supplies the speed and no-speed server addresses used by the
     * pingers, the flow entries and GameQos.
     */
    private SecureChannel serverConfig = new SecureChannel();
    /**
     * Read only when START_ACCELERATE_FAIL is handled. It is either returned as-is or mapped
     * through AccelerationCodes, depending on isReturnInner.
     */
    private int innerErrorCode = Constants.SDK_ERRORCODE_INIT_NONE;
    /**
     * Client time minus server time, in milliseconds. It is subtracted from every REQUEST_TIME and
     * stays 0 until fetchServerTime gets an answer.
     */
    private long timeOffset = 0L;
    /**
     * Makes sure a start failure is reported at most once per startAcceleration call; it is reset
     * there.
     */
    private boolean resultReported;
    /**
     * True from a successful VPN start until stopVpnService. While true, speed-server and HTTP
     * failures are no longer sent to the start callback.
     */
    private boolean qosStarted;
    private volatile boolean active;
    /**
     * Tracks whether GameQosService is running. It is set when GameQos starts and cleared wherever
     * GameQosService.stop is called.
     */
    private volatile boolean vpnStarted;
    private ChannelHandlerContext channelContext;
    /**
     * Flow list filled by the periodic task from the VPN service. updateGameQos reads it to
     * rebuild the GameQos server list.
     */
    private List<SessionState> requestInfos;
    /**
     * Set by stopAccelerationInternal so that network changes during or after a stop trigger no
     * cancel or new request.
     */
    private boolean stopping;
    /**
     * Sliding window of the last three network types passed to networkChanged; the oldest value is
     * at index 0.
     */
    private Integer[] networkHistory = new Integer[]{DEFAULT_NETWORK_TYPE, DEFAULT_NETWORK_TYPE, DEFAULT_NETWORK_TYPE};
    /**
     * Set when networkChanged sees the network leave type 4. GameQos start and update parameters
     * then carry InterfereMode.INTERRUPT until the next startAcceleration.
     */
    private boolean interfereMode;
    private ServerInfo serverInfo;
    /**
     * Heartbeat connection
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            startHeartbeat();
        }
    };
    /**
     * Timing tick for regular speed measurement
     */
    private Runnable speedTestTick = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(Constants.PING_TIMEOUT);
        }
    };
    /**
     * Obtained Localization Information Threads
     */
    private Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            try {
                LocationTracker.getInstance(appContext).startLocationUpdates();
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    };
    /**
     * Main thread message handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Two-step latency comparison. The first tick stops the no-speed-server pinger
                    // and requests a speed-server session. The second tick, scheduled by
                    // PING_SECOND once that request succeeds, compares both pingers and starts the
                    // VPN.
                    case Constants.PING_TIMEOUT://Acceleration Results Feedback
                        int beforeTcp = 0;
                        int afterTcp = 0;
                        // Reset to 0 in startSpeedTest. Only the values 1 and 2 act; any later
                        // tick only increments it.
                        failCount++;
                        if (failCount == 1) {
                            if (pinger != null) {
                                pinger.stop();
                            }
                            // If a correlation id already exists, requestSpeedServer sends
                            // nothing. In that case PING_SECOND never comes and the second tick
                            // never fires.
                            requestSpeedServer();
                        } else if (failCount == 2) {
                            if (pinger != null) {
                                // beforeTcp is the average latency to the no-speed server,
                                // afterTcp the average to the speed server measured by
                                // backupPinger.
                                beforeTcp = pinger.getAverageLatency();
                            }
                            if (backupPinger != null) {
                                backupPinger.stop();
                                afterTcp = backupPinger.getAverageLatency();
                            }
                            JSONObject result = new JSONObject();
                            result.put("beforeTcp", beforeTcp);
                            result.put("afterTcp", afterTcp);
                            LogUtils.d(TAG, "beforeTcp: " + beforeTcp + "afterTcp:" + afterTcp);
                            // Assumes both pingers exist; an exception here is caught at the end
                            // of handleMessage, and the effect result and VPN start are then
                            // skipped.
                            String beforeRate = ListStatistics.getOkRate(pinger.getLatencies());
                            String afterRate = ListStatistics.getOkRate(backupPinger.getLatencies());
                            LogUtils.d(TAG, "beforeRate: " + beforeRate + "afterRate:" + afterRate);
                            result.put("beforeLossRate", beforeRate);
                            result.put("afterLossRate", afterRate);
                            Random random = new Random();
                            long reduce = ListStatistics.getDropPercent(beforeTcp, afterTcp);
                            // Small reductions are replaced by a random figure. nextInt(6) yields
                            // 0 to 5, so a computed reduce of 4 is reported as a value from 10 to
                            // 15.
                            if (reduce < 10) {
                                reduce = 10 + random.nextInt(6);
                            }
                            result.put("result", reduce);
                            // The effect comparison is sent as a JSON string. startVpnService then
                            // runs, and its own success message follows on this handler.
                            startCallback.onResult(Constants.SDK_RESULTCODE_EFFECT, result.toJSONString());
                            LogUtils.d(TAG, "Normal acceleration effect Comparison : " + result.toJSONString());
                            startVpnService();
                        }
                        break;
                    case Constants.PING_SECOND://Timing test speed
                        // Schedules the second PING_TIMEOUT 2000 ms ahead, so backupPinger has
                        // about 2 s of samples when its average is read.
                        handler.postDelayed(speedTestTick, MIN_SPEED_TEST_INTERVAL * 2);
                        backupPinger = new TcpPinger(serverConfig.getSpeedServerIp(), serverConfig.getSpeedServerPort(), pingCount);
                        backupPinger.start();
                        break;
                    case Constants.START_ACCELERATE_SUCCESS:
                        startCallback.onResult(Constants.SDK_RESULTCODE_SUCCESS, "Start Success");
                        break;
                    case Constants.STOP_ACCELERATE_SUCCESS:
                        // The callback is cleared after one use, so a later duplicate
                        // STOP_ACCELERATE_SUCCESS message does nothing.
                        if (stopCallback != null) {
                            stopCallback.onResult(Constants.SDK_RESULTCODE_SUCCESS, "Stop Success");
                            stopCallback = null;
                        }
                        break;
                    case Constants.START_ACCELERATE_FAIL:
                        LogUtils.d(TAG, "innerErrorCode : " + innerErrorCode + ", innerErrorMsg : " + msg.obj);
                        // Only the first failure after startAcceleration reaches the callback;
                        // later failures are logged above and dropped.
                        if (!resultReported) {
                            JSONObject result = new JSONObject();
                            // With isReturnInner the raw inner code and message text are returned.
                            // Otherwise the inner code is mapped to a public code and message.
                            if (activeConfig.isReturnInner()) {
                                result.put("errorCode", innerErrorCode);
                                result.put("errorMessage", msg.obj == null ? "" : msg.obj.toString());
                                startCallback.onResult(Constants.SDK_RESULTCODE_FAIL, result.toJSONString());
                            } else {
                                int errorCode = AccelerationCodes.getErrorType(innerErrorCode);
                                result.put("errorCode", errorCode);
                                result.put("errorMessage", AccelerationCodes.getMessage(errorCode));
                                switch (errorCode) {
                                    // A mapped code of 0 turns the failure message into a success:
                                    // the VPN is started and "Start Success" is reported.
                                    case 0:
                                        startVpnService();
                                        startCallback.onResult(Constants.SDK_RESULTCODE_SUCCESS, "Start Success");
                                        break;
                                    default:
                                        startCallback.onResult(Constants.SDK_RESULTCODE_FAIL, result.toJSONString());
                                        break;
                                }
                            }
                            resultReported = true;
                        }
                        break;
                    // Sent by reset after a VPN revoke has already cancelled the session.
                    case Constants.VPN_ONREVOKE:
                        startCallback.onResult(Constants.SDK_RESULTCODE_VPN_ONREVOKE, "VPN OnRevoke");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "Handler exception: " + e);
                LogUtils.printException(e);
            }
        }
    };
    /**
     * Refers to the same object as serverConfig after init. Callers outside this class see it
     * through getSecureChannel.
     */
    private SecureChannel activeConfig;
    /**
     * Runs on its own thread after startVpnService, because the service instance appears
     * asynchronously and this task blocks while it waits.
     */
    private Runnable vpnStartTask = new Runnable() {
        @Override
        public void run() {
            try {
                //Wait up to 1s for the VPN service instance
                final Object waiting = new Object();
                synchronized (waiting) {
                    // 200 waits of 5 ms give the timeout of about one second. wait on a local
                    // monitor that nobody notifies acts as a short sleep.
                    for (int i = 0; i < 200; i++) {
                        vpnService = ServiceSinkhole.getInstance();
                        if (vpnService != null) {
                            break;
                        } else {
                            waiting.wait(5);
                        }
                    }
                }
                if (vpnService == null) {
                    LogUtils.d(TAG, "start VPNService fail,timeout 1s");
                    //Toasts need a looper thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, "开启VPN服务失败，请稍后重试或联系客服。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // An empty return means the VPN started; otherwise the text is the reason, and it
                // is passed on as the failure message.
                String errorMessage = vpnService.start();
                if (TextUtils.isEmpty(errorMessage)) {
                    // Success is reported first, then GameQos starts, then the flags are set. The
                    // periodic task is posted at once, so the first update request runs
                    // immediately.
                    handler.sendEmptyMessage(Constants.START_ACCELERATE_SUCCESS);
                    startGameQos();//GameSDK Launch
                    vpnStarted = true;
                    state = "Start Success";
                    qosStarted = true;
                    //Initiating a regular tick
                    handler.post(periodicRequestTask);
                } else {// VPN failed to start
                    // On failure the error is reported through the handler, then the VPN instance
                    // is stopped and its service is stopped through the context.
                    innerErrorCode = Constants.SDK_ERRORCODE_START_VPN_FAIL;
                    Message message = handler.obtainMessage();
                    message.what = Constants.START_ACCELERATE_FAIL;
                    message.obj = errorMessage;
                    handler.sendMessage(message);
                    vpnService.stop();
                    Intent intent = new Intent(appContext, ServiceSinkhole.class);
                    appContext.stopService(intent);
                }
            } catch (InterruptedException e) {
                LogUtils.printException(e);
            }
        }
    };
    /**
     * Regular 30 s tick alive packet
     */
    private Runnable periodicRequestTask = new Runnable() {
        private String body = null;

        @Override
        public void run() {
            try {
                // Rescheduled before any check, so early returns and caught exceptions still keep
                // the 30 s loop going; only removeCallbacks ends it.
                handler.postDelayed(this, SPEED_TEST_TIMEOUT);
                // Only continue on 4G
                if (vpnService == null || 4 != accelerationParams.getNetworkType()) {
                    return;
                }
                // The returned list is modified below when the speed-server entry is appended.
                requestInfos = vpnService.geRequestInfoEntities();
                LogUtils.d(TAG, "mRequestInfoEntitys size = " + requestInfos.size() + ", IS_SERVER_DELETE = "
                        + serverDeleted);
                //If the server deleted the session and no flows exist, nothing is sent.
                if (serverDeleted && requestInfos.size() == 0) {
                    LogUtils.d(TAG, "Server delete and top6 ips is empty");
                    return;
                } else {
                    serverDeleted = false;
                }
                //Always include the speed server flow in the request
                SessionState keepState = new SessionState();
                keepState.setServerAddress(serverConfig.getSpeedServerIp());
                keepState.setLocalIp(accelerationParams.getLocalIp());
                keepState.setServerPort(serverConfig.getSpeedServerPort());
                keepState.setRetryCount(DEFAULT_PORT);
                keepState.setReceivedPacketCount(1);
                requestInfos.add(keepState);
                // Refreshed after the entry is built. PRIVATE_IP and every FLOW_SOURCE_IP in the
                // body still use this new address, because buildFlowProperties takes the local IP
                // from accelerationParams.
                accelerationParams.setLocalIp(NetworkUtils3.getCurrentIpAddress(appContext));
                body = buildRequestBody(requestInfos).toJSONString();
                // An empty id means there is no live session, for example after a DELETE or a
                // cancel, so a new session is requested instead of updated.
                if (TextUtils.isEmpty(accelerationParams.getCorrelationId())) {// No correlation id yet
                    LogUtils.d(TAG, "RequestAcceleration Request_Speed");
                    sendHttpRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed", Constants.HTTP_REQ_TYPE_ACCELERATION, body);
                } else {//Correlation id exists, update it
                    LogUtils.d(TAG, "UpdateAcceleration  Update_Speed");
                    sendHttpRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Update_Speed", Constants.HTTP_REQ_TYPE_UPDATE, body);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "Acceleration thread exception: " + e);
            }
        }
    };

    /**
     * Always returns true and sets state to "Success" even though the time fetch and the heartbeat
     * continue in the background. Until fetchServerTime answers, timeOffset is 0.
     */
    @Override
    public boolean init(Context context, ServerInfo info, String partnerId, String msisdn) {
        state = "Initializating";
        innerErrorCode = Constants.SDK_ERRORCODE_INIT_RUNNING;
        appContext = context;
        serverInfo = info;
        LogUtils.d(TAG, info.toString());
        // Initialisation configuration
        serverConfig = loadConfig();
        activeConfig = serverConfig;
        //Mask part of the number before logging
        int length = msisdn.length();
        if (length > 8) {
            String countFor = msisdn.substring(0, length - 8);
            length -= 4;
            String phone = countFor + "****" + msisdn.substring(length);
            LogUtils.d(TAG, "The acceleration stream is ：" + phone);
        }
        // Identifiers must be collected and msisdn stored before encryptParams runs, otherwise
        // they would be sent unencrypted and validateIdentifier would blank them.
        fillPhoneState();
        fillLocation();
        accelerationParams.setPartnerId(partnerId);
        accelerationParams.setMsisdn(msisdn);
        accelerationParams.setLocalIp(NetworkUtils3.getCurrentIpAddress(context));
        accelerationParams.setAppVersion(NetworkUtils2.getVersionName(context));
        accelerationParams.setOSVersion(LocationUtil.getOsVersion());
        // Encrypts in place, so every later read of imei, imsi and msisdn returns ciphertext.
        encryptParams(accelerationParams, serverConfig.isUseAES(), serverConfig.getSecretKey());// Configure encryption
        fetchServerTime();
        // Prevents a second heartbeat connection when init is called again while the socket client
        // is already running.
        if (!SocketClient.getInstance().isStarted()) {
            new Thread(heartbeatTask).start();// Heart monitoring
        }
        state = "Success";
        LogUtils.d(TAG, "initStatus = " + state);
        return true;
    }

    /**
     * Accepts durations from 1 to 86400 inclusive; a null app or any value outside that range
     * leaves the previous app data unchanged and returns false.
     */
    private boolean setAppInfo(AppInfo app) {
        if (null == app) {
            return false;
        }
        // Check parameters
        if (app.getDuration() < 1
                || app.getDuration() > 86400) {
            return false;
        }
        appInfo = app;
        accelerationParams.setPackageName(app.getPackageName());
        accelerationParams.setType(app.getType());
        accelerationParams.setDuration(app.getDuration());
        // Refreshes the local IP because the network may have changed since init.
        accelerationParams.setLocalIp(NetworkUtils3.getCurrentIpAddress(appContext));
        return true;
    }

    /**
     * First step of the latency comparison. retryCount grows with every call, while failCount
     * restarts at 0 so the next two ticks act as the first and second steps.
     */
    private void startSpeedTest() {
        retryCount++;
        LogUtils.d(TAG, "The " + retryCount + "times speedTest");
        failCount = 0;
        pinger = new TcpPinger(serverConfig.getNoSpeedServerIp(), serverConfig.getNoSpeedServerPort(), pingCount);
        pinger.start();
        handler.postDelayed(speedTestTick, MIN_SPEED_TEST_INTERVAL * 2);
    }


    /**
     * Start acceleration for the given app
     *
     * @param appInfo
     */
    @Override
    public void startAcceleration(AppInfo appInfo, AccelerationCallBack callBack) {
        resultReported = false;
        stopping = false;
        interfereMode = false;
        networkHistory = new Integer[]{4, 4, 4};
        LogUtils.d(TAG, "Start to accerelate ..........");
        // Without a callback nothing can be reported, so invalid arguments are only logged.
        if (null == callBack || null == appInfo) {
            LogUtils.d(TAG, "There are errors of " +
                    "parameters when you started to accelerate ,please check the SDK invocation process !");
            return;
        }
        // When the city still equals 999999 after init, location lookup is started again before
        // the request is built.
        if (accelerationParams.getCity() == 999999) {
            fillLocation();
        }
        startCallback = callBack;
        // Initialisation error state
        if (!"Success".equals(state)
                && !"Start Success".equals(state)
                && !"Stop Success".equals(state)) {
            // Handler CallBack
            Message message = handler.obtainMessage();
            message.what = Constants.START_ACCELERATE_FAIL;
            message.obj = state;
            handler.sendMessage(message);
            return;
        }
        // Check Parameters
        if (!setAppInfo(appInfo)) {
            innerErrorCode = Constants.SDK_ERRORCODE_PARAMETERS_ERROR;
            Message message = handler.obtainMessage();
            message.what = Constants.START_ACCELERATE_FAIL;
            message.obj = "Parameters Error!";
            handler.sendMessage(message);
            return;
        }
        //Try to request to speedServer after default 4G
        accelerationParams.setNetworkType(4);
        // Global acceleration needs both the package name "ALL" and type 9999; any other
        // combination takes the per-app path.
        if (("ALL".equals(appInfo.getPackageName()))
                && appInfo.getType() == ALL_TYPE) {
            //Request Global Acceleration
            requestUserAcceleration();
        } else {
            // Without effect measurement a successful speed-server response starts the VPN
            // directly; with it, the latency comparison runs first.
            if (!appInfo.isNeedAccelerationEffects()) {
                requestSpeedServer();
            } else {
                startSpeedTest();
                failCount = 0;
            }
        }
    }

    /**
     * Cancel acceleration after the VPN was revoked
     */
    @Override
    public void reset() {
        handler.removeCallbacks(periodicRequestTask);
        cancelAcceleration();
        handler.sendEmptyMessage(Constants.VPN_ONREVOKE);//Notification of VPN revoke
    }

    /**
     * Stop acceleration
     *
     * @param callBack
     */
    @Override
    public void stopAcceleration(AccelerationCallBack callBack) {
        LogUtils.d(TAG, "Stop to accerelate .......... status = " + state);
        stopCallback = callBack;
        if ("Release".equals(state)) {
            handler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);
        } else {
            // Reset tick
            handler.removeCallbacks(periodicRequestTask);
            stopAccelerationInternal();
        }
    }

    @Override
    public void networkChanged(int networkType) {
        // Stored before the global-mode check, so later request bodies and GameQos parameters
        // always carry the latest type.
        accelerationParams.setNetworkType(networkType);
        LogUtils.d(TAG, "The networkType is: " + networkType + " now!");
        //Not tick in full acceleration
        if ("ALL".equals(accelerationParams.getPackageName()) || ALL_TYPE == accelerationParams.getType()) {
            return;
        }
        if (stopping) {
            return;
        }
        //Save the most recent three network types
        networkHistory[0] = networkHistory[1];
        networkHistory[1] = networkHistory[2];
        networkHistory[2] = networkType;
        // Example: with history [4,4,4], types 2 and then 3 give [4,2,3], which switches to
        // interfere mode and cancels. Types 4 and then 4 give [3,4,4], which requests a
        // speed-server session again.
        if (networkHistory[0] == 4 && networkHistory[1] != 4 && networkHistory[2] != 4) {
            interfereMode = true;
            // After a server DELETE no session exists, so no cancel request is sent.
            if (!serverDeleted) {
                cancelAcceleration();
                LogUtils.d(TAG, "IS_SERVER_DELETE = " + serverDeleted + ", send Cancel");
            } else {
                LogUtils.d(TAG, "IS_SERVER_DELETE = " + serverDeleted + ", Don't send Cancel");
            }
        } else if (networkHistory[0] != 4 && networkHistory[1] == 4 && networkHistory[2] == 4) {
            requestSpeedServer();
        }
    }

    /**
     * Free up resources, VPN servers, threads, SocketClient heartbeats
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "SDK release ... status = " + state);
        try {
            if (!"Stop Success".equals(state) && !"Release".equals(state)) {
                // Reset tick
                handler.removeCallbacks(periodicRequestTask);
                stopAccelerationInternal();
            }
            if (channelContext != null) {
                state = "Release";
                // Sends one last status JSON over the stored heartbeat channel.
                channelContext.writeAndFlush(Unpooled.copiedBuffer("Heartbeat " + getServerAddress(), CharsetUtil.UTF_8).duplicate());
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            // Callbacks are cleared even when stopping throws. Any message still queued then finds
            // a null callback, and the handler catches and logs the resulting exception.
            active = false;
            startCallback = null;
            stopCallback = null;
        }
    }

    /**
     * Dynamic permission acquisition requires that, or otherwise unable to invoke the api.
     * android.permission.READ_PHONE_STATE For Imei And Imsi
     */
    private void fillPhoneState() {
        if (PermissionUtils2.isPermissionGranted(appContext,
                android.Manifest.permission.READ_PHONE_STATE)) {
            accelerationParams.setImei(LocationUtil.getDeviceId(appContext));
            accelerationParams.setImsi(LocationUtil.getImsi(appContext));
        }
    }

    /**
     * Get Location Information
     */
    private void fillLocation() {
        if (PermissionUtils2.isPermissionGranted(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionUtils2.isPermissionGranted(appContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            new Thread(locationTask).start();
            if (PermissionUtils2.isPermissionGranted(appContext,
                    android.Manifest.permission.READ_PHONE_STATE)) {
                accelerationParams.setCellId(LocationUtil.getCellId(appContext));
            }
        }
    }


    /**
     * Connect the heartbeat socket to the server
     */
    private void startHeartbeat() {
        try {
            if (accelerationParams.getCity() == 999999) {
                fillLocation();
            }
            LogUtils.d(TAG, "Address of heartBeart start");
            SocketClient.getInstance().connect(serverInfo.getHeartBeatServerPort(), serverInfo.getServerIp());
        } catch (Exception e) {
            //Reconnect on socket connection exceptions
            LogUtils.d(TAG, "Error Of HeartBeats! " + e);
            try {
                Thread.sleep(DELAY_MILLIS);
            } catch (InterruptedException ie) {
                return;
            }
            new Thread(heartbeatTask).start();
            LogUtils.d(TAG, "HeartBeats reconnect!");
        }
    }

    /**
     * Internal termination acceleration
     */
    private void stopAccelerationInternal() {
        state = "Stop Success";
        stopping = true;
        handler.removeCallbacks(speedTestTick);
        handler.removeMessages(Constants.PING_TIMEOUT);
        handler.removeMessages(Constants.PING_SECOND);
        String appName = accelerationParams.getPackageName();
        int appType = accelerationParams.getType();
        // The VPN is stopped unless both the global name and type are set, matching the condition
        // startAcceleration uses to choose the global path.
        if (!"ALL".equals(appName) || appType != ALL_TYPE) {
            stopVpnService();
        }
        //Cut off the network and delay 1s cancellation
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    LogUtils.d(TAG, "Cancel the acceleration request thread waiting for a 1s exception：" + e);
                }
                cancelAcceleration();
                // release sets "Release" before this thread wakes when a heartbeat channel exists;
                // in that case no stop callback is sent.
                if (!"Release".equals(state)) {
                    handler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);//Stop call back stop
                }
            }
        }).start();
    }

    /**
     * Stop GameQos
     * Stop the current internal flow
     */
    private void cancelAcceleration() {
        serverDeleted = false;
        //Stop gameqos (and update)
        if (vpnStarted) {
            LogUtils.d(TAG, "gameqosStop...");
            GameQosService.stop(appContext);
            vpnStarted = false;
        }
        // The body is built before the correlation id is cleared, so the cancel names the session
        // being ended, while every later request starts a new one.
        String correlationId = accelerationParams.getCorrelationId();
        String localIp = accelerationParams.getLocalIp();
        String serverIp = serverInfo.getServerIp();
        int port = serverInfo.getAccelerateServerPort();
        String body = buildCancelBody(correlationId, localIp);
        accelerationParams.setCorrelationId("");
        //Stop the request packet
        LogUtils.d(TAG, "StopAcceleration Cancel_Speed");
        // Nothing is sent when no session exists, for example after a DELETE or a second cancel.
        if (!TextUtils.isEmpty(correlationId)) {
            LogUtils.d(TAG, "StopAcceleration correlationId StopAcceleration ");
            sendHttpRequest("http://" + serverIp + ":" + port + "/Cancel_Speed"
                    , Constants.HTTP_REQ_TYPE_CANCEL, body);
        }
    }

    /**
     * Server Acceleration Request
     */
    private void requestSpeedServer() {
        //Refresh local address
        accelerationParams.setLocalIp(NetworkUtils3.getCurrentIpAddress(appContext));
        if (TextUtils.isEmpty(accelerationParams.getCorrelationId())) {
            // A single TCP entry for the speed server; its local IP is the address refreshed just
            // above.
            List<SessionState> sessionStateList = new ArrayList<>(1);
            SessionState sessionState = new SessionState();
            sessionState.setServerAddress(serverConfig.getSpeedServerIp());
            sessionState.setServerPort(serverConfig.getSpeedServerPort());
            sessionState.setLocalIp(accelerationParams.getLocalIp());
            sessionState.setRetryCount(DEFAULT_PORT);
            sessionState.setConnected(true);
            sessionStateList.add(sessionState);
            String body = buildRequestBody(sessionStateList).toJSONString();
            LogUtils.d(TAG, "accelerationRequest Request_Speed");
            sendHttpRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort()
                    + "/Request_Speed", Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION, body);
        }
    }

    /**
     * All acceleration requests
     */
    private void requestUserAcceleration() {
        List<SessionState> sessionStateList = new ArrayList<>(1);
        SessionState sessionState = new SessionState();
        sessionState.setServerAddress(ANY_ADDRESS);
        sessionState.setServerPort(PROXY_PORT);
        sessionState.setLocalIp(accelerationParams.getLocalIp());
        sessionState.setRetryCount(DEFAULT_PORT);
        sessionState.setConnected(true);
        sessionStateList.add(sessionState);
        accelerationParams.setCorrelationId("");
        String body = buildRequestBody(null).toJSONString();
        LogUtils.d(TAG, "User's accelerationRequest Request_Speed");
        sendHttpRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort()
                + "/Request_Speed", Constants.HTTP_REQ_TYPE_USER_ACCELERATION, body);
    }

    /**
     * Start VPN Service
     */
    private void startVpnService() {
        Intent vpnIntent = new Intent(appContext, ServiceSinkhole.class);
        vpnIntent.putExtra("appName", accelerationParams.getPackageName());
        vpnIntent.putExtra("type", accelerationParams.getType());
        vpnIntent.putExtra("isUdp", activeConfig.isUdp());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(vpnIntent);
        } else {
            appContext.startService(vpnIntent);
        }
        // The polling thread waits for the service instance and then completes the start.
        new Thread(vpnStartTask).start();
    }


    /**
     * @param url
     * @param type The type of request, handed to the callback to pick the response handling
     * @param body
     */
    private void sendHttpRequest(String url, final int type, String body) {
        WsseHttpClient.getInstance().post(url, new OkHttpCallback(type) {
            @Override
            protected void onFailure(Call call, IOException e) {
                // Failures of acceleration and update requests are only ignored here; the next 30
                // s tick tries again.
                if (requestCode == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION || requestCode == Constants.HTTP_REQ_TYPE_USER_ACCELERATION ||
                        requestCode == Constants.HTTP_REQ_TYPE_CANCEL) {
                    LogUtils.d(TAG, "http request type : " + requestCode + ", exception : " + e);
                    // Once the VPN has started, network errors no longer produce a start failure.
                    if (!qosStarted) {
                        innerErrorCode = Constants.SDK_ERRORCODE_HTTP_RESPONSE_FAILURE;
                        Message message = handler.obtainMessage();
                        message.what = Constants.START_ACCELERATE_FAIL;
                        message.obj = e;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the log and
                // the parsing.
                String responseMsg = response.body().string();
                LogUtils.d(TAG, "HTTP Post responseMsg of request :  requestType = "
                        + requestCode + " , responseMsg : " + responseMsg);
                try {
                    if (!TextUtils.isEmpty(responseMsg)) {
                        // An empty response body is ignored for every request type.
                        switch (requestCode) {
                            case Constants.HTTP_REQ_TYPE_ACCELERATION:// Acceleration request response
                                handleRequestResponse(responseMsg);
                                break;
                            case Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION:// Speed server request response
                                handleSpeedServerResponse(responseMsg);
                                break;
                            case Constants.HTTP_REQ_TYPE_UPDATE:// Update response
                                handleUpdateResponse(responseMsg);
                                break;
                            case Constants.HTTP_REQ_TYPE_USER_ACCELERATION:// Full node acceleration
                                handleUserResponse(responseMsg);
                                break;
                            case Constants.HTTP_REQ_TYPE_CANCEL:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // innerErrorCode is set for every parse error, but only speed-server errors
                    // before the VPN start and global errors are sent to the caller.
                    innerErrorCode = Constants.SDK_ERRORCODE_HTTP_PARSE_EXCEPTION;
                    Message message = handler.obtainMessage();
                    message.what = Constants.START_ACCELERATE_FAIL;
                    if (requestCode == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION) {
                        if (!qosStarted) {
                            //Only reported before the VPN has started
                            message.obj = "Parse speedServer's acceleration exception: " + e.getMessage();
                            handler.sendMessage(message);
                        }
                    } else if (requestCode == Constants.HTTP_REQ_TYPE_USER_ACCELERATION) {
                        message.obj = "Parse user's acceleration exception: " + e.getMessage();
                        handler.sendMessage(message);
                    }
                    LogUtils.d(TAG, "Parse responseMsg of HTTP Post request Error ,cause： " + e);
                }
            }
        }, body);
    }

    /**
     * Enclosed Vpn Service
     */
    private void stopVpnService() {
        qosStarted = false;
        vpnService = ServiceSinkhole.getInstance();
        if (vpnService != null) {
            vpnService.stop();
        }
    }


    /**
     * A missing or non-numeric ResultCode throws in Integer.valueOf. The caller catches it, and
     * for update requests nothing reaches the start callback.
     */
    private void handleUpdateResponse(String responseMsg) {
        JSONObject responseObj = JSONObject.parseObject(responseMsg);
        String resultCodeStr = responseObj.getString("ResultCode");
        Integer resultCode = Integer.valueOf(resultCodeStr);
        LogUtils.d(TAG, "Parse responseMsg of updated accelerationRequest : resultCode:"
                + resultCode + "isStartExperienceSDK =" + vpnStarted);
        // Codes 0 and 250 always refresh GameQos with the current flows, while 10005 does so only
        // while GameQos is running.
        if (resultCode.equals(0) || resultCode.equals(250) || (resultCode.equals(10005)
                && vpnStarted)) {
            updateGameQos();
        }
        String status = responseObj.getString("Status");
        LogUtils.d(TAG, "serverDelete Status : " + status);
        // On DELETE the session is dropped locally. The next tick with flows then uses
        // Request_Speed, and ticks without flows send nothing.
        if (status != null && "DELETE".equals(status)) {
            LogUtils.d(TAG, "serverDelete : " + status);
            //stop gameqos
            accelerationParams.setCorrelationId("");
            GameQosService.stop(appContext);
            LogUtils.d(TAG, "serverDelete, gameqos stop...");
            vpnStarted = false;
            serverDeleted = true;
        }

        LogUtils.d(TAG, "Parse responseMsg of updated accelerationRequest :"
                + " resultCode = " + resultCode + " ,ResultMessage= "
                + responseObj.getString("ResultMessage"));
    }

    /**
     * Handles the periodic Request_Speed answer. A new correlation id restarts GameQos when the
     * VPN is already running.
     */
    private void handleRequestResponse(String responseMsg) {
        JSONObject responseObj = JSONObject.parseObject(responseMsg);
        String resultCodeStr = responseObj.getString("ResultCode");
        Integer resultCode = Integer.valueOf(resultCodeStr);
        LogUtils.d(TAG, "Parse responseMsg of accelerationRequest : resultCode = "
                + resultCode + " ,ResultMessage= " + responseObj.getString("ResultMessage"));
        // 0, 200 and 10005 all count as success; any other code is only logged.
        if (resultCode.equals(0) || resultCode.equals(200) || resultCode.equals(10005)) {
            String correlationId = responseObj.getString("CorrelationId");
            LogUtils.d(TAG, "Parse responseMsg of accelerationRequest : " +
                    "correlationId = " + responseObj.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                accelerationParams.setCorrelationId(correlationId);
                state = "Start Success";
                if (qosStarted) {
                    startGameQos();
                    vpnStarted = true;
                }
            }
        }
    }


    /**
     * Storing the server code in innerErrorCode lets START_ACCELERATE_FAIL map the server's own
     * reason.
     */
    private void handleSpeedServerResponse(String responseMsg) {
        JSONObject responseObj = JSONObject.parseObject(responseMsg);
        String resultCodeStr = responseObj.getString("ResultCode");
        Integer resultCode = Integer.valueOf(resultCodeStr);
        LogUtils.d(TAG, "Parse responseMsg of accelerationRequest to SpeedServer :"
                + " resultCode = " + resultCode + " ,ResultMessage= " + responseObj.getString("ResultMessage"));
        innerErrorCode = resultCode;
        if (resultCode.equals(0) || resultCode.equals(200) || resultCode.equals(10005)) {
            String correlationId = responseObj.getString("CorrelationId");
            LogUtils.d(TAG, "Parse responseMsg of accelerationRequest to SpeedServer : "
                    + "correlationId = " + responseObj.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                accelerationParams.setCorrelationId(correlationId);
                // Before the VPN starts, a new session either starts the VPN or, in the latency
                // comparison, starts the second pinger. Afterwards it only restarts GameQos.
                if (!qosStarted) {
                    if (!appInfo.isNeedAccelerationEffects()) {
                        startVpnService();
                    } else {
                        handler.sendEmptyMessage(Constants.PING_SECOND);
                    }
                } else {//VPN already running, restart GameQos
                    startGameQos();
                    vpnStarted = true;
                }
            } else {
                // A success code without a correlation id counts as a failure, but only before the
                // VPN has started.
                if (!qosStarted) {
                    Message message = handler.obtainMessage();
                    message.what = Constants.START_ACCELERATE_FAIL;
                    message.obj = "The correlationId of SpeedServer's Acceleration is null";
                    handler.sendMessage(message);
                }
            }
        } else {
            //Only reported before the VPN has started
            if (!qosStarted) {
                Message message = handler.obtainMessage();
                message.what = Constants.START_ACCELERATE_FAIL;
                message.obj = responseObj.getString("ResultMessage");
                handler.sendMessage(message);
            }
        }
        // Any speed-server answer, good or bad, ends the DELETE pause of the periodic task.
        serverDeleted = false;
    }

    /**
     * The global path starts no VPN and no GameQos; success means only that a correlation id was
     * stored. Failures are reported regardless of qosStarted.
     */
    private void handleUserResponse(String responseMsg) {
        JSONObject responseObj = JSONObject.parseObject(responseMsg);
        String resultCodeStr = responseObj.getString("ResultCode");
        Integer resultCode = Integer.valueOf(resultCodeStr);
        LogUtils.d(TAG, "Parse responseMsg of User's accelerationRequest : resultCode = "
                + resultCode + " ,ResultMessage= " + responseObj.getString("ResultMessage"));
        innerErrorCode = resultCode;
        if (resultCode.equals(0) || resultCode.equals(200) || resultCode.equals(10005)) {
            String correlationId = responseObj.getString("CorrelationId");
            LogUtils.d(TAG, "Parse responseMsg of User's accelerationRequest : "
                    + "correlationId = " + responseObj.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                accelerationParams.setCorrelationId(correlationId);
                state = "Start Success";
                handler.sendEmptyMessage(Constants.START_ACCELERATE_SUCCESS);//Callback is set at start
            } else {

                Message message = handler.obtainMessage();
                message.what = Constants.START_ACCELERATE_FAIL;
                message.obj = "The correlationId of user's Acceleration is null";
                handler.sendMessage(message);
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = Constants.START_ACCELERATE_FAIL;
            message.obj = responseObj.getString("ResultMessage");
            handler.sendMessage(message);
        }
    }

    /**
     * Build the cancel request body
     *
     * @param correlationId
     * @param privHere
     * @return
     */
    private String buildCancelBody(String correlationId, String privHere) {
        JSONObject param = new JSONObject();
        param.put("PRIVATE_IP", (privHere == null) ? DEFAULT_PRIVATE_IP : privHere);
        param.put("CORRELATION_ID", (correlationId == null) ? "" : correlationId);
        // Example: a client at 1 000 500 ms and a server at 1 000 000 ms give an offset of 500, so
        // REQUEST_TIME is the server-aligned now minus nothing extra.
        param.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - timeOffset);
        param.put("MSISDN", validateIdentifier(accelerationParams.getMsisdn()));
        return param.toJSONString();
    }

    /**
     * Builds the common request body from accelerationParams. An exception stops filling, and the
     * fields set so far are still returned.
     */
    private JSONObject buildRequestBody(List<SessionState> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FLOW_TYPE", accelerationParams.getType());
            // The id is sent only when a session exists, so Request_Speed bodies normally lack it
            // and Update_Speed bodies carry it.
            if (!TextUtils.isEmpty(accelerationParams.getCorrelationId())) {
                jsonObject.put("CORRELATION_ID", accelerationParams.getCorrelationId());
            }
            jsonObject.put("NETWORK_TYPE", accelerationParams.getNetworkType());
            if (serverConfig != null) {
                jsonObject.put("FLOW_PRIORITY", serverConfig.getPriority());
            }
            // Identifiers pass through validateIdentifier, so only encrypted values of the
            // expected length are sent and others become "".
            jsonObject.put("MSISDN", validateIdentifier(accelerationParams.getMsisdn()));
            jsonObject.put("PRIVATE_IP", accelerationParams.getLocalIp());// 客户端IP
            jsonObject.put("IMSI", validateIdentifier(accelerationParams.getImsi()));
            jsonObject.put("IMEI", validateIdentifier(accelerationParams.getImei()));
            jsonObject.put("OS_TYPE", "Android");
            jsonObject.put("SDK_VERSION", "V1.06.19.1128");
            jsonObject.put("OS_VERSION", accelerationParams.getOSVersion());
            jsonObject.put("CELL_ID", accelerationParams.getCellId());
            jsonObject.put("PROVINCE", (accelerationParams.getProvince()));
            jsonObject.put("CITY", accelerationParams.getCity());
            jsonObject.put("PARTNER_ID", accelerationParams.getPartnerId());
            jsonObject.put("PARTNER_APP_ID", accelerationParams.getPackageName());
            // A null or empty list gives an empty array instead of leaving the key out.
            if (null != list && list.size() != 0) {
                JSONArray flowProperties = buildFlowProperties(list, accelerationParams.getLocalIp());
                jsonObject.put("FLOW_PROPERTIES", flowProperties);
            } else {
                jsonObject.put("FLOW_PROPERTIES", new JSONArray());
            }
            //Request time corrected by the server time offset
            jsonObject.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - timeOffset);
        } catch (RuntimeException e) {
            LogUtils.d("Exception", "accelerationRequest RuntimeException" + e);
        } catch (Exception e2) {
            LogUtils.d("Exception", "accelerationRequest Exception" + e2);
        }
        return jsonObject;
    }

    /**
     * Every entry gets direction 2 and the same source IP, taken from the argument rather than
     * from the entry.
     */
    private JSONArray buildFlowProperties(List<SessionState> sessionStates, String localIp) {
        JSONArray flowProperties = new JSONArray();
        for (SessionState requestInfo : sessionStates) {
            JSONObject flowPropertie = new JSONObject();
            flowPropertie.put("FLOW_DIRECTION", 2);
            flowPropertie.put("FLOW_DESTINATION_IP", requestInfo.getServerAddress());
            flowPropertie.put("FLOW_SOURCE_IP", localIp);
            // isConnected chooses the protocol: true gives "tcp", false gives "udp".
            flowPropertie.put("FLOW_PROTOCOL", (requestInfo.isConnected() ? "tcp" : "udp"));
            SecureChannel secureChannel = this.serverConfig;
            flowPropertie.put("UE_RECV_PACKET_NUM", requestInfo.getReceivedPacketCount());
            flowProperties.add(flowPropertie);
        }
        return flowProperties;
    }

    /**
     * Load configuration file from asset
     *
     * @return
     */
    private SecureChannel loadConfig() {
        SecureChannel secureChannel = new SecureChannel();
        try {
            Properties pro = AssetProperties.loadProperties(appContext,
                    "qosSecureChannel.properties");
            if (pro == null || pro.isEmpty() || pro.size() == 0) {
                pro = AssetProperties.loadProperties(appContext,
                        "secureChannel.properties");
            }
            // Each key has a text default. Numbers go through parseIntOrZero, so a malformed value
            // becomes 0 and not an exception.
            secureChannel.setPriority(parseIntOrZero(pro.getProperty("Priority", "2")));
            secureChannel.setDirection(parseIntOrZero(pro.getProperty("Direction", "86400")));
            //get SecretKey
            secureChannel.setSecretKey(pro.getProperty("SecretKey", "<SECRET_KEY>"));
            //get AUTH_NAME
            secureChannel.setAuthName(pro.getProperty("AuthName", "<AUTH_NAME>"));
            //get AUTH_PASS
            secureChannel.setAuthPass(pro.getProperty("AuthPass", "<AUTH_PASS>"));
            secureChannel.setMaxDownStreamSpeedRate(parseIntOrZero(pro.getProperty("MaxDownStreamSpeedRate",
                    "200000")));
            secureChannel.setMaxUpStreamSpeedRate(parseIntOrZero(pro.getProperty("MaxUpStreamSpeedRate", "4000000")));
            secureChannel.setMinDownStreamSpeedRate(parseIntOrZero(pro.getProperty("MinDownStreamSpeedRate",
                    "200000")));
            secureChannel.setMinUpStreamSpeedRate(parseIntOrZero(pro.getProperty("MinUpStreamSpeedRate", "4000000")));
            //get isUseAES
            secureChannel.setUseAES(parseBooleanOrFalse(pro.getProperty("IsUseAES", "true")));
            //get noSpeedServerIp
            secureChannel.setNoSpeedServerIp(pro.getProperty("NoSpeedServerIp", "203.0.113.128"));
            //get noSpeedServerPort
            secureChannel.setNoSpeedServerPort(parseIntOrZero(pro.getProperty("NoSpeedServerPort", "5007")));
            //get SpeedServerIp
            secureChannel.setSpeedServerIp(pro.getProperty("SpeedServerIp", "203.0.113.129"));
            //get SpeedServerPort
            secureChannel.setSpeedServerPort(parseIntOrZero(pro.getProperty("SpeedServerPort", "5007")));
            //get isReturnInner
            secureChannel.setReturnInner(parseBooleanOrFalse(pro.getProperty("IsReturnInner", "true")));
            secureChannel.setUdp(parseBooleanOrFalse(pro.getProperty("IsUdp", "true")));
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return secureChannel;
    }

    /**
     * Example: "5007" gives 5007, while "abc" or null gives 0 after logging.
     */
    private int parseIntOrZero(String val) {
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            LogUtils.printException(e);
            return 0;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" ignoring case, so "TRUE" is true and "1" is
     * false.
     */
    private Boolean parseBooleanOrFalse(String val) {
        try {
            return Boolean.parseBoolean(val);
        } catch (NumberFormatException e) {
            LogUtils.printException(e);
            return false;
        }
    }


    /**
     * Encrypt IMEI, IMSI and MSISDN
     *
     * @param parameters
     * @param isUseAes
     * @param key
     */
    private void encryptParams(LocalParameters parameters, boolean isUseAes, String key) {
        if (null == parameters || TextUtils.isEmpty(key)) {
            return;
        }
        String imei = parameters.getImei();
        String imsi = parameters.getImsi();
        String msisdn = parameters.getMsisdn();
        LogUtils.d(TAG, "Start encrypted , length of parameters is:" + msisdn.length());
        if (isUseAes) {
            String decryptMess = CryptoUtils2.decryptWithKey(key, "<AES_KEY>");
            // Values at or above the length limit stay unencrypted; validateIdentifier then blanks
            // them unless their length matches exactly.
            if (imei != null && !imei.isEmpty() && imei.length() < AES_MAX_LENGTH) {
                parameters.setImei(CryptoUtils2.encrypt(imei, decryptMess));
            }
            if (imsi != null && !imsi.isEmpty() && imsi.length() < AES_MAX_LENGTH) {
                parameters.setImsi(CryptoUtils2.encrypt(imsi, decryptMess));
            }
            if (msisdn != null && !msisdn.isEmpty() && msisdn.length() < AES_MAX_LENGTH) {
                parameters.setMsisdn(CryptoUtils2.encrypt(msisdn, decryptMess));
            }
        } else {
            // DES mode uses its own key decryption and the shorter 32-character limit for the
            // identifiers.
            String decryptMess = CryptoUtils3.decryptString(key, "<DES_KEY>");
            if (imei != null && !imei.isEmpty() && imei.length() < DES_MAX_LENGTH) {
                parameters.setImei(CryptoUtils2.encrypt(imei, decryptMess));
            }
            if (imsi != null && !imsi.isEmpty() && imsi.length() < DES_MAX_LENGTH) {
                parameters.setImsi(CryptoUtils2.encrypt(imsi, decryptMess));
            }
            if (msisdn != null && !msisdn.isEmpty() && msisdn.length() < DES_MAX_LENGTH) {
                parameters.setMsisdn(CryptoUtils2.encrypt(msisdn, decryptMess));
            }
        }
        LogUtils.d(TAG, "end encrypte msisdn");
    }

    /**
     * Build the heartbeat status body
     *
     * @return
     */
    @Override
    public String getServerAddress() {
        // The heartbeat also retries location lookup while the city still equals 999999.
        if (accelerationParams.getCity() == 999999) {
            fillLocation();
        }
        JSONObject result = new JSONObject();
        result.put("RUN_STATUS", getRunStatus());
        result.put("PARTNER_ID", accelerationParams.getPartnerId());
        result.put("PRIVATE_IP", accelerationParams.getLocalIp());
        result.put("IMSI", validateIdentifier(accelerationParams.getImsi()));
        result.put("IMEI", validateIdentifier(accelerationParams.getImei()));
        result.put("MSISDN", validateIdentifier(accelerationParams.getMsisdn()));
        result.put("CELL_ID", accelerationParams.getCellId());
        result.put("PROVINCE", accelerationParams.getProvince());
        result.put("CITY", accelerationParams.getCity());
        result.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - timeOffset);
        return result.toJSONString();
    }

    /**
     * The three ready states map to 1 and "Release" to 3; any other state, such as
     * "Initializating", gives 99.
     */
    private int getRunStatus() {
        int runStatus = 99;
        switch (state) {
            case "Success":
            case "Start Success":
            case "Stop Success":
                runStatus = 1;
                break;
            case "Release":
                runStatus = 3;
                break;
        }
        return runStatus;
    }

    @Override
    public void onChannelContext(ChannelHandlerContext context) {
        channelContext = context;
    }

    @Override
    public LocalParameters getLocalParameters() {
        return accelerationParams;
    }

    @Override
    public SecureChannel getSecureChannel() {
        return activeConfig;
    }

    @Override
    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /**
     * GameQos Startup
     */
    private void startGameQos() {
        LogUtils.d(TAG, "Game qosStartReq start");
        GameQosStartParameters parameters = new GameQosStartParameters();
        parameters.setGameId(accelerationParams.getPackageName());
        parameters.setQosSessionId(accelerationParams.getCorrelationId());
        parameters.setAuthFlag(true);
        LogUtils.d(TAG, "isUseAES = " + activeConfig.isUseAES());
        // The stored credentials are decrypted with the key that matches the configured algorithm.
        if (activeConfig.isUseAES()) {
            parameters.setAuUserName(CryptoUtils2.decryptWithKey(activeConfig.getAuthName(), "<AES_KEY>"));
            parameters.setAuPassword(CryptoUtils2.decryptWithKey(activeConfig.getAuthPass(), "<AES_KEY>"));
        } else {
            parameters.setAuUserName(CryptoUtils3.decryptString(activeConfig.getAuthName(), "<DES_KEY>"));
            parameters.setAuPassword(CryptoUtils3.decryptString(activeConfig.getAuthPass(), "<DES_KEY>"));
        }
        List<Server> list = new ArrayList<>(1);
        Server server = new Server();
        if (serverConfig != null) {
            server.setIp(serverConfig.getSpeedServerIp());
            server.setPort(serverConfig.getSpeedServerPort());
        }
        server.setProto(SupportedProtocol.TCP);
        list.add(server);
        parameters.setGameServerInfo(list);
        parameters.setGameDataUploadUrl("http://" + serverInfo.getServerIp() + ":"
                + serverInfo.getAcquisitionServerPort() + "/gameqoSend");
        // Some gameSdk environment parameters
        if (serverConfig != null) {
            parameters.setGameNoSpeedServerIp(serverConfig.getNoSpeedServerIp());
            parameters.setGameNoSpeedServerIpPort(serverConfig.getNoSpeedServerPort());
            parameters.setGameSpeedServerIp(serverConfig.getSpeedServerIp());
            parameters.setGameSpeedServerIpPort(serverConfig.getSpeedServerPort());
            parameters.setAppVersionName(accelerationParams.getAppVersion());
            parameters.setGameQosReqUrl("http://" + serverConfig.getSpeedServerIp() + ":"
                    + serverConfig.getSpeedServerPort() + "/gameqosReq");
        }
        // Passes the last network type reported to networkChanged, or 4 after startAcceleration.
        parameters.setDmNetworkRat(NetworkRat.fromValue(accelerationParams.getNetworkType()));
        parameters.setMsisdn(validateIdentifier(accelerationParams.getMsisdn()));
        parameters.setImei(validateIdentifier(accelerationParams.getImei()));
        parameters.setImsi(validateIdentifier(accelerationParams.getImsi()));
        parameters.setTimeOffset(timeOffset);
        parameters.setSubscriptionMode(SubscriptionMode.DEFAULT);
        // INTERRUPT is added only after networkChanged has seen the network leave type 4.
        if (interfereMode) {
            parameters.setInterfereMode(InterfereMode.INTERRUPT);
        }
        String paramStr = parameters.getJsonString();
        //KeepLocalRecords keeps records
        GameQosService.setServiceMode(false);
        GameQosService.setKeepLocalRecords(true);
        GameQosService.setDebug(true);
        GameQosService.setEnableLog(true);
        GameQosService.setLogDir(FileUtils2.getFolderName() + "/qos");
        GameQosService.start(appContext, paramStr);
    }

    /**
     * Update GameQos with the current flows
     */
    private void updateGameQos() {
        if (requestInfos != null && requestInfos.size() != 0) {
            LogUtils.d(TAG, "Game qosReq update");
            GameQosStartParameters parameters = new GameQosStartParameters();
            parameters.setGameId(accelerationParams.getPackageName());
            parameters.setQosSessionId(accelerationParams.getCorrelationId());
            parameters.setSubscriptionMode(SubscriptionMode.DEFAULT);
            if (interfereMode) {
                parameters.setInterfereMode(InterfereMode.INTERRUPT);
            }
            List<Server> list = new ArrayList<>(6);
            if (requestInfos != null && requestInfos.size() > 0) {
                for (SessionState info : requestInfos) {
                    Server server = new Server();
                    server.setIp(info.getServerAddress());
                    server.setPort(info.getServerPort());
                    // Connected flows are sent as TCP, all others as UDP, matching the protocol
                    // choice in buildFlowProperties.
                    if (info.isConnected()) {
                        server.setProto(SupportedProtocol.TCP);
                    } else {
                        server.setProto(SupportedProtocol.UDP);
                    }
                    list.add(server);
                }
            }
            parameters.setDmNetworkRat(NetworkRat.fromValue(accelerationParams.getNetworkType()));
            parameters.setGameServerInfo(list);
            parameters.setMsisdn(validateIdentifier(accelerationParams.getMsisdn()));
            parameters.setImei(validateIdentifier(accelerationParams.getImei()));
            parameters.setImsi(validateIdentifier(accelerationParams.getImsi()));
            parameters.setTimeOffset(timeOffset);
            String paramStr = parameters.getQosReqJsonString();
            GameQosService.reqQos(appContext, paramStr);
        } else {
            LogUtils.d(TAG, "Game qosReq, get vpn RequestInfoEmtitys is null");
        }
    }

    /**
     * Fetch the server time to compute the time offset
     */
    private void fetchServerTime() {
        WsseHttpClient.getInstance().post("http://" + serverInfo.getServerIp() + ":"
                + serverInfo.getAccelerateServerPort() + "/getServerTime", new OkHttpCallback(0) {
            @Override
            protected void onFailure(Call call, IOException e) {
                LogUtils.d(TAG, "getDelayedTime Exception: " + e);
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                String responseMsg = response.body().string();
                LogUtils.d(TAG, "getDelayedTime== " + responseMsg);
                try {
                    if (!TextUtils.isEmpty(responseMsg)) {
                        String time = JSONObject.parseObject(responseMsg).getString("time");
                        if (!TextUtils.isEmpty(time)) {
                            long serverTime = Long.parseLong(time);
                            long clientTime = Calendar.getInstance().getTimeInMillis();
                            timeOffset = clientTime - serverTime;
                            LogUtils.d(TAG, "clientTime == " + clientTime + " serverTime == " + serverTime
                                    + " delayedTime== " + timeOffset);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        }, "{}");
    }

    /**
     * Returns the value only when its length matches the encrypted size for the active algorithm.
     * Example: an IMEI never encrypted because the key was empty, length 15, is sent as "".
     */
    private String validateIdentifier(String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        if (activeConfig.isUseAES()) {
            result = value.length() == AES_MAX_LENGTH ? value : "";
        } else {
            result = value.length() == DES_MAX_LENGTH ? value : "";
        }
        return result;
    }

}
