// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/WearableService names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzfw extends EmptyParcelable {
    public static final Parcelable.Creator<zzfw> CREATOR = new EmptyParcelable.Creator<zzfw>() {
        @Override
        zzfw create() {
            return new zzfw();
        }

        @Override
        public zzfw[] newArray(int size) {
            return new zzfw[size];
        }
    };
}
