/*
 * Encodes name/value pairs into a form-urlencoded body once, at construction, and keeps the
 * resulting bytes. Those bytes can be written to any stream, or to a URLConnection's output
 * stream. encodeParams does the encoding, and writeToConnection opens the connection's stream and
 * delegates to writeTo.
 */
package app.connection;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

/**
 * Post body for form
 */
public class FormBody {

    public static final char PARAM_SEPARATOR = '&';
    public static final String NAME_VALUE_SEPARATOR = "=";
    public final byte[] body;

    /**
     * Throws UnsupportedEncodingException from getBytes when the encoding is unknown; by then
     * encodeParams has already logged and dropped every pair.
     */
    public FormBody(List<? extends NameValue> pairs, String encoding) throws UnsupportedEncodingException {
        this.body = encodeParams(pairs, PARAM_SEPARATOR, encoding).getBytes(encoding);
    }

    public void writeTo(OutputStream out) throws IOException {
        if (out != null) {
            out.write(this.body);
            out.flush();
        }
    }

    /**
     * The connection must allow output, through setDoOutput(true), before this call or
     * getOutputStream throws; the stream is closed after writing.
     */
    public void writeToConnection(URLConnection urrl) throws IOException {
        OutputStream out = urrl.getOutputStream();
        if (out != null) {
            this.writeTo(out);
            out.close();
        }
    }

    /**
     * Null names or values become empty strings, and URLEncoder never returns null, so '=' is
     * always written: [(q,"a b"),(n,null)] gives "q=a+b&n=". A pair that fails to encode is logged
     * and dropped. The separator is added only once something precedes it, so a dropped first pair
     * leaves no leading '&'.
     */
    public static String encodeParams(List<? extends NameValue> pairs, char separator, String encoding) {
        StringBuilder bodyBuilder = new StringBuilder();
        for (NameValue pair : pairs) {
            try {
                String name = URLEncoder.encode((pair.name == null) ? "" : pair.name, encoding);
                String value = URLEncoder.encode((pair.value == null) ? "" : pair.value, encoding);
                if (bodyBuilder.length() > 0) {
                    bodyBuilder.append(separator);
                }
                bodyBuilder.append(name);
                if (value != null) {
                    bodyBuilder.append(NAME_VALUE_SEPARATOR);
                    bodyBuilder.append(value);
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
        return bodyBuilder.toString();
    }
}
