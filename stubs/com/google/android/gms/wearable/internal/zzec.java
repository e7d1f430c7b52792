// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/NodeResultCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzec extends StatusPayloadParcelable<zzdd> {
    public static final Parcelable.Creator<zzec> CREATOR = new StatusPayloadParcelable.Creator<zzdd, zzec>() {
        @Override
        zzdd readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, zzdd.CREATOR);
        }

        @Override
        zzec create(int a, zzdd b) {
            return new zzec(a, b);
        }

        @Override
        public zzec[] newArray(int size) {
            return new zzec[size];
        }
    };

    public zzec(int a, zzdd b) {
        super(a, b);
    }
}
