// Stand-in for the Play services client's parcel helpers (an internal class of the Play services client).
// A parcelable is written after a presence marker (1 present, 0 null); an interface as its binder.
package app.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCompat {

    private ParcelCompat() {
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
