// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzfy extends EmptyParcelable {
    public static final Parcelable.Creator<zzfy> CREATOR = new EmptyParcelable.Creator<zzfy>() {
        @Override
        zzfy create() {
            return new zzfy();
        }

        @Override
        public zzfy[] newArray(int size) {
            return new zzfy[size];
        }
    };
}
