// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/ConnectionInfoCreator reads, which is its CREATOR.
// It is a node, known by its id (field a).
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.wearable.Node;

import app.wearable.ConnectionInfoCreator;

public final class zzfo extends AbstractSafeParcelable implements Node {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzfo> CREATOR = new ConnectionInfoCreator();

    public final String a;
    public final String b;
    public final int c;
    public final boolean d;

    public zzfo(String a, String b, int c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public String getId() {
        return a;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, a, false);
        SafeParcelWriter.writeString(dest, 3, b, false);
        SafeParcelWriter.writeInt(dest, 4, c);
        SafeParcelWriter.writeBoolean(dest, 5, d);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
