package com.huawei.phoneinfo;

import android.os.Build;

import com.huawei.task.TimedTask;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device monitor of the game QoS engine: a timed task whose work gives the device information
 * (CPU and memory use, OS version, this device's IP address, model) as JSON to its observers.
 */
public final class PhoneInfo2 extends TimedTask implements PhoneInfoKeys {
    private static PhoneInfo2 instance;

    private final com.huawei.phoneinfo2.PhoneInfo2 usage = new com.huawei.phoneinfo2.PhoneInfo2();

    private PhoneInfo2() {
        logTag = "phone-info";
    }

    /** The one monitor of the process. */
    public static PhoneInfo2 startTimer() {
        synchronized (PhoneInfo2.class) {
            if (instance == null) {
                instance = new PhoneInfo2();
            }
            return instance;
        }
    }

    @Override
    public String doWork() {
        JSONObject json = new JSONObject();
        if (context != null) {
            usage.attach(context);
        }
        putJsonValue(json, CPU_RATE_KEY, String.valueOf(usage.getCpuUsage()));
        putJsonValue(json, MEM_RATE_KEY, usage.getMemoryUsageRate());
        putJsonValue(json, OS_VERSION_KEY, Build.VERSION.RELEASE);
        putJsonValue(json, UE_IP_KEY, localIpAddress());
        putJsonValue(json, UE_MODEL_KEY, Build.MODEL);
        return json.toString();
    }

    private static String localIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }
}
