package functions;

import io.reactivex.annotations.NonNull;

/** Version of Function with four parameters and throws Exception. */
public interface ThrowingFunction4<T1, T2, T3, T4, R> {
    /**
     * Callers must catch or declare Exception; implementations may throw any checked one.
     */
    @NonNull
    R call(@NonNull T1 t1, @NonNull T2 t2, @NonNull T3 t3, @NonNull T4 t4) throws Exception;
}
