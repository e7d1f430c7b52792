package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzfs;

import app.parcel.ParcelReader;

public final class ChannelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzfs[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults to 0 when field 4 is absent; field 4 is read as a long, not an int.
        long number = 0L;
        int end = ParcelReader.readHeader(parcel);
        String firstString = null;
        String secondString = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is in the low 16 bits; unknown ids are skipped so newer senders can
            // still be read.
            switch ('\uffff' & header) {
                case 2:
                    firstString = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    secondString = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    number = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skip(parcel, header);
            }
        }

        // Throws if the parse ended somewhere other than the declared end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzfs(firstString, secondString, number);
    }
}
