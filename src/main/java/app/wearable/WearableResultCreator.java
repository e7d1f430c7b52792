/*
 * Rebuilds a zzfu from a safe-parcel by reading fields by id until the object's end, keeping an
 * int from field 2 and a zzdd from field 3 and skipping anything else.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzdd;
import com.google.android.gms.wearable.internal.zzfu;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WearableResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads the object header and returns the position where this object's fields end, which
        // bounds the loop below.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        zzdd payload = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id.
            switch (0xFFFF & header) {
                default: {
                    // Unknown ids are skipped using the size in their header, so extra fields in
                    // the parcel do not break parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 3: {
                    payload = SafeParcelReader.createParcelable(parcel, header, zzdd.CREATOR);
                    continue;
                }
                case 2: {
                    code = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
            }
        }
        // Fields that were absent keep their defaults, 0 for the code and null for the payload.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfu(code, payload);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new zzfu[n];
    }
}
