package functions;

import checks.Nullness;

/**
 * Two-argument test that may throw any checked exception.
 */
public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@Nullness T1 t1, @Nullness T2 t2) throws Exception;
}
