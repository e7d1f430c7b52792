// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzga extends EmptyParcelable {
    public static final Parcelable.Creator<zzga> CREATOR = new EmptyParcelable.Creator<zzga>() {
        @Override
        zzga create() {
            return new zzga();
        }

        @Override
        public zzga[] newArray(int size) {
            return new zzga[size];
        }
    };
}
