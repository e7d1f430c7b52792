// Stand-in for a Play services wearable client result (an internal class of the Play services client):
// the status and file descriptor of an asset request.
package app.wearable;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;

public final class AssetResult implements DataApi.GetFdForAssetResult {
    private final Status status;
    public final ParcelFileDescriptor fd;

    public AssetResult(Status status, ParcelFileDescriptor fd) {
        this.status = status;
        this.fd = fd;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
