package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzi;

/**
 * Reads a channel parcel as tagged fields until the recorded end, skipping unknown tags so newer
 * senders stay readable.
 */
public final class ChannelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte isIncoming;
        byte closeReason;
        String closeReasonExplanation;
        int x = w5.a_2.h0(parcel);
        String mName = null;
        byte mIsIncoming = 0;
        byte mCloseReason = 0;
        while (parcel.dataPosition() < x) {
            int y = parcel.readInt();
            // Only the low 16 bits of the header hold the field id.
            switch (65535 & y) {
                case 2:
                    isIncoming = w5.a_2.R(parcel, y);
                    mIsIncoming = isIncoming;
                    break;
                case 3:
                    closeReason = w5.a_2.R(parcel, y);
                    mCloseReason = closeReason;
                    break;
                case 4:
                    closeReasonExplanation = w5.a_2.G(parcel, y);
                    mName = closeReasonExplanation;
                    break;
                default:
                    w5.a_2.g0(parcel, y);
                    break;
            }
        }
        // Confirms the reader stopped exactly at the end position, or throws.
        w5.a_2.N(parcel, x);
        // Absent fields stay at zero or null.
        return new zzi(mIsIncoming, mCloseReason, mName);
    }

    @Override
    public final Object[] newArray(int x) {
        return new zzi[x];
    }
}
