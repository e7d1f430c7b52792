/*
 * A hostname verifier that builds diagnostic text about the TLS session and its certificates, then
 * leaves the accept or reject decision to the platform's default verifier. verify gathers session
 * fields, formats the session id with toColonHex, and describes the local and peer certificates
 * through describeCertificates. Any failure while gathering is logged and does not change the
 * result. describeCertificates and formatBytes only produce text and can be used on their own.
 */
package app.connection;

import java.security.Key;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.util.DateUtils;
import com.melrebex.diagnostics.AppLog;

public class LoggingHostnameVerifier implements HostnameVerifier {
    /**
     * Returns false for a null session without asking the default verifier; otherwise the default
     * verifier's answer is returned unchanged.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        String.format("UrlConnectionHostnameVerifier :: HostnameVerifier :: verify :: hostname:[%s]",hostname);
        try {
            if (session != null) {
                String.format("UrlConnectionHostnameVerifier :: HostnameVerifier :: verify :: session :: Id:[%s] :: Creation Time:{[%d]/[%s]} :: Last Accessed Time:{[%d]/[%s]} :: Cipher Suite:[%s] :: Peer Host:[%s] :: Peer Port:[%d] :: Protocol:[%s] :: Is session valid:[%b]",
                        toColonHex(session.getId()),
                        session.getCreationTime(),
                        DateUtils.formatMinutes(session.getCreationTime()),
                        session.getLastAccessedTime(),
                        DateUtils.formatMinutes(session.getLastAccessedTime()),
                        session.getCipherSuite(),
                        session.getPeerHost(),
                        session.getPeerPort(),
                        session.getProtocol(),
                        session.isValid());

                describeCertificates(session.getLocalCertificates(), false);
                // getPeerCertificates throws SSLPeerUnverifiedException when the peer was not
                // authenticated; the catch below logs it and the decision still goes to the
                // default verifier.
                describeCertificates(session.getPeerCertificates(), false);
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        // The actual decision is left to the platform's default verifier.
        return session != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }


    public static String certificatesToString(Certificate[] certificates) {
        return describeCertificates(certificates, false);
    }

    /**
     * Returns null for a null or empty array, or on any exception. Null entries are skipped
     * without using up a number, so [c1, null, c2] is listed as items 1 and 2 under a header count
     * of 3. Verbose mode lists the type and the public key's algorithm and format; otherwise each
     * certificate's toString is cut to its first 512 characters.
     */
    public static String describeCertificates(Certificate[] certificates, boolean verbose) {
        String logText = null;
        try {
            StringBuffer certLog = new StringBuffer();
            if (certificates != null && certificates.length > 0) {
                certLog.append(String.format("* Certificates:[%d]%n",certificates.length));
                int itemNo = 1;
                for (Certificate certificate : certificates) {
                    if (certificate != null) {
                        String details;
                        if (verbose) {
                            Key publicKey = certificate.getPublicKey();
                            details = String.format("*** [Type:%s]%n", certificate.getType());
                            if(publicKey != null) {
                                details += String.format("*** [PublicKey:Algorithm:%s]%n", publicKey.getAlgorithm());
                                details += String.format("*** [PublicKey:Format:%s]%n", publicKey.getFormat());
                            }
                        } else {
                            String certText = certificate.toString();
                            details = certText.substring(0, Math.min(certText.length(), 512));
                        }
                        certLog.append(String.format("** [%d]:%n{%n%s%n}%n",itemNo,details));
                        itemNo++;
                    }
                }
                logText = certLog.toString();
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        return logText;
    }

    public final String toColonHex(byte[] arr) {
        return formatBytes(arr, true);
    }

    /**
     * Each byte is masked with 0xFF so negative bytes print as 128..255. For example {10, -1}
     * gives "{0a:ff}" in hex mode and "{10, 255}" otherwise. An empty array gives "{}", and a null
     * array returns null through the catch.
     */
    public final String formatBytes(byte[] arr, boolean formatHex) {
        String resultString = null;
        try {
            int length = arr.length;
            StringBuffer sb = new StringBuffer(2 * length + 10);
            sb.append("{");
            for (int i=0; i<length; i++) {
                if (formatHex) {
                    sb.append(String.format("%02x", arr[i] & 0xFF));
                    if (i != (length - 1)) {
                        sb.append(":");
                    }
                } else {
                    sb.append(arr[i] & 0xFF);
                    if (i != (length - 1)) {
                        sb.append(", ");
                    }
                }
            }
            sb.append("}");
            resultString = sb.toString();
        } catch (Exception ex) {
            resultString = null;
        }
        return resultString;
    }

}
