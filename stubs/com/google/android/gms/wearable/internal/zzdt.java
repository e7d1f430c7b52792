// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdt extends EmptyParcelable {
    public static final Parcelable.Creator<zzdt> CREATOR = new EmptyParcelable.Creator<zzdt>() {
        @Override
        zzdt create() {
            return new zzdt();
        }

        @Override
        public zzdt[] newArray(int size) {
            return new zzdt[size];
        }
    };
}
