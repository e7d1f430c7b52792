/*
 * Rebuilds a ConnectionResult from a safe-parcel byte stream by reading tagged fields until the
 * object's end offset. Each field's header picks which local it fills, and unknown fields are
 * skipped. The parcel must then sit exactly at that end. The result is built from the second int,
 * the PendingIntent and the string.
 */
package app.dialog;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        String text = null;
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id, so a header whose low half is 3
            // reads a PendingIntent.
            switch (65535 & header) {
                case 1:
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping advances past the field's payload, which keeps later fields aligned
                    // when the parcel carries ids this reader does not know.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the reads overran or fell short of the recorded end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(secondValue, pendingIntent, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
