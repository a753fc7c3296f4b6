/*
 * Integrates gyroscope angular speed into running per-axis angles and reports them, converted by
 * 180/π, to a registered listener on every sensor event. startScan registers for the default
 * gyroscope at SENSOR_DELAY_UI, and stopScan unregisters and zeroes the timestamp so the next
 * start skips integration on its first event. The listener must be set before the first event
 * arrives, since it is called without a null check. clearAngle resets the angles while sampling
 * continues.
 */
package com.draletor.DraleTor.location.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class RotationAngle implements SensorEventListener {

    private SensorManager sm;

    private Context context;

    // 角速度传感器
    private Sensor mGyroscope;

    //create a constant to convert nanoseconds to seconds.
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Time of the previous event in nanoseconds; 0 means there was no previous event, so the next
     * event only seeds it.
     */
    private long timestamp;
    private float dT;

    private float degree_X;
    private float degree_Y;
    private float degree_Z;

    public interface UpdateRotateAngleListener {
        void updateAnagel(double radian_X, double radian_Y, double radian_Z);
    }

    private UpdateRotateAngleListener mUpdateRotateAngleListener;

    public void setUpdateRotateAngleListener(UpdateRotateAngleListener mUpdateRotateAngleListener) {
        this.mUpdateRotateAngleListener = mUpdateRotateAngleListener;
    }

    public RotationAngle(Context context) {
        this.context = context;
    }

    public void startScan() {
        // 获取传感器管理服务
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 注册陀螺仪传感器，并设定传感器向应用中输出的时间间隔类型
        // SENSOR_DELAY_FASTEST:最灵敏，因为太快了对cpu负担过中，不推荐使用
        // SENSOR_DELAY_GAME:游戏开发中使用
        // SENSOR_DELAY_UI:应用开发中使用
        // SENSOR_DELAY_NORMAL:要求不高时，可以使用这个频率。
        mGyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sm.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopScan() {
        if (sm != null) {
            sm.unregisterListener(this, mGyroscope);
        }
        timestamp = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }


    /**
     * 这个函数在传感器值改变时被调用。其中values这个参数真正起作用，values是一个长度为3的数组，
     * 第一个参数values[0]:x方向上的角速度
     * 第二个参数values[1]:y方向上的角速度
     * 第三个参数values[2]:z方向上的角速度
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (timestamp != 0) {
            // Example: events 20,000,000 ns apart give dT = 0.02 s, and a z rate of 0.5 adds 0.01
            // to degree_Z.
            dT = (event.timestamp - timestamp) * NS2S;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            degree_X += x * dT;
            degree_Y += y * dT;
            degree_Z += z * dT;
        }
        timestamp = event.timestamp;
        // Example: an accumulated 1.5708 is reported as about 90.
        mUpdateRotateAngleListener.updateAnagel((degree_X * 180 / Math.PI), (degree_Y * 180 / Math.PI), (degree_Z * 180 / Math.PI));
    }

    public void clearAngle() {
        degree_X = 0;
        degree_Y = 0;
        degree_Z = 0;
    }
}
