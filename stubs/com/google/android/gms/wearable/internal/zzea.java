// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/NodesCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class zzea extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzea> CREATOR = new StatusPayloadParcelable.Creator<List<zzfo>, zzea>() {
        @Override
        List<zzfo> readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createTypedList(parcel, header, zzfo.CREATOR);
        }

        @Override
        zzea create(int a, List<zzfo> b) {
            return new zzea(a, b);
        }

        @Override
        public zzea[] newArray(int size) {
            return new zzea[size];
        }
    };

    public final int a;
    public final List<zzfo> b;

    public zzea(int a, List<zzfo> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, a);
        SafeParcelWriter.writeTypedList(dest, 3, b, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
