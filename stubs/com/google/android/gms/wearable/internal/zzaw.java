// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/CapabilityInfoCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.CapabilityInfoCreator;

public final class zzaw extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzaw> CREATOR = new CapabilityInfoCreator();

    public final zzay a;
    public final int b;
    public final int c;
    public final int d;

    public zzaw(zzay a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, a, flags, false);
        SafeParcelWriter.writeInt(dest, 3, b);
        SafeParcelWriter.writeInt(dest, 4, c);
        SafeParcelWriter.writeInt(dest, 5, d);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
