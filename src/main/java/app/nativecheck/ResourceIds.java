/*
 * Holds one string id, a compile-time constant inlined wherever it is read.
 */
package app.nativecheck;

public final class ResourceIds {
    public static final class StringIds {
        public static final int stringResA = 2131821429;
    }
}
