package app.video;

import android.content.Context;
import android.media.CamcorderProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the camcorder profiles a camera has, from QUALITY_LOW up; with timeLapse the time-lapse
 * profiles follow.
 */
public class CamcorderProfileLoader {

    public static final int[] QUALITIES = new int[] {
            CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_QCIF,
            CamcorderProfile.QUALITY_CIF, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P,
            CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_QVGA, CamcorderProfile.QUALITY_2160P };

    public Context context;
    public int cameraId;
    public boolean timeLapse;

    public CamcorderProfileLoader(Context context, int cameraId, boolean timeLapse) {
        this.context = context;
        this.cameraId = cameraId;
        this.timeLapse = timeLapse;
    }

    public List<CamcorderProfile> load() {
        List<CamcorderProfile> profiles = new ArrayList<CamcorderProfile>();
        for (int quality : QUALITIES) {
            if (CamcorderProfile.hasProfile(cameraId, quality)) {
                profiles.add(CamcorderProfile.get(cameraId, quality));
            }
            if (timeLapse && CamcorderProfile.hasProfile(cameraId, quality + CamcorderProfile.QUALITY_TIME_LAPSE_LOW)) {
                profiles.add(CamcorderProfile.get(cameraId, quality + CamcorderProfile.QUALITY_TIME_LAPSE_LOW));
            }
        }
        return profiles;
    }
}
