/*
 * Turns accelerometer readings into shake events. Each reading becomes a total acceleration in
 * multiples of gravity, and the callback fires when that passes the threshold, at most once per
 * interval. Registration starts in the constructor, so stop() is what releases the sensor.
 */
package com.norlatra.stopguide.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

/**
 * 摇一摇监听: 监听加速度传感器, 合加速度超过阈值时回调 onShake。
 * 创建时即开始监听; stop() 停止, start() 重新开始。
 */
public class ShakeListener implements SensorEventListener {

	/** 合加速度超过重力的倍数即算摇一摇 */
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
	/** 两次摇一摇的最小间隔 (毫秒) */
	private static final long SHAKE_INTERVAL = 1000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	/**
	 * Starting one interval in the past lets the first shake fire even just after boot, while
	 * elapsedRealtime is still small.
	 */
	private long lastShakeTime = -SHAKE_INTERVAL;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	/** 开始监听 */
	public void start() {
		// Without a sensor manager, start and stop both do nothing.
		if (sensorManager == null) {
			return;
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			Log.e("ShakeListener", "没有加速度传感器");
			return;
		}
		// SENSOR_DELAY_GAME delivers readings often enough that brief shakes are caught.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/** 停止监听 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Dividing by standard gravity makes a phone at rest read about 1 g. Readings of 15, 10
		// and 9.8 m/s² give about 2.09 g, just over the threshold.
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		long now = SystemClock.elapsedRealtime();
		// Readings above the threshold inside the interval are dropped, so a shake lasting under a
		// second reports only once.
		if (gForce > SHAKE_THRESHOLD_GRAVITY && now - lastShakeTime >= SHAKE_INTERVAL) {
			lastShakeTime = now;
			if (onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇一摇回调 */
	public interface OnShakeListener {
		public void onShake();
	}
}
