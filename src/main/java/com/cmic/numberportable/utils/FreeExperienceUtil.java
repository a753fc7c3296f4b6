/*
 * Opens HdhMainActivity and finishes the calling activity, choosing launch flags from the login or
 * apply mode it is given; it also holds two result codes and a static stop flag that
 * stopPoolThread sets.
 */
package com.cmic.numberportable.utils;

import android.app.Activity;
import android.content.Intent;

import com.cmic.numberportable.sdk.HdhMainActivity;

public class FreeExperienceUtil {
	public static final int FAIL = 1;

	public static final int SUCCESS = 0;

	static boolean stopPoolStatus = false;

	private static boolean isPoolThreadStop = false;

	//根据登录或申请方式跳转到主页面
	public static void gotoMain(String login_or_aplly, Activity activity) {
		// "login" starts the screen with no extra flags; "apply" and every other value add
		// CLEAR_TOP, SINGLE_TOP and NEW_TASK. A null argument throws at equals.
		if (login_or_aplly.equals("login")) {
			activity.startActivity(new Intent(activity,
					HdhMainActivity.class));
		}else if (login_or_aplly.equals("apply")) {
			Intent intent = new Intent();
			intent.setClass(
					activity,
					HdhMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(
					activity,
					HdhMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	// 设置线程停止标志
	public static void stopPoolThread() {
		isPoolThreadStop = true;
	}

}
