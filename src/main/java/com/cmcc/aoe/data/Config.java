package com.cmcc.aoe.data;

import android.os.Environment;

/**
 * AOE推送的配置：日志与统计文件的根目录
 */
public class Config {

	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/aoe/";
}
