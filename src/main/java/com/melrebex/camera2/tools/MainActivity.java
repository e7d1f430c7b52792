/*
 * A screen showing a level overlay driven by the accelerometer. onCreate inflates the layout and
 * builds an OrientationHelper over the level_root view with no alert view, so its blink alert
 * never fires. onResume registers for accelerometer updates and onPause unregisters, so events
 * arrive only while the activity is in the foreground. Each accelerometer event is passed to the
 * helper.
 */
package com.melrebex.camera2.tools;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

public class MainActivity extends Activity implements SensorEventListener {
    public SensorManager sensorManager;

    public OrientationHelper orientationHelper;

    public final void initSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientationHelper = new OrientationHelper(this, findViewById(R.id.level_root), null);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initSensors();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops sensor callbacks while paused. Each onResume registers again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are forwarded, since the helper reads values[0..2] as gravity
        // components.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) orientationHelper.handleSensorEvent(event);
    }
}
