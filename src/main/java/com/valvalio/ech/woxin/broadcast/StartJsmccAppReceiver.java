/*
 * On any broadcast it receives, starts HnmccFlowCountService unless FlowCountLogic reports a
 * running service with that class name. startBaiduConnection only logs whether push is enabled and
 * what the intent's action is, and onReceive never calls it.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalio.ech.woxin.logic.FlowCountLogic;
import com.valvalio.ech.woxin.services.HnmccFlowCountService;
import com.valvalio.ech.woxin.utils.MyLog;
import com.baidu.android.pushservice.PushManager;
import com.service.log.Logger;

public class StartJsmccAppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is matched by this string, which must equal HnmccFlowCountService's fully
		// qualified class name.
		if (FlowCountLogic.getInstance(context).isFlowCountServiceIsRunning(
				"com.valvalio.ech.woxin.services.HnmccFlowCountService")) {
			MyLog.d("HnmccFlowCountService",
					"HnmccFlowCountService is running");
			return;
		}
		context.startService(new Intent(context, HnmccFlowCountService.class));
	}
	
	public void startBaiduConnection(Context context,Intent intent){
		boolean isConnnected = PushManager.isPushEnabled(context);
		Logger.i("StartJsmccAppReceiver", "isConnected = " + isConnnected);
		String actionString = intent.getAction();
		Logger.i("StartJsmccAppReceiver", "action = " + actionString);
	}

}
