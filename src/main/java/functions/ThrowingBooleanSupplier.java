package functions;

/**
 * Supplies a primitive boolean; evaluation may throw checked exceptions.
 */
public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
