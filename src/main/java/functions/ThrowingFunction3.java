package functions;

import io.reactivex.annotations.NonNull;

/** Version of Function with three parameters and throws Exception. */
public interface ThrowingFunction3<T1, T2, T3, R> {
    /**
     * Callers must catch or declare Exception, since any checked exception may escape.
     */
    @NonNull
    R call(@NonNull T1 t1, @NonNull T2 t2, @NonNull T3 t3) throws Exception;
}
