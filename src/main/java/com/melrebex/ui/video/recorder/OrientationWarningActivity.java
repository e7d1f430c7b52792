/*
 * Base recorder screen that watches the device angle and shows or fades out a warning image
 * depending on whether the angle lies within an accepted band. An OrientationEventListener started
 * in onCreate adjusts each sensor reading for the display rotation, shifts it onto a new scale and
 * compares it with one of two bands. The wider band applies while the warning is hidden and the
 * narrower one while it shows, so readings near an edge do not make the warning flicker. The
 * warningShown flag, set by the show methods, selects the band, and onDestroy disables the
 * listener.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melrebex.diagnostics.AppLog;

public abstract class OrientationWarningActivity extends RecorderDataActivity
{
    public OrientationEventListener orientationListener;

    public boolean debugLogging = false;
    /**
     * Set true by showWarningImmediately and false by setWarningVisible; it decides which band the
     * listener uses.
     */
    public boolean warningShown = false;
    public Animation fadeAnimation;

    /**
     * Java's % keeps the sign of the dividend, so the fix-up brings results into 0..359: -50 gives
     * -50 and then 310, and 725 gives 5.
     */
    public static int normalizeAngle(int angle)
    {
        int result = angle % 360;
        if(result < 0)
            result += 360;
        return result;
    }

    /**
     * Gives the same result as normalizeAngle.
     */
    public static int wrapAngle(int angle)
    {
        return normalizeAngle(angle);
    }

    /**
     * Starts the fade-out of the warning through setWarningVisible(true), which also marks it as
     * not shown.
     */
    public final void showWarning()
    {
        setWarningVisible(true);
    }

    // true fades the warning out, false hides it at once
    @SuppressLint("NewApi")
    public final void setWarningVisible(boolean show)
    {
        try
        {
            // Cleared in both branches, so the listener switches to the wider band at once, even
            // while the fade-out is still running.
            warningShown = false;

            final ImageView view = findViewById(R.id.warningView);
            if(show)
            {
                view.setVisibility(View.VISIBLE);
                // Alpha goes from 1 to 0 over 1400 ms at a constant rate, and the end listener
                // then removes the view from the layout.
                fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
                fadeAnimation.setDuration(1400);
                fadeAnimation.setInterpolator(new LinearInterpolator());
                fadeAnimation.setAnimationListener(
                        new Animation.AnimationListener()
                        {
                            public void onAnimationEnd(Animation animation)
                            {
                                view.setVisibility(View.GONE);
                            }

                            public void onAnimationRepeat(Animation animation)
                            {
                            }

                            public void onAnimationStart(Animation animation)
                            {
                            }
                        });
                view.startAnimation(fadeAnimation);
            }
            else
                view.setVisibility(View.GONE);
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @SuppressLint("NewApi")
    public final void showWarningImmediately()
    {
        try
        {
            warningShown = true;

            final ImageView view = findViewById(R.id.warningView);
            view.setVisibility(View.VISIBLE);
            fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
            fadeAnimation.setDuration(1400);
            fadeAnimation.setInterpolator(new LinearInterpolator());
            view.startAnimation(fadeAnimation);
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @SuppressLint("NewApi")
    public void startOrientationListener()
    {
        try
        {
            orientationListener = new OrientationEventListener(this, android.hardware.SensorManager.SENSOR_DELAY_NORMAL)
            {
                public final int BASE_ORIENTATION_VALUE = 0;
                public final int ORIENTATION_QUARTET = 50;
                public final int HYSTERESIS_GAP = 15;

                // With a quartet of 50 and a gap of 15, the raw band is 310..50 and its hysteresis
                // edges are 295 and 65. Fields initialize in declaration order, so each one can
                // use those above it.
                public final int MIN_ORIENTATION_VALUE = wrapAngle(-1 * ORIENTATION_QUARTET);
                public final int MAX_ORIENTATION_VALUE = normalizeAngle(ORIENTATION_QUARTET);
                public final int MIN_ORIENTATION_VALUE_HYSTERESIS = normalizeAngle(MIN_ORIENTATION_VALUE - HYSTERESIS_GAP);
                public final int MAX_ORIENTATION_VALUE_HYSTERESIS = normalizeAngle(MAX_ORIENTATION_VALUE + HYSTERESIS_GAP);

                // normalize(50 - 310 + 0) = normalize(-260) = 100. Adding this to each reading
                // moves the raw band, which crosses the 0/360 wrap, to a span where plain <=
                // comparisons work.
                public final int zeroVertical = normalizeAngle(MAX_ORIENTATION_VALUE - MIN_ORIENTATION_VALUE + BASE_ORIENTATION_VALUE);

                // The shifted band is 50..150, and its wider hysteresis band is 35..165.
                public final int MIN_NORMALIZED_ORIENTATION_VALUE = normalizeAngle(zeroVertical - ORIENTATION_QUARTET);
                public final int MAX_NORMALIZED_ORIENTATION_VALUE = normalizeAngle(zeroVertical + ORIENTATION_QUARTET);
                public final int MIN_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS = normalizeAngle(MIN_NORMALIZED_ORIENTATION_VALUE - HYSTERESIS_GAP);
                public final int MAX_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS = normalizeAngle(MAX_NORMALIZED_ORIENTATION_VALUE + HYSTERESIS_GAP);

                @SuppressLint("DefaultLocale")
                @Override
                public void onOrientationChanged(int orientation)
                {
                    int displayRotation;
                    try
                    {
                        displayRotation = getWindowManager().getDefaultDisplay().getRotation();
                    }
                    catch(Exception ex)
                    {
                        AppLog.logException(ex, false);
                        // If the rotation cannot be read, the reading is treated as if the display
                        // were at ROTATION_90.
                        displayRotation = Surface.ROTATION_90;
                    }

                    int angle = orientation;
                    // With the display at ROTATION_90, the reading is turned back by 270 degrees:
                    // 270 becomes 0 and 320 becomes 50. Other rotations use the raw reading.
                    if(displayRotation == Surface.ROTATION_90)
                        angle = wrapAngle(orientation - 270);
                    else
                        angle = orientation;

                    // At ROTATION_90, a reading of 270 gives o = 100, the middle of the band,
                    // while a reading of 0 gives angle 90 and o = 190, outside even the wide band.
                    int o = wrapAngle(angle + zeroVertical);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: orientation:[%d]", orientation);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: orientation normalized:[%d]", o);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: displayRotation:[%d]", displayRotation);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: BASE_ORIENTATION_VALUE:[%d]", BASE_ORIENTATION_VALUE);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MIN_ORIENTATION_VALUE:[%d]", MIN_ORIENTATION_VALUE);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MAX_ORIENTATION_VALUE:[%d]", MAX_ORIENTATION_VALUE);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MIN_ORIENTATION_VALUE_HYSTERESIS:[%d]", MIN_ORIENTATION_VALUE_HYSTERESIS);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MAX_ORIENTATION_VALUE_HYSTERESIS:[%d]", MAX_ORIENTATION_VALUE_HYSTERESIS);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MIN_NORMALIZED_ORIENTATION_VALUE:[%d]", MIN_NORMALIZED_ORIENTATION_VALUE);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MAX_NORMALIZED_ORIENTATION_VALUE:[%d]", MAX_NORMALIZED_ORIENTATION_VALUE);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MIN_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS:[%d]", MIN_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS);
                    if(debugLogging)
                        String.format("OrientationWarningActivity :: onOrientationChanged :: MAX_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS:[%d]", MAX_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS);

                    // Readings from 0 to 360 are checked against the bands; anything else goes to
                    // the branches below.
                    if((orientation >= 0) && (orientation <= 360))
                    {
                        // A hidden warning stays hidden while o is in 35..165, and a shown one
                        // fades out only once o is back in 50..150. So o = 170 shows it at once, o
                        // = 160 then keeps it, and o = 140 fades it out.
                        if((!warningShown && (MIN_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS <= o) && (o <= MAX_NORMALIZED_ORIENTATION_VALUE_HYSTERESIS)) || (warningShown && (MIN_NORMALIZED_ORIENTATION_VALUE <= o) && (o <= MAX_NORMALIZED_ORIENTATION_VALUE)))
                        {
                            if(warningShown)
                                showWarning();
                        }
                        else if(!warningShown)
                            showWarningImmediately();
                    }
                    else
                    {
                        // A negative reading, such as ORIENTATION_UNKNOWN, fades out a shown
                        // warning and logs the value; a hidden warning stays hidden.
                        if(orientation < 0)
                        {
                            if(warningShown)
                            {
                                showWarning();
                                AppLog.error(String.format("Orientation :: Device orientation have negative value :: orientation:[%d]", orientation));
                                String.format("OrientationWarningActivity :: onOrientationChanged :: orientation:[%d]", orientation);
                                String.format("OrientationWarningActivity :: onOrientationChanged :: displayRotation:[%d]", displayRotation);
                            }
                        }
                        else
                        {
                            // A reading above 360 shows a hidden warning at once and logs the
                            // value.
                            if(!warningShown)
                            {
                                showWarningImmediately();
                                AppLog.error(String.format("Orientation :: Cannot read display orientation or provided value is incorrect :: orientation:[%d]", orientation));
                                String.format("OrientationWarningActivity :: onOrientationChanged :: orientation:[%d]", orientation);
                                String.format("OrientationWarningActivity :: onOrientationChanged :: displayRotation:[%d]", displayRotation);
                            }
                        }
                    }
                }
            };
            // On a device whose sensors cannot detect orientation, the listener is created but
            // never enabled, so the warning never appears.
            if(orientationListener.canDetectOrientation())
                orientationListener.enable();
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startOrientationListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Stops the sensor callbacks so no reading reaches the warning view after the screen
            // is destroyed.
            orientationListener.disable();
            orientationListener = null;
            fadeAnimation = null;
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }
}
