// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/DataItemAssetParcelableCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.DataItemAssetParcelableCreator;

public final class DataItemAssetParcelable extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<DataItemAssetParcelable> CREATOR = new DataItemAssetParcelableCreator();

    public final String a;
    public final String b;

    public DataItemAssetParcelable(String a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, a, false);
        SafeParcelWriter.writeString(dest, 3, b, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
