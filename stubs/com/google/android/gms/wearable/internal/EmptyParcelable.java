// Stand-in helper for the Play services wearable internal parcelables (play-services-wearable is not
// served by any registry here) that hold no field: each is written as an empty object, and its creator
// skips whatever fields a parcel holds.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

abstract class EmptyParcelable extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }

    abstract static class Creator<T> implements Parcelable.Creator<T> {
        abstract T create();

        @Override
        public T createFromParcel(Parcel parcel) {
            parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
            return create();
        }
    }
}
