package functions;

import checks.Nullness;

/** Version of Function with nine parameters and throws Exception. */
public interface ThrowingFunction9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
    /**
     * Callers must handle or declare Exception; the body may throw any checked exception.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4, @Nullness T5 t5,
            @Nullness T6 t6, @Nullness T7 t7, @Nullness T8 t8,
            @Nullness T9 t9) throws Exception;
}
