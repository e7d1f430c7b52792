/*
 * Unchecked exception that carries only a message, for media output failures.
 */
package media.output;

import androidx.annotation.NonNull;

public class MediaOutputException extends RuntimeException {

    public MediaOutputException(@NonNull String message) {
        super(message);
    }
}
