/*
 * Keeps one UdpTransport per "host:port" key: for example, host "a" and port 80 give "a:80".
 * getOrCreate and createIfAbsent build a transport and start it without the rotation cycle on
 * first request, release stops and removes one, and closeAll stops them all and empties the map.
 */
package com.huawei.gameqos.udp;

import java.util.HashMap;
import java.util.Map;

public final class UdpTransportCache {
    private static UdpTransportCache instance;

    public static UdpTransportCache getInstance(){
        // Creates the shared instance lazily; the class lock keeps two threads from creating it
        // twice.
        synchronized (UdpTransportCache.class){
            if (instance == null) {
                instance = new UdpTransportCache();
            }
            return instance;
        }
    }

    private final HashMap<String, UdpTransport> transports;
    /**
     * The constructor is public, so separate caches can exist next to the shared instance.
     */
    public UdpTransportCache() {
        transports = new HashMap<>();
    }

    public void closeAll(){
        for (Map.Entry<String, UdpTransport> entry : transports.entrySet()){
            // Every transport is stopped, which also calls each listener's onStop, before the map
            // is cleared.
            entry.getValue().stop();
        }
        transports.clear();
    }

    public void release(String host, int port){
        // This goes through getOrCreate, so releasing a key with no entry first creates and starts
        // a transport and then stops it.
        UdpTransport udpTransport = getOrCreate(host, port);
        if (udpTransport != null) udpTransport.stop();
        if (host != null && !host.isEmpty()) {
            String ip = host + ":" + port;
            transports.remove(ip);
        }
    }

    public void createIfAbsent(String host, int port){
        // A null or empty host creates nothing, matching the null that getOrCreate returns for
        // such a host.
        if (host == null || host.isEmpty()) return;

        final String ip = host + ":" + port;
        UdpTransport udpTransport = transports.get(ip);
        if (udpTransport == null) {
            udpTransport = new UdpTransport(host, port);
            udpTransport.start(false);
            transports.put(ip, udpTransport);
        }
    }

    public UdpTransport getOrCreate(String host, int port){
        if (host == null || host.isEmpty()) return null;

        final String ip = host + ":" + port;
        UdpTransport udpTransport = transports.get(ip);
        if (udpTransport == null) {
            udpTransport = new UdpTransport(host, port);
            udpTransport.start(false);
            transports.put(ip, udpTransport);
        }
        return udpTransport;
    }
}
