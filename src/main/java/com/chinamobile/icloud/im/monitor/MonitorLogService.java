/*
 * IntentService woken by the alarm from ClockTime that uploads stored monitor logs in batches of
 * 100. Each intent writes a timestamp entry and quits between 22:00 and 05:59. Otherwise it counts
 * all stored logs to choose a number of runs and posts uploadRun that many times, one second
 * apart, on a new HandlerThread. Each run reads up to 100 rows from MLDBManager and shortens the
 * field names in the JSON text. It then posts the batch to sUploadUrl through HttpMLog and deletes
 * 100 rows only when the upload reports success. The lifecycle overrides only delegate to
 * IntentService.
 */
package com.chinamobile.icloud.im.monitor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;

public class MonitorLogService extends IntentService {
	/** 监控日志上传地址 */
	public static String sUploadUrl = "https://logupload.example/logupload/api/log/errorUpload.action";


	public MonitorLogService() {
		super("MonitorLogService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ContactManager.getInstance().writeToLogJson("tag:监控日志--->上传监控日志时间--->"+DateUtil.getNowDateTime("yyyy/MM/dd HH:mm:ss"), 0);
		//判断当前时间是否为可上传时间
		//设置不上传数据的时间0-6点 22-24点
		int hour = DateUtil.getHour(new Date());
		// Hour 21 still uploads, 22 does not; 5 does not, 6 does.
		if(hour > 21 || hour < 6){
			return;
		}
		//查询所有的日志
		JSONArray objArray = MLDBManager.getInstance(this).getLogAllData();
        // Runs go to a separate looper because IntentService's worker finishes when onHandleIntent
        // returns; each intent starts its own thread and replaces mHandler.
        HandlerThread mTHandlerThread = new HandlerThread("MonitorLogService");
        mTHandlerThread.start();
        mHandler = new Handler(mTHandlerThread.getLooper());
        if(objArray != null && objArray.length() > 0){
        	//每100条上传一次，计算上传次数
        	int number = objArray.length()/100;
        	
        	// Runs number + 1 times: 250 logs give number 2, so three runs. With 200 logs there
        	// are also three runs, and the third finds the table empty once the first two succeed.
        	for(int i= 0;i <= number;i++){
        		// Delay is 1 s plus 1 s per index, so runs fire at +1 s, +2 s, +3 s.
        		mHandler.postAtTime(uploadRun,
		                SystemClock.uptimeMillis() + (1 * 1000 + 1 * 1000 * i));
				
        	}
        }
	}
	private Handler mHandler;
	
	/**
	 * The same Runnable is posted for every batch. Batches differ only because each successful run
	 * deletes the rows it sent before the next run queries again.
	 */
	Runnable uploadRun = new Runnable() {
		@Override
		public void run() {
			uploadMLogAction();
		}
	};
	
	/**
	 * 上传监控日志
	 */
	private void uploadMLogAction(){
		//查询最多100条的日志
		JSONArray jsonArray = MLDBManager.getInstance(this).getTopNumLogData(100);
		// Null or empty means nothing to send, so the run ends without touching the database.
		if(jsonArray != null && jsonArray.length() > 0){
			JSONArray charJsonArray = changeToChar(jsonArray);
			// A failed conversion ends this run and keeps the rows for a later attempt.
			if(charJsonArray == null){
				return;
			}
			boolean flag = HttpMLog.upLoadMLog(sUploadUrl, charJsonArray);
			if(flag){//上传成功
				ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求上传监控日志成功", 0);
				// Rows are deleted only after success; on failure the same rows are picked up by
				// the next run or alarm.
				MLDBManager.getInstance(this).deleteLogDataByNum(100);
			}else{
				ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求上传监控日志失败-->", 0);
			}
		}
	}
	
	/**
	 * 将字段名替换为短字符，减少上传流量
	 * @param jsonArray
	 * @return
	 */
	private JSONArray changeToChar(JSONArray jsonArray){
		// Works on the whole JSON text with plain replace, so matching words inside values are
		// shortened too, not just keys.
		try {
			String jsonString = jsonArray.toString();
			jsonString = jsonString.replace("appVersion", "a");
			jsonString = jsonString.replace("from", "b");
			jsonString = jsonString.replace("imei", "c");
			jsonString = jsonString.replace("mobile", "d");
			jsonString = jsonString.replace("osVersion", "e");
			jsonString = jsonString.replace("deviceName", "f");
			jsonString = jsonString.replace("session", "g");
			jsonString = jsonString.replace("deviceId", "h");
			jsonString = jsonString.replace("operator", "i");
			jsonString = jsonString.replace("network", "j");
			jsonString = jsonString.replace("userId", "k");
			jsonString = jsonString.replace("iswhiteList", "l");
			// The two timestamp keys are replaced before userBehavior; otherwise
			// "userBehaviorStartTime" would become "mStartTime" instead of "n".
			jsonString = jsonString.replace("userBehaviorStartTime", "n");
			jsonString = jsonString.replace("userBehaviorEndTime", "o");
			jsonString = jsonString.replace("userBehavior", "m");
			jsonString = jsonString.replace("userCost", "p");
			jsonString = jsonString.replace("localContactsCount", "q");
			jsonString = jsonString.replace("methodInfoList", "r");
			jsonString = jsonString.replace("errorType", "s");
			jsonString = jsonString.replace("errorCause", "t");
			
			jsonString = jsonString.replace("serviceContactsCount", "af");
			jsonString = jsonString.replace("serviceAddCount", "u");
			jsonString = jsonString.replace("serviceUpdateCount", "v");
			jsonString = jsonString.replace("serviceDeleteCount", "w");
			jsonString = jsonString.replace("clientAddCount", "x");
			jsonString = jsonString.replace("clientUpdateCount", "y");
			jsonString = jsonString.replace("clientDeleteCount", "z");
			
			jsonString = jsonString.replace("interfaceName", "aa");
			jsonString = jsonString.replace("interfaceBehavior", "ab");
			jsonString = jsonString.replace("interfaceStartTime", "ac");
			jsonString = jsonString.replace("interfaceEndTime", "ad");
			jsonString = jsonString.replace("interfaceCost", "ae");
			
			if(!TextUtils.isEmpty(jsonString)){
				// Parses the shortened text back into an array; a parse error is caught below and
				// yields null.
				return new JSONArray(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}

}
