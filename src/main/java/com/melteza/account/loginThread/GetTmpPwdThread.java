/*
 * Requests a temporary password through PublicImapConnection on its own thread and reports the
 * result to its nested listener. run repeats getTmpPwd until isStop, and every outcome sets it, so
 * one command is sent. runingTime is stored from the constructor and handed back unchanged with a
 * successful password.
 */
package com.melteza.account.loginThread;

import android.os.Handler;
import android.os.Message;

import cn.cj.pe.mail.store.ImapResponseParser.ImapResponse;
import cn.cj.pe.mail.store.PublicImapConnection;

import ralrivia.utils.LogUtil;

import java.io.IOException;
import java.util.List;

public class GetTmpPwdThread extends Thread {
	private volatile boolean isStop = false;
	private String cmd = "";
	private long runingTime = 0;
	private Handler mHandler;
	private GetTmpPwdThreadListener mGetTmpPwdThreadListener;

	public GetTmpPwdThread(String cmd, long runingTime, Handler handler,
			GetTmpPwdThreadListener getTmpPwdThreadListener) {
		this.cmd = cmd;
		this.runingTime = runingTime;
		this.mHandler = handler;
		this.mGetTmpPwdThreadListener = getTmpPwdThreadListener;
	}

	@Override
	public void run() {
		while (!isStop) {
			getTmpPwd();
		}
	}

	public void getTmpPwd() {
		PublicImapConnection conn = null;
		try {
			String msg = "nopassword" + cmd;
			conn = new PublicImapConnection();

			conn.open();
			List<ImapResponse> responses = conn.executeSimpleCommand(msg);
			// wait and parse the response
			ImapResponse response = responses.get(0);
			// Only the first response from executeSimpleCommand is examined. An untagged one, or
			// one tagged nopassword, is the result, and every branch leaves the loop after this
			// pass.
			do {
				if (response.mTag == null
						|| response.mTag.equalsIgnoreCase("nopassword")) {
					LogUtil.i("TmpPwd", response.toString());
					String type = response.getString(0);
					if (type.equalsIgnoreCase("OK")) {
						String newPwd = response.getString(1);
						callGetPwdListenerSuccess(newPwd, runingTime);
					} else if (type.equalsIgnoreCase("NO")) {
						if (response.size() > 1) {
							String l_respString = response.getString(1);
							if (l_respString.contains("errno:1425")) {
								LogUtil.i("CommonLoginTest",
										"连接IMAP接口失败，IP限制");
								Message msg1 = mHandler.obtainMessage();
								msg1.what = 4;
								mHandler.sendMessage(msg1);
								setStop(true);
							} else
								callGetPwdListenerFail();
						} else
							callGetPwdListenerFail();

					} else
						callGetPwdListenerFail();
					break;
				} else {
					String info = response.toString();
					setStop(true);
					LogUtil.i("TmpPwd", info);
				}
			} while (response.mTag == null);

		} catch (IOException ioe) {
			ioe.printStackTrace();
			LogUtil.i("TmpPwd", "ioe: " + ioe);
			setStop(true);
			callGetPwdListenerFail();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("TmpPwd", "" + e);
			setStop(true);
			callGetPwdListenerFail();
		} finally {
			conn.close();
		}

	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/*
	 * get password success
	 */
	private void callGetPwdListenerSuccess(String newPwd, long runingTime) {
		setStop(true);
		if (mGetTmpPwdThreadListener != null)
			mGetTmpPwdThreadListener.onSucess(newPwd, runingTime);
	}

	/*
	 * get password fail
	 */
	private void callGetPwdListenerFail() {
		setStop(true);
		if (mGetTmpPwdThreadListener != null)
			mGetTmpPwdThreadListener.onFail();
	}

	public interface GetTmpPwdThreadListener {
		/**
		 * get password success
		 */
		void onSucess(String newPwd, long runingTime);

		/**
		 * get password fail
		 */
		void onFail();
	}

}
