package app.util;

import com.melrebex.diagnostics.AppLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app's checksum: the MD5 of a text or of a file's bytes, as lower-case hex. Tokens, password
 * hashes, thumbprints and file checks all use it.
 */
public class Checksum {
    public static final String ALGORITHM = "MD5";

    /**
     * Checksum of the UTF-8 bytes of a text; null for a null text.
     */
    public static String compute(String text) {
        if (text == null)
            return null;

        try {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e) {
            AppLog.logException(e, false);
            return null;
        }
    }

    /**
     * Checksum of a file's bytes; null when the file can't be read.
     */
    public static String fileChecksum(String path) {
        if (path == null)
            return null;

        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0)
                digest.update(buffer, 0, read);
            return toHex(digest.digest());
        }
        catch (Exception e) {
            AppLog.logException(e, false);
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
