/*
 * Build constants: package name, release build type with debugging off, and the version code and
 * name.
 */
package com.huawei.sa;

public final class BuildInfo {

	public static final String PACKAGE_NAME = "com.huawei.sa";
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 2031;
	public static final String VERSION_NAME = "2.0.31";

}
