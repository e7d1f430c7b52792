// Stand-in for the Play services wearable client's data item row (an internal class of the Play services
// client): a data item read from a row of a data holder.
package app.wearable;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataItem;

public final class DataItemRef extends DataBufferRef implements DataItem {
    public final int eventType;

    public DataItemRef(DataHolder holder, int row, int eventType) {
        super(holder, row);
        this.eventType = eventType;
    }

    @Override
    public DataItem freeze() {
        return this;
    }
}
