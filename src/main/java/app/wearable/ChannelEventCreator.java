/*
 * Rebuilds a zzfq from a safe-parcel by reading tagged fields up to the end offset from the object
 * header: id 2 is an int and id 3 is a nested zzay built with zzay.CREATOR.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzfq;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ChannelEventCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzfq[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int number = 0;
        zzay info = null;
        while(parcel.dataPosition() < end) {
            int header;
            // Masking with 0xffff keeps only the field id, while the full header still goes to the
            // readers because it also encodes the field's size.
            switch ('\uffff' & (header = parcel.readInt())) {
                case 2:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    info = SafeParcelReader.createParcelable(parcel, header, zzay.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // ensureAtEnd throws if the read position did not land exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzfq(number, info);
    }
}
