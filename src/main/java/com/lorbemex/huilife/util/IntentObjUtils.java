/*
 * Passes one object between screens through a static slot that getObj empties when it reads it.
 */
package com.lorbemex.huilife.util;

/**
 * 作用：暂存一个对象，getObj取出后即清空
 */
public class IntentObjUtils {

	public static Object Obj;

	public static Object getObj() {
		Object _obj = Obj;
		Obj = null;
		return _obj;
	}

	public static void setObj(Object _Obj) {
		Obj = _Obj;
	}
}
