/*
 * Resolves a host and port into a socket address for one latency probe and formats its result as
 * endTime minus startTime, or as 1000, the value SpeedStats counts as a failed sample, when no end
 * time was recorded.
 */
package com.huawei.sa.speedtest;

import com.huawei.sa.utils.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class PingProbe{
    SocketChannel channel;
    InetSocketAddress address;
    String tag;
    Exception error;
    long startTime;
    long endTime = 0;
    public PingProbe(String host, int port,String tag) {
        try {
            // tag is assigned only after resolution succeeds, so it stays null whenever error is
            // set.
            address = new InetSocketAddress(InetAddress.getByName(host),port);
            this.tag = tag;
        } catch (IOException e) {
            error = e;
            LogUtils.printException(e);
        }

    }
    String formatLatency(){
        if(endTime!=0){
            return Long.toString((endTime - startTime));
        }else if(error!=null){
            return "1000";
        }else {
            return "1000";
        }
    }
}
