/*
 * Runs one network acceleration session against an HTTP server. init collects device, network and
 * app details into the session object, loads channel settings from an asset properties file,
 * starts an asynchronous clock-offset query, creates a main-looper handler and encrypts the
 * identifiers. startAcceleration posts a Request_Speed JSON body; a success code with a
 * correlation id stores that id in memory and in shared preferences and starts the game QoS
 * service. stopAcceleration and release post Cancel_Speed with the id and stop that service. Every
 * outcome reaches the caller's callbacks through the handler, so init must run before start or
 * stop.
 */
package com.huawei.savip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.api.SupportedProtocol;
import com.huawei.savip.common.Constants;
import com.huawei.savip.settings.LocalParameters;
import com.huawei.savip.settings.SecureChannel;
import com.huawei.savip.settings.SessionState;
import com.huawei.savip.utils.AesCbcUtils;
import com.huawei.savip.utils.AssetPropertiesLoader;
import com.huawei.savip.utils.FileUtils;
import com.huawei.savip.utils.HttpCallbackBase;
import com.huawei.savip.utils.LocationHelper;
import com.huawei.savip.utils.LogUtils;
import com.huawei.savip.utils.NetworkUtils;
import com.huawei.savip.utils.PackageUtils;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.savip.utils.SharePreferencesUtils;
import com.huawei.savip.utils.TelephonyUtils;
import com.huawei.savip.utils.WsseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Response;

public class QosAccelerationService extends AbstractAccelerationService {
    private static final String TAG = "a";

    private static final boolean DEBUG_ENABLED = false;
    private static final int HTTP_PORT = 80;
    private static final int ALT_HTTP_PORT = 8080;
    private static final String ANY_ADDRESS = "0.0.0.0";
    private static final int MAX_QUEUE_SIZE = 4;
    private static final String DEFAULT_PRIVATE_IP = "10.0.0.2";
    /**
     * filterIdentifier forwards only identifiers of exactly this length and blanks all others;
     * encryptIdentifiers encrypts only values shorter than this.
     */
    private static final int MSISDN_LENGTH = 67;

    /**
     * Returned by getConfig and supplies the encrypted auth name and password that startGameQos
     * decrypts; init points it at the same object as serverConfig.
     */
    private SecureChannel currentConfig;
    /**
     * Channel settings loaded in init, which supply the priority, speed rates and server addresses
     * for the request payloads and the QoS parameters.
     */
    private SecureChannel serverConfig;
    private LocalParameters session;
    /**
     * Reported as errorCode in the failure JSON that the handler delivers; each start response
     * overwrites it with the server ResultCode, success codes included.
     */
    private int innerErrorCode;
    /**
     * Client clock minus server clock in milliseconds, subtracted from every REQUEST_TIME; it
     * stays 0 until the getServerTime response arrives, so earlier requests carry raw client time.
     */
    private long timeOffset;
    /**
     * Cleared at each start attempt so that only the first START_ACCELERATE_FAIL of that attempt
     * reaches the start callback.
     */
    private boolean errorReported;
    /**
     * Runs on its own thread started by init; any exception is logged so the thread ends without
     * propagating it.
     */
    private Runnable probeTask = new Runnable() {
        @Override
        public void run() {
            try {
                LocationHelper.getInstance(QosAccelerationService.this.context).startLocationUpdates();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };
    /**
     * Gives session and serverConfig non-null values before init; currentConfig and handler stay
     * null until init runs.
     */
    public QosAccelerationService() {
        session = new LocalParameters();
        serverConfig = new SecureChannel();
        innerErrorCode = Constants.SDK_ERRORCODE_INIT_NONE;
        timeOffset = 0L;
    }

    @Override
    public boolean init(Context context, String serverIp, int serverPort, String partnerId, String msisdn) {
        // Keeps the first three characters and everything from index 7 on, e.g. "12345678901"
        // becomes "123****8901"; null or fewer than 7 characters logs "****".
        String maskedMsisdn = (msisdn != null && msisdn.length() >= 7) ? msisdn.substring(0, 3) + "****" + msisdn.substring(7) : "****";
        LogUtils.debug(TAG,"code" + maskedMsisdn);
        this.state = "Initializating";
        this.innerErrorCode = Constants.SDK_ERRORCODE_INIT_RUNNING;
        this.context = context;
        // Cell id, IMEI and IMSI are read only when all three permissions are granted; otherwise
        // they keep whatever the new session object holds.
        if (PermissionUtils2.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION") &&
                PermissionUtils2.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") &&
                PermissionUtils2.isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
            Thread thread = new Thread(this.probeTask);
            thread.start();
            this.session.setCellId(TelephonyUtils.getCellId(context));
            this.session.setImei(TelephonyUtils.getDeviceId(context));
            this.session.setImsi(TelephonyUtils.getDeviceIdentifier(context));
        }
        this.session.setServerIp(serverIp);
        this.session.setServerPort(serverPort);
        this.session.setPartnerId(partnerId);
        this.session.setMsisdn(msisdn);
        this.session.setLocalIp(NetworkUtils.getLocalIpAddress());
        this.session.setAppVersion(PackageUtils.getVersionName(context));
        this.session.setOSVersion(TelephonyUtils.getOsVersion());
        // Always yields an object, because loadQosConfig falls back to built-in defaults per key
        // and logs load failures.
        this.serverConfig = loadQosConfig();
        this.currentConfig = this.serverConfig;
        // Asynchronous, so timeOffset is filled in later by the response callback, not before init
        // returns.
        fetchServerTime();
        // Every start, stop and HTTP callback posts through this handler, so none of them can work
        // before init has created it.
        initHandler();
        // Runs after msisdn, IMEI and IMSI are set and replaces them in place, so all later
        // payloads carry the encrypted forms.
        encryptIdentifiers(this.session, this.serverConfig.getSecretKey());
        // init reports success unconditionally; individual lookups do not change the outcome.
        this.state = "Success";
        LogUtils.debug(TAG,"inner init success:code:" + this.state);
        return true;
    }

    /**
     * Accepts 1 to 86400 inclusive; 0 or 86401 returns false and leaves the session unchanged.
     * Package "ALL" and type 9999 later become PARTNER_APP_ID and FLOW_TYPE.
     */
    private boolean configureDuration(int duration) {
        if (duration < 1 || duration > 86400)
            return false;

        session.setPackageName("ALL");
        session.setType(9999);
        session.setDuration(duration);
        session.setLocalIp(NetworkUtils.getLocalIpAddress());
        return true;
    }

    @Override
     public void startAcceleration(int duration, AccelerationCallBack callback) {
        // Reset before the null check, so even a rejected call clears the flag from the previous
        // attempt.
        errorReported = false;
        LogUtils.debug(TAG, "Start to accerelate ..........");
        if (callback == null) {
            LogUtils.debug(TAG, "There are errors of parameters when you started to accelerate ,please check the SDK invocation process !");
            return;
        }
        this.startCallback = callback;
        // Only after init or a completed start or stop may a start proceed; e.g. "Initializating"
        // or "Release" is reported as the failure message with the current innerErrorCode
        // unchanged.
        if (!"Success".equals(this.state) && !"Start Success".equals(this.state) &&
                !"Stop Success".equals(this.state)) {
            Message message = this.handler.obtainMessage();
            message.what = Constants.START_ACCELERATE_FAIL;
            message.obj = this.state;
            this.handler.sendMessage(message);
            return;
        }
        // A duration outside the range fails with a parameters error code before any request is
        // sent.
        if (!configureDuration(duration)) {
            this.innerErrorCode = Constants.SDK_ERRORCODE_PARAMETERS_ERROR;
            Message message = this.handler.obtainMessage();
            message.what = Constants.START_ACCELERATE_FAIL;
            message.obj = "Parameters Error!";
            this.handler.sendMessage(message);
            return;
        }
        // Network type is set to 4 for every start, replacing whatever networkChanged stored.
        this.session.setNetworkType(4);
        sendStartRequest();
    }

    @Override
    public void stopAcceleration(AccelerationCallBack callback) {
        String tag = TAG;
        String message = "Stop to accerelate ..........";
        LogUtils.debug(tag, message);
        this.stopCallback = callback;
        // After release no cancel request is sent; the caller only receives the success message
        // through the handler.
        if (("Release").equals(this.state)) {
            handler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);
        } else {
            sendStopRequest();
        }
    }

    /**
     * 网络变化
     *
     * @param networkType 网络类型
     */
    @Override
    public void networkChanged(int networkType) {
        // Only stored; it takes effect in the next payload, although startAcceleration overwrites
        // it.
        this.session.setNetworkType(networkType);
    }

    /**
     * 释放该次连接
     */
    @Override
    public void release() {

        LogUtils.debug(TAG, "SDK release");
        try {
            // A stop is sent only if the session is not already stopped or released. state becomes
            // "Release" even when that stop throws, because the exception is caught inside the
            // try.
            if (!"Stop Success".equals(state) && !"Release".equals(state)) {
                sendStopRequest();
            }
            state = "Release";
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            // Messages still queued for the handler afterwards find null callbacks; the stop case
            // checks for null and the handler's catch absorbs the start cases.
            startCallback = null;
            stopCallback = null;
        }
    }
    private void sendStopRequest() {
        // Set before the request is posted, so state reads "Stop Success" even if the cancel POST
        // later fails.
        this.state = "Stop Success";
        String correlationId = this.session.getCorrelationId();
        String privateIp = this.session.getLocalIp();
        String serverIp = this.session.getServerIp();
        int serverPort = this.session.getServerPort();
        // Prefers the in-memory id and falls back to the one kept in shared preferences. If both
        // are empty, no request is sent but the QoS service is still stopped and success is still
        // reported.
        if (!TextUtils.isEmpty(correlationId)) {
            String stopRequest = buildStopPayload(correlationId, privateIp);
            LogUtils.debug(TAG, "StopAcceleration correlationId : " + correlationId + ", StopAcceleration Content : " + stopRequest);
            postRequest("http://" + serverIp + ":" + serverPort + "/Cancel_Speed", Constants.HTTP_REQ_TYPE_CANCEL, stopRequest);
        } else {
            correlationId = SharePreferencesUtils.getString(this.context, "auth", "CORRELATION_ID");
            if (!TextUtils.isEmpty(correlationId)) {
                String stopRequest = buildStopPayload(correlationId, privateIp);
                LogUtils.debug(TAG, "StopAcceleration correlationId : " + correlationId + ", StopAcceleration Content : " + stopRequest);
                postRequest("http://" + serverIp + ":" + serverPort + "/Cancel_Speed", Constants.HTTP_REQ_TYPE_CANCEL, stopRequest);
            }
        }
        // Because state was set to "Stop Success" at the top, the success message is sent unless
        // another thread changed state in between.
        GameQosService.stop(this.context);
        if (!"Release".equals(this.state))
            handler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);
    }

    private void initHandler() {
        // Bound to the main looper, so callbacks always run on the UI thread even when the message
        // comes from an HTTP callback thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        // Assumes a start callback is set; if it is null, the exception is caught
                        // below and logged.
                        case Constants.START_ACCELERATE_SUCCESS:
                            startCallback.onResult(Constants.SDK_RESULTCODE_SUCCESS, "Start Success");
                            break;
                        case Constants.STOP_ACCELERATE_SUCCESS:
                            if (stopCallback != null) {
                                stopCallback.onResult(Constants.SDK_RESULTCODE_SUCCESS, "Stop Success");
                                stopCallback = null;
                            }
                            break;
                        case Constants.START_ACCELERATE_FAIL:
                            LogUtils.debug(TAG, "innerErrorCode : " + innerErrorCode + ", innerErrorMsg : " + msg.obj);
                            // Delivers a JSON string such as {"errorCode":...,
                            // "errorMessage":...}; msg.obj may be an IOException, whose toString
                            // text becomes the message.
                            if (!errorReported) {
                                JSONObject error = new JSONObject();
                                error.put("errorCode", innerErrorCode);
                                error.put("errorMessage", msg.obj == null ? "" : msg.obj.toString());
                                startCallback.onResult(Constants.SDK_RESULTCODE_FAIL, error.toJSONString());
                                errorReported = true;
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtils.debug(TAG, "Handler exception: " + e);
                }
            }
        };
    }

    private void sendStartRequest() {
        List<SessionState> sessions = new ArrayList<>(1);
        SessionState session = new SessionState();
        session.setServerIp(ANY_ADDRESS);
        session.setLocalPort(ALT_HTTP_PORT);
        session.setServerHost(this.session.getLocalIp());
        session.setServerPort(HTTP_PORT);
        session.setConnected(true);
        sessions.add(session);

        // Clears the previous id both in memory and in preferences, so buildRequestPayload omits
        // CORRELATION_ID and a stop sent before the reply finds no id.
        this.session.setCorrelationId("");
        SharePreferencesUtils.putString(this.context, "auth", "CORRELATION_ID", "");

        // Passing null makes FLOW_PROPERTIES an empty array.
        String startRequest = buildRequestPayload(null).toJSONString();
        LogUtils.debug(TAG, "Message of User's accelerationRequest ");
        postRequest("http://" + this.session.getServerIp() + ":" + this.session.getServerPort() + "/Request_Speed", Constants.HTTP_REQ_TYPE_USER_ACCELERATION, startRequest);
    }

    private void postRequest(String url, final int requestType, String data) {
        // The request type given to HttpCallbackBase is read back as code inside the callbacks to
        // tell acceleration from cancel responses.
        WsseHttpClient.getInstance().postAsync(url, new HttpCallbackBase(requestType) {
            @Override
            protected void onFailure(Call call, IOException e) {
                LogUtils.debug(TAG, "HttpRequset Exception: " + e);
                // Transport failures of any request type, cancel included, go down the start
                // failure path; errorReported limits this to one callback per attempt.
                innerErrorCode = Constants.SDK_ERRORCODE_HTTP_RESPONSE_FAILURE;
                Message msg = handler.obtainMessage();
                msg.what = Constants.START_ACCELERATE_FAIL;
                msg.obj = e;
                handler.sendMessage(msg);
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                String responseMsg = response.body().string();
                LogUtils.debug(TAG, "HTTP Post responseMsg of request :  requestType = " + code + " , responseMsg : " + responseMsg);
                try {
                    // Only acceleration responses are parsed; cancel responses and empty bodies
                    // are just logged.
                    if (!TextUtils.isEmpty(responseMsg) && code == Constants.HTTP_REQ_TYPE_USER_ACCELERATION)
                        handleAccelerationResponse(responseMsg);
                } catch (Exception e) {
                    innerErrorCode = Constants.SDK_ERRORCODE_HTTP_PARSE_EXCEPTION;
                    Message msg = handler.obtainMessage();
                    msg.what = Constants.START_ACCELERATE_FAIL;

                    // For other request types obj stays null, and the handler turns that into an
                    // empty errorMessage.
                    if (code == Constants.HTTP_REQ_TYPE_USER_ACCELERATION)
                        msg.obj = "Parse user's acceleration exception: " + e.getMessage();

                    handler.sendMessage(msg);
                    LogUtils.debug(TAG, "Parse responseMsg of HTTP Post request Error ,cause： " + e);
                }
            }
        }, data);
    }

    private void handleAccelerationResponse(String responseMsg) {
        JSONObject jsonObject = JSONObject.parseObject(responseMsg);
        // A missing or non-numeric ResultCode throws NumberFormatException, which the caller's
        // catch turns into a parse exception failure.
        Integer resultCode = Integer.valueOf(jsonObject.getString("ResultCode"));
        LogUtils.debug(TAG, "Parse responseMsg of User's accelerationRequest : resultCode = " + resultCode + " ,ResultMessage= " + jsonObject.getString("ResultMessage"));
        this.innerErrorCode = resultCode ;
        // Codes 0, 200 and 1005 count as success; any other code fails with the server's
        // ResultMessage.
        if (resultCode.equals(0) || resultCode.equals(200) || resultCode.equals(1005)) {
            String correlationId = jsonObject.getString("CorrelationId");
            LogUtils.debug(TAG, "Parse responseMsg of User's accelerationRequest : correlationId = " + jsonObject.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                this.session.setCorrelationId(correlationId);
                SharePreferencesUtils.putString(this.context, "auth", "CORRELATION_ID", correlationId);
                // The id and state are stored before the success message and the QoS start, so a
                // stop issued from the success callback already finds the id.
                this.state = "Start Success";
                this.handler.sendEmptyMessage(Constants.START_ACCELERATE_SUCCESS);
                startGameQos();
            } else {
                Message msg = this.handler.obtainMessage();
                msg.what = Constants.START_ACCELERATE_FAIL;
                msg.obj = "The correlationId of user's Acceleration is null";
                this.handler.sendMessage(msg);
            }
        } else {
            Message msg = this.handler.obtainMessage();
            msg.what = Constants.START_ACCELERATE_FAIL;
            msg.obj = jsonObject.getString("ResultMessage");
            this.handler.sendMessage(msg);
        }
    }

    private String buildStopPayload(String correlationId, String privateIp) {
        JSONObject stopObj = new JSONObject();
        // A null IP falls back to the default private address and a null id to an empty string.
        stopObj.put("PRIVATE_IP", privateIp == null ? DEFAULT_PRIVATE_IP : privateIp);
        stopObj.put("CORRELATION_ID", correlationId == null ? "" : correlationId);
        // Converted to the server clock, e.g. a client time of 1000500 with an offset of 500 is
        // sent as 1000000.
        stopObj.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - timeOffset);
        return stopObj.toJSONString();
    }

    /**
     * Every missing key falls back to its built-in default. An exception while loading leaves the
     * remaining fields as the new object holds them, and the object is still returned.
     */
    private SecureChannel loadQosConfig() {
        SecureChannel config = new SecureChannel();
        try {
            Properties props = AssetPropertiesLoader.loadProperties(this.context, "qosVipSecureChannel.properties");
            config.setPriority(parseIntOrZero(props.getProperty("Priority", "2")));
            config.setDirection(parseIntOrZero(props.getProperty("Direction", "86400")));
            config.setSecretKey(props.getProperty("SecretKey", "<secret-key>"));

            String defaultAuthName = "1&73495E21602E7D38A71D09F98B57F39D&FB2B7D23A3C6C103ED9F49914B326946";
            String defaultAuthPass = "1&968323DF28462C32F24849CB995D218D&0310A092950925161CDBD040BB8E0895";
            config.setAuthName(props.getProperty("AuthName", defaultAuthName));
            config.setAuthPass(props.getProperty("AuthPass", defaultAuthPass));

            config.setMaxDownStreamSpeedRate(parseIntOrZero(props.getProperty("MaxDownStreamSpeedRate", "200000")));
            config.setMaxUpStreamSpeedRate(parseIntOrZero(props.getProperty("MaxUpStreamSpeedRate", "4000000")));
            config.setMinDownStreamSpeedRate(parseIntOrZero(props.getProperty("MinDownStreamSpeedRate", "200000")));
            config.setMinUpStreamSpeedRate(parseIntOrZero(props.getProperty("MinUpStreamSpeedRate", "4000000")));
            config.setNoSpeedServerIp(props.getProperty("NoSpeedServerIp", "203.0.113.140"));
            config.setNoSpeedServerPort(parseIntOrZero(props.getProperty("NoSpeedServerPort", "10092")));
            config.setSpeedServerIp(props.getProperty("SpeedServerIp", "203.0.113.139"));
            config.setSpeedServerPort(parseIntOrZero(props.getProperty("SpeedServerPort", "10091")));
            config.setAcquisitionServerIp(props.getProperty("AcquisitionServerIp", "203.0.113.112"));
            config.setAcquisitionServerPort(parseIntOrZero(props.getProperty("AcquisitionServerPort", "10090")));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return config;
    }

    /**
     * Non-numeric or null input yields 0 instead of an exception; e.g. "abc" gives 0 and "10091"
     * gives 10091.
     */
    private int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    private void startGameQos() {
        LogUtils.debug(TAG, "Game qosStartReq start");
        GameQosStartParameters params = new GameQosStartParameters();
        params.setGameId(this.session.getPackageName());
        params.setQosSessionId(this.session.getCorrelationId());
        params.setAuthFlag(true);
        // Auth name and password are kept encrypted in the config and decrypted only here, just
        // before they go into the QoS parameters.
        String decryptedUser = AesCbcUtils.decrypt(this.currentConfig.getAuthName(), "<aes-key>");
        params.setAuUserName(decryptedUser);
        String decryptedPass = AesCbcUtils.decrypt(this.currentConfig.getAuthPass(), "<aes-key>");
        params.setAuPassword(decryptedPass);

        List<Server> servers = new ArrayList<>(1);
        Server server = new Server();
        if (this.serverConfig != null) {
            server.setIp(this.serverConfig.getSpeedServerIp());
            server.setPort(this.serverConfig.getSpeedServerPort());
        }
        server.setProto(SupportedProtocol.TCP);
        servers.add(server);
        params.setGameServerInfo(servers);

        if (this.serverConfig != null) {
            params.setGameNoSpeedServerIp(this.serverConfig.getNoSpeedServerIp());
            params.setGameNoSpeedServerIpPort(this.serverConfig.getNoSpeedServerPort());
            params.setGameSpeedServerIp(this.serverConfig.getSpeedServerIp());
            params.setGameSpeedServerIpPort(this.serverConfig.getSpeedServerPort());
            String acquisitionUrl = "http://" + this.serverConfig.getAcquisitionServerIp() + ":" + this.serverConfig.getAcquisitionServerPort() + "/gameqoSend";
            params.setGameDataUploadUrl(acquisitionUrl);
            params.setAppVersionName(this.session.getAppVersion());
            String qosReqUrl = "http://" + this.serverConfig.getSpeedServerIp() + ":" + this.serverConfig.getSpeedServerPort() + "/gameqosReq";
            params.setGameQosReqUrl(qosReqUrl);
        }

        params.setDmNetworkRat(NetworkRat.fromValue(this.session.getNetworkType()));
        // Identifiers pass only at exactly MSISDN_LENGTH characters; any other length is sent as
        // an empty string.
        params.setMsisdn(filterIdentifier(this.session.getMsisdn()));
        params.setImei(filterIdentifier(this.session.getImei()));
        params.setImsi(filterIdentifier(this.session.getImsi()));
        params.setTimeOffset(timeOffset);
        params.setSubscriptionMode(SubscriptionMode.VIP);

        String jsonConfig = params.getJsonString();
        // These static settings are applied again before every start so that each session starts
        // from the same configuration.
        GameQosService.setServiceMode(false);
        GameQosService.setDebug(false);
        GameQosService.setEnableLog(true);
        GameQosService.setKeepLocalRecords(false);
        GameQosService.setLogDir(FileUtils.getDirName() + "/qos");
        GameQosService.start(this.context, jsonConfig);
    }

    /**
     * Decrypts the secret key first and then encrypts each identifier with it. Null, empty, or
     * 67-or-more-character values are left as they are, e.g. a 15-character IMEI is encrypted.
     */
    private void encryptIdentifiers(LocalParameters session, String secretKey) {
        if (session == null || TextUtils.isEmpty(secretKey))
            return;
        LogUtils.debug(TAG, "Start encrypted , length of msisdn is:" + session.getMsisdn().length());
        String key = AesCbcUtils.decrypt(secretKey, "<aes-key>");
        // identifiers of 67 characters or more are left unchanged
        if (session.getImei() != null && !session.getImei().isEmpty() && session.getImei().length() < 67)
            session.setImei(AesCbcUtils.encrypt(session.getImei(), key));

        if (session.getImsi() != null && !session.getImsi().isEmpty() && session.getImsi().length() < 67)
            session.setImsi(AesCbcUtils.encrypt(session.getImsi(), key));

        if (session.getMsisdn() != null && !session.getMsisdn().isEmpty() && session.getMsisdn().length() < 67)
            session.setMsisdn(AesCbcUtils.encrypt(session.getMsisdn(), key));
    }

    /**
     * Builds the Request_Speed body from the session fields, plus the priority and minimum rates
     * when serverConfig is set.
     */
    private JSONObject buildRequestPayload(List<SessionState> sessions) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("FLOW_TYPE", this.session.getType());
        // Omitted when empty, as it always is right after sendStartRequest resets the id.
        if (!TextUtils.isEmpty(this.session.getCorrelationId())) {
            requestJson.put("CORRELATION_ID", this.session.getCorrelationId());
        }
        requestJson.put("NETWORK_TYPE", this.session.getNetworkType());
        if (this.serverConfig != null) {
            requestJson.put("FLOW_PRIORITY", this.serverConfig.getPriority());
            requestJson.put("MIN_UP_STREAM_SPEED_RATE", this.serverConfig.getMinUpStreamSpeedRate());
            requestJson.put("MIN_DOWN_STREAM_SPEED_RATE", this.serverConfig.getMinDownStreamSpeedRate());
        }
        requestJson.put("MSISDN", this.session.getMsisdn());
        requestJson.put("PRIVATE_IP", this.session.getLocalIp());
        requestJson.put("IMSI", this.session.getImsi());
        requestJson.put("IMEI", this.session.getImei());
        requestJson.put("OS_TYPE", "Android");
        requestJson.put("OS_VERSION", this.session.getOSVersion());
        requestJson.put("CELL_ID", this.session.getCellId());
        requestJson.put("PROVINCE", this.session.getProvince());
        requestJson.put("CITY", this.session.getCity());
        requestJson.put("MAX_GUARANTEE_DURATION", this.session.getDuration());
        requestJson.put("PARTNER_ID", this.session.getPartnerId());
        requestJson.put("PARTNER_APP_ID", this.session.getPackageName());
        // A null or empty list produces an empty FLOW_PROPERTIES array, not a missing key.
        if (sessions == null || sessions.size() == 0) {
            requestJson.put("FLOW_PROPERTIES", new JSONArray());
        } else {
            JSONArray flowProps = buildFlowProperties(sessions, this.session.getLocalIp());
            requestJson.put("FLOW_PROPERTIES", flowProps);
        }
        // Shifted onto the server clock by timeOffset, as in buildStopPayload.
        requestJson.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - timeOffset);
        return requestJson;
    }

    /**
     * Produces one entry per session with direction fixed at 2; the protocol is "tcp" for
     * connected sessions and "udp" otherwise, and maximum rates come from serverConfig.
     */
    private JSONArray buildFlowProperties(List<SessionState> sessions, String localIp) {
        JSONArray flowArray = new JSONArray();
        for (SessionState sessionState : sessions) {
            JSONObject flowObj = new JSONObject();
            flowObj.put("FLOW_DIRECTION", 2);
            flowObj.put("FLOW_DESTINATION_IP", sessionState.getServerIp());
            flowObj.put("FLOW_SOURCE_IP", localIp);
            flowObj.put("FLOW_PROTOCOL", sessionState.isConnected() ? "tcp" : "udp");
            if (this.serverConfig != null) {
                flowObj.put("MAX_UP_STREAM_SPEED_RATE", this.serverConfig.getMaxUpStreamSpeedRate());
                flowObj.put("MAX_DOWN_STREAM_SPEED_RATE", this.serverConfig.getMaxDownStreamSpeedRate());
            }
            flowObj.put("UE_RECV_PACKET_NUM", sessionState.getRetryCount());
            flowArray.add(flowObj);
        }
        return flowArray;
    }

    @Override
    public LocalParameters getSession() { return this.session; }

    /**
     * True only when IMEI, IMSI and msisdn are all exactly MSISDN_LENGTH characters long.
     */
    private boolean hasValidIdentifiers(LocalParameters session) {
        if (session == null) return false;
        return session.getImei().length() == MSISDN_LENGTH &&
               session.getImsi().length() == MSISDN_LENGTH &&
               session.getMsisdn().length() == MSISDN_LENGTH;
    }

    /**
     * Posts "{}" and sets timeOffset to client time minus server time when the reply arrives, e.g.
     * client 1000500 and server 1000000 give 500. Failures are only logged, so timeOffset stays at
     * its previous value.
     */
    private void fetchServerTime() {
        String url = "http://" + this.session.getServerIp() + ":" + this.session.getServerPort() + "/getServerTime";
        WsseHttpClient.getInstance().postAsync(url, new HttpCallbackBase(0) {
            @Override
            protected void onFailure(Call call, IOException e) {
                LogUtils.debug(TAG, "getDelayedTime Exception: " + e);
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                String responseMsg = response.body().string();
                try {
                    if (!TextUtils.isEmpty(responseMsg)) {
                        JSONObject resultJson = JSONObject.parseObject(responseMsg);
                        String timeStr = resultJson.getString("time");
                        if (!TextUtils.isEmpty(timeStr)) {
                            long serverTime = Long.parseLong(timeStr);
                            long clientTime = Calendar.getInstance().getTimeInMillis();
                            timeOffset = clientTime - serverTime;
                            LogUtils.debug(TAG, "clientTime == " + clientTime + " serverTime == " + serverTime + " delayedTime== " + timeOffset);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }, "{}");

    }

    /**
     * Returns null before init, because only init assigns currentConfig.
     */
    @Override
    public SecureChannel getConfig() {
        return this.currentConfig;
    }
    /**
     * Null or empty input gives "", and any length other than MSISDN_LENGTH also gives "".
     */
    private String filterIdentifier(String identifier) {
        if (TextUtils.isEmpty(identifier))
            return "";
        return identifier.length() == MSISDN_LENGTH ? identifier : "";
    }
}
