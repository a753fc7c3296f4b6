package com.cmic.numberportable.utils;

/**
 * 屏幕宽度（像素），SDK 初始化时写入，列表按它调整文字宽度
 */
public class PhoneUtil {
	public static int nowWidth;
}
