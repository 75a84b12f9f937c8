/*
 * Dims the window instead of using a wake lock. acquire registers for proximity readings, and each
 * reading sets the brightness to 0 when something is near, or back to the value captured at
 * construction. release unregisters and restores that value, so later brightness changes to the
 * window are overwritten.
 */
package com.app.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * Proximity control from the proximity sensor where there is no proximity wake lock: the screen
 * is dimmed to black while something is near, until released.
 */
public final class SensorControl implements ProximityControl, SensorEventListener {
    private final Activity activity;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    /**
     * If the window had no override, this is BRIGHTNESS_OVERRIDE_NONE, so restoring it returns
     * control to the system setting.
     */
    private final float normalBrightness;

    public SensorControl(Activity activity, SensorManager sensorManager, Sensor sensor) {
        this.activity = activity;
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        this.normalBrightness = activity.getWindow().getAttributes().screenBrightness;
    }

    @Override
    public final void acquire() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings are in centimetres, and a near/far sensor reports its maximum range for far.
        // With a maximum of 1 the threshold is 1, so 0 is near and 1 is far. With a maximum of 8
        // the threshold is 5.
        boolean near = event.values[0] < Math.min(5f, sensor.getMaximumRange());
        setBrightness(near ? 0f : normalBrightness);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void release() {
        sensorManager.unregisterListener(this);
        setBrightness(normalBrightness);
    }

    /**
     * The params only take effect when they are set back with setAttributes.
     */
    private void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
