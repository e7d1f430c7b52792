// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/DataItemResultCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzeg extends StatusPayloadParcelable<zzfo> {
    public static final Parcelable.Creator<zzeg> CREATOR = new StatusPayloadParcelable.Creator<zzfo, zzeg>() {
        @Override
        zzfo readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, zzfo.CREATOR);
        }

        @Override
        zzeg create(int a, zzfo b) {
            return new zzeg(a, b);
        }

        @Override
        public zzeg[] newArray(int size) {
            return new zzeg[size];
        }
    };

    public zzeg(int a, zzfo b) {
        super(a, b);
    }
}
