// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/ChannelOutputCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdo extends StatusPayloadParcelable<ParcelFileDescriptor> {
    public static final Parcelable.Creator<zzdo> CREATOR = new StatusPayloadParcelable.Creator<ParcelFileDescriptor, zzdo>() {
        @Override
        ParcelFileDescriptor readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
        }

        @Override
        zzdo create(int a, ParcelFileDescriptor b) {
            return new zzdo(a, b);
        }

        @Override
        public zzdo[] newArray(int size) {
            return new zzdo[size];
        }
    };

    public zzdo(int a, ParcelFileDescriptor b) {
        super(a, b);
    }
}
