// Stand-in for the Play services wearable client's channel listener binder (an internal interface of the
// Play services client): WearableServiceProxy sends it as a binder on add/removeChannelListener.
package app.wearable;

import android.os.IInterface;

public interface ChannelHandle extends IInterface {
}
