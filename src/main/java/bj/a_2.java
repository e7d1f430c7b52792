/*
 * Subclass of b0_2 whose F7 and G7 funnel into H7, adding a count of 1 and a default handler from
 * oi.a_2.g(). Subclasses supply J7; I7 passes it a new aj.g_2 and returns that object's field a.
 */
package bj;

import ei.b0_2;

import ii.f_2;

import ji.c_2;

import mi.g_2;

import ui.i2_2;
import ui.k_2;

public abstract class a_2<T> extends b0_2<T> {

    @f_2
    public b0_2<T> F7() {
        return G7(1);
    }

    @f_2
    public b0_2<T> G7(int count) {
        return H7(count, oi.a_2.<c_2>g());
    }

    @f_2
    public b0_2<T> H7(int count, @f_2 g_2<? super c_2> handler) {
        // a non-positive count hands the handler over right away
        if (count <= 0) {
            J7(handler);
            return ej.a_2.O(this);
        }

        // A positive count defers the handler to k_2.
        return ej.a_2.T(new k_2<>(this, count, handler));
    }

    public final c_2 I7() {
        final aj.g_2 blockingObserver = new aj.g_2();
        J7(blockingObserver);
        return blockingObserver.a;
    }

    public abstract void J7(
            @f_2 g_2<? super c_2> handler);

    @f_2
    public b0_2<T> K7() {
        return ej.a_2.T(new i2_2<>(this));
    }

}
