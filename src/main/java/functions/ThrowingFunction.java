package functions;

import io.reactivex.annotations.NonNull;

/** A version of Function that throws Exception.*/
public interface ThrowingFunction<T, R> {
    R apply(@NonNull T t) throws Exception;
}
