/*
 * Supplies TLS helpers for connections. It hands out the platform's default hostname verifier, and
 * an SSLSocketFactory built by CertificateStore for a host and path. When CertificateStore returns
 * null, it falls back to the default socket factory.
 */
package app.connection;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.util.CertificateStore;
import com.melrebex.diagnostics.AppLog;

public class SslUtils {

    public static final boolean ALLOW_INSECURE = true;
    public static final boolean STRICT_VERIFY  = false;


    /**
     * Returns null only if reading the default verifier throws; the exception is logged.
     */
    public static final HostnameVerifier getHostnameVerifier() {
        String.format("UrlConnectionSslSocketFactory :: getHostnameVerifier");
        HostnameVerifier verifier = null;
        try {
            verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch(Exception ex) {
            AppLog.logException(ex, false);
        }
        return verifier;
    }

    /**
     * Returns null if any step throws, including the fallback, so callers must check the result
     * before installing it.
     */
    @SuppressLint("NewApi")
    public static final SSLSocketFactory getSocketFactory(String host, String path) {
        String.format("UrlConnectionSslSocketFactory :: getSocketFactory");
        SSLSocketFactory factory = null;
        try {
            factory = CertificateStore.createSocketFactory(host, path);
            if (factory == null) {
                factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
        } catch(Exception ex) {
            AppLog.logException(ex, false);
        }
        return factory;
    }
}
