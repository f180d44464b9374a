/*
 * Listens to the accelerometer between start and stop. It reports a shake when the acceleration
 * magnitude rises above twice standard gravity, and it leaves more than a second between reports.
 * lastShake is the only state kept from one event to the next.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its callback when the device is shaken: an acceleration well above gravity, at most once
 * a second.
 */
public class ShakeSensor implements SensorEventListener {
    /**
     * This is about 19.6 m/s². A device at rest reads about 9.8, so gravity alone never triggers
     * it.
     */
    static final float THRESHOLD = 2.0f * SensorManager.GRAVITY_EARTH;

    static final long INTERVAL = 1000;

    private final SensorManager sensorManager;

    private Callback callback;

    private long lastShake = 0;

    public ShakeSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and no shake is ever reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        // For example, (15, 10, 9.8) gives about 20.5, which is above the threshold. A second
        // reading like it 800 ms later is ignored, because the gap must exceed 1000 ms.
        if (Math.sqrt(x * x + y * y + z * z) > THRESHOLD && now - lastShake > INTERVAL) {
            // lastShake is updated even when no callback is set.
            lastShake = now;
            if (callback != null) {
                callback.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
