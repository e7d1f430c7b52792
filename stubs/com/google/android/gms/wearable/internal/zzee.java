// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/CapabilityResultCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzee extends StatusPayloadParcelable<ParcelFileDescriptor> {
    public static final Parcelable.Creator<zzee> CREATOR = new StatusPayloadParcelable.Creator<ParcelFileDescriptor, zzee>() {
        @Override
        ParcelFileDescriptor readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
        }

        @Override
        zzee create(int a, ParcelFileDescriptor b) {
            return new zzee(a, b);
        }

        @Override
        public zzee[] newArray(int size) {
            return new zzee[size];
        }
    };

    public zzee(int a, ParcelFileDescriptor b) {
        super(a, b);
    }
}
