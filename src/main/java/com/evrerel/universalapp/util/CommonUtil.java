package com.evrerel.universalapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：签名 MD5、进程名、中文判断、ping 时延、流水号
 */
public class CommonUtil {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static final Pattern PING_TIME = Pattern.compile("time[=<]([0-9.]+)\\s*ms");

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 本应用签名的 MD5（大写十六进制，无冒号）；没有签名或取不到时返回 null（与任何期望值都不相符）
     */
    @SuppressWarnings("deprecation")
    public static String getSignMd5Str(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHexString(md5.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurProcessName(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * ping 一次 host，返回时延毫秒数（整数字符串）；失败返回空串
     */
    public static String getDelayTimeByPing(String host) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = PING_TIME.matcher(line);
                if (m.find()) {
                    return String.valueOf(Math.round(Double.parseDouble(m.group(1))));
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    public static String generateSeqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
