package app.wearable;

import r7.c_2;

/**
 * Frozen data event copying type and a frozen item so it outlives its backing data holder.
 */
public final class DataEventEntity implements c_2 {

    public int type;
    public r7.e_2 dataItem;

    public DataEventEntity(c_2 event) {
        this.type = event.getType();
        this.dataItem = event.g().freeze();
    }

    @Override
    public final String toString() {
        // Type 1 prints as changed, 2 as deleted, anything else unknown.
        String eventType = type == 1 ? "changed" : type == 2 ? "deleted" : "unknown";
        return "DataEventEntity{ type=" + eventType + ", dataitem=" + dataItem + " }";
    }

    @Override
    public final r7.e_2 g() {
        return dataItem;
    }

    @Override
    public final int getType() {
        return type;
    }

    /**
     * Always reports valid, as it holds its own copies.
     */
    @Override
    public final boolean V() {
        return true;
    }

    @Override
    public final Object freeze() {
        return this;
    }
}
