// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): the payload that zzfu carries. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdd extends EmptyParcelable {
    public static final Parcelable.Creator<zzdd> CREATOR = new EmptyParcelable.Creator<zzdd>() {
        @Override
        zzdd create() {
            return new zzdd();
        }

        @Override
        public zzdd[] newArray(int size) {
            return new zzdd[size];
        }
    };
}
