// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/ChannelInputCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdm extends StatusPayloadParcelable<ParcelFileDescriptor> {
    public static final Parcelable.Creator<zzdm> CREATOR = new StatusPayloadParcelable.Creator<ParcelFileDescriptor, zzdm>() {
        @Override
        ParcelFileDescriptor readPayload(Parcel parcel, int header) {
            return SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
        }

        @Override
        zzdm create(int a, ParcelFileDescriptor b) {
            return new zzdm(a, b);
        }

        @Override
        public zzdm[] newArray(int size) {
            return new zzdm[size];
        }
    };

    public zzdm(int a, ParcelFileDescriptor b) {
        super(a, b);
    }
}
