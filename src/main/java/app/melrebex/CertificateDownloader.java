/*
 * Fetches a certificate file into the cache directory and checks it in two ways. One check
 * compares the file against size and checksum headers sent with the download; the other posts to a
 * checksum endpoint whose JSON reply carries a VALID flag. Both URLs come from the constructor
 * when given as non-empty strings, and otherwise from CertificateSettingsHelper using the fallback
 * URL. downloadCertificate deletes the cached file when the header check fails and reports each
 * outcome through AnalyticsLogger, while checkRemoteValidity changes no fields and returns false
 * on any error. errorCode is set by the last download and read back through getErrorCode.
 */
package app.melrebex;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.AnalyticsLogger;
import app.connection.Downloader;
import app.connection.HttpWebClient;
import com.melrebex.diagnostics.AppLog;

import app.session.CacheDirTools;
import app.certificate.CertificateSettingsHelper;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.NameValue;

import com.melrebex.system.tools.ZypeApplication;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateDownloader {
    /**
     * Header names are tested against this prefix with a case-sensitive startsWith before the
     * case-insensitive name checks, so a header whose name begins with CIN- in capitals is never
     * read.
     */
    public static final String CIN_PREFIX = "cin-";

    /**
     * Each URL field stays null unless the constructor received a non-empty string, and the
     * getters treat null as a signal to use the fallback lookup.
     */
    public String fallbackUrl = null;
    public String certificateUrl = null;
    public String checksumUrl = null;
    public List<NameValue> headers = null;
    /**
     * Copied from Downloader.errorCode after each download. downloadCertificate treats 0 as
     * success and reports any other value as a download error.
     */
    public int errorCode = 0;
    
    @SuppressLint("NewApi")
    public CertificateDownloader(String fallbackUrl,
                                 String certificateUrl,
                                 String checksumUrl,
                                 List<NameValue> values) {
        if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
            this.fallbackUrl = fallbackUrl;
        }
        if (certificateUrl != null && !certificateUrl.isEmpty()) {
            this.certificateUrl = certificateUrl;
        }
        if (checksumUrl != null && !checksumUrl.isEmpty()) {
            this.checksumUrl = checksumUrl;
        }
        // The list is kept by reference. It is sent as download headers and also passed with the
        // checksum post.
        if (values != null) {
            this.headers = values;
        }
    }
    
    /**
     * Returns true only when the download reports no error and the saved file's size and checksum
     * match the cin- response headers.
     */
    @SuppressLint("NewApi")
    public boolean downloadCertificate(Context context) {
        String url = getCertificateUrl();
        if (url != null) {
            try {
                CacheDirTools cacheDir = new CacheDirTools(context);
                Downloader downloader = new Downloader();
                downloader.setHeaders(headers);                
                String certPath = cacheDir.getCertificatePath();
                // Writes to the same cache path that the size and checksum checks read afterwards.
                downloader.download(url, certPath);
                List<NameValue> downloadHeaders = downloader.responseHeaders;
                errorCode = downloader.errorCode;

                // Runs its body exactly once, grouping the success and failure branches under one
                // block.
                do {
                    if (errorCode == 0) {
                        String fileChecksum = null;
                        String fileName = null;
                        String fileSizeString = null;
                        // The value -1 marks an unknown size. It stays -1 when the cin-file_size
                        // header is missing or not a number, which then fails the fileSize > 0
                        // test below.
                        long fileSize = -1;

                        if (downloadHeaders != null) {
                            for (NameValue eachNV: downloadHeaders) {
                                String name = eachNV.name;
                                if (name.startsWith(CIN_PREFIX)) {
                                    String value = eachNV.value;
                                    if (name.equalsIgnoreCase("cin-file_checksum")) {
                                        fileChecksum = value;
                                    } else if (name.equalsIgnoreCase("cin-file_name")) {
                                        fileName = value;
                                    } else if (name.equalsIgnoreCase("cin-file_size")) {
                                        try {
                                            fileSize = Long.parseLong(value);
                                        } catch (NumberFormatException ex) {
                                            // A bad size is only logged: fileSizeString still
                                            // keeps the raw text and fileSize stays -1.
                                            AppLog.logException(ex, false);
                                        }
                                        fileSizeString = value;
                                    }                                            
                                }
                            }
                        }

                        String.format("CertificateLoader :: downloadCertificate :: fileChecksum:[%s] :: fileName:[%s] :: fileSizeString:[%s] :: fileSize:[%d]", fileChecksum, fileName, fileSizeString, fileSize);
                        // For example, a cin-file_size of 2048 with 2048 bytes on disk and a
                        // cin-file_checksum equal, ignoring case, to the cached value returns
                        // true. If the disk holds 2047 bytes, a mismatch is logged and control
                        // falls through to deletion.
                        if (fileSize > 0 && fileChecksum != null && !fileChecksum.isEmpty()) {
                            long certificateSizeFile = FileUtils.getFileSize(certPath);
                            // The header checksum is compared, case-insensitively, with the value
                            // readCertificate returns.
                            String certificateFileCheckum = cacheDir.readCertificate();

                            if (certificateSizeFile == fileSize && fileChecksum.equalsIgnoreCase(certificateFileCheckum)) {
                                // The application context must be a ZypeApplication, because every
                                // analytics call in this method converts its store to a map.
                                AnalyticsLogger.logCertDownloadSuccess(((ZypeApplication)context.getApplicationContext()).store.toMap());
                                return true;
                            }

                            AnalyticsLogger.logCertDownloadFailed(((ZypeApplication)context.getApplicationContext()).store.toMap(),
                                    String.format(Locale.ENGLISH,"certificate checksum mismatch: fileChecksum:[%s]/certificateFileCheckum:[%s] :: fileSize:[%d]/certificateSizeFile:[%d]",
                                    fileChecksum,certificateFileCheckum,fileSize, certificateSizeFile));

                            String.format("CertificateLoader :: downloadCertificate :: ERROR :: fileChecksum:[%s]/certificateFileCheckum:[%s] :: fileSize:[%d]/certificateSizeFile:[%d]",
                                    fileChecksum,certificateFileCheckum,fileSize, certificateSizeFile);

                        }

                        // Reached for a missing size, a missing checksum or a mismatch, so the
                        // unverified file is removed before false is returned.
                        cacheDir.deleteCertificate();
                    } else {
                        // This branch does not delete the cached file; it reports only the error
                        // code as text.
                        AnalyticsLogger.logCertDownloadFailed(((ZypeApplication)context.getApplicationContext()).store.toMap(),
                                "Error downloading certificate: " + Integer.toString(errorCode));
                    }
                } while (false);

            } catch (Exception ex) {
                // Any exception from the download or the checks is logged and reported by its
                // message, and the method then returns false.
                AppLog.logException(ex, false);
                AnalyticsLogger.logCertDownloadFailed(((ZypeApplication)context.getApplicationContext()).store.toMap(), ex.getMessage());
            }
            
        } else {
            AnalyticsLogger.logCertDownloadFailed(((ZypeApplication)context.getApplicationContext()).store.toMap(), "empty url");
        }
        // false is the result on every path except the verified one, which returns early.
        return false;
    }
    
    /**
     * Returns the VALID flag from the checksum endpoint's JSON reply, or false when the URL is
     * null, the call fails or the status is not accepted.
     */
    public boolean checkRemoteValidity(String fileServerKey,
                                       String fileServerSecret,
                                       Context context) {
        boolean valid = false;       
        String url =  getChecksumUrl();
        if (url != null) {            
            try {                
                HttpWebClient client = HttpWebClient.newDefaultClient();
                // The two arguments become the client's credentials, and the stored header list is
                // sent with the post.
                client.setCredentials(fileServerKey, fileServerSecret);
                
                HttpWebClient.Response response = client.post(url, this.headers);
                if (response != null) {

                    String.valueOf(response.statusCode);
                    int statusCode = response.statusCode;

                    // Only HTTP 200 or 201 leads to parsing the body. Any other status, or a null
                    // response, leaves valid false.
                    if (statusCode == HttpURLConnection.HTTP_CREATED ||
                            statusCode == HttpURLConnection.HTTP_OK) {
                        
                        List<NameValue> headers = response.headers;
                        for (NameValue eachNV: headers) {
                            String name = eachNV.name;
                            name.startsWith(CIN_PREFIX);
                        }
                        
                        String jsonString = response.content;
                        valid = parseValidResponse(jsonString);
                    }        
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
        return valid;    
    }

    @SuppressLint("NewApi")
    public String getCertificateUrl() {
        if (this.certificateUrl != null && !this.certificateUrl.isEmpty()) {
            return certificateUrl;
        }
        // Delegates using fallbackUrl, which may itself be null when the constructor received
        // none.
        return CertificateSettingsHelper.getCertificateUrl(fallbackUrl);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @SuppressLint("NewApi")
    public String getChecksumUrl() {
        if (this.checksumUrl != null && !this.checksumUrl.isEmpty()) {
            return checksumUrl;
        }
        // Falls back the same way as getCertificateUrl, but asks CertificateSettingsHelper for the
        // validation URL.
        return CertificateSettingsHelper.getValidateCertificateUrl(fallbackUrl);
    }
    
    /**
     * For {"VALID":true} this returns true. A null string, malformed JSON or a body without VALID
     * gives false.
     */
    public final boolean parseValidResponse(String jsonString) {
        boolean valid = false;
        if (jsonString != null) {
            try {
                JSONObject obj = new JSONObject(jsonString);
                if (obj.has("VALID")) {
                    valid = JsonUtils.getBoolean("VALID", obj);
                }
            } catch (JSONException ex) {
                AppLog.logException(ex, false);
            }
        }
        return valid;
    }
}
