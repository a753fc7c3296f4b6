/*
 * Requests a temporary password over a raw IMAP socket and reports it to a
 * GetTmpPwdThreadListener. A shared instance comes from getInstance and is dropped by Clean. cmd,
 * the handler and the listener must be set before call runs, because getTmpPwd reads them. call
 * repeats getTmpPwd until isStop, and every outcome sets it, so one request is made per call.
 * Connection and parse errors go to mHandler as empty message 22 rather than to the listener.
 */
package com.melteza.account.loginThread;

import android.os.Handler;

import cn.cj.pe.mail.filter.PeekableInputStream;
import cn.cj.pe.mail.store.ImapResponseParser;
import cn.cj.pe.mail.store.ImapResponseParser.ImapResponse;

import ralrivia.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetTmpPwdTask implements Callable<Boolean> {

	/**
	 * getInstance returns this same object until Clean resets it to null; the next getInstance
	 * then builds a fresh one with isStop false.
	 */
	private static GetTmpPwdTask mGetTmpPwdThread = null;

	private volatile boolean isStop = false;
	private String cmd = "";
	private Handler mHandler;
	private GetTmpPwdThreadListener mGetTmpPwdThreadListener;

	public static void Clean() {
		mGetTmpPwdThread = null;
	}

	public static GetTmpPwdTask getInstance() {
		if (mGetTmpPwdThread == null) {
			mGetTmpPwdThread = new GetTmpPwdTask();
		}
		return mGetTmpPwdThread;
	}

	private boolean getTmpPwd() {
		Socket socket = null;
		try {
			SocketAddress socketAddress = new InetSocketAddress(
					"imap.provider.example", 143);
			socket = new Socket();
			socket.connect(socketAddress, 30000);

			PeekableInputStream stream = new PeekableInputStream(
					new BufferedInputStream(socket.getInputStream(), 1024));
			ImapResponseParser responseParser = new ImapResponseParser(stream);
			OutputStream out = socket.getOutputStream();

			// Skip imap hello
			responseParser.readResponse();

			// The tag nopassword is followed directly by cmd and ended with CRLF, as IMAP command
			// lines require; replies are matched against that tag below.
			String msg = "nopassword" + cmd;
			LogUtil.d("TmpPwd", msg);
			out.write(msg.getBytes());
			out.write('\r');
			out.write('\n');
			out.flush();

			List<ImapResponse> responses = new ArrayList<ImapResponse>();

			// wait and parse the response
			ImapResponse response;
			// Only the first response is examined. An untagged one, or one tagged nopassword, is
			// the result: field 0 is the status and, on OK, field 1 is the new password. Any other
			// tag stops the task without notifying the listener. Either branch leaves the loop
			// after one read.
			do {
				response = responseParser.readResponse();
				if (response.mTag == null
						|| response.mTag.equalsIgnoreCase("nopassword")) {
					LogUtil.i("TmpPwd", response.toString());
					String type = response.getString(0);
					if (type.equalsIgnoreCase("OK")) {
						String newPwd = response.getString(1);
						callGetPwdListenerSuccess(newPwd);
					} else {
						callGetPwdListenerFail();
					}
					break;
				} else {
					String info = response.toString();
					setStop(true);
					LogUtil.i("TmpPwd", info);
				}
			} while (response.mTag == null);

			socket.close();
			Thread.sleep(10);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			LogUtil.i("TmpPwd", "ioe: " + ioe);
			setStop(true);
			mHandler.sendEmptyMessage(22);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("TmpPwd", "" + e);
			setStop(true);
			mHandler.sendEmptyMessage(22);
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}
		return true;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/*
	 * get password success
	 */
	private void callGetPwdListenerSuccess(String newPwd) {
		setStop(true);
		if (mGetTmpPwdThreadListener != null)
			mGetTmpPwdThreadListener.onSucess(newPwd);
	}

	/*
	 * get password fail
	 */
	private void callGetPwdListenerFail() {
		setStop(true);
		if (mGetTmpPwdThreadListener != null)
			mGetTmpPwdThreadListener.onFail();
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public GetTmpPwdThreadListener getmGetTmpPwdThreadListener() {
		return mGetTmpPwdThreadListener;
	}

	public void setmGetTmpPwdThreadListener(
			GetTmpPwdThreadListener mGetTmpPwdThreadListener) {
		this.mGetTmpPwdThreadListener = mGetTmpPwdThreadListener;
	}

	public boolean isStop() {
		return isStop;
	}

	@Override
	public Boolean call() throws Exception {
		do {
			getTmpPwd();
		} while (!isStop);
		return true;
	}

	public interface GetTmpPwdThreadListener {
		/**
		 * get password success
		 */
		void onSucess(String newPwd);

		/**
		 * get password fail
		 */
		void onFail();
	}

}
