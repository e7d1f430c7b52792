/*
 * Unchecked exception for a failed service bind, carrying a default message or a caller's message
 * and cause.
 */
package app.appupdate;

public class BindFailedException extends RuntimeException {
    public BindFailedException() {
        super("Failed to bind to the service.");
    }

    public BindFailedException(String message) {
        super(message);
    }

    public BindFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
