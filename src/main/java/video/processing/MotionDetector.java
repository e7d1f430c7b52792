package video.processing;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Tells from rotation-vector events whether the device is held level: its pitch and roll both
 * within LEVEL_TOLERANCE_DEGREES of the orientation in which the first event after setActive(true)
 * found it.
 */
public class MotionDetector {

    public static final float LEVEL_TOLERANCE_DEGREES = 5f;

    public Context context;
    public boolean active = false;
    public float[] reference = null;

    public MotionDetector(Context context) {
        this.context = context;
    }

    /**
     * Ready once setActive(true) has been called.
     */
    public boolean isReady() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            reference = null;
        }
    }

    public boolean isLevel(SensorEvent event) {
        float[] angles = anglesOf(event.values);
        if (reference == null) {
            reference = angles;
            return true;
        }
        return Math.abs(angles[1] - reference[1]) <= LEVEL_TOLERANCE_DEGREES
                && Math.abs(angles[2] - reference[2]) <= LEVEL_TOLERANCE_DEGREES;
    }

    /**
     * Azimuth, pitch and roll in degrees of a rotation vector.
     */
    public static float[] anglesOf(float[] rotationVector) {
        float[] matrix = new float[9];
        SensorManager.getRotationMatrixFromVector(matrix, rotationVector);
        float[] orientation = new float[3];
        SensorManager.getOrientation(matrix, orientation);
        return new float[] {
                (float) Math.toDegrees(orientation[0]),
                (float) Math.toDegrees(orientation[1]),
                (float) Math.toDegrees(orientation[2]) };
    }
}
