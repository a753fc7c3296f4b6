/*
 * Checks the logged-in user's client login state and, for one specific state, shows a one-button
 * notice and tells the caller to stop. isNeedswitich reacts to state 0 and isNeedOneKeyswitich to
 * state 2. Both return false without showing anything when no one is logged in or the state
 * differs.
 */
package com.valvalio.ech.woxin.logic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.DialogUtil.DialogParams;

/**
 * Description:根据登录状态弹出提示对话框<br>
 * 
 */

public class MsgSwitchSerLogic {

	public static final int REFRESH_CANNEL_CODE = 0X2222;
	public static final int JUMP_LOGIN_VIEW = 0X4444;
	private Context mContext;
	/**
	 * Holds the dialog most recently shown so its confirm button can close it; each showSecDialog
	 * call replaces it.
	 */
	private Dialog proDialog;

	public MsgSwitchSerLogic(Context context) {
		this.mContext = context;
	}

	public boolean isNeedswitich(String msg) {
		if (MainApplication.getIns().isLogin()) {
			if (MainApplication.getIns().getMainAppUserBean()
					.getClientLoginState() == 0) {
				showSecDialog(msg);
				return true;
			}
		}
		return false;
	}

	public boolean isNeedOneKeyswitich(String msg) {
		if (MainApplication.getIns().isLogin()) {
			if (MainApplication.getIns().getMainAppUserBean()
					.getClientLoginState() == 2) {
				showSecDialog(msg);
				return true;
			}
		}
		return false;
	}

	private void showSecDialog(String msg) {
		DialogParams params = new DialogParams(msg, "\u786e\u5b9a");
		params.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss(proDialog);
			}
		});
		// The listener reads proDialog only when clicked, after this assignment has stored the
		// dialog.
		proDialog = DialogUtil.showOneButtonDialog(mContext, params);
	}

}
