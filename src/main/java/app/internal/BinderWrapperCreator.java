/*
 * Rebuilds a BinderWrapper by handing the parcel to its constructor, and allocates BinderWrapper
 * arrays for the Parcelable machinery.
 */
package app.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.BinderWrapper;

public final class BinderWrapperCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new BinderWrapper(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderWrapper[size];
    }

}
