package app.wearable;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Exposes node queries as tasks, mapping each pending result to its node payload.
 */
public final class ConnectedNodesClient extends com.google.android.gms.wearable.h_2 {

    public final r7.l_2 nodeSource = new NodeSourceImpl();

    public ConnectedNodesClient(@b.h0_2 Activity activity, @b.h0_2 q5.j_2.a_2 options) {
        super(activity, options);
    }

    public ConnectedNodesClient(@b.h0_2 Context context, @b.h0_2 q5.j_2.a_2 options) {
        super(context, options);
    }

    @Override
    public final g7.l_2<List<r7.k_2>> y() {
        return u5.y_2.b(nodeSource.b(g), r7.l_2.a_2::t);
    }

    @Override
    public final g7.l_2<r7.k_2> z() {
        return u5.y_2.b(nodeSource.a(g), r7.l_2.b_2::X0);
    }

}
