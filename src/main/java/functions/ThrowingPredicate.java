package functions;

import io.reactivex.annotations.NonNull;

/**
 * Represents a predicate of one argument whose evaluation may throw.
 */
public interface ThrowingPredicate<T> {
    /**
     * Evaluates this predicate on the given argument.
     * @throws Exception on any checked exception
     */
    boolean test(@NonNull T t) throws Exception;
}
