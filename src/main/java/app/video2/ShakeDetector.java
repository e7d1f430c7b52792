/*
 * Turns accelerometer readings passed to onSensorChanged into numbered shake callbacks. A reading
 * counts as a shake when its total acceleration is above the threshold. lastShakeTime and
 * shakeCount carry state between calls, and readings are ignored until a listener is set.
 */
package app.video2;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class ShakeDetector
{
    public static final float SHAKE_THRESHOLD = 1.2f; // in g
    public static final int SHAKE_DEBOUNCE_TIME_MS = 500;
    public static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    public OnShakeListener listener = null;

    /**
     * Because this starts at 0, the first shake passes the debounce check and also resets the
     * count, so the listener first receives 1.
     */
    public long lastShakeTime = 0;
    public int shakeCount = 0;


    public void onSensorChanged(SensorEvent event)
    {
        if (listener == null)
        {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // gForce will be close to 1 when there is no movement.
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        // For example, a reading of (0, 0, 12) gives 12 / 9.81, about 1.22 g, which is above the
        // threshold.
        if (gForce > SHAKE_THRESHOLD)
        {
            final long now = System.currentTimeMillis();
            // ignore shake events too close to each other (500ms)
            if (lastShakeTime + SHAKE_DEBOUNCE_TIME_MS > now)
            {
                return;
            }
            // reset the shake count after 3 seconds of no shakes
            if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now)
            {
                shakeCount = 0;
            }
            lastShakeTime = now;
            shakeCount++;
            listener.onShake(shakeCount);
        }
    }

    public void setListener(OnShakeListener listener)
    {
        this.listener = listener;
    }

    public interface OnShakeListener
    {
        void onShake(int count);
    }
}
