/*
 * Supplies the DRM password as a fixed string.
 */
package com.obletec.mgreadsdkbase.utils;

public class FormalEnv {
	/**
	 * DRM密码
	 * @return
	 */
	public static String getDrmPassword() {
		return "YOUR_DRM_PASSWORD";
	}
}
