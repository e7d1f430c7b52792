// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): an event that app/wearable's listener receives. No field of it is read there, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzfe extends EmptyParcelable {
    public static final Parcelable.Creator<zzfe> CREATOR = new EmptyParcelable.Creator<zzfe>() {
        @Override
        zzfe create() {
            return new zzfe();
        }

        @Override
        public zzfe[] newArray(int size) {
            return new zzfe[size];
        }
    };
}
