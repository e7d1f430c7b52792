// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): an event that app/wearable's listener receives. No field of it is read there, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzah extends EmptyParcelable {
    public static final Parcelable.Creator<zzah> CREATOR = new EmptyParcelable.Creator<zzah>() {
        @Override
        zzah create() {
            return new zzah();
        }

        @Override
        public zzah[] newArray(int size) {
            return new zzah[size];
        }
    };
}
