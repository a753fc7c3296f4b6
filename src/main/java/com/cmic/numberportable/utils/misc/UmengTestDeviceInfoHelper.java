/*
 * Builds a JSON string holding the device's MAC address and a device id, logs it and returns it,
 * with checkPermission deciding whether the telephony id may be read. The id falls back from the
 * telephony device id to the MAC and then to the secure ANDROID_ID setting. Any exception while
 * building makes getDeviceInfo return null.
 */
package com.cmic.numberportable.utils.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.numberportable.log.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 获取平台标记设备信息
 */
public class UmengTestDeviceInfoHelper {
    private static final String TAG = "UmengTestDeviceInfoHelper";

    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        String mac = null;
        String device_id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Without the permission device_id stays null and the fallbacks below supply it.
            if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                device_id = tm.getDeviceId(); // 设备id
            }
            
            String mac_path = null;
            FileReader fr = null;
            BufferedReader buff = null;
            try {
                mac_path = "/sys/class/net/wlan0/address";
                fr = new FileReader(mac_path);
            } catch (FileNotFoundException e) {
                mac_path = "/sys/class/net/eth0/address";
                fr = new FileReader(mac_path);
            }

            if (fr != null) {
                try {
                    buff = new BufferedReader(fr, 1024);
                    // Only the first line of the file is taken as the MAC.
                    mac = buff.readLine();
                } catch (IOException e) {
                    // 读取失败时 mac 保持为 null
                } finally {
                    if (fr != null) {
                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (buff != null) {
                        try {
                            buff.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Android's JSONObject.put with a null value removes the key, so an unread MAC leaves
            // mac out of the JSON.
            json.put("mac", mac);
            if(TextUtils.isEmpty(device_id)){
            	device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);            

            Log.d(TAG, "UMENG Test Device Info = " + json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the permission is granted; on API 23 and above any reflection failure
     * counts as not granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // checkSelfPermission is reached through reflection on Context rather than called
                // directly.
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23 this checks the permission against the app's own package name.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

}
