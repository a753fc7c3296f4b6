/*
 * Turns battery broadcasts into a charge percentage written straight into the owning
 * CrashNewHandler's package-private batteryLevel, which reportCrash later reads.
 */
package com.valrerex.analitics.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CrashNewHandler$BatteryReceiver extends BroadcastReceiver {
    final CrashNewHandler handler;

    public CrashNewHandler$BatteryReceiver(final CrashNewHandler ch) {
        this.handler = ch;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        int current = intent.getExtras().getInt("level");
        int total = intent.getExtras().getInt("scale");
        // Multiplying before dividing keeps integer division from truncating. Level 45 of scale 90
        // gives 4500 / 90 = 50, while 45 / 90 * 100 would give 0. A scale of 0 throws
        // ArithmeticException.
        this.handler.batteryLevel = current * 100 / total;
    }
}
