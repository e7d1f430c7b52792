package functions;

import checks.Nullness;

public interface ThrowingFunction5<T1, T2, T3, T4, T5, R> {
    /**
     * Five-argument function; any checked exception thrown by the body reaches the caller.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4, @Nullness T5 t5)
            throws Exception;
}
