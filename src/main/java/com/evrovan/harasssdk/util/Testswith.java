/*
 * Global test switches, all false by default; ShortCut.getUser reads Testlogin.
 */
package com.evrovan.harasssdk.util;

/**
 * 测试开关
 */
public class Testswith {
	public static boolean	Testbroese	=false;
	public static boolean	Testmeet	=false;
	public static boolean	Testlogin 	=false;
	public static boolean	Testloginname =false;
}
