/*
 * Polls the current CPU frequency every 400 ms on whatever thread runs it, and keeps the latest
 * reading in a static field that getCurrentCpuFreq returns. The isRunning flag makes any later run
 * call on the same instance return without starting a second loop.
 */
package com.neusoft.track.thread;

import android.content.Context;

import com.neusoft.track.utils.AndroidUtils;

public class CpuUseDataRunnable implements Runnable {

	private static CpuUseDataRunnable instance;

	/**
	 * Stays "N/A" until the first poll completes.
	 */
	private static String currentCpuFreq = "N/A";

	private Context context;

	private boolean isRunning = false;

	public CpuUseDataRunnable(Context context) {
		this.context = context;
		isRunning = false;
	}

	public static CpuUseDataRunnable getInstance(Context context) {
		if (instance == null) {
			instance = new CpuUseDataRunnable(context);
		}
		return instance;
	}

	public static String getCurrentCpuFreq() {
		return currentCpuFreq;
	}

	@Override
	public void run() {
		if (isRunning || null == context) {
			return;
		}
		else {
			isRunning = true;
		}
		
		// The loop never exits; an interrupt is only printed, and polling continues.
		while (true){
			currentCpuFreq = AndroidUtils.getCurrentCpuFreq(context);
            try {  
            	long depiction = 400;
               Thread.sleep(depiction);  
            } catch (InterruptedException e) {  
               e.printStackTrace();  
            }  
		}
	}
}
