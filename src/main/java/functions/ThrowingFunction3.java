package functions;

import checks.Nullness;

/** Version of Function with three parameters and throws Exception. */
public interface ThrowingFunction3<T1, T2, T3, R> {
    /**
     * Callers must catch or declare Exception, since any checked exception may escape.
     */
    @Nullness
    R call(@Nullness T1 t1, @Nullness T2 t2, @Nullness T3 t3) throws Exception;
}
