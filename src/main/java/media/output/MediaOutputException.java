package media.output;

import annotation.Param;

/**
 * Unchecked, so callers of the output methods need not declare it.
 */
public class MediaOutputException extends RuntimeException {

    public MediaOutputException(@Param String message) {
        super(message);
    }
}
