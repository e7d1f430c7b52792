// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/ServiceCallbacks names. No field of it is read here, so it holds none.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

public final class zzdr extends EmptyParcelable {
    public static final Parcelable.Creator<zzdr> CREATOR = new EmptyParcelable.Creator<zzdr>() {
        @Override
        zzdr create() {
            return new zzdr();
        }

        @Override
        public zzdr[] newArray(int size) {
            return new zzdr[size];
        }
    };
}
