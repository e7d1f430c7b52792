/*
 * Rebuilds a zzi object from a Parcel written in the SafeParcelable layout. It reads fields up to
 * the end position given by the object header, keeping two byte fields and one string, and skips
 * any field id it does not know.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzi;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ChannelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte isIncoming;
        byte closeReason;
        String closeReasonExplanation;
        int x = SafeParcelReader.validateObjectHeader(parcel);
        String mName = null;
        byte mIsIncoming = 0;
        byte mCloseReason = 0;
        // Each field starts with an int header whose low 16 bits are the field id. Fields may
        // arrive in any order, and absent ones keep their defaults of 0 or null.
        while (parcel.dataPosition() < x) {
            int y = parcel.readInt();
            switch (65535 & y) {
                case 2:
                    isIncoming = SafeParcelReader.readByte(parcel, y);
                    mIsIncoming = isIncoming;
                    break;
                case 3:
                    closeReason = SafeParcelReader.readByte(parcel, y);
                    mCloseReason = closeReason;
                    break;
                case 4:
                    closeReasonExplanation = SafeParcelReader.createString(parcel, y);
                    mName = closeReasonExplanation;
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, y);
                    break;
            }
        }
        // Throws if the read position is not exactly at the end recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, x);
        return new zzi(mIsIncoming, mCloseReason, mName);
    }

    @Override
    public final Object[] newArray(int x) {
        return new zzi[x];
    }
}
