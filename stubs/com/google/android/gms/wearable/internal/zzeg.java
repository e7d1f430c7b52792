// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): a status code (field 2) and its payload (field 3), the two fields that app/wearable/DataItemResultCallback reads.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzeg extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzeg> CREATOR = new Parcelable.Creator<zzeg>() {
        @Override
        public zzeg createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int a = 0;
            zzfo b = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        a = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        b = SafeParcelReader.createParcelable(parcel, header, zzfo.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzeg(a, b);
        }

        @Override
        public zzeg[] newArray(int size) {
            return new zzeg[size];
        }
    };

    public final int a;
    public final zzfo b;

    public zzeg(int a, zzfo b) {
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
}
