/*
 * A Runnable whose run method returns at once without doing anything.
 */
package com.neusoft.track.thread;

public class ConfigUpdateRunnable implements Runnable{

	@Override
	public void run() {
		
	}
}
