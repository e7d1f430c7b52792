// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/ChannelCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.ChannelCreator;

public final class zzi extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzi> CREATOR = new ChannelCreator();

    public final byte a;
    public final byte b;
    public final String c;

    public zzi(byte a, byte b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeByte(dest, 2, a);
        SafeParcelWriter.writeByte(dest, 3, b);
        SafeParcelWriter.writeString(dest, 4, c, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
