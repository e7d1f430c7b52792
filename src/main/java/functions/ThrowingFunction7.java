package functions;

import io.reactivex.annotations.NonNull;

/**
 * Version of Function with seven parameters and throws Exception.
 *
 */
public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R> {
    /**
     * Callers must catch or declare Exception, since any checked exception may escape.
     */
    @NonNull
    R call(@NonNull T1 t1, @NonNull T2 t2, @NonNull T3 t3, @NonNull T4 t4, @NonNull T5 t5,
            @NonNull T6 t6, @NonNull T7 t7) throws Exception;
}
