// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdw extends EmptyParcelable {
    public static final Parcelable.Creator<zzdw> CREATOR = new EmptyParcelable.Creator<zzdw>() {
        @Override
        zzdw create() {
            return new zzdw();
        }

        @Override
        public zzdw[] newArray(int size) {
            return new zzdw[size];
        }
    };
}
