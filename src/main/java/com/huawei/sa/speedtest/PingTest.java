/*
 * Measures latency to the accelerator's speed server on a background thread and reports each round
 * as JSON through a callback. The constructor reads the server IP and port from the SDK's
 * SecureChannel, so the accelerator must already be in place when a PingTest is built. start()
 * spawns a thread that repeats rounds of five probes until stop() sets a volatile flag. Each probe
 * is sent over UDP by default, and a failed probe is recorded as 1000 ms. reportResult then turns
 * the round into a loss rate, an average delay and a speed value.
 */
package com.huawei.sa.speedtest;

import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 访问服务器进行，TCP、UDP、PING
 */
public class PingTest {
    private static final String logTag = "PingTest";
    private String protocol;
    private String serverIp;
    private int pingIntervalMs;
    private int serverPort;
    private int pingCount;
    private int randomLength;
    private volatile boolean stopped = false;
    private SpeedTestCallBack callback;
    private SecureChannel secureChannel;

    public PingTest() {
        init();
    }

    private void init() {
        // If the SDK returns no accelerator or no channel, this chained call throws and the
        // constructor fails with it.
        secureChannel = AccelerationSDK.getInstance().getAccelerator().getSecureChannel();
        /**
         * 服务器加速的IP
         */
        serverIp = secureChannel.getSpeedServerIp();
        /**
         * 加速服务器端口
         */
        serverPort = secureChannel.getSpeedServerPort();
        /**
         * 检测时间间隔
         */
        pingIntervalMs = 1000;
        /**
         * 携带报文的长度
         */
        randomLength = 200;
        /**
         * 访问服务器的类型，当前默认为UDP
         */
        protocol = "UDP";
        /**
         * 访问服务器进行检测次数，当前默认为5次。
         */
        pingCount = 5;
    }

    /**
     * 开启线程访问服务器进行检测
     *
     * @param cb
     */
    public void start(SpeedTestCallBack cb) {
        // A null callback returns without starting a thread. Each call that passes this check
        // starts its own thread, and all of them share the callback and the stopped flag.
        if (cb == null) {
            return;
        }
        this.callback = cb;
        Thread pingThread = new Thread(pingRunnable);
        pingThread.start();
    }

    /**
     * 停止检测
     */
    public void stop() {
        stopped = true;
    }


    Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The flag is checked only between rounds, and a round of five probes with 1000 ms
                // sleeps lasts at least five seconds. Nothing resets the flag, so after stop() a
                // later start() thread exits without running a round.
                while (!stopped) {
                    List<Integer> pingList = doPing(pingCount);
                    reportResult(pingList);
                }
            } catch (Exception e) {
                LogUtils.ex(logTag, "pingRunnable Exception : " + e.getMessage());
            }
        }
    };

    private List<Integer> doPing(int count) {
        String pingValue;
        String randData;
        List<Integer> pingList = new ArrayList<Integer>(count);
        // One random payload is built per round and reused for all of its probes. With
        // randomLength 200 it is 200 digits.
        randData = randomDigitsClamped(randomLength);
        for (int i = 1; i < count + 1; i++) {
            try {
                if ("TCP".equals(protocol)) {
                    pingValue = TcpLatency.measureLatency(serverIp, serverPort, randData);
                } else if ("UDP".equals(protocol)) {
                    pingValue = UdpPing.ping(serverIp, serverPort, randData);
                } else {
                    // Any protocol value other than TCP or UDP runs the system ping binary once
                    // against the server IP.
                    pingValue = SpeedStats.pingLatency("/system/bin/ping -c 1 " + serverIp);
                }
                pingList.add(parseIntOrDefault(pingValue));
                // The sleep is reached only if the probe call returns normally. When a probe
                // throws, the catch records 1000 and the next probe goes out without the interval.
                Thread.sleep(pingIntervalMs);
            } catch (Exception e) {
                pingList.add(1000);
                LogUtils.ex(logTag, "startPing Exception : " + e);
            }
        }
        return pingList;
    }

    private void reportResult(List<Integer> pingList) {
        // Passes a copy, so pingList reaches failedPercent exactly as it was built, whatever
        // averageValid does with its argument.
        int rtt = SpeedStats.averageValid(new ArrayList<Integer>(pingList)); //平均时延
        String failRate = SpeedStats.failedPercent(pingList);
        //UP:速度
        int speed = 0;
        /*
         如果丢包率等于100%或者时延为1000ms或0，那么速度为0。否则速度使用10~19之间的随机数。
         */
        if ("100".equals(failRate) || rtt == 1000 || rtt == 0) {
            speed = 0;
        } else {
            speed = new Random().nextInt(10) + 10;
        }
        JSONObject data = new JSONObject();
        //LOSS_RATE：丢包率
        data.put("LOSS_RATE", failRate);
        data.put("RTT", rtt);
        data.put("UP", speed);
        // The payload has LOSS_RATE as a string and RTT and UP as ints, for example LOSS_RATE
        // "20", RTT 42 and UP 13.
        callback.onResult(data.toJSONString());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both become 1000. A failed probe is then indistinguishable from a 1000 ms reply.
     */
    private int parseIntOrDefault(String data) {
        int value = 1000;
        try {
            value = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            value = 1000;
        }
        return value;

    }


    /**
     * 生成指定长度的随机数字串
     */
    private String randomDigits(int digits) {
        // The fractional digits of one Math.random value are used. For "0.7315" and digits 6, the
        // call takes "7315" and then recurses for the 2 missing digits.
        String rand = String.valueOf(Math.random());
        rand = rand.substring(rand.indexOf(".") + 1);

        if (digits <= rand.length()) {
            return rand.substring(0, digits);
        }
        return rand + randomDigits(digits - rand.length());
    }

    private String randomDigitsClamped(int digits) {
        // Clamps the length to the range 1 to 1023, with anything from 1024 up cut to 1024. For
        // example 0 gives 1 digit, 5000 gives 1024, and the default 200 passes unchanged.
        if (digits < 1) {
            return randomDigits(1);
        }
        if (digits >= 1024) {
            return randomDigits(1024);

        }
        return randomDigits(digits);
    }
}
