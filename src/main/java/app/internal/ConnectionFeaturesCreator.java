package app.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.zzb;

/**
 * Reads a {@link com.google.android.gms.common.internal.zzb} holding a bundle and an array of features.
 */
public final class ConnectionFeaturesCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // Reads field 1 as a Bundle and field 2 as a Feature array; either one stays null when
        // absent.
        int o = ParcelReader.validateObjectHeader(in);
        Bundle b = null;
        Feature[] f = null;
        while (in.dataPosition() < o) {
            int header = in.readInt();
            switch (0xFFFF & header) {
                case 1:
                    b = ParcelReader.createBundle(in, header);
                    break;
                case 2:
                    f = ParcelReader.createTypedArray(in, header, Feature.CREATOR);
                    break;
                default:
                    // Other ids are skipped, so the reader still reaches the end offset.
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        // Fails if reading did not end exactly at the end offset of the object.
        ParcelReader.ensureAtEnd(in, o);
        return new zzb(b, f);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzb[size];
    }

}
