/*
 * Unchecked exception for split-compat failures, such as reflective field access in FieldAccessor,
 * optionally carrying the cause.
 */
package app.appupdate;

public final class SplitCompatException extends RuntimeException
{
    public SplitCompatException(final String s) {
        super(s);
    }

    public SplitCompatException(final String s, final Throwable t) {
        super(s, t);
    }
}
