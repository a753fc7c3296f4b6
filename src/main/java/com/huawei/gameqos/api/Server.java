/*
 * Describes one game server endpoint as ip, port and protocol, and converts it to and from the
 * JSON objects held in the game_server_info array. fromJsonObj reads each key on its own, so one
 * bad key does not discard the others, and getJson writes all three keys with defaults filled in.
 * equals, hashCode and compareTo all work on these same three fields, and compareTo orders by ip,
 * then port, then protocol name.
 */
package com.huawei.gameqos.api;

import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Server implements GameQosAware, Comparable<Server> {

    /**
     * Log tag for the JSON read and write errors below.
     */
    public static final String TAG = "server-json";
    /**
     * ip地址
     */
    private String ip;
    /**
     * 端口
     */
    private int port;

    /**
     * 默认UDP
     */
    private SupportedProtocol proto = SupportedProtocol.UDP;

    public Server() {
    }

    /**
     * The two-argument constructor always uses UDP; the three-argument one also falls back to UDP
     * when proto is null.
     */
    public Server(String ip, int port) {
        this.ip = ip;
        this.port = port;
        this.proto = SupportedProtocol.UDP;
    }

    public Server(String ip, int port, SupportedProtocol proto) {
        this.ip = ip;
        this.port = port;
        if (proto == null) {
            this.proto = SupportedProtocol.UDP;
        } else {
            this.proto = proto;
        }
    }

    public static Server fromJsonObj(JSONObject jsonObject) {
        Server server = null;
        if (jsonObject != null) {
            server = new Server();

            try {
                server.setIp(jsonObject.getString("ip"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

            try {
                server.setPort(jsonObject.getInt("port"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

            try {
                server.setProto(SupportedProtocol.fromProto(jsonObject.getString("proto")));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }

        return server;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public SupportedProtocol getProto() {
        return proto;
    }

    public void setProto(SupportedProtocol proto) {
        this.proto = proto;
    }


    /**
     * Fills a null ip with "" and a null proto with TCP on this object before writing, so the call
     * changes the Server itself. proto is written as its string value, such as "UDP", which
     * fromProto reads back.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (this.ip == null) {
            this.ip = "";
        }
        if (this.proto == null) {
            this.proto = SupportedProtocol.TCP;
        }

        try {
            jsonObject.put("ip", this.ip);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        try {
            jsonObject.put("port", this.port);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        try {
            jsonObject.put("proto", this.proto.getValue());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        return jsonObject;
    }

    /**
     * Two servers are equal when ip, proto and port all match. ip and proto are compared with this
     * object's own equals, so they must be non-null on this side for a match.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o != null && o instanceof Server) {
            Server one = (Server) o;
            boolean eq_ip = false, eq_proto = false, eq_port = false;
            if (this.ip != null && this.ip.equals(one.ip)) {
                eq_ip = true;
            }
            if (this.proto != null && this.proto.equals(one.proto)) {
                eq_proto = true;
            }
            if (this.port == one.port) {
                eq_port = true;
            }
            if (eq_ip && eq_proto && eq_port) {
                ret = true;
            }
        } else {
            if (this == o) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 比较两者是否相同
     * 0表示相同；不相同时依次按ip、端口、协议排序；-1表示对方为null；
     */
    @Override
    public int compareTo(Server o) {
        int ret = 1;
        if (o != null) {
            boolean eq_ip = false, eq_proto = false, eq_port = false;
            if (this.ip != null && this.ip.equals(o.ip)) {
                eq_ip = true;
            }
            if (this.proto != null && this.proto.equals(o.proto)) {
                eq_proto = true;
            }
            if (this.port == o.port) {
                eq_port = true;
            }
            if (eq_ip && eq_proto && eq_port) {
                ret = 0;
            } else {
                ret = compareNullable(this.ip, o.ip);
                if (ret == 0) {
                    ret = Integer.compare(this.port, o.port);
                }
                if (ret == 0) {
                    ret = compareNullable(this.proto == null ? null : this.proto.toString(),
                            o.proto == null ? null : o.proto.toString());
                }
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Both null gives 0, a null left side gives -1, a null right side gives 1, and otherwise
     * String.compareTo decides.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }


    @Override
    public String toString() {
        return "Server{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", proto='" + proto + '\'' +
                '}';
    }

    /**
     * Hashes the same three fields that equals compares, so equal servers share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ip, port, proto);
    }
}
