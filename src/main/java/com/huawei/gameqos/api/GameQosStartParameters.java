/*
 * Holds the settings for one game acceleration (QoS) request and converts them to and from JSON
 * text. fromJson reads a JSON string key by key, keeps built-in defaults for absent keys, and
 * passes the values through the setters, so the setter checks also apply to parsed input.
 * getJsonString writes the full set of keys, while getQosReqJsonString writes a smaller subset.
 * Both writers share startTime: while it is still 0 they stamp it with the current time, so later
 * calls and getStartTime see that same value. Server IPs are kept only if InetAddress resolves
 * them, and ports only if RenderContext.isValidPort accepts them.
 */
package com.huawei.gameqos.api;

import com.huawei.reflect.util.RenderContext;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游加速请求参数；
 *
 */
public class GameQosStartParameters implements GameQosAware {

    /**
     * Most text fields start as empty strings, not null, so the writers' null-and-empty checks
     * leave them out until a caller sets real values.
     */
    private String gameId = "";
    private String qosSessionId = "";
    /**
     * setGameServerInfo stores the given list as is; both writers emit it only when it has at
     * least one entry.
     */
    private List<Server> gameServerInfo = new ArrayList<>();
    private String gameNoSpeedServerIp = "";
    /**
     * 7890 stays in place whenever the port setter rejects a value, because the setter only
     * assigns accepted ports; the same holds for gameSpeedServerIpPort.
     */
    private int gameNoSpeedServerIpPort = 7890;
    private String gameSpeedServerIp = "";
    private int gameSpeedServerIpPort = 7890;
    private String gameDataUploadUrl = "";
    private String gameQosReqUrl = "";
    private String msisdn = "";
    private String imei = "";
    private String imsi = "";
    private String appVersionName = "";

    /**
     * Epoch milliseconds; 0 means not yet set, and either writer replaces it with
     * System.currentTimeMillis() on first use.
     */
    private long startTime;

    private String auUserName;
    private String auPassword;
    /**
     * Written as auth_flag; fromJson keeps true when that key is absent.
     */
    private boolean authFlag = true;

    /**
     * Only getJsonString writes this, as stat_peroid; fromJson does not read that key, so a parsed
     * object keeps 5 unless setStatPeroid is called.
     */
    private int statPeroid = 5;

    private String serviceId = "";
    private String partnerId = "";

    /**
     * Must stay non-null, like subscriptionMode and interfereMode: the writers call getValue() on
     * these without a check, so a null ends in a NullPointerException.
     */
    private NetworkRat dmNetworkRat = NetworkRat.UNKNOW_NETWORK;
    private String dmNetworkPlmn = "46000";
    /**
     * Only getJsonString writes this, as time_offset.
     */
    private long timeOffset;

    private SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;

    /**
     * 用户干扰模式;
     */
    private InterfereMode interfereMode = InterfereMode.AUTO;


    /**
     * Returns null for a null or empty string. Each optional key is read only after has() confirms
     * it, so missing keys fall back to the local defaults below. A key that is present with the
     * wrong type still makes the typed getter throw JSONException, which reaches the caller, as
     * does malformed text passed to the JSONObject constructor.
     */
    public static GameQosStartParameters fromJson(String jsonString) throws JSONException {
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        GameQosStartParameters parameters = new GameQosStartParameters();

        // These local defaults mirror the field defaults, so absent keys give the same values as a
        // fresh instance.
        String gameId = "";
        String qosSessionId = "";
        String gameDataUploadUrl = "";
        SubscriptionMode subsMode = SubscriptionMode.DEFAULT;
        InterfereMode interfereMode = InterfereMode.AUTO;

        NetworkRat dmNetworkRat = NetworkRat.UNKNOW_NETWORK;
        String dmNetworkPlmn = "46000";
        long startTime = 0;
        long timeOffset = 0;

        if (jsonObject.has("dm_network_plmn")) {
            dmNetworkPlmn = jsonObject.getString("dm_network_plmn");
        }

        // Numeric RAT codes go through NetworkRat.fromValue, so an unknown code such as 9 becomes
        // UNKNOW_NETWORK instead of failing.
        if (jsonObject.has("dm_network_rat")) {
            int dmNetworkRatValue = jsonObject.getInt("dm_network_rat");
            dmNetworkRat = NetworkRat.fromValue(dmNetworkRatValue);
        }

        if (jsonObject.has("game_upload_server_url")) {
            gameDataUploadUrl = jsonObject.getString("game_upload_server_url");
        }

        if (jsonObject.has("game_id")) {
            gameId = jsonObject.getString("game_id");
        }

        if (jsonObject.has("qos_session_id")) {
            qosSessionId = jsonObject.getString("qos_session_id");
        }

        // Stays null when game_server_info is absent; the loop further down then produces an empty
        // list.
        JSONArray jsonArray = null;
        if (jsonObject.has("game_server_info")) {
            jsonArray = jsonObject.getJSONArray("game_server_info");
        }

        String gameNoSpeedServerIp = "";
        if (jsonObject.has("game_no_speed_server_ip")) {
            gameNoSpeedServerIp = jsonObject.getString("game_no_speed_server_ip");
        }

        // Ports start at 0 here, not 7890. When the key is missing, 0 is passed to the port
        // setter, and the field keeps 7890 unless RenderContext.isValidPort accepts 0.
        int gameNoSpeedServerIpPort = 0;
        if (jsonObject.has("game_no_speed_server_ip_port")) {
            gameNoSpeedServerIpPort = jsonObject.getInt("game_no_speed_server_ip_port");
        }

        String gameSpeedServerIp = "";
        if (jsonObject.has("game_speed_server_ip")) {
            gameSpeedServerIp = jsonObject.getString("game_speed_server_ip");
        }

        int gameSpeedServerIpPort = 0;
        if (jsonObject.has("game_speed_server_ip_port")) {
            gameSpeedServerIpPort = jsonObject.getInt("game_speed_server_ip_port");
        }

        String appVersionName = "";
        if (jsonObject.has("appVersionName")) {
            appVersionName = jsonObject.getString("appVersionName");
        }

        String gameQosReqUrl = "";
        if (jsonObject.has("game_qos_req_url")) {
            gameQosReqUrl = jsonObject.getString("game_qos_req_url");
        }

        if (jsonObject.has("start_time")) {
            startTime = jsonObject.getLong("start_time");
        }
        String auUserName = "";
        if (jsonObject.has("auth_user_name")) {
            auUserName = jsonObject.getString("auth_user_name");
        }
        String auPassword = "";
        if (jsonObject.has("auth_user_pwd")) {
            auPassword = jsonObject.getString("auth_user_pwd");
        }
        boolean authFlag = true;
        if (jsonObject.has("auth_flag")) {
            authFlag = jsonObject.getBoolean("auth_flag");
        }
        if (jsonObject.has("time_offset")) {
            timeOffset = jsonObject.getLong("time_offset");
        }

        // subscription and interfere_mode are integers mapped through from(); unmatched numbers
        // fall back to DEFAULT and AUTO. For example, subscription 5 gives VIP and 3 gives
        // DEFAULT.
        if (jsonObject.has("subscription")) {
            int subscription = jsonObject.getInt("subscription");
            subsMode = SubscriptionMode.from(subscription);
        }

        if (jsonObject.has("interfere_mode")) {
            int mode = jsonObject.getInt("interfere_mode");
            interfereMode = InterfereMode.from(mode);
        }


        String imei = "";
        String imsi = "";
        if (jsonObject.has("imei")) {
            imei = jsonObject.getString("imei");
        }
        if (jsonObject.has("imsi")) {
            imsi = jsonObject.getString("imsi");
        }

        String msisdn = "";
        if (jsonObject.has("msisdn")) {
            msisdn = jsonObject.getString("msisdn");
        }

        if (appVersionName != null) {
            parameters.setAppVersionName(appVersionName);
        }

        if (imei != null) {
            parameters.setImei(imei);
        }

        if (imsi != null) {
            parameters.setImsi(imsi);
        }

        // Empty strings are not passed on for these fields, so the instance keeps its own empty
        // default.
        if (gameId != null && !gameId.isEmpty()) {
            parameters.setGameId(gameId);
        }


        if (qosSessionId != null && !qosSessionId.isEmpty()) {
            parameters.setQosSessionId(qosSessionId);
        }
        List<Server> gameServerInfo = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is cast to JSONObject, so an element that is not an object,
                // such as a bare string, throws ClassCastException rather than JSONException.
                JSONObject obj = (JSONObject) jsonArray.get(i);

                if (obj != null) {
                    // Server.fromJsonObj tolerates missing ip, port or proto keys, so partial
                    // entries are still added with defaults.
                    Server one = Server.fromJsonObj(obj);
                    if (one != null) {
                        gameServerInfo.add(one);
                    }
                }
            }
        }
        parameters.setGameServerInfo(gameServerInfo);

        // These setters also resolve the address, so a host from the JSON that cannot be resolved
        // is dropped and the field stays empty.
        if (gameNoSpeedServerIp != null && !gameNoSpeedServerIp.isEmpty()) {
            parameters.setGameNoSpeedServerIp(gameNoSpeedServerIp);
        }

        if (gameSpeedServerIp != null && !gameSpeedServerIp.isEmpty()) {
            parameters.setGameSpeedServerIp(gameSpeedServerIp);
        }

        if (msisdn != null && !msisdn.isEmpty()) {
            parameters.setMsisdn(msisdn);
        }

        parameters.setGameNoSpeedServerIpPort(gameNoSpeedServerIpPort);
        parameters.setGameSpeedServerIpPort(gameSpeedServerIpPort);

        parameters.setGameQosReqUrl(gameQosReqUrl);
        parameters.setGameDataUploadUrl(gameDataUploadUrl);

        // A start_time of 0, or one that is absent, is stored as 0, which leaves the timestamp to
        // be filled when the object is next serialized.
        parameters.setStartTime(startTime);

        parameters.setAuUserName(auUserName);
        parameters.setAuPassword(auPassword);
        parameters.setAuthFlag(authFlag);

        parameters.setDmNetworkRat(dmNetworkRat);
        parameters.setDmNetworkPlmn(dmNetworkPlmn);
        parameters.setTimeOffset(timeOffset);
        parameters.setSubscriptionMode(subsMode);
        parameters.setInterfereMode(interfereMode);
        return parameters;
    }


    /**
     * Builds a pretty-printed JSON string with every key fromJson reads, plus stat_peroid. Empty
     * or null strings and an empty server list are left out rather than written as empty values,
     * while ports, flags and enum codes are always written. A zero startTime is replaced with the
     * current time as a side effect. Returns null if a JSONException is raised.
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (gameId != null && !gameId.isEmpty()) {
                jsonObject.put("game_id", gameId);
            }
            if (qosSessionId != null && !qosSessionId.isEmpty()) {
                jsonObject.put("qos_session_id", qosSessionId);
            }

            // Each Server is written through getJson(), which replaces a null ip with "" and a
            // null proto with TCP on that Server itself.
            JSONArray jsonArray = new JSONArray();
            if (gameServerInfo != null && gameServerInfo.size() > 0) {
                for (Server ser : gameServerInfo) {
                    jsonArray.put(ser.getJson());
                }
                jsonObject.put("game_server_info", jsonArray);
            }

            if (gameNoSpeedServerIp != null && !gameNoSpeedServerIp.isEmpty()) {
                jsonObject.put("game_no_speed_server_ip", gameNoSpeedServerIp);
            }
            // Ports are written even when the matching IP is empty and left out.
            jsonObject.put("game_no_speed_server_ip_port", gameNoSpeedServerIpPort);

            if (gameSpeedServerIp != null && !gameSpeedServerIp.isEmpty()) {
                jsonObject.put("game_speed_server_ip", gameSpeedServerIp);
            }
            jsonObject.put("game_speed_server_ip_port", gameSpeedServerIpPort);

            if (gameDataUploadUrl != null && !gameDataUploadUrl.isEmpty()) {
                jsonObject.put("game_upload_server_url", gameDataUploadUrl);
            }

            if (gameQosReqUrl != null && !gameQosReqUrl.isEmpty()) {
                jsonObject.put("game_qos_req_url", gameQosReqUrl);
            }

            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }

            if (imei != null && !imei.isEmpty()) {
                jsonObject.put("imei", imei);
            }
            if (imsi != null && !imsi.isEmpty()) {
                jsonObject.put("imsi", imsi);
            }

            if (appVersionName != null && !appVersionName.isEmpty()) {
                jsonObject.put("appVersionName", appVersionName);
            }

            if (this.startTime == 0) {
                this.startTime = (System.currentTimeMillis());
            }

            jsonObject.put("start_time", startTime);

            // Unlike the other strings, the credentials are written whenever they are non-null, so
            // an empty string from fromJson is written as "".
            if (auUserName != null) {
                jsonObject.put("auth_user_name", auUserName);
            }
            if (auPassword != null) {
                jsonObject.put("auth_user_pwd", auPassword);
            }

            jsonObject.put("auth_flag", authFlag);
            jsonObject.put("stat_peroid", statPeroid);


            jsonObject.put("dm_network_rat", dmNetworkRat.getValue());
            jsonObject.put("dm_network_plmn", dmNetworkPlmn);
            jsonObject.put("time_offset", timeOffset);


            jsonObject.put("subscription", subscriptionMode.getValue());
            jsonObject.put("interfere_mode", interfereMode.getValue());

            // toString(4) indents nested values by four spaces.
            return jsonObject.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the smaller request payload: identifiers, the server list, subscriber identifiers,
     * start time, network RAT, PLMN and subscription mode. URLs, IP fields, ports, credentials,
     * time offset and interfere mode are not included. It shares the startTime stamping with
     * getJsonString, so whichever writer runs first fixes the timestamp. Returns null on
     * JSONException.
     */
    public String getQosReqJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (gameId != null && !gameId.isEmpty()) {
                jsonObject.put("game_id", gameId);
            }
            if (qosSessionId != null && !qosSessionId.isEmpty()) {
                jsonObject.put("qos_session_id", qosSessionId);
            }

            JSONArray jsonArray = new JSONArray();
            if (gameServerInfo != null && gameServerInfo.size() > 0) {
                for (Server ser : gameServerInfo) {
                    jsonArray.put(ser.getJson());
                }
                jsonObject.put("game_server_info", jsonArray);
            }

            if (msisdn != null && !msisdn.isEmpty()) {
                jsonObject.put("msisdn", msisdn);
            }

            if (imei != null && !imei.isEmpty()) {
                jsonObject.put("imei", imei);
            }
            if (imsi != null && !imsi.isEmpty()) {
                jsonObject.put("imsi", imsi);
            }

            if (this.startTime == 0) {
                this.startTime = (System.currentTimeMillis());
            }
            jsonObject.put("start_time", startTime);

            jsonObject.put("dm_network_rat", dmNetworkRat.getValue() );

            // Puts the "46000" default back into the field itself when a caller has set null, so
            // later reads also see it.
            if(dmNetworkPlmn == null) {
                dmNetworkPlmn = "46000";
            }
            jsonObject.put("dm_network_plmn", dmNetworkPlmn);
            jsonObject.put("subscription", subscriptionMode.getValue());
            return jsonObject.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getGameNoSpeedServerIp() {
        return gameNoSpeedServerIp;
    }

    public void setGameNoSpeedServerIp(String gameNoSpeedServerIp) {
        if (gameNoSpeedServerIp == null) {
            return;
        }
        if (gameNoSpeedServerIp.isEmpty()) {
            return;
        }
        try {
            InetAddress.getByName(gameNoSpeedServerIp);
            this.gameNoSpeedServerIp = gameNoSpeedServerIp;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public String getGameSpeedServerIp() {
        return gameSpeedServerIp;
    }

    /**
     * Follows the same rules as setGameNoSpeedServerIp: null, empty or unresolvable input leaves
     * the field unchanged.
     */
    public void setGameSpeedServerIp(String gameSpeedServerIp) {
        if (gameSpeedServerIp == null) {
            return;
        }
        if (gameSpeedServerIp.isEmpty()) {
            return;
        }
        try {
            InetAddress.getByName(gameSpeedServerIp);
            this.gameSpeedServerIp = gameSpeedServerIp;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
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

    public int getGameNoSpeedServerIpPort() {
        return gameNoSpeedServerIpPort;
    }

    /**
     * A value that RenderContext.isValidPort rejects is ignored silently, and the previous port
     * (7890 by default) stays; setGameSpeedServerIpPort behaves the same way.
     */
    public void setGameNoSpeedServerIpPort(int gameNoSpeedServerIpPort) {
        if (RenderContext.isValidPort(gameNoSpeedServerIpPort)) {
            this.gameNoSpeedServerIpPort = gameNoSpeedServerIpPort;
        }
    }

    public int getGameSpeedServerIpPort() {
        return gameSpeedServerIpPort;
    }

    public void setGameSpeedServerIpPort(int gameSpeedServerIpPort) {
        if (RenderContext.isValidPort(gameSpeedServerIpPort)) {
            this.gameSpeedServerIpPort = gameSpeedServerIpPort;
        }
    }

    /**
     * Formats field values for logging; each gameServerInfo entry is rendered through
     * Server.toString.
     */
    @Override
    public String toString() {
        return "GameQosStartParameters{" +
                "gameId='" + gameId + '\'' +
                ", qosSessionId='" + qosSessionId + '\'' +
                ", gameServerInfo=" + gameServerInfo +
                ", gameNoSpeedServerIp='" + gameNoSpeedServerIp + '\'' +
                ", gameNoSpeedServerIpPort=" + gameNoSpeedServerIpPort +
                ", gameSpeedServerIp='" + gameSpeedServerIp + '\'' +
                ", gameSpeedServerIpPort=" + gameSpeedServerIpPort +
                ", gameDataUploadUrl='" + gameDataUploadUrl + '\'' +
                ", gameQosReqUrl='" + gameQosReqUrl + '\'' +
                ", msisdn='" + msisdn + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", startTime=" + startTime +
                ", auUserName='" + auUserName + '\'' +
                ", auPassword='" + auPassword + '\'' +
                ", authFlag=" + authFlag +
                ", statPeroid=" + statPeroid +
                ", serviceId='" + serviceId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", dmNetworkRat=" + dmNetworkRat +
                ", dmNetworkPlmn='" + dmNetworkPlmn + '\'' +
                ", timeOffset=" + timeOffset +
                ", subscriptionMode=" + subscriptionMode +
                '}';
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getGameQosReqUrl() {
        return gameQosReqUrl;
    }

    public void setGameQosReqUrl(String gameQosReqUrl) {
        this.gameQosReqUrl = gameQosReqUrl;
    }


    public long getStartTime() {
        return startTime;
    }

    /**
     * Setting 0 makes the next call to either writer stamp the current time.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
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
}
