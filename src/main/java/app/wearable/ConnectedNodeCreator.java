/*
 * Rebuilds a zzl object from a SafeParcelable-layout Parcel. It walks field headers up to the end
 * position from the object header and stores one int, seven strings and four bytes by field ids 2
 * to 13, skipping unknown ids. It then passes the values to the zzl constructor in field-id order,
 * with id 13 last.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzl;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectedNodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This is the end position of this object's data in the parcel, and the loop below must
        // stop there.
        int j = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        String keyboardLayout = null;
        String vendor = null;
        String keyboardConfig = null;
        String keyboardLanguage = null;
        String model = null;
        String device = null;
        // Fields missing from the parcel stay at these defaults: null for the strings and 0 for
        // the int and the bytes.
        int deviceId = 0;
        byte supportsButtons = 0;
        byte isVirtualDevice = 0;
        byte hasNavigationKeys = 0;
        byte isFullKeyboard = 0;
        while (parcel.dataPosition() < j) {
            int k = parcel.readInt();
            // Masking with 65535 keeps the low 16 bits of the header, which are the field id. For
            // example, a header of 0x00040003 gives 3 and reads its value into name, while the
            // reader calls still get the whole header to find the field's size.
            switch (65535 & k) {
                case 2:
                    deviceId = SafeParcelReader.readInt(parcel, k);
                    break;
                case 3:
                    name = SafeParcelReader.createString(parcel, k);
                    break;
                case 4:
                    keyboardLayout = SafeParcelReader.createString(parcel, k);
                    break;
                case 5:
                    vendor = SafeParcelReader.createString(parcel, k);
                    break;
                case 6:
                    keyboardConfig = SafeParcelReader.createString(parcel, k);
                    break;
                case 7:
                    keyboardLanguage = SafeParcelReader.createString(parcel, k);
                    break;
                case 8:
                    model = SafeParcelReader.createString(parcel, k);
                    break;
                case 9:
                    supportsButtons = SafeParcelReader.readByte(parcel, k);
                    break;
                case 10:
                    isVirtualDevice = SafeParcelReader.readByte(parcel, k);
                    break;
                case 11:
                    hasNavigationKeys = SafeParcelReader.readByte(parcel, k);
                    break;
                case 12:
                    isFullKeyboard = SafeParcelReader.readByte(parcel, k);
                    break;
                case 13:
                    device = SafeParcelReader.createString(parcel, k);
                    break;
                // Unknown ids are skipped using their recorded size, so a parcel with extra fields
                // still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, k);
                    break;
            }
        }
        // Throws if the loop did not end exactly at the recorded end position.
        SafeParcelReader.ensureAtEnd(parcel, j);
        return new zzl(deviceId, name, keyboardLayout, vendor, keyboardConfig, keyboardLanguage, model,
                supportsButtons, isVirtualDevice, hasNavigationKeys, isFullKeyboard, device);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzl[i];
    }
}
