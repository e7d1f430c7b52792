// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzbn extends EmptyParcelable {
    public static final Parcelable.Creator<zzbn> CREATOR = new EmptyParcelable.Creator<zzbn>() {
        @Override
        zzbn create() {
            return new zzbn();
        }

        @Override
        public zzbn[] newArray(int size) {
            return new zzbn[size];
        }
    };
}
