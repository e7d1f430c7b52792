package functions;

import io.reactivex.annotations.NonNull;

/**
 * Two-argument function whose body may throw any checked exception.
 */
public interface ThrowingBiFunction<T1, T2, R> {
    @NonNull
    R apply(@NonNull T1 t1, @NonNull T2 t2) throws Exception;
}
