package functions;

import checks.Nullness;

/** Version of Function with eight parameters and throws Exception. */
public interface ThrowingFunction8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
    /**
     * Any checked exception may escape, so callers must catch or declare Exception.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4, @Nullness T5 t5,
            @Nullness T6 t6, @Nullness T7 t7, @Nullness T8 t8)
            throws Exception;
}
