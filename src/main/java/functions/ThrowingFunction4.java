package functions;

import checks.Nullness;

/** Version of Function with four parameters and throws Exception. */
public interface ThrowingFunction4<T1, T2, T3, T4, R> {
    /**
     * Callers must catch or declare Exception; implementations may throw any checked one.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3, @Nullness T4 t4) throws Exception;
}
