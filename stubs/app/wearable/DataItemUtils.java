// Stand-in for the Play services wearable client's status helper (an internal class of the Play services
// client): turns a status code from the service into a Status.
package app.wearable;

import com.google.android.gms.common.api.Status;

public final class DataItemUtils {

    private DataItemUtils() {
    }

    public static Status toStatus(int statusCode) {
        return new Status(statusCode);
    }
}
