package com.cmcc.aoe.connection;

import android.content.Context;
import android.os.Environment;

import com.cmcc.aoe.data.Config;

/**
 * AOE推送的工具方法
 */
public class AoeUtils {

	/**
	 * 日志与统计文件的存放目录：有外部存储时为 Config.ROOT_PATH，否则为应用的私有目录，以"/"结尾
	 */
	public static String getStorageDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Config.ROOT_PATH;
		}
		return context.getFilesDir().getPath() + "/aoe/";
	}
}
