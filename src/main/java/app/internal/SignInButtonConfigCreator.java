/*
 * Turns a SafeParcel-encoded sign-in button configuration back into a SignInButtonConfig. The
 * header gives the end offset of the object, and tagged fields are read until the position reaches
 * it. Ids 1 to 3 are ints and id 4 is a Scope array; any other id is skipped by size. The position
 * must land exactly on the offset.
 */
package app.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.SignInButtonConfig;

public final class SignInButtonConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int o = SafeParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        Scope[] scopes = null;
        // size and colorScheme stay 0, and scopes stays null, when the parcel omits them.
        int size = 0;
        int colorScheme = 0;
        while (in.dataPosition() < o) {
            int header = in.readInt();
            switch (0xFFFF & header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    size = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    colorScheme = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    scopes = SafeParcelReader.createTypedArray(in, header, Scope.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, o);
        // The arguments follow field ids 1 to 4, so size comes before colorScheme and scopes comes
        // last, even though scopes is declared earlier.
        return new SignInButtonConfig(versionCode, size, colorScheme, scopes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInButtonConfig[size];
    }

}
