/*
 * Permission checks for the app's own context. hasPermission and the named shortcuts use
 * checkCallingOrSelfPermission and return false for a null context or an empty name.
 * hasAllPermissions and isPermissionGranted check against this process's pid and uid, but return
 * true without checking below API 23, where requiresRuntimePermission is false.
 */
package com.huawei.reflect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

@SuppressWarnings("deprecation")
public class PermissionUtils2 {

	public static boolean hasPermission(String permission, Context ctx) {

		// A null context yields "" here, not null, so the null-context case is caught by the later
		// check rather than this one.
		String packagename = getPackageName(ctx);

		if (permission == null || permission.equals("") || packagename == null) {

			return false;
		}

		if (ctx == null) {

			return false;
		}

		// During an IPC call this checks the calling process; otherwise it checks this app itself.
		int granted = ctx.checkCallingOrSelfPermission(permission);

		return granted == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasInternet(Context context) {

		return hasPermission(Manifest.permission.INTERNET, context);
	}

	public static boolean hasCallPhone(Context context) {

		return hasPermission(Manifest.permission.CALL_PHONE, context);
	}

	public static boolean hasReadPhoneState(Context context) {

		return hasPermission(Manifest.permission.READ_PHONE_STATE, context);
	}

	public static boolean hasWriteExternalStorage(Context context) {

		return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				context);
	}

	public static boolean hasReadExternalStorage(Context context) {

		return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context);

	}

	public static boolean hasReadCallLog(Context context) {
		return hasPermission(Manifest.permission.READ_CALL_LOG, context);

	}

	public static boolean hasAccessNetworkState(Context context) {

		return hasPermission(Manifest.permission.ACCESS_NETWORK_STATE, context);
	}

	public static boolean hasAccessWifiState(Context context) {

		return hasPermission(Manifest.permission.ACCESS_WIFI_STATE, context);
	}

	public static boolean hasBatteryStats(Context context) {

		return hasPermission(Manifest.permission.BATTERY_STATS, context);
	}

	public static boolean hasCoarseLocation(Context context) {

		return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context);
	}

	public static boolean hasFineLocation(Context context) {

		return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context);
	}

	public static String getPackageName(Context context) {

		String pkgname = "";

		if (context != null) {

			pkgname = context.getPackageName();
		}

		return pkgname;
	}

	public static boolean hasAllPermissions(Context context, String[] permissions) {

		if (!requiresRuntimePermission()) {

			return true;
		}

		int pid = Process.myPid();
		int uid = Process.myUid();
		// Stops at the first permission not granted. An empty array returns true, and a null array
		// or context throws.
		for (String permission : permissions) {
			int perm = context.checkPermission(permission, pid, uid);

			if (perm != PackageManager.PERMISSION_GRANTED) {

				return false;
			}
		}

		return true;
	}

	public static boolean isPermissionGranted(Context context, String permission) {

		if (!requiresRuntimePermission()) {

			return true;
		}

		int pid = Process.myPid();

		int uid = Process.myUid();

		int perm = context.checkPermission(permission, pid, uid);

		boolean granted = true;

		if (perm != PackageManager.PERMISSION_GRANTED) {

			granted = false;
		}

		return granted;
	}

	/**
	 * API 23 is where runtime permission prompts start; below it, install-time grants are taken as
	 * held.
	 */
	public static boolean requiresRuntimePermission() {

		return Build.VERSION.SDK_INT >= 23;
	}

}
