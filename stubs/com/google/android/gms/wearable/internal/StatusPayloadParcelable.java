// Stand-in helper for the Play services wearable internal parcelables (play-services-wearable is not
// served by any registry here) that carry a status code (field 2) and a payload (field 3): writes both,
// and its Creator reads both and skips any other field.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

abstract class StatusPayloadParcelable<P extends Parcelable> extends AbstractSafeParcelable {
    public final int a;
    public final P b;

    StatusPayloadParcelable(int a, P b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, a);
        SafeParcelWriter.writeParcelable(dest, 3, b, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    abstract static class Creator<P, T> implements Parcelable.Creator<T> {
        abstract P readPayload(Parcel parcel, int header);

        abstract T create(int status, P payload);

        @Override
        public T createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int a = 0;
            P b = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        a = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        b = readPayload(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return create(a, b);
        }
    }
}
