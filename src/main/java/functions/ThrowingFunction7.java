package functions;

import checks.Nullness;

/**
 * Version of Function with seven parameters and throws Exception.
 *
 */
public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R> {
    /**
     * Callers must catch or declare Exception, since any checked exception may escape.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4, @Nullness T5 t5,
            @Nullness T6 t6, @Nullness T7 t7) throws Exception;
}
