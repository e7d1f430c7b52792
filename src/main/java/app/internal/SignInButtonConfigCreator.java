package app.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.SignInButtonConfig;

/**
 * Rebuilds a SignInButtonConfig from tagged parcel fields in any order.
 */
public final class SignInButtonConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int o = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        Scope[] scopes = null;
        // Stays 0 when field 2 is absent, and scopes stays null when field 4 is absent.
        int size = 0;
        int colorScheme = 0;
        while (in.dataPosition() < o) {
            int header = in.readInt();
            switch (0xFFFF & header) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    size = ParcelReader.readInt(in, header);
                    break;
                case 3:
                    colorScheme = ParcelReader.readInt(in, header);
                    break;
                case 4:
                    scopes = ParcelReader.createTypedArray(in, header, Scope.CREATOR);
                    break;
                default:
                    // Skipping unknown ids keeps parsing in step with the end offset.
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        ParcelReader.ensureAtEnd(in, o);
        // The constructor takes size and colorScheme before scopes, which is not the order of the
        // field ids.
        return new SignInButtonConfig(versionCode, size, colorScheme, scopes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInButtonConfig[size];
    }

}
