// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdv extends EmptyParcelable {
    public static final Parcelable.Creator<zzdv> CREATOR = new EmptyParcelable.Creator<zzdv>() {
        @Override
        zzdv create() {
            return new zzdv();
        }

        @Override
        public zzdv[] newArray(int size) {
            return new zzdv[size];
        }
    };
}
