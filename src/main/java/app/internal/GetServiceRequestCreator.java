/*
 * Turns a SafeParcel-encoded service request back into a GetServiceRequest. The header check gives
 * the end offset of the object, and the loop reads one tagged field per pass until the parcel
 * position reaches that offset. Each known id is stored in a local, unknown ids are skipped, and
 * the locals are handed to the constructor once the whole object has been read.
 */
package app.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class GetServiceRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // o is the absolute parcel position where this object ends, not a length.
        int o = SafeParcelReader.validateObjectHeader(in);
        Feature[] unEnableFeatures = null;
        Feature[] enabledFeatures = null;
        Account account = null;
        Bundle extras = null;
        Scope[] scopes = null;
        IBinder iface = null;
        String callingPackageName = null;
        // These defaults (0, false, null) are what the request receives for any field the parcel
        // omits.
        int clientVersion = 0;
        int serviceId = 0;
        int versionCode = 0;
        boolean sendServiceId = false;
        while (in.dataPosition() < o) {
            int header = in.readInt();
            // The low 16 bits of the header hold the field id; the higher bits are left to the
            // SafeParcelReader helpers.
            switch (0xFFFF & header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    serviceId = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    clientVersion = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    callingPackageName = SafeParcelReader.createString(in, header);
                    break;
                case 5:
                    iface = SafeParcelReader.readIBinder(in, header);
                    break;
                case 6:
                    scopes = SafeParcelReader.createTypedArray(in, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = SafeParcelReader.createBundle(in, header);
                    break;
                case 8:
                    account = SafeParcelReader.createParcelable(in, header, Account.CREATOR);
                    break;
                // There is no case for id 9, so such a field falls to the default branch and is
                // skipped.
                case 10:
                    enabledFeatures = SafeParcelReader.createTypedArray(in, header, Feature.CREATOR);
                    break;
                case 11:
                    // Ids 10 and 11 use the same Feature creator, so a parcel that swaps them
                    // would fill the wrong array without any error.
                    unEnableFeatures = SafeParcelReader.createTypedArray(in, header, Feature.CREATOR);
                    break;
                case 12:
                    sendServiceId = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    // Skipping moves the position past the field's encoded size, which keeps the
                    // loop aligned on the next header.
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, o);
        // The arguments follow field-id order 1 to 12 (without 9), which is not the order the
        // locals are declared in.
        return new GetServiceRequest(versionCode, serviceId, clientVersion, callingPackageName, iface, scopes, extras, account, enabledFeatures, unEnableFeatures, sendServiceId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }

}
