// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/ConnectedNodeCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.ConnectedNodeCreator;

public final class zzl extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzl> CREATOR = new ConnectedNodeCreator();

    public final int a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final byte h;
    public final byte i;
    public final byte j;
    public final byte k;
    public final String l;

    public zzl(int a, String b, String c, String d, String e, String f, String g, byte h, byte i, byte j, byte k, String l) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, a);
        SafeParcelWriter.writeString(dest, 3, b, false);
        SafeParcelWriter.writeString(dest, 4, c, false);
        SafeParcelWriter.writeString(dest, 5, d, false);
        SafeParcelWriter.writeString(dest, 6, e, false);
        SafeParcelWriter.writeString(dest, 7, f, false);
        SafeParcelWriter.writeString(dest, 8, g, false);
        SafeParcelWriter.writeByte(dest, 9, h);
        SafeParcelWriter.writeByte(dest, 10, i);
        SafeParcelWriter.writeByte(dest, 11, j);
        SafeParcelWriter.writeByte(dest, 12, k);
        SafeParcelWriter.writeString(dest, 13, l, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
