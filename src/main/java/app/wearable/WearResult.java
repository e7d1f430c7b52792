package app.wearable;

import com.google.android.gms.common.api.Status;

/**
 * Holds a status and a node result together so one object can answer both the result and the
 * status accessor.
 */
public final class WearResult implements r7.l_2.b_2 {
    public final Status status;
    public final r7.k_2 result;

    public WearResult(Status status, r7.k_2 result) {
        this.status = status;
        this.result = result;
    }

    @Override
    public final r7.k_2 X0() {
        return result;
    }

    @Override
    public final Status z() {
        return status;
    }
}
