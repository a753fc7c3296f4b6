/*
 * Captures a session's configuration from a context (a game id, a session id, the server list and
 * two edge addresses) and serializes it with an event flag and a timestamp. loadFrom copies the
 * values out of the context, and the setters can change them afterwards. toJson then reaches
 * fillJson, which stamps the record time and picks one edge address according to the accelerated
 * flag. The server list held here is whatever list object the context returns.
 */
package com.huawei.gameqos.statistics;

import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRecord extends StatisticsRecord {
    /**
     * Written as the game id whenever the context's subscription mode is VIP.
     */
    public static final String UNSET_ID = "-1";
    private String gameId = "";
    private String qosSessionId = "";
    private List<Server> servers = new ArrayList<>();
    private String normalEdgeIp = "";
    private String accelEdgeIp = "";
    private EventType flag = EventType.Other;
    /**
     * Stays -1 until fillJson runs, and each serialization overwrites it with the current clock
     * time, so two toJson calls can carry different RECORD_TIME values.
     */
    private long recordTime = -1;
    private boolean accelerated = false;

    @Override
    public String toString() {
        return "ConfigRecord{" + "gameId='" + gameId + '\'' +
            ", qosSessionId='" + qosSessionId + '\'' +
            ", gameServerInfo='" + servers + '\'' +
            ", gameNoSpeedServerIp='" + normalEdgeIp + '\'' +
            ", gameSpeedServerIp='" + accelEdgeIp + '\'' +
            ", recordFlag=" + flag +
            ", recordTime=" + recordTime +
            '}';
    }

    @Override
    protected void fillJson(JSONObject jsonObject) {
        // The time is taken when the record is written out, not when loadFrom copies the context,
        // so it marks the moment of serialization.
        recordTime = Clock.getInstance().getTime();

        putJson(jsonObject, "APP_ID", gameId);
        putJson(jsonObject, "QOS_SESSION_ID", qosSessionId);

        JSONArray jsonArray = new JSONArray();
        // Each server contributes its own JSON. A server whose getJson throws JSONException is
        // logged and left out, so the array can be shorter than the list.
        for (Server server : servers) {
            try {
                jsonArray.put(server.getJson());
            } catch (JSONException e) {
                Logger2.debug(TAG, e.toString());
            }
        }
        putJson(jsonObject, "APP_SERVER_INFO", jsonArray);
        // ACC_FLAG is written as the number 1 for accelerated and 0 otherwise, not as a JSON
        // boolean.
        putJson(jsonObject, "ACC_FLAG", accelerated ? 1 : 0);

        // Only one edge address is emitted: accelEdgeIp when accelerated, otherwise normalEdgeIp.
        // Both fields keep their values whichever one is chosen.
        if (accelerated) {
            putJson(jsonObject, "EDGE_SERVER_IP", accelEdgeIp);
        } else {
            putJson(jsonObject, "EDGE_SERVER_IP", normalEdgeIp);
        }
        putJson(jsonObject, "RECORD_FLAG", flag.getCode());
        putJson(jsonObject, "RECORD_TIME", recordTime);
    }

    public void loadFrom(GameQosContext context) {
        // A null context leaves every field as it was.
        if (context == null)
            return;
        // In VIP mode the game id becomes UNSET_ID; in any other mode the context's game id is
        // copied.
        if (SubscriptionMode.VIP == context.getSubscriptionMode())
            gameId = UNSET_ID;
        else
            gameId = context.getGameId();
        qosSessionId = context.getQosSessionId();
        servers = context.getGameServerInfo();
        normalEdgeIp = context.getGameNoSpeedServerIp();
        accelEdgeIp = context.getGameSpeedServerIp();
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

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public String getNormalEdgeIp() {
        return normalEdgeIp;
    }

    public void setNormalEdgeIp(String normalEdgeIp) {
        this.normalEdgeIp = normalEdgeIp;
    }

    public String getAccelEdgeIp() {
        return accelEdgeIp;
    }

    public void setAccelEdgeIp(String accelEdgeIp) {
        this.accelEdgeIp = accelEdgeIp;
    }

    public EventType getFlag() {
        return flag;
    }

    public void setFlag(EventType flag) {
        this.flag = flag;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isAccelerated() {
        return accelerated;
    }

    public void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }
}
