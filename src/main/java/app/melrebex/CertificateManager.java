/*
 * Keeps the cached certificate current by combining a local check, a remote validity check and a
 * re-download, delegated to CertificateStore and CertificateDownloader. updateCertificate runs
 * them in order: the local check comes first and the remote check runs only if it passes;
 * otherwise the cached file is deleted and downloadAndValidate is called. The only shared state is
 * the Context, from which each call builds a fresh CacheDirTools for the certificate path and
 * reads the password through CertificateSettingsHelper. Most methods log Exceptions and Errors and
 * return false or null instead of letting them propagate.
 */
package app.melrebex;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import app.session.CacheDirTools;
import app.certificate.CertificateSettingsHelper;
import app.util.CertificateStore;
import app.util.NameValue;

import java.util.List;

public class CertificateManager {
    /**
     * Each method reads the certificate path and password through this context, and
     * downloadAndValidate returns false without doing any work when it is null.
     */
    public Context context;
    
    public CertificateManager(Context context) {
        this.context = context;
    }
    
    /**
     * An immutable bundle whose four values are handed in order to CertificateDownloader's
     * constructor. As a result, url becomes the fallback URL, key the certificate URL and secret
     * the checksum URL.
     */
    public static class CertificateConfig {
        public final String url;
        public final String key;
        public final String secret;
        public final List<NameValue> headers;
        
        public CertificateConfig(String url,
                                 String key,
                                 String secret,
                                 List<NameValue> headers) {
            this.url = url;
            this.key = key;
            this.secret = secret;
            this.headers = headers;
        }
    }
        
    /**
     * Returns CertificateStore's description of the cached certificate file opened with the stored
     * password. Unlike most methods here, it lets exceptions propagate.
     */
    public List<NameValue> fetchRemoteFiles() {
        CacheDirTools cacheDir = new CacheDirTools(context);
        String certPath = cacheDir.getCertificatePath();
        String certPassword = CertificateSettingsHelper.getCertificatePassword(context);
        return CertificateStore.describeCertificate(certPath, certPassword);
    }
    
    /**
     * A null config, or any Exception or Error thrown, gives null. Otherwise the URL comes from
     * CertificateDownloader's explicit-or-fallback lookup.
     */
    public String getCertificateUrl(CertificateConfig config) {
        String url = null;
        try {
            if (config != null) {
                CertificateDownloader downloader = new CertificateDownloader(config.url,
                        config.key, config.secret, config.headers);
                url = downloader.getCertificateUrl();
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
        return url;
    }
    
    /**
     * Follows the same pattern as getCertificateUrl but resolves the checksum URL.
     */
    public String getRemoteUrl(CertificateConfig config) {
        String url = null;
        try {
            if (config != null) {
                CertificateDownloader downloader = new CertificateDownloader(config.url,
                        config.key, config.secret, config.headers);
                url = downloader.getChecksumUrl();
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }        
        return url;
    }
    
    /**
     * A null config is ignored; otherwise the full check-and-redownload sequence runs.
     */
    public void refreshCertificate(CertificateConfig config) {
        if (config != null) {
            updateCertificate(config.url, config.key, config.secret, config.headers);
        }
    }
    
    /**
     * Short-circuits, so the remote call happens only after the local check succeeds. config must
     * be non-null, since its fields are read without a null test.
     */
    public boolean checkCertificate(CertificateConfig config) {
        boolean valid = checkLocalCertificate();
        if (valid) {
            valid = new CertificateManager(context).checkRemoteCertificate(config.url, config.key, config.secret, config.headers);
        }
        return valid;
    }
    
    public boolean isLocalCertificateValid() {
        return checkLocalCertificate();
    }

    /**
     * True only when the download passes the header size and checksum checks and the file then
     * passes checkLocalCertificate.
     */
    public final boolean downloadAndValidate(String url,
                                             String fileServerKey,
                                             String fileServerSecret,
                                             List<NameValue> headers) {
        boolean result = false;
        try {
            if (context != null) {
                CertificateDownloader downloader = new CertificateDownloader(url, fileServerKey, fileServerSecret, headers);
                boolean fileDownloaded = downloader.downloadCertificate(context);                
                if (fileDownloaded) {
                    result = checkLocalCertificate();
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
        return result;
    }

    public final void updateCertificate(
            String url,
            String fileServerKey,
            String fileServerSecret,
            List<NameValue> headers) {
        try {

            // A second manager on the same context runs the checks. It holds no fields other than
            // the context, so its results match those of this instance.
            CertificateManager certificateLoader = new CertificateManager(context);
            CacheDirTools cacheDir = new CacheDirTools(context);

            boolean validLocalCertificate = certificateLoader.checkLocalCertificate();
            // Both failure paths delete the cached file before downloading, so a rejected
            // certificate is not kept. A passing remote check returns early, with no download.
            if (validLocalCertificate) {
                boolean valid = certificateLoader.checkRemoteCertificate(url,
                        fileServerKey, fileServerSecret, headers);
                if (valid) {
                    return;
                } else {
                    cacheDir.deleteCertificate();
                }
            } else {
                cacheDir.deleteCertificate();
            }
            // Its boolean result is dropped, so callers of updateCertificate learn nothing of the
            // outcome; failures show up only in the logs and analytics.
            certificateLoader.downloadAndValidate(url, fileServerKey, fileServerSecret, headers);

        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
    }

    @SuppressLint("NewApi")
    public final boolean checkLocalCertificate() {
        boolean valid = false;
        try {
            CacheDirTools cacheDir = new CacheDirTools(context);
            try {
                String certPath = cacheDir.getCertificatePath();
                String certPassword = CertificateSettingsHelper.getCertificatePassword(context);
                // valid takes CertificateStore.isExpired's result unchanged for the cached path
                // and stored password.
                valid = CertificateStore.isExpired(certPath, certPassword);
            } catch (Exception ex) {
                AppLog.logException(ex, false);
                // A file that fails here is deleted, so the next update downloads a fresh one.
                cacheDir.deleteCertificate();
            } finally {
                String.format("ZypeCertificate :: checkLocalCertificate :: valid:(%b)", valid);
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
        return valid;
    }
       
    public final boolean checkRemoteCertificate(
            String url,
            String fileServerKey,
            String fileServerSecret,
            List<NameValue> headers) {
        boolean valid = false;
        try {
            CacheDirTools cacheDir = new CacheDirTools(context);
            try {
                String certPath = cacheDir.getCertificatePath();
                String certPassword = CertificateSettingsHelper.getCertificatePassword(context);                
                try {
                    CertificateDownloader downloader = new CertificateDownloader(url, fileServerKey, fileServerSecret, headers);
                    // The cached path and password are passed in the positions checkRemoteValidity
                    // uses for its key and secret, which it sets as the HTTP client credentials.
                    valid = downloader.checkRemoteValidity(certPath, certPassword, context);
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                    // An exception during the remote check deletes the cached certificate, and
                    // valid stays false.
                    cacheDir.deleteCertificate();
                } finally {
                    String.format("ZypeCertificate :: checkLocalCertificate :: valid:(%b)", valid);
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
                cacheDir.deleteCertificate();
            } finally {
                String.format("ZypeCertificate :: checkRemoteCertificate :: valid:(%b)", valid);
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
        return valid;
    }
}
