// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/ChannelInfoCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.ChannelInfoCreator;

public final class zzfs extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzfs> CREATOR = new ChannelInfoCreator();

    public final String a;
    public final String b;
    public final long c;

    public zzfs(String a, String b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, a, false);
        SafeParcelWriter.writeString(dest, 3, b, false);
        SafeParcelWriter.writeLong(dest, 4, c);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
