// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/WearableResultCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import app.wearable.WearableResultCreator;

public final class zzfu extends StatusPayloadParcelable<zzdd> {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzfu> CREATOR = new WearableResultCreator();

    public zzfu(int a, zzdd b) {
        super(a, b);
    }
}
