/*
 * Rebuilds a DataItemAssetParcelable from a safe-parcel, taking the id string from field 2 and the
 * key string from field 3.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DataItemAssetParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataItemAssetParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Supplies a typed array so Parcel can create DataItemAssetParcelable[] values.
        return new DataItemAssetParcelable[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop; fields past it belong to the enclosing parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        String key = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ('\uffff' & header) {
                case 2:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Either string stays null when its field is absent, and ensureAtEnd throws if reading
        // overran end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataItemAssetParcelable(id, key);
    }
}
