/*
 * Decodes a SafeParcel-encoded object from a parcel. The header check yields the end offset of the
 * object, and tagged fields are read until that offset. Field 1 becomes the bundle and field 2 the
 * Feature array; any other id is skipped by its encoded size.
 */
package app.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.zzb;

/**
 * Reads a {@link com.google.android.gms.common.internal.zzb} holding a bundle and an array of features.
 */
public final class ConnectionFeaturesCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int o = SafeParcelReader.validateObjectHeader(in);
        Bundle b = null;
        Feature[] f = null;
        // Fields may come in any order or be absent, and an absent field reaches the constructor
        // as null. A repeated id overwrites the earlier value.
        while (in.dataPosition() < o) {
            int header = in.readInt();
            switch (0xFFFF & header) {
                case 1:
                    b = SafeParcelReader.createBundle(in, header);
                    break;
                case 2:
                    f = SafeParcelReader.createTypedArray(in, header, Feature.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Confirms that reading stopped exactly at the end offset given by the header.
        SafeParcelReader.ensureAtEnd(in, o);
        return new zzb(b, f);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzb[size];
    }

}
