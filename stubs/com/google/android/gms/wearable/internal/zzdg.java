// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdg extends EmptyParcelable {
    public static final Parcelable.Creator<zzdg> CREATOR = new EmptyParcelable.Creator<zzdg>() {
        @Override
        zzdg create() {
            return new zzdg();
        }

        @Override
        public zzdg[] newArray(int size) {
            return new zzdg[size];
        }
    };
}
