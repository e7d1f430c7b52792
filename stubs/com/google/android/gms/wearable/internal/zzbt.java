// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzbt extends EmptyParcelable {
    public static final Parcelable.Creator<zzbt> CREATOR = new EmptyParcelable.Creator<zzbt>() {
        @Override
        zzbt create() {
            return new zzbt();
        }

        @Override
        public zzbt[] newArray(int size) {
            return new zzbt[size];
        }
    };
}
