/*
 * Runs the analytics timers on the supplied Looper. Every message it sends goes to the shared
 * MGAnalitics.timerHandler, so this class relies on that field pointing at a handler of this type.
 * Code 3 starts the 60-second upload cycle, and code 2 keeps it going.
 */
package com.valrerex.analitics.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;

/**
 * 1: 每秒计时; 2: 每60秒定时上报; 3: token校验完成
 */
final class TimerHandler extends Handler {
    TimerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                MGAnalitics.lastTickTime = System.currentTimeMillis();
                // Reposts itself each time, so one code-1 message keeps lastTickTime updated about
                // once a second for as long as the looper runs.
                MGAnalitics.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                break;
            case 2:
                Logcat.loge("定时上报  60 s ");
                // The check keeps a single pending code 2. An extra code 2 sent from elsewhere
                // triggers one more upload but does not start a second 60-second chain.
                if (!MGAnalitics.timerHandler.hasMessages(2)) {
                    MGAnalitics.timerHandler.sendEmptyMessageDelayed(2, 60000L);
                }
                SessionTime.getInstance(MGAnalitics.appContext).sdkUploadJson();
                break;
            case 3:
                MGAnalitics.onTokenChecked();
                // Posts without checking for a pending code 2. If one already exists, the check in
                // case 2 later merges the two into one chain.
                MGAnalitics.timerHandler.sendEmptyMessageDelayed(2, 60000L);
                MGAnalitics.afterUploadScheduled();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
