/*
 * Carries one offline log file path and its callback, so that a thread can have LogFileManager
 * send that file, with a log line at start and end.
 */
package com.neusoft.track.thread;

import com.neusoft.track.base.LogFileManager;
import com.neusoft.track.cmread.SendLogCallBack;
import com.neusoft.track.utils.NLog;

public class SendOfflineLogRunnable implements Runnable {

	String logFilePath = "";
	SendLogCallBack sendLogCallBack;

	public SendOfflineLogRunnable(String logFilePath, SendLogCallBack sendLogCallBack){
		this.logFilePath = logFilePath;
		this.sendLogCallBack = sendLogCallBack;
	}

	public void run(){
		NLog.i("TrackBase", "zxc SendLogR unnable.run() start");  
        // When no LogFileManager instance exists, nothing is sent.
        if (LogFileManager.getInstance() != null) {
        	LogFileManager.getInstance().sendOfflineLog(logFilePath, sendLogCallBack);
		}
        
        NLog.i("TrackBase", "zxc SendLogRunnable.run() end"); 
	}
}
