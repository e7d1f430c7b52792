/*
 * Rebuilds a zzaw from a safe-parcel. The object header gives the end offset, tagged fields are
 * read until that point, and the collected values go to the zzaw constructor.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzaw;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzaw[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reading stops at this end offset, so any data of an enclosing parcel that follows is
        // left unread.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzay info = null;
        // Fields absent from the parcel keep these defaults: null for id 2 and 0 for ids 3 to 5.
        int first = 0;
        int second = 0;
        int third = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id; any id other than 2 to 5 is skipped
            // using the size encoded in its header.
            switch ('\uffff' & header) {
                case 2:
                    info = SafeParcelReader.createParcelable(parcel, header, zzay.CREATOR);
                    break;
                case 3:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    third = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzaw(info, first, second, third);
    }
}
