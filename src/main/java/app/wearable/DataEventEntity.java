/*
 * Holds a detached copy of a DataEvent. The constructor copies the type and a frozen data item, so
 * the copy no longer depends on the source event.
 */
package app.wearable;

import com.google.android.gms.wearable.DataEvent;

public final class DataEventEntity implements DataEvent {

    public int type;
    public com.google.android.gms.wearable.DataItem dataItem;

    public DataEventEntity(DataEvent event) {
        this.type = event.getType();
        this.dataItem = event.getDataItem().freeze();
    }

    @Override
    public final String toString() {
        // Type 1 prints as changed, 2 as deleted, and any other value as unknown.
        String eventType = type == 1 ? "changed" : type == 2 ? "deleted" : "unknown";
        return "DataEventEntity{ type=" + eventType + ", dataitem=" + dataItem + " }";
    }

    @Override
    public final com.google.android.gms.wearable.DataItem getDataItem() {
        return dataItem;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final boolean isDataValid() {
        return true;
    }

    /**
     * Already detached, so freezing returns the same object.
     */
    @Override
    public final DataEvent freeze() {
        return this;
    }
}
