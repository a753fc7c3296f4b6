/*
 * Provides traffic figures and network state. It lists installed packages that request the
 * INTERNET permission, reads each UID's received and sent byte counters from TrafficStats, and
 * checks whether the active network is Wi-Fi or mobile. One shared instance keeps the Context from
 * the first getInstance call.
 */
package com.valvalio.ech.woxin.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:流量统计逻辑类<br>
 * 
 */

public class FlowCountLogic {
	private static final String tag = FlowCountLogic.class.getSimpleName();
	private static FlowCountLogic flowCountLogin;
	private Context mContext;

	private FlowCountLogic(Context context) {
		this.mContext = context;
	}

	public static FlowCountLogic getInstance(Context context) {
		// Later calls return the existing instance and ignore their argument.
		if (null == flowCountLogin)
			flowCountLogin = new FlowCountLogic(context);
		return flowCountLogin;
	}

	/** 已安装且申请了网络权限的应用 **/
	public List<PackageInfo> getInstallPakcageList() {
		List<PackageInfo> pakList = new ArrayList<PackageInfo>();
		// GET_PERMISSIONS is needed for requestedPermissions to be filled in. Packages that
		// declare no permissions have a null array and are skipped.
		for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (info.requestedPermissions != null
					&& Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET)) {
				pakList.add(info);
			}
		}
		return pakList;
	}

	/** 获取某个应用下载和发送的流量 **/
	public long getAppRxFlow(int myUid) {
		// TrafficStats returns its UNSUPPORTED value (-1) when per-UID statistics are not
		// available on the device.
		return TrafficStats.getUidRxBytes(myUid);
	}

	public long getAppTxFlow(int myUid) {
		return TrafficStats.getUidTxBytes(myUid);
	}

	/** 始终返回false **/
	public boolean isFlowCountServiceIsRunning(String serviceName) {
		// serviceName is ignored.
		return false;
	}

	/** 判断当前是否连接了 wifi * */
	public boolean isWifiConnect() {
		boolean isConnect = false;
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected here.
		if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
			isConnect = true;
		}
		if (isConnect) {
			// Reached only when activeNetInfo is non-null, so getType cannot be called on null.
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/** 判断当前连接了是否移动网络 **/
	public boolean isMobileConnect() {
		boolean isConnect = false;
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		// Same check as isWifiConnect; only the expected network type differs.
		if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
			isConnect = true;
		}
		if (isConnect) {
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}
}
