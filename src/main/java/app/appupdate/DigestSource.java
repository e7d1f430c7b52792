/*
 * A byte source of known length whose ranges can be fed into several message digests in one call.
 */
package app.appupdate;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestSource {
    long getLength();

    void digest(MessageDigest[] digests, long offset, int length) throws IOException;
}
