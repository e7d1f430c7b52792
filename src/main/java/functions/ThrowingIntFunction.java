package functions;

import io.reactivex.annotations.NonNull;

/**
 * Takes a primitive int, so the argument is not boxed; may throw.
 */
public interface ThrowingIntFunction<T> {
    @NonNull
    T apply(int t) throws Exception;
}
