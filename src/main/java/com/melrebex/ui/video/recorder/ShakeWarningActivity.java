/*
 * Detects a shaking device from accelerometer readings and fades a warning image in or out.
 * registerSensor, called from onCreate, sends each reading through handleSensorEvent into
 * updateAccelerometer, which keeps the last two readings and increments shakeCount for each
 * reading that extends a shake. A timer started in onCreate checks shakeCount once a second
 * against shakeCountLimit, shows or fades out the warning only when its state changes, and then
 * resets the count, so the limit applies per one-second window. onDestroy cancels the timer, which
 * hides the warning at once, and unregisters the listener.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melrebex.diagnostics.AppLog;

public abstract class ShakeWarningActivity extends OrientationWarningActivity
{

    public boolean shakeDebugLogging = false;
    /**
     * This flag records whether the warning is showing, so the timer calls show or fade only on a
     * change.
     */
    public boolean shakeWarningShown = false;

    // is this the first time receiving an update from this listener?
    public boolean firstReading = true;
    /**
     * Latest reading per axis, in the sensor's units of m/s².
     */
    public float lastAccelX, lastAccelY, lastAccelZ;
    /**
     * The reading before the latest one, compared against it to get per-axis deltas.
     */
    public float prevAccelX, prevAccelY, prevAccelZ;

    // are we shaking yet?
    public boolean shaking = false;
    // this is the delta that will need to be exceeded in at least two of x, y and z to register a shake
    public final float accelThreshold = 0.4f;
    // this is the number of updates that must pass exceeding the threshold to indicate a shake
    public final int shakeCountLimit = 6;
    // this is the number of updates that have happened exceeding the threshold
    public int shakeCount = 0;

    public SensorManager sensorManager;
    public SensorEventListener sensorListener;

    public Animation shakeFadeAnimation;
    public CountDownTimer autoHideTimer;

    /**
     * A change needs at least two axes above the threshold; deltas of 0.5, 0.6 and 0.1 count,
     * while 0.5, 0.1 and 0.1 don't, and a delta of exactly 0.4 never counts.
     */
    public final boolean isAccelerationChanged()
    {
        float deltaX = Math.abs(prevAccelX - lastAccelX),
                deltaY = Math.abs(prevAccelY - lastAccelY), deltaZ = Math
                .abs(prevAccelZ - lastAccelZ);

        if(shakeDebugLogging)
        {
            String logKey = "ShakeWarningActivity :: isAccelerationChanged :: " +
                    "deltaX:[" + deltaX + "] :: " +
                    "deltaY:[" + deltaY + "] :: " +
                    "deltaZ:[" + deltaZ + "]";
        }


        return (deltaX > accelThreshold && deltaY > accelThreshold) ||
                (deltaX > accelThreshold && deltaZ > accelThreshold) ||
                (deltaY > accelThreshold && deltaZ > accelThreshold);
    }

    public final void startWarningTimer()
    {
        if(this.autoHideTimer == null)
        {
            // The Long.MAX_VALUE duration keeps this once-a-second check running until
            // cancelWarningTimer stops it.
            this.autoHideTimer = new CountDownTimer(Long.MAX_VALUE, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // More than shakeCountLimit extending readings within one tick, so 7 or more,
                    // shows the warning.
                    if(shakeCount > shakeCountLimit && shakeWarningShown == false)
                    {
                        showShakeWarning();
                    }
                    else if(shakeCount <= shakeCountLimit && shakeWarningShown == true)
                    {
                        fadeOutWarning();
                    }
                    // Resetting every tick makes the count a per-second rate rather than a running
                    // total.
                    shakeCount = 0;
                }

                @Override
                public void onFinish()
                {
                    // This hides the warning at once, without the fade.
                    fadeOutWarning(false);
                }
            }.start();
        }
    }

    public void handleSensorEvent(SensorEvent sensorEvent)
    {
        float[] xyzFloats = sensorEvent.values;
        // Events with fewer than three values are ignored.
        if (3 <= xyzFloats.length)
        {
            updateAccelerometer(xyzFloats[0], xyzFloats[1], xyzFloats[2]);
        }
    }

    public final void updateAccelerometer(float xAccel, float yAccel, float zAccel)
    {
        if(shakeDebugLogging)
        {
            String logKey = "ShakeWarningActivity :: updateAccelerometerParameters :: " +
                    "xAccel:[" + xAccel + "] :: " +
                    "yAccel:[" + yAccel + "] :: " +
                    "zAccel:[" + zAccel + "]";
        }

        // if this is the first reading, set both last and previous values to current
        if(this.firstReading)
        {
            this.firstReading = false;
            // Seeding both readings with the first sample makes the first delta zero, so startup
            // never registers as a shake.
            this.lastAccelX = this.prevAccelX = xAccel;
            this.lastAccelY = this.prevAccelY = yAccel;
            this.lastAccelZ = this.prevAccelZ = zAccel;
        }
        else
        {
            // update accelerometer values
            this.prevAccelX = this.lastAccelX;
            this.prevAccelY = this.lastAccelY;
            this.prevAccelZ = this.lastAccelZ;
            this.lastAccelX = xAccel;
            this.lastAccelY = yAccel;
            this.lastAccelZ = zAccel;
        }

        // haven't started shaking yet and acceleration changed --> we just started shaking
        if(!this.shaking && this.isAccelerationChanged())
        {
            this.shaking = true;
        }
        // still shaking and still changing acceleration so still shaking
        else if (this.shaking && this.isAccelerationChanged())
        {
            this.shakeCount++;
        }
        // shaking, but not changing acceleration --> we just stopped
        else if (this.shaking && !this.isAccelerationChanged())
        {
            this.shaking = false;
        }
    }

    @SuppressLint("NewApi")
    public final void showShakeWarning()
    {
        try
        {
            shakeWarningShown = true;
            ImageView warningView = this.findViewById(RecorderResources.Id.shakeWarning);
            warningView.setVisibility(View.VISIBLE);
            // The 1400 ms fade-in runs longer than the one-second check interval.
            shakeFadeAnimation = new AlphaAnimation(0, 1);
            shakeFadeAnimation.setDuration(1400);
            shakeFadeAnimation.setInterpolator(new LinearInterpolator());
            warningView.startAnimation(shakeFadeAnimation);
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    public final void fadeOutWarning()
    {
        this.fadeOutWarning(true);
    }

    @SuppressLint("NewApi")
    public final void fadeOutWarning(final boolean fade)
    {
        try
        {
            // The flag is cleared before the view is looked up, so a failure below still counts as
            // hidden.
            shakeWarningShown = false;
            ImageView warningView = findViewById(RecorderResources.Id.shakeWarning);
            if ( fade == true )
            {
                shakeFadeAnimation = new AlphaAnimation(1, 0);
                shakeFadeAnimation.setDuration(1400);
                shakeFadeAnimation.setInterpolator(new LinearInterpolator());
                shakeFadeAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // In the fading path the view stays visible until the animation ends, and
                        // only then becomes GONE.
                        warningView.setVisibility(View.GONE);
                    }
                });
                warningView.startAnimation(shakeFadeAnimation);
            }
            else
            {
                warningView.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
        }

    }




    public final void cancelWarningTimer()
    {
        if (this.autoHideTimer != null)
        {
            // cancel doesn't call onFinish, so it is called directly to hide the warning before
            // the timer is dropped.
            this.autoHideTimer.onFinish();
            this.autoHideTimer.cancel();
            this.autoHideTimer = null;
        }
    }


    @SuppressLint("NewApi")
    public final void registerSensor()
    {
        try
        {
            sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

            sensorListener = new SensorEventListener()
            {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy)
                {

                }

                @Override
                public void onSensorChanged(SensorEvent sensorEvent)
                {
                    handleSensorEvent(sensorEvent);
                }
            };
            // SENSOR_DELAY_UI delivers readings at the platform's UI-suited rate, which sets how
            // many readings can land in one second.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The listener is registered before the timer starts, so readings are already being
        // counted at the timer's first check.
        this.registerSensor();
        this.startWarningTimer();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try
        {
            this.cancelWarningTimer();
            // Unregistering and clearing the references stops further sensor callbacks into the
            // destroyed activity.
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
            sensorManager = null;
            shakeFadeAnimation = null;
        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
        }

    }

}
