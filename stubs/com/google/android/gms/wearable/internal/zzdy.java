// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdy extends EmptyParcelable {
    public static final Parcelable.Creator<zzdy> CREATOR = new EmptyParcelable.Creator<zzdy>() {
        @Override
        zzdy create() {
            return new zzdy();
        }

        @Override
        public zzdy[] newArray(int size) {
            return new zzdy[size];
        }
    };
}
