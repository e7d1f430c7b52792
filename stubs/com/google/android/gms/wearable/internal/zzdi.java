// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdi extends EmptyParcelable {
    public static final Parcelable.Creator<zzdi> CREATOR = new EmptyParcelable.Creator<zzdi>() {
        @Override
        zzdi create() {
            return new zzdi();
        }

        @Override
        public zzdi[] newArray(int size) {
            return new zzdi[size];
        }
    };
}
