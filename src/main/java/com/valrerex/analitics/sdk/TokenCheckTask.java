/*
 * Requests a token, logs it, then posts code 3 to MGAnalitics.timerHandler. It does not check the
 * token's value, so the upload cycle starts whatever requestToken returns.
 */
package com.valrerex.analitics.sdk;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.helper.MGTokenHelper;

/**
 * 请求token，完成后通知计时Handler
 */
final class TokenCheckTask implements Runnable {
    @Override
    public final void run() {
        String token = MGTokenHelper.getInstance().requestToken(null);// 本地校验
        Logcat.loge("----本地校验+获取token---->>" + token);
        MGAnalitics.timerHandler.sendEmptyMessage(3);
    }
}
