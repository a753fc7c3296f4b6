/*
 * Turns accelerometer readings into a shake count kept per day. start registers the listener. Each
 * reading that arrives at least 500 ms after the last accepted one is compared with the previous
 * sample. A large enough change vibrates, updates a per-phone-number day counter in
 * SharedPreferences and sends the count to the handler given to setHandler. A global flag in
 * MainApplication blocks further shakes until a Timer sets it back after 5 s, and stop unregisters
 * the sensor and cancels vibration.
 */
package com.valvalio.ech.woxin.ui.activity.yaoyiyao.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.valvalio.ech.woxin.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ShakeListener implements SensorEventListener
{
	String TAG = "<<<<<<<<<<ShakeListener>>>>>>>>>>";
	
	/**
	 * Minimum gap in milliseconds between evaluated readings; readings that come sooner are
	 * dropped without updating the stored sample.
	 */
	private static final int UPDATE_TIME=500; 
    /**
     * Threshold for the scaled speed computed in onSensorChanged; a shake must exceed it, not
     * merely reach it.
     */
    private static final int UPDATE_SPEED=300; 
	private Vibrator mVibrator = null;
	private Context mContext = null;
	private SensorManager sm = null;
	private Sensor mSensor = null;
	private Handler handler;
	/**
	 * Last accepted sample and its time. Both start at zero, so the first reading sees a huge
	 * interval and a near-zero speed, and only seeds these values.
	 */
	private float x, y, z;
	private long lastUpdateTime;
	private String phoneNumber;
	
	public ShakeListener(Context context) {
		mContext = context;
		sm = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public void start() {
		if(sm !=null){
			mSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(mSensor != null){
				sm.registerListener(this,mSensor,SensorManager.SENSOR_DELAY_GAME);
			}
		}	
	}
	
	/**
	 * 重力感应器感应获得变化数据  
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < UPDATE_TIME)
			return;
		// 现在的时间变成last时间
		lastUpdateTime = currentUpdateTime;

		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 获得x,y,z的变化值
		float deltaX = x - this.x;
		float deltaY = y - this.y;
		float deltaZ = z - this.z;
		// 将现在的坐标变成last坐标
		this.x = x;
		this.y = y;
		this.z = z;
		
		//为空的时候设置为""，防止为null时的异常
		String phoneNumberTemp = phoneNumber!=null? phoneNumber:"";
		
		// Change in acceleration per millisecond, scaled by 10000. Example: a change of (9, 12, 0)
		// over 500 ms gives 15 / 500 * 10000 = 300, which is not above the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)/ timeInterval * 10000;
		// 达到速度阀值，发出提示
		if (speed > UPDATE_SPEED) {
			//5秒后恢复可摇状态
			MyTask myTask = new MyTask();
	    	// A new Timer is scheduled on every reading over the threshold, even while the flag is
	    	// already false. The first one to fire after 5000 ms sets the flag back to true.
	    	Timer timer=new Timer();
	    	timer.schedule(myTask, 5000);
	    	if(MainApplication.isShark){
	    		MainApplication.isShark = false;
				mVibrator.vibrate(400);
				//获取当前日期
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				Date date = new Date();
				// The date becomes a yyyyMMdd integer, so any later day compares greater than an
				// earlier one.
				int currentDate = Integer.parseInt(format.format(date));
				//SharePreference获取数据
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("emoney", Context.MODE_PRIVATE);  //实例化SharedPreferences对象   
				// Keys are prefixed with the phone number, or nothing when it is unset, so each
				// number keeps its own count and last date.
				int day = sharedPreferences.getInt(phoneNumberTemp+"day", 0);
				int shakeDate = sharedPreferences.getInt(phoneNumberTemp+"date", 0);
				//SharePreference存储数据
				SharedPreferences.Editor edit = sharedPreferences.edit();
				// With no stored count or a new day, today's date is stored and the count goes up by
				// one.
				if(day == 0 || currentDate > shakeDate){
					edit.putInt(phoneNumberTemp+"day", ++day);
					edit.putInt(phoneNumberTemp+"date", currentDate);
				}
				edit.commit();
				//发送消息通知Handler
	    		Message msg = new Message();
	    		msg.what = 1;
	    		msg.obj = "" +day;
				// The message carries the count even when today was already counted. setHandler
				// must have been called before the first accepted shake.
				handler.sendMessage(msg);
	    	}
		}	
	}
	
	class MyTask extends TimerTask{
		 @Override
		 public void run() {
		  	MainApplication.isShark = true;
		 }
	}
	
	//取消监听
	public void stop() {
		if(sm != null){
			sm.unregisterListener(this);
		}
		if(mVibrator != null){
			mVibrator.cancel();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
