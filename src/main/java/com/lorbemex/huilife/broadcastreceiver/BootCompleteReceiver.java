/*
 * When the SIM card is ready, compares its current serial with the one stored in the "sim"
 * preferences. If the two differ, it clears the "user" preferences and then stores the new serial,
 * so saved user data is dropped after a SIM change.
 */
package com.lorbemex.huilife.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lidroid.xutils.util.LogUtils;

public class BootCompleteReceiver extends BroadcastReceiver {

	private TelephonyManager telephonyManager;
	
    @Override
    public void onReceive(Context context, Intent intent) { 
    	telephonyManager =(TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // In any other SIM state nothing is read, compared or cleared.
        if(telephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY){
        	String simSerialNumber = telephonyManager.getSimSerialNumber();
        	LogUtils.i("kestrel:本机的SIMNumber是" + simSerialNumber);
        	String lastSimSerialNumber = SharedPreferencesUtils.getStringPreferences("sim", "simSerialNumber", "");
        	LogUtils.i("kestrel:本机上次的SIMNumber是" + lastSimSerialNumber);
        	if (!simSerialNumber.equals(lastSimSerialNumber)) {
				SharedPreferencesUtils.clearPreferences("user");
				SharedPreferencesUtils.setStringPreferences("sim","simSerialNumber",simSerialNumber);
        	}
        }
    }
}
