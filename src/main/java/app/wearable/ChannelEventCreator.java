package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzfq;

import app.parcel.ParcelReader;

/**
 * Reads a zzfq: field 2 is an int defaulting to 0, field 3 a nested zzay defaulting to null.
 */
public final class ChannelEventCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzfq[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int number = 0;
        zzay info = null;
        while(parcel.dataPosition() < end) {
            int header;
            // The header is assigned inside the switch because the readers below need the full
            // value, size bits included.
            switch ('\uffff' & (header = parcel.readInt())) {
                case 2:
                    number = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    info = ParcelReader.readParcelable(parcel, header, zzay.CREATOR);
                    break;
                default:
                    ParcelReader.skip(parcel, header);
            }
        }

        // Makes sure the parcel position matches the end given in the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzfq(number, info);
    }
}
