package functions;

import checks.Nullness;

/**
 * Two-argument function whose body may throw any checked exception.
 */
public interface ThrowingBiFunction<T1, T2, R> {
    @Nullness
    R apply(@Nullness T1 t1, @Nullness T2 t2) throws Exception;
}
