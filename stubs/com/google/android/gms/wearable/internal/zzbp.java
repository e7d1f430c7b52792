// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzbp extends EmptyParcelable {
    public static final Parcelable.Creator<zzbp> CREATOR = new EmptyParcelable.Creator<zzbp>() {
        @Override
        zzbp create() {
            return new zzbp();
        }

        @Override
        public zzbp[] newArray(int size) {
            return new zzbp[size];
        }
    };
}
