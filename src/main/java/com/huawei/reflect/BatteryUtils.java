/*
 * Asks the user to exempt this app from battery optimization on API 23 and later. It calls
 * PowerManager.isIgnoringBatteryOptimizations through reflection and opens the system exemption
 * prompt for this package only when that call returns false.
 */
package com.huawei.reflect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class BatteryUtils {

	public static void requestIgnoreBatteryOptimization(Context context) {

		if (context == null) {

			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		if (Build.VERSION.SDK_INT >= 23) {

			Object result = ReflectUtils.invokeMethod(PowerManager.class, "isIgnoringBatteryOptimizations",
					new Class[] { String.class }, pm,
					new Object[] { context.getPackageName() });

			// A null or non-Boolean reflection result skips the prompt entirely.
			if (result != null && (result instanceof Boolean)) {

				boolean isIgnoring = (Boolean) result;

				if (!isIgnoring) {

					Intent intent = new Intent(
							Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

					Uri uri = Uri.parse("package:" + context.getPackageName());

					intent.setData(uri);

					// Starting an activity from a context that is not an Activity requires the
					// new-task flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);

				}

			}

		}

	}

}
