/*
 * Rebuilds a zzfo from a safe-parcel: strings under ids 2 and 3, an int under id 4 and a boolean
 * under id 5. These are read until the end offset from the object header and then handed to the
 * zzfo constructor.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzfo;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults for absent fields are false, null, null and 0.
        boolean flag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        int number = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ('\uffff' & header) {
                case 2:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Any other id is skipped by the size in its header, so parsing continues past
                    // fields this reader does not know.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if reading ran past end instead of stopping exactly on it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfo(firstString, secondString, number, flag);
    }
}
