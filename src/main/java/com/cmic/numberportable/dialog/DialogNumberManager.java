/*
 * Lets the user pick which of two SIM cards to use, through a dialog with two mutually exclusive
 * check boxes, and reports the pick to a caller's Handler. createDialogForSIM reads each slot's
 * IMSI into a box's tag, preselects the slot saved by SettingUtil and wires up the row and button
 * listeners. On confirm, onclick saves a changed choice and sends a what=0 message carrying the
 * IMSI, then dismisses. handler, dialog and both boxes are fields shared by the creation call and
 * the listeners, so createDialogForSIM must run before any click is handled.
 */
package com.cmic.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.utils.SIMSUtil;
import com.cmic.numberportable.utils.SettingUtil;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

public class DialogNumberManager {
	private TextView txtTips;
	private Button cansel, confirm;
	private Context context;
	private Dialog dialog;
	private Handler handler;
	private EditText codeET;

	private CheckBox sim1 = null;
	private CheckBox sim2 = null;

	public DialogNumberManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Checking one box unchecks the other. Unchecking a box directly leaves both unchecked, and
	 * confirm then falls into the sim2 branch because sim1 is not checked.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			if(button == sim1)
			{
				if(isChecked)
					sim2.setChecked(false);	
			}
			else if(button == sim2)
			{
				if(isChecked)
					sim1.setChecked(false);
				
			}

		}
	}
	;

	private LinearLayout linearSim1 = null;
	private LinearLayout linearSim2 = null;

	public void createDialogForSIM(Handler handler, TelephonyManager telManager, boolean isCanleable) {
		this.handler = handler;
		dialog = new Dialog(context, R.style.SelfDialog);
		dialog.setContentView(R.layout.dialog_popup_forsim);
		confirm = (Button) dialog.findViewById(R.id.queding);
		cansel = (Button) dialog.findViewById(R.id.quxiao);
		confirm.setOnClickListener(onclick);
		cansel.setOnClickListener(onclick);

		linearSim1 = (LinearLayout) dialog.findViewById(R.id.Linear_sim1);
		linearSim2 = (LinearLayout) dialog.findViewById(R.id.Linear_sim2);
		// The row listeners read sim1 and sim2 at click time; both are assigned below, before the
		// dialog is shown. A tap changes state only when the row's box is unchecked, so tapping an
		// already selected row never clears the selection.
		linearSim1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(sim1.isChecked() == false)
				{
					sim1.setChecked(true);
					sim2.setChecked(false);	
				}
			}
		});

		linearSim2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(sim2.isChecked() == false)
				{
					sim2.setChecked(true);
					sim1.setChecked(false);
				}
			}
		});

		// The tag holds the IMSI that getIMSI returns with false for this box (and with true for
		// sim2). confirm and cancel send this tag as the message object.
		sim1 = (CheckBox) dialog.findViewById(R.id.check_sim1);
		String str = DoubleSimSDK.getIMSI(context, false);
		sim1.setTag(str);
		sim2 = (CheckBox) dialog.findViewById(R.id.check_sim2);
		str = DoubleSimSDK.getIMSI(context, true);
		sim2.setTag(str);

		// Any saved value other than 1 preselects SIM 2.
		int which = SettingUtil.getWhichSIM(context);
		if(which == 1)
		{
			sim1.setChecked(true);
			sim2.setChecked(false);
		}
		else
		{
			sim1.setChecked(false);
			sim2.setChecked(true);
		}
		// The listeners are attached only after preselection, so the setChecked calls above do not
		// run them.
		sim1.setOnCheckedChangeListener(checkedChangeListener);
		sim2.setOnCheckedChangeListener(checkedChangeListener);

		dialog.setCancelable(isCanleable);
		dialog.show();
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v == confirm)
			{
				String imsi = "";
				// arg1 is a changed flag, not a slot number. If saved 1 and the user confirms
				// sim2, then 2 is saved and arg1=1. If saved 2 and the user confirms sim2, nothing
				// is saved and arg1=0.
				int slot = 0;
				int prev = SettingUtil.getWhichSIM(context);
				if(sim1.isChecked())
				{
					if(prev != 1)
					{
						SettingUtil.saveWhichSIM(context, 1);
						slot = 1;
					}

					imsi = (String)sim1.getTag();
				}
				else
				{
					if (prev != 2) {
						SettingUtil.saveWhichSIM(context, 2);
						slot = 1;
					}

					imsi = (String)sim2.getTag();
				}
				if(handler != null)
				{
					Message msg = new Message();
					msg.what = 0;
					msg.obj = imsi;
					msg.arg1 = slot;
					
					handler.sendMessage(msg);
				}
			} else {
				// 取消不需要发送selectsim的报文
				String imsi = SIMSUtil.getSavedIMSI(context);
				// With no saved IMSI, the slot-1 IMSI is sent. arg1 is always 0 here, so the
				// receiver sees no change.
				if (imsi == null || imsi.equals("")) {
					imsi = (String) sim1.getTag();
				}
				if (handler != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = imsi;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}
			// Both confirm and cancel close the dialog after messaging.
			dismiss();
		}
	};

	public void setTipsVisible() {
		if (txtTips != null) {
			txtTips.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener SMSCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.equals(confirm)) {
				Message message = new Message();
				message.obj = codeET.getText().toString();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Does nothing until createDialogForSIM has built a dialog.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
