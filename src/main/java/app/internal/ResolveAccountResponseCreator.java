/*
 * Turns a SafeParcel-encoded account-resolution reply back into a ResolveAccountResponse. The
 * header gives the end offset of the object, and tagged fields are read until the position reaches
 * it. Ids 1 to 5 fill the version code, binder, ConnectionResult and two flags; other ids are
 * skipped by size. The fields are then checked to end exactly at the offset and passed to the
 * constructor.
 */
package app.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int o = SafeParcelReader.validateObjectHeader(in);
        IBinder binder = null;
        ConnectionResult connectionResult = null;
        boolean saveDefaultAccount = false;
        boolean isFromCrossClientAuth = false;
        int versionCode = 0;
        // A field the parcel omits keeps its default here: null for the binder and result, false
        // for the flags and 0 for the version code.
        while (in.dataPosition() < o) {
            int header = in.readInt();
            switch (0xFFFF & header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(in, header);
                    break;
                case 3:
                    // The nested ConnectionResult is built by its own creator from the bytes
                    // inside this field.
                    connectionResult = SafeParcelReader.createParcelable(in, header, com.google.android.gms.common.ConnectionResult.CREATOR);
                    break;
                case 4:
                    saveDefaultAccount = SafeParcelReader.readBoolean(in, header);
                    break;
                case 5:
                    isFromCrossClientAuth = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Reading must end exactly where the header said the object ends.
        SafeParcelReader.ensureAtEnd(in, o);
        // The arguments follow field ids 1 through 5 in order.
        return new ResolveAccountResponse(versionCode, binder, connectionResult, saveDefaultAccount, isFromCrossClientAuth);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveAccountResponse[size];
    }

}
