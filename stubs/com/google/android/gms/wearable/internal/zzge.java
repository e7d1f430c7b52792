// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzge extends EmptyParcelable {
    public static final Parcelable.Creator<zzge> CREATOR = new EmptyParcelable.Creator<zzge>() {
        @Override
        zzge create() {
            return new zzge();
        }

        @Override
        public zzge[] newArray(int size) {
            return new zzge[size];
        }
    };
}
