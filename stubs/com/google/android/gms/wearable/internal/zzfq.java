// Stand-in for a Play services wearable internal parcelable (play-services-wearable is not served by any
// registry here): holds the fields that app/wearable/ChannelEventCreator reads, which is its CREATOR.
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import app.wearable.ChannelEventCreator;

public final class zzfq extends StatusPayloadParcelable<zzay> {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzfq> CREATOR = new ChannelEventCreator();

    public zzfq(int a, zzay b) {
        super(a, b);
    }
}
