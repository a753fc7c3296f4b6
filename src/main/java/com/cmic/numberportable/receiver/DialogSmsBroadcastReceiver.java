/*
 * Shows an SMS popup when the show.sms.dialog broadcast arrives, building the SmsDialogView from
 * the SmsInfo extra named smsinfo.
 */
package com.cmic.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmic.numberportable.bean.SmsInfo;
import com.cmic.numberportable.ui.component.SmsDialogView;
import com.cmic.numberportable.utils.Common;

public class DialogSmsBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		
		if("show.sms.dialog".equals(intent.getAction())){
			// Common.dialogView holds the one open popup, and the old one is hidden first so only
			// a single window stays on screen.
			if(Common.dialogView != null){
				Common.dialogView.hideWindow();
				Common.dialogView = null;
			}
			
			SmsInfo info = (SmsInfo) intent.getExtras().get("smsinfo");
			
			Common.dialogView = new SmsDialogView(ctx, info._id, info.threadId,
					info.address, info.body, info.tmb);
			Common.dialogView.show();
			
		}
	}

}
