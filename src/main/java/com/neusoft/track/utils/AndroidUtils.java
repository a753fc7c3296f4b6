package com.neusoft.track.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息
 */
public class AndroidUtils {
    private static final String CPU_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

    /** 当前CPU频率（kHz），读不到时为"" */
    public static String getCurrentCpuFreq(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_FREQ_PATH));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
