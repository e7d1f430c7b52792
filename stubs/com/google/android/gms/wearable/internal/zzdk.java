// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/DataItemCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdk extends StatusPayloadParcelable<zzah> {
    public static final Parcelable.Creator<zzdk> CREATOR = new StatusPayloadParcelable.Creator<zzah, zzdk>() {
        @Override
        zzah readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, zzah.CREATOR);
        }

        @Override
        zzdk create(int a, zzah b) {
            return new zzdk(a, b);
        }

        @Override
        public zzdk[] newArray(int size) {
            return new zzdk[size];
        }
    };

    public zzdk(int a, zzah b) {
        super(a, b);
    }
}
