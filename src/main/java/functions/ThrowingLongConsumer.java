package functions;

/**
 * Consumes a primitive long without boxing; may throw any checked exception.
 */
public interface ThrowingLongConsumer {
    void accept(long t) throws Exception;
}
