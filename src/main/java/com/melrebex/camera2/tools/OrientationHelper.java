/*
 * Drives a level overlay from accelerometer readings. handleSensorEvent skips events that arrive
 * within 20 ms of the last handled one and averages roll and pitch over the last three samples. It
 * then moves and colours the bubble for pitch, and rotates, shows or hides the indicators for
 * roll. The constructor looks up every view under the root and loads the animations, so the layout
 * must already be inflated. rotated makes the tilt animation fire once per excursion, and locked,
 * set by dismiss(true) and cleared by reset, freezes the indicators while the bubble and alert
 * keep updating. handleOrientation applies similar indicator rules to an angle.
 */
package com.melrebex.camera2.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

public class OrientationHelper {
    public Context context;

    public View rootView;
    public View levelView;
    public View topIndicator;
    public View leftIndicator;
    public View rightIndicator;
    public View rotatingView;
    public View alertView;
    public View gaugeView;
    public View gaugeAnchor;
    public View bubble;

    public Animation rotateAnimation;
    public Animation spinAnimation;
    public Animation blinkAnimation;

    /**
     * Computed once in the constructor; when true, handleSensorEvent swaps the x and y axes.
     */
    public boolean landscape;
    /**
     * Set when the over-tilt animation starts and cleared when tilt returns to the normal band, so
     * the animation plays only once per excursion.
     */
    public boolean rotated = false;
    public boolean locked = false;
    public boolean alerting = false;

    /**
     * Set to the smoothed roll whenever the level is drawn in the normal band; it starts at
     * Float.MAX_VALUE.
     */
    public float lastRoll = Float.MAX_VALUE;

    /**
     * Advanced only when an unlocked event is processed, so while locked the 20 ms throttle stops
     * holding events back.
     */
    public long lastUpdateTime;

    /**
     * Zero means the gauge has not been measured yet, and handleSensorEvent retries the
     * measurement.
     */
    public int referenceHeight = 0;

    public float referenceY = 0;
    public float rollAngle = 0f;
    public float pitchAngle = 0f;

    public float[] samples = new float[] {0, 0, 0, 0, 0};
    /**
     * These are three-sample windows that start at zero, so the first two readings are pulled
     * toward zero.
     */
    public float[] rollHistory = new float[] {0, 0, 0};
    public float[] pitchHistory = new float[] {0, 0, 0};

    /**
     * Create a new OrientationHelper.
     * @param context Current context.
     * @param rootView {@link View} of the level layout.
     * @param view {@link View} that blinks when the device is tilted too far; may be null.
     */
    public OrientationHelper(Context context, View rootView, View view) {
        this.context = context;

        this.rootView = rootView;
        levelView = rootView.findViewById(R.id.level_view);
        topIndicator = rootView.findViewById(R.id.top_indicator);
        leftIndicator = rootView.findViewById(R.id.left_indicator);
        rightIndicator = rootView.findViewById(R.id.right_indicator);
        rotatingView = rootView.findViewById(R.id.rotating_view);
        alertView = view;
        // gaugeAnchor and gaugeView are the same view.
        gaugeAnchor = gaugeView = rootView.findViewById(R.id.gauge_view);
        bubble = rootView.findViewById(R.id.bubble);
        // If layout has not happened yet this height is 0, and handleSensorEvent reads it again
        // later.
        referenceHeight = gaugeView.getHeight();
        referenceY = gaugeView.getY();

        lastUpdateTime = System.currentTimeMillis();

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_level);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the tilt animation finishes, the rotating view stays hidden until a reading
                // in the normal band shows it again.
                rotatingView.clearAnimation();
                rotatingView.setVisibility(View.INVISIBLE);
                rotateAnimation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);

        landscape = isLandscape(context);
    }

    public final void animateViews(Animation animation, View... views) {
        for (View view : views) view.startAnimation(animation);
    }

    public final boolean isLandscape(Context context) {
        int pivotRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int intrinsicRotation = context.getResources().getConfiguration().orientation;
        boolean landscape = false;

        // Display rotation is measured from the device's natural orientation, so at ROTATION_0 or
        // ROTATION_180 a landscape configuration means the natural orientation is landscape. At 90
        // or 270 a portrait configuration means the same. Any other rotation value yields false.
        if (pivotRotation == Surface.ROTATION_0 || pivotRotation == Surface.ROTATION_180)
            landscape = (intrinsicRotation == Configuration.ORIENTATION_LANDSCAPE);
        else if (pivotRotation == Surface.ROTATION_90 || pivotRotation == Surface.ROTATION_270)
            landscape = (intrinsicRotation == Configuration.ORIENTATION_PORTRAIT);

        return landscape;
    }

    public final void setBackgrounds(int resId, View... views) {
        for (View view : views) view.setBackground(ContextCompat.getDrawable(context, resId));
    }

    public final void showViews(View... views) {
        for (View view : views) view.setVisibility(View.VISIBLE);
    }

    public final void hideViews(View... views) {
        for (View view : views) view.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the indicators for the given rotation angle.
     * @param azimuth The rotation angle in degrees.
     */
    public void handleOrientation(int azimuth) {
        // Angles strictly between 90 and 270 hide every indicator.
        if (azimuth > 90 && azimuth < 270) {
            hideViews(topIndicator, leftIndicator, rightIndicator, rotatingView);
        }
        else {
            // From 10 to 44 or 316 to 350 the indicator is shown and turned to the angle, for
            // example 30 degrees. From 45 to 90 or 270 to 315 the one-time tilt animation plays.
            // Anything below 10 or above 350, including negatives, counts as level.
            if (azimuth >= 10 && azimuth <= 350) {
                if (azimuth < 45 || azimuth > 315) {
                    showViews(topIndicator, leftIndicator, rightIndicator, rotatingView);
                    rotatingView.setRotation(azimuth);

                    rotated = false;

                    setBackgrounds(R.drawable.indicator_active, leftIndicator, rightIndicator);
                } else {
                    if (!rotated) {
                        rotated = true;
                        rotatingView.startAnimation(rotateAnimation);
                        animateViews(blinkAnimation, topIndicator, leftIndicator, rightIndicator);
                        hideViews(topIndicator, leftIndicator, rightIndicator);
                    }
                }
            } else {
                hideViews(rotatingView);
                setBackgrounds(R.drawable.indicator_inactive, leftIndicator, rightIndicator);
            }
        }
    }

    /**
     * Use data provided by the {@link android.hardware.SensorManager} to make the rotation indicator
     * do it's thing.
     * @param event SensorEvent from a registered {@link android.hardware.SensorEventListener}
     */
    public void handleSensorEvent(SensorEvent event) {
        float y, x, z;

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        long currentTime = System.currentTimeMillis();

        // Events closer than 20 ms to the last processed one are dropped before any smoothing, so
        // the histories do not receive them.
        if (currentTime - lastUpdateTime < 20) return;

        float d = 0;

        // Axes rotate a quarter turn: the new x is the old y and the new y is the old -x. d is
        // then reset to zero for use as the averaging sum.
        if (landscape) {
            d = y;
            y = -x;
            x = d;
            d = 0;
        }

        // This shifts the window left while summing the two oldest kept values, then stores the
        // new reading and averages all three. For example, {1,2,3} with a new y of 6 becomes
        // {2,3,6}, and the average is 11/3 ≈ 3.67.
        for (int i = 0; i < rollHistory.length - 1; i++) {
            rollHistory[i] = rollHistory[i + 1];
            d += rollHistory[i];
        }

        rollHistory[rollHistory.length - 1] = y;
        y = (d + y) / rollHistory.length;

        d = 0;
        
        for (int i = 0; i < pitchHistory.length - 1; i++) {
            pitchHistory[i] = pitchHistory[i + 1];
            d += pitchHistory[i];
        }

        pitchHistory[pitchHistory.length - 1] = z;

        d += z;

        z = d / pitchHistory.length;

        // A positive x means the device is not face up or down, so the overlay is shown again. It
        // only runs while unlocked.
        if (!locked) if (x > 0) reset();

        if (referenceHeight == 0) {
            referenceHeight = gaugeView.getHeight();
            referenceY = gaugeView.getY();
        }

        // The bubble takes the centred colour only when the smoothed pitch is within ±0.5.
        bubble.setBackgroundColor(z > -0.5 && z < 0.5 ?
                context.getResources().getColor(R.color.level_centered) :
                context.getResources().getColor(R.color.level_tilted));

        // Pitch from -7 to 7 maps linearly onto the gauge height. With a height of 280, each unit
        // is 280/14 = 20 px, so z = 0 places the bubble 140 px below referenceY. Outside that
        // range the bubble keeps its last position.
        if (z > -7 && z < 7) bubble.setY((7 + z) * (referenceHeight / 14) + referenceY);

        pitchAngle = z;

        // A fixed 0.6 roll offset is added only for the one manufacturer and model matched here.
        if (Build.MANUFACTURER.toLowerCase().equals("motorola")) {
            if (Build.MODEL.toLowerCase().contains("moto g(6)")) {
                y += 0.6;
            }
        }

        // The alert blinks for roll beyond ±9 or a face up or down reading, even while locked.
        // alerting stays false whenever there is no alert view.
        if ((y < -9 || y > 9 || x < 0) && alertView != null) {
            alertView.startAnimation(blinkAnimation);

            alerting = true;
        }
        else alerting = false;

        // Locking stops indicator changes here, after the bubble and alert have already been
        // updated.
        if (locked) return;

        lastUpdateTime = currentTime;

        if (x < 0) { // We are facing up or down.
            // Passing false hides the overlay without locking, so the next reading with positive x
            // shows it again through reset.
            dismiss(false);
        }
        else {
            // A roll within ±0.4 counts as level, so the rotating indicator is hidden and the side
            // indicators drawn inactive.
            if (y > -0.4 && y < 0.4) {
                hideViews(rotatingView);
                setBackgrounds(R.drawable.indicator_inactive, leftIndicator, rightIndicator);
            } else {
                if (y > -6 && y < 6) {
                    showViews(levelView, rotatingView);

                    // The indicator turns 6 degrees per unit of roll, against its direction. For
                    // example, y = 2.5 gives -15 degrees, and the band limit of ±6 caps it at ±36.
                    rotatingView.setRotation(-6 * y);

                    lastRoll = rollAngle = y;

                    rotated = false;

                    setBackgrounds(R.drawable.indicator_active, leftIndicator, rightIndicator);
                } else {
                    // Beyond ±6 the animation starts only on the first such reading. The level
                    // view is hidden, and the animation's end listener hides the rotating view.
                    if (!rotated) {
                        rotated = true;
                        rotatingView.startAnimation(rotateAnimation);
                        animateViews(blinkAnimation, topIndicator, leftIndicator, rightIndicator);
                        hideViews(levelView);
                    }
                }
            }
        }
    }

    /**
     * Make the rotation indicator unlocked again so it can be displayed.
     */
    public void reset() {
        // handleSensorEvent calls this only while unlocked, so a lock set by dismiss(true) stays
        // in place until reset is called directly.
        locked = false;
        showViews(rootView);
    }

    /**
     * Hide the rotation indicator. Locked prevents it from displaying again until
     * calling reset.
     * @param lock Whether or not to lock the indicator's visibility.
     */
    public void dismiss(boolean lock) {
        if (lock) locked = true;

        // The root view is hidden whether or not lock is set. With false, the next positive-x
        // reading shows it again.
        hideViews(rootView);
    }
}
