/*
 * Logs any uncaught throwable with its stack trace under TAG, then kills the current process. The
 * constructor captures the previous default handler in mUeHandler.
 */
package com.cmic.numberportable.exception;

import com.cmic.numberportable.log.Log;

public class UncaughtException implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "UncaughtException";
	private Thread.UncaughtExceptionHandler mUeHandler;
	
	public UncaughtException() {
		mUeHandler = Thread.getDefaultUncaughtExceptionHandler();
     }

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e(TAG, "", e);
		onFC();
	}

	private void onFC() {
		Log.e(TAG, "UncaughtException-->killProcess");
		
	    // Killing the app's own pid ends the process at this point.
	    android.os.Process.killProcess(android.os.Process.myPid());

	}
	
}
