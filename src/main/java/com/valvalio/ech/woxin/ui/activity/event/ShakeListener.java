/*
 * Turns accelerometer readings into a shake counter that goes up at most once per day. Once
 * start() registers the listener, onSensorChanged samples at most every 500 ms and turns the
 * change in acceleration into a speed. A strong enough shake vibrates the device, updates a
 * per-number count in the "emoney" preferences and sends that count to the handler. The static
 * MainApplication.isShark flag is cleared by each handled shake and set again by a timer, so
 * shakes are not handled back to back.
 */
package com.valvalio.ech.woxin.ui.activity.event;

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

public class ShakeListener implements SensorEventListener {

	String TAG = "<<<<<<<<<<ShakeListener>>>>>>>>>>";

	private Vibrator mVibrator = null;

	private Context mContext = null;

	private SensorManager sensorManager = null;

	private Sensor mSensor = null;

	private long lastUpdateTime;

	private final int update_time = 500;

	private final int update_speed = 300;

	private float x;

	private float y;

	private float z;

	private Handler handler;

	private String phoneNumber;

	/**
	 * Scheduled 5000 ms (update_time * 10) after each qualifying shake to set the isShark gate
	 * again.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {
			MainApplication.isShark = true;
		}

	}

	public ShakeListener(Context context) {
		this.mContext = context;
		sensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void start() {
		if (sensorManager != null) {
			mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (mSensor != null) {
				sensorManager.registerListener(this, mSensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		float nowX = values[0];
		float nowY = values[1];
		float nowZ = values[2];
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Because lastUpdateTime and x, y, z start at 0, the first event passes and its change is
		// divided by the whole epoch time, giving a speed near zero.
		if (timeInterval < update_time) {
			return;
		}
		lastUpdateTime = currentUpdateTime;
		float detaX = x - nowX;
		float detaY = y - nowY;
		float detaZ = z - nowZ;

		x = nowX;
		y = nowY;
		z = nowZ;
		
		// With a null number, the preference keys are just "day" and "date".
		String phoneNumber = this.phoneNumber;
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		
		// Example: a change of magnitude 20 over 500 ms gives 20 / 500 * 10000 = 400, above 300;
		// magnitude 15 gives exactly 300, which does not count.
		double speed = Math.sqrt(detaX * detaX + detaY * detaY + detaZ * detaZ)
				/ timeInterval * 10000;
		if (speed > update_speed) {
			MyTask myTask = new MyTask();
			Timer timer = new Timer();
			timer.schedule(myTask, update_time * 10);

			if (MainApplication.isShark) {
				MainApplication.isShark = false;
				mVibrator.vibrate(400);
				String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("emoney", Context.MODE_PRIVATE);
				int day = sharedPreferences.getInt(phoneNumber  + "day", 0);
				int currentday = sharedPreferences.getInt(phoneNumber + "date", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The count rises only when none exists yet or today's yyyyMMdd value is above the
				// stored one. The message carries the count after any increment.
				if (day == 0 || Integer.parseInt(currentDate) > currentday) {
					editor.putInt(phoneNumber + "day", ++day);
					editor.putInt(phoneNumber + "date", Integer.parseInt(currentDate));
				}
				editor.commit();

				Message msg = new Message();
				msg.what = 1;
				msg.obj = day + "";
				// setHandler must be called before the first handled shake, because the handler is
				// used here without a null check.
				handler.sendMessage(msg);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
