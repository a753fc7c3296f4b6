/*
 * Static helpers for checking connectivity and reading local network identity. isNetworkConnected
 * and getNetworkType read the active network from ConnectivityManager, while the
 * isNetworkAvailable overloads rely on AndroidUtil checks and show a short toast whenever they
 * return false. getLocalIpAddress scans the network interfaces, and getMacAddress asks the Wi-Fi
 * service through the application context from AppInfo.
 */
package com.melteza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import cn.cj.pe.AppInfo;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 网络工具类
 */
public class NetworkUtil {

  private NetworkUtil() {
  }

  /**
   * 判断是否存在网络连接
   */
  public static boolean isNetworkConnected(@NonNull Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      // A null active network means none is active and gives false; otherwise the result is
      // isAvailable, not isConnected.
      return networkInfo.isAvailable();
    }
    return false;
  }

  @SuppressWarnings("UnusedReturnValue")
  public static boolean isNetworkAvailable(Context context) {
    // The one- and two-argument overloads only fill in default tips and then call the
    // three-argument version.
    return isNetworkAvailable(context, "网络不给力", "请检查网络是否已连接");
  }

  @SuppressWarnings("UnusedReturnValue")
  public static boolean isNetworkAvailable(Context context, String noNetoworkTip) {
    return isNetworkAvailable(context, "网络不给力", noNetoworkTip);
  }

  /**
   * Returns true, with no toast, only when a Wi-Fi or mobile link is reported and
   * AndroidUtil.isNetworkConnected agrees. The tip is shown when a link is reported but the
   * connection check fails, and noNetworktip when no link is reported.
   */
  public static boolean isNetworkAvailable(Context context, String tip, String noNetworktip) {
    if (AndroidUtil.isWifiConnected(context) || AndroidUtil.isMobileConnected(context)) {

      if (AndroidUtil.isNetworkConnected(context)) {
        return true;
      }

      ToastUtils.showShort(tip);
      return false;
    }

    ToastUtils.showShort(noNetworktip);
    return false;
  }

  /**
   * Returns 0 when no network is available, when its type is neither mobile nor Wi-Fi, or when
   * anything throws. Wi-Fi gives 1, and a mobile network gives 2, 3 or 4 by the subtype groups
   * below, or -1 for any other subtype; e.g. mobile with NETWORK_TYPE_HSPA gives 3.
   */
  public static int getNetworkType(@NonNull Context context) {
    int netType = 0;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isAvailable()) {
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
          int subtype = networkInfo.getSubtype();
          if (subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE
              || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
            // GPRS, EDGE, CDMA and IDEN map to 2.
            netType = 2;
          } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
              || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
              || subtype == TelephonyManager.NETWORK_TYPE_HSPA || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
              || subtype == TelephonyManager.NETWORK_TYPE_HSPAP || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
              || subtype == TelephonyManager.NETWORK_TYPE_EHRPD || subtype == TelephonyManager.NETWORK_TYPE_UMTS) {
            // UMTS, the HSPA family, the EVDO revisions and EHRPD map to 3.
            netType = 3;
          }else if(subtype == TelephonyManager.NETWORK_TYPE_LTE){
          	netType = 4;
          } else {
            netType = -1;
          }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
          netType = 1;
        }
      }
    } catch (Exception e) {
    }
    LogUtil.d("NetWork", "type:" + netType);
    return netType;
  }

  /**
   * 获取Ipv4地址
   */
  public static String getLocalIpAddress() {
    try {
      // Returns the first non-loopback address whose text is IPv4, in enumeration order, so IPv6
      // addresses are skipped; null comes back when none matches or enumeration throws
      // SocketException.
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
          if (!inetAddress.isLoopbackAddress()) {
            String hostAddress = inetAddress.getHostAddress();
            boolean isIPv4 = InetAddressUtils.isIPv4Address(hostAddress);
            if (isIPv4) {
              return hostAddress;
            }
          }
        }
      }
    } catch (SocketException ex) {
      LogUtil.e("139PE", ex.toString());
    }
    return null;
  }

  /**
   * 获取WiFi的MAC地址
   */
  public static String getMacAddress() {
    WifiManager wifi = (WifiManager) AppInfo.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifi != null) {
      WifiInfo info = wifi.getConnectionInfo();
      if (info != null) {
        // Null is returned when either the Wi-Fi service or its connection info is absent.
        return info.getMacAddress();
      }
    }
    return null;
  }

}
