// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzf extends EmptyParcelable {
    public static final Parcelable.Creator<zzf> CREATOR = new EmptyParcelable.Creator<zzf>() {
        @Override
        zzf create() {
            return new zzf();
        }

        @Override
        public zzf[] newArray(int size) {
            return new zzf[size];
        }
    };
}
