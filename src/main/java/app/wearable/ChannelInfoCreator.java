/*
 * Rebuilds a zzfs from a safe-parcel: strings under field ids 2 and 3 and a long under id 4, read
 * in whatever order they appear until the end offset.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzfs;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ChannelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzfs[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel stay at these defaults: 0 for the long and null for
        // either string.
        long number = 0L;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        // Headers, not positions, drive the reads, so a writer may emit these fields in any order
        // and may add ids that are then skipped.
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
                    number = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is first string, second string, then the long, whatever the wire order
        // was.
        return new zzfs(firstString, secondString, number);
    }
}
