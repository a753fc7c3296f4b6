/*
 * Has no members; its static block only calls fixHelper.fixfunc when the class loads.
 */
package com.lorbemex.huilife.common;

import com.ali.fixHelper;

/**
 * 参数转换工具类
 */
public class ParamsUtils {
	static {
		fixHelper.fixfunc(new int[]{8862, 1});
	}
}
