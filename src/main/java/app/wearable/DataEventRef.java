package app.wearable;

import com.google.android.gms.common.data.DataHolder;

import r7.c_2;

/**
 * Data event view over one row of a data holder; valid only while that holder is open.
 */
public final class DataEventRef extends t5.f_2 implements c_2 {

    public final int eventType;

    public DataEventRef(DataHolder holder, int dataRow, int eventType) {
        super(holder, dataRow);
        this.eventType = eventType;
    }

    @Override
    public final String toString() {
        final String typeStr = getType() == 1 ?
                "changed" : getType() == 2 ? "deleted" : "unknown";
        return "DataEventRef{ type=" + typeStr + ", dataitem=" + g() + " }";
    }

    @Override
    public final Object freeze() {
        // Freezing copies the event so it survives holder closure.
        return new DataEventEntity(this);
    }

    @Override
    public final r7.e_2 g() {
        // Each call builds a fresh item view on the same holder and row.
        return new DataItemRef(a, b, eventType);
    }

    @Override
    public final int getType() {
        // Reads the type from the row column, not from the stored event type.
        return h("event_type");
    }

}
