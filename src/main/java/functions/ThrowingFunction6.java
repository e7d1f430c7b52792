package functions;

import checks.Nullness;

public interface ThrowingFunction6<T1, T2, T3, T4, T5, T6, R> {
    /**
     * Six-argument function; callers must handle or declare the Exception it may throw.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4, @Nullness T5 t5, @Nullness T6 t6)
            throws Exception;
}
