package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

/**
 * 请求结果返回监听
 */
public interface RequestCallBack {
	/**
	 * 处理请求返回结果
	 * @param result 结果码
	 * @param type 请求号
	 * @param obj 结果对象
	 * @param bundleParam 传入参数
	 */
    public void handleResult(String result, int type, Object obj,Bundle bundleParam);
}
