// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/WearableService names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzd extends EmptyParcelable {
    public static final Parcelable.Creator<zzd> CREATOR = new EmptyParcelable.Creator<zzd>() {
        @Override
        zzd create() {
            return new zzd();
        }

        @Override
        public zzd[] newArray(int size) {
            return new zzd[size];
        }
    };
}
