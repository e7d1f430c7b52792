package functions;

import checks.Nullness;

/** A version of Function that throws Exception.*/
public interface ThrowingFunction<T, R> {
    R apply(@Nullness T t) throws Exception;
}
