// Stand-in for the Play services wearable client's capability info (an internal class of the Play services
// client): holds the capability parcel the service sent.
package app.wearable;

import com.google.android.gms.wearable.internal.zzah;

public final class NodeHolder {
    public final zzah capability;

    public NodeHolder(zzah capability) {
        this.capability = capability;
    }
}
