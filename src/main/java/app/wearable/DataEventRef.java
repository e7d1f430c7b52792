/*
 * Presents one row of a DataHolder as a DataEvent. The type is read from the row's event_type
 * column, the data item is a DataItemRef on the same holder and row, and freeze copies both into a
 * DataEventEntity.
 */
package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.wearable.DataEvent;

public final class DataEventRef extends com.google.android.gms.common.data.DataBufferRef implements DataEvent {

    public final int eventType;

    public DataEventRef(DataHolder holder, int dataRow, int eventType) {
        super(holder, dataRow);
        this.eventType = eventType;
    }

    @Override
    public final String toString() {
        final String typeStr = getType() == 1 ?
                "changed" : getType() == 2 ? "deleted" : "unknown";
        return "DataEventRef{ type=" + typeStr + ", dataitem=" + getDataItem() + " }";
    }

    @Override
    public final DataEvent freeze() {
        return new DataEventEntity(this);
    }

    @Override
    public final com.google.android.gms.wearable.DataItem getDataItem() {
        // Builds a new reference on each call and passes the stored eventType into it.
        return new DataItemRef(mDataHolder, mDataRow, eventType);
    }

    @Override
    public final int getType() {
        return getInteger("event_type");
    }

}
