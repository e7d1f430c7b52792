// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a type that app/wearable/WearableService sends. No field of it is read here, so it holds none.
package com.google.android.gms.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PutDataRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PutDataRequest> CREATOR = new Parcelable.Creator<PutDataRequest>() {
        @Override
        public PutDataRequest createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            parcel.setDataPosition(end);
            return new PutDataRequest();
        }

        @Override
        public PutDataRequest[] newArray(int size) {
            return new PutDataRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}
