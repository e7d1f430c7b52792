// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/WearableResultCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.WearableResultCreator;

public final class zzfu extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzfu> CREATOR = new WearableResultCreator();

    public final int a;
    public final zzdd b;

    public zzfu(int a, zzdd b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, a);
        SafeParcelWriter.writeParcelable(dest, 3, b, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
