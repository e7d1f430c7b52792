package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzl;

/**
 * Reads the parcel by field tag until the recorded end, leaving unread fields at zero or null.
 */
public final class ConnectedNodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int j = w5.a_2.h0(parcel);
        String name = null;
        String keyboardLayout = null;
        String vendor = null;
        String keyboardConfig = null;
        String keyboardLanguage = null;
        String model = null;
        String device = null;
        int deviceId = 0;
        byte supportsButtons = 0;
        byte isVirtualDevice = 0;
        byte hasNavigationKeys = 0;
        byte isFullKeyboard = 0;
        while (parcel.dataPosition() < j) {
            int k = parcel.readInt();
            // The field id is the low 16 bits of each header word, so 65535 masks out the size
            // part.
            switch (65535 & k) {
                case 2:
                    // Tag 2 is read as an int; tags 3 to 8 and 13 are strings; tags 9 to 12 are
                    // single bytes.
                    deviceId = w5.a_2.Z(parcel, k);
                    break;
                case 3:
                    name = w5.a_2.G(parcel, k);
                    break;
                case 4:
                    keyboardLayout = w5.a_2.G(parcel, k);
                    break;
                case 5:
                    vendor = w5.a_2.G(parcel, k);
                    break;
                case 6:
                    keyboardConfig = w5.a_2.G(parcel, k);
                    break;
                case 7:
                    keyboardLanguage = w5.a_2.G(parcel, k);
                    break;
                case 8:
                    model = w5.a_2.G(parcel, k);
                    break;
                case 9:
                    supportsButtons = w5.a_2.R(parcel, k);
                    break;
                case 10:
                    isVirtualDevice = w5.a_2.R(parcel, k);
                    break;
                case 11:
                    hasNavigationKeys = w5.a_2.R(parcel, k);
                    break;
                case 12:
                    isFullKeyboard = w5.a_2.R(parcel, k);
                    break;
                case 13:
                    device = w5.a_2.G(parcel, k);
                    break;
                default:
                    // Unknown tags are skipped by their encoded size, so extra fields from a
                    // sender are tolerated.
                    w5.a_2.g0(parcel, k);
                    break;
            }
        }
        // Throws if reading did not end exactly at the expected position.
        w5.a_2.N(parcel, j);
        return new zzl(deviceId, name, keyboardLayout, vendor, keyboardConfig, keyboardLanguage, model,
                supportsButtons, isVirtualDevice, hasNavigationKeys, isFullKeyboard, device);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzl[i];
    }
}
