package functions;

import checks.Nullness;

/**
 * Takes a primitive int, so the argument is not boxed; may throw.
 */
public interface ThrowingIntFunction<T> {
    @Nullness
    T apply(int t) throws Exception;
}
