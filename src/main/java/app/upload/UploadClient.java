package app.upload;

import android.annotation.SuppressLint;

import app.connection.HttpWebClient;
import app.core.AnalyticsLogger;
import app.util.FileRemover;
import app.util.FileUtils;
import app.util.NameValue;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stateful HTTP client for uploads; lastResponse is overwritten by each request, so read it right
 * after the call it belongs to. Every public request method returns 0 on success or a negative
 * code from Result.
 */
public class UploadClient implements HttpWebClient.ProgressListener {

    public static final int DEFAULT_DELAY_SECONDS = 10;
    public static final int MAX_DELAY_SECONDS = 640;

    // Valid Range: [10..640]
    public static int retryDelaySeconds = DEFAULT_DELAY_SECONDS;

    /**
     * Both timeouts are 5 minutes, used for every request except postForm.
     */
    public static final int CONNECT_TIMEOUT_MS = 5 * 60 * 1000; // 300000
    public static final int READ_TIMEOUT_MS = 5 * 60 * 1000; // 300000

    public HttpWebClient.Response lastResponse = null;


    public List<NameValue> headers = null;
    public String username = null;
    public String password = null;
    // For updating database during upload
    public String localFilePath = null;
    public UploadItem listener = null;
    public UploadStore uploadManager = null;

    public static UploadClient create(List<NameValue> headers) {
        UploadClient instance = new UploadClient();
        instance.headers = headers;
        return instance;
    }

    public static UploadClient createWithCredentials(List<NameValue> headers, String username, String password) {
        UploadClient instance = create(headers);
        instance.username = username;
        instance.password = password;
        return instance;
    }


    // Waits after a failed request, doubling the delay each time; a success resets the delay
    public static void applyBackoff(int result) {
        if (result < Result.OK) {
            try {
                Thread.sleep(retryDelaySeconds * 1000);
                retryDelaySeconds = Math.min(retryDelaySeconds * 2, MAX_DELAY_SECONDS);
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        } else {
            if (retryDelaySeconds != DEFAULT_DELAY_SECONDS) {
                retryDelaySeconds = DEFAULT_DELAY_SECONDS;
            }
        }
    }

    @Override
    public void onProgress(int bytesRead) {
        // Progress is only reported once uploadFile has set the path, item and store.
        if (localFilePath != null && listener != null && uploadManager != null) {
            listener.getUuid();
            uploadManager.updateProgress(localFilePath, bytesRead, listener);
        }

    }

    @SuppressLint("NewApi")
    public final HttpWebClient createHttpClient(int connectionTimeoutMS,
                                                int readTimeoutMS, List<NameValue> headers) {
        HttpWebClient webClient = HttpWebClient.newClientWithTimeouts(connectionTimeoutMS, readTimeoutMS, headers);
        try {
            // Credentials are only applied when both are non-empty and the username passes
            // FileUtils.canReadFile.
            if ((username != null) && (!username.isEmpty()) && password != null && (!password.isEmpty())) {
                if (FileUtils.canReadFile(username)) {
                    webClient.setCredentials(username, password);
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } catch (Error er) {
            AppLog.logError(er, false);
        }
        return webClient;
    }


    /**
     * Resumable upload: asks the server how many bytes it holds, skips those locally and sends the
     * rest. Returns OK at once when the server already has the whole file.
     */
    public int uploadFile(String uploadServer, String host, String loginKey, String path, String md5, UploadItem listener, UploadStore uploadManager) {
        int result;
        this.localFilePath = path;
        this.listener = listener;
        this.uploadManager = uploadManager;

        try {
            File file = new File(path);
            if (!file.exists()) {
                result = Result.NO_FILE;
                return result;
            }
            if (!file.canRead()) {
                result = Result.IO_ERROR;
                return result;
            }

            FileRemover fileRemover = new FileRemover(file);
            if (!fileRemover.isChecksumValid()) {
                result = Result.INVALID_FILE;
                return result;
            }

            final int BYTES_UPLOADED = 0;
            // The cast truncates, so files over Integer.MAX_VALUE bytes give a wrong size.
            final int BYTES_TOTAL = (int) file.length();

            int serverBytesTotal = fetchRemoteLength(uploadServer, host, loginKey, md5, String.valueOf(BYTES_TOTAL));
            int startOffset = BYTES_UPLOADED;

            if (serverBytesTotal == BYTES_TOTAL) {
                result = Result.OK;
                return result;
            }

            // A negative error code, or a server count larger than the file, restarts the upload
            // from byte 0.
            if ((serverBytesTotal < 0) || (serverBytesTotal > BYTES_TOTAL)) {
                serverBytesTotal = 0;
            }

            startOffset = serverBytesTotal;

            if (startOffset >= 0) {

                FileInputStream inStream = new FileInputStream(file);
                // Reports the already-uploaded bytes first, so progress starts where the server
                // left off.
                if (startOffset > 0) {
                    onProgress(startOffset);
                    inStream.skip(startOffset);
                }

                HttpWebClient web = createHttpClient(CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS, headers);
                if ((host != null) && (host.length() > 0) && (loginKey != null) && (loginKey.length() > 0)) {
                    web.authenticate(uploadServer, "PUT", host, loginKey, headers, username, password);
                }

                List<NameValue> newHeaders = new ArrayList<>();

                if (startOffset > 0) {
                    // Tells the server where the body starts in the file; for example a 1000-byte
                    // file with 400 on the server sends bytes 400 to 999 with seek 400.
                    newHeaders.add(new NameValue("cin-content-seek", String.valueOf(startOffset)));
                }

                if (md5 != null) {
                    newHeaders.add(new NameValue("cin-file-md5", md5));
                }

                newHeaders.add(new NameValue("cin-file-size", String.valueOf(BYTES_TOTAL)));

                HttpWebClient.Response putResponse = web.put(uploadServer, newHeaders, inStream, this);
                lastResponse = putResponse;

                inStream.close();

                if (lastResponse == null) {
                    result = Result.UPLOAD_RESPONSE_NULL;
                } else if ((putResponse.statusCode == HttpURLConnection.HTTP_CREATED)
                        || (putResponse.statusCode == HttpURLConnection.HTTP_OK)
                ) {
                    String txt;
                    result = Result.OK;

                    startOffset = BYTES_UPLOADED;
                    // The second HEAD overwrites lastResponse, so the verification below reads the
                    // HEAD headers, not the PUT ones.
                    serverBytesTotal = fetchRemoteLength(uploadServer, host, loginKey, md5, String.valueOf(BYTES_TOTAL));

                    if ((startOffset >= 0) && (serverBytesTotal <= BYTES_TOTAL) && (serverBytesTotal >= startOffset)) {
                        // Verification headers come from the HEAD response stored by fetchRemoteLength()
                        final List<NameValue> headerData = lastResponse.headers;
                        String headerDataFileChecksum = null;
                        String headerDataContentLength = null;

                        for (NameValue headerNV : headerData) {
                            if (headerNV.name.equals("cin-calculated-file-md5")) {
                                headerDataFileChecksum = headerNV.value;
                            } else if (headerNV.name.equals("cin-content-length")) {
                                headerDataContentLength = headerNV.value;
                            }
                        }

                        // Success needs the server MD5 to match case-insensitively and its content
                        // length to equal the local size.
                        if ((md5.equalsIgnoreCase(headerDataFileChecksum)) &&
                                (BYTES_TOTAL == Integer.parseInt(headerDataContentLength))) {
                            txt = String.format("UploadClient :: uploadFile :: UPLOADED :: file :: [%s]", path);
                            result = Result.OK;
                        } else {
                            txt = String.format("UploadClient :: uploadFile :: uploaded file is corrupted :: [%s]", path);
                            txt = String.format("UploadClient :: uploadFile :: expected: fileChecksum :: [%s] :: received: headerDataFileChecksum :: [%s]", md5, headerDataFileChecksum);
                            txt = String.format("UploadClient :: uploadFile :: expected: uploadFileSize :: [%d] :: received: headerDataContentLength :: [%s]", BYTES_TOTAL, headerDataContentLength);
                            result = Result.UPLOAD_CORRUPT_FILE;
                        }

                    } else {
                        txt = String.format("UploadClient :: uploadFile :: FAILED :: file :: [%s] :: uploadFileSize :: [%d] :: ContentLength from server :: [%d] ", path, BYTES_TOTAL, serverBytesTotal);
                        result = Result.UPLOAD_SIZE_MISMATCH;
                    }

                    // Restores the PUT response so callers see it instead of the HEAD.
                    lastResponse = putResponse;

                } else {
                    result = Result.UPLOAD_RESPONSE_ERROR;
                }
            } else {
                result = Result.UPLOAD_RESPONSE_ERROR;
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.UPLOAD_EXCEPTION;
        }

        // Each failed request already backs off inside fetchRemoteLength, so one upload can sleep
        // more than once.
        applyBackoff(result);

        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }
        return result;
    }

    /**
     * Registers the file with the server before upload; the host, loginKey and path arguments are
     * sent as lid, device_id and application_id.
     */
    public int registerUpload(String uploadServer, String fileData, String fullPathName, String fileName, String fileSize, String fileMd5
            , String host, String loginKey, String path) {
        int result;

        try {
            int connectionTimeoutMS = CONNECT_TIMEOUT_MS;
            int readTimeoutMS = READ_TIMEOUT_MS;

            String scriptName = uploadServer;

            HttpWebClient web = createHttpClient(connectionTimeoutMS, readTimeoutMS, headers);

            List<NameValue> parameters = new ArrayList<>();

            parameters.add(new NameValue("lid", host));
            parameters.add(new NameValue("device_id", loginKey));
            parameters.add(new NameValue("application_id", path));
            parameters.add(new NameValue("file_data", fileData));
            parameters.add(new NameValue("filename", fileName));
            parameters.add(new NameValue("file_path", fullPathName));
            parameters.add(new NameValue("file_size", fileSize));
            parameters.add(new NameValue("file_md5", fileMd5));
            parameters.add(new NameValue("Content-Range", "-"));
            parameters.add(new NameValue("Content-Length", fileSize));

            lastResponse = web.postWithParams(scriptName, parameters, null);

            if (lastResponse == null) {
                result = Result.REGISTER_RESPONSE_NULL;
            } else if ((lastResponse.statusCode == HttpURLConnection.HTTP_CREATED)
                    || (lastResponse.statusCode == HttpURLConnection.HTTP_OK)) {
                result = Result.OK;
            } else {
                result = Result.REGISTER_RESPONSE_ERROR;
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.REGISTER_EXCEPTION;
        }

        applyBackoff(result);
        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }

        return result;
    }

    public int requestSignature(String url, List<NameValue> fields) {
        int result;

        if (fields == null) {
            result = Result.SIGNATURE_PARAMS_NULL;
            return result;
        }

        if (fields.size() == 0) {
            result = Result.SIGNATURE_PARAMS_EMPTY;
            return result;
        }

        try {
            int connectionTimeoutMS = CONNECT_TIMEOUT_MS;
            int readTimeoutMS = READ_TIMEOUT_MS;
            String scriptName = url;
            HttpWebClient web = createHttpClient(connectionTimeoutMS, readTimeoutMS, headers);

            lastResponse = web.postWithParams(scriptName, fields, null);

            if (lastResponse == null) {
                result = Result.SIGNATURE_RESPONSE_NULL;
            } else {
                boolean foundToken = false;
                List<NameValue> data = lastResponse.headers;
                if (data != null) {
                    for (NameValue nv : data) {
                        if ("cin-signature-token".equalsIgnoreCase(nv.name)) {
                            foundToken = true;
                            break;
                        }
                    }
                }
                // Remove trailing newlines and whitespace
                lastResponse.content = lastResponse.content.trim();
                String body = lastResponse.content;
                if ((lastResponse.statusCode == HttpURLConnection.HTTP_CREATED)
                        || (lastResponse.statusCode == HttpURLConnection.HTTP_OK)) {
                    // Success requires a 200 or 201 status, a cin-signature-token header in any
                    // case, and a body starting with "OK".
                    if ((foundToken) && (body != null) && body.startsWith("OK")) {
                        result = Result.OK;
                    } else {
                        // Parsing error
                        result = Result.SIGNATURE_RESPONSE_ERROR;
                    }
                } else {
                    // Server error
                    result = Result.SIGNATURE_RESPONSE_ERROR;
                }
            }

        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.SIGNATURE_EXCEPTION;
        }

        applyBackoff(result);
        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }

        return result;
    }

    /**
     * Asks the server how much of a file it already holds.
     *
     * @param uploadServer Endpoint at server (i.e. upload script)
     * @param serviceHost  Used together with serviceToken to authenticate the request
     * @param serviceToken Used together with serviceHost to authenticate the request
     * @param md5          MD5 of local file being uploaded
     * @param fileSize     Size of file being uploaded
     * @return The content length reported by the server, or a negative error code
     */
    public final int fetchRemoteLength(String uploadServer, String serviceHost, String serviceToken, String md5, String fileSize) {
        int result;

        String txt = "";

        try {
            int connectionTimeoutMS = CONNECT_TIMEOUT_MS;
            int readTimeoutMS = READ_TIMEOUT_MS;

            HttpWebClient web = createHttpClient(connectionTimeoutMS, readTimeoutMS, headers);

            if ((serviceHost != null) && (serviceHost.length() > 0) && (serviceToken != null) && (serviceToken.length() > 0)) {
                web.authenticate(uploadServer, "HEAD", serviceHost, serviceToken, headers, username, password);
            }

            List<NameValue> extraHeaders = new ArrayList<>();

            if (md5 != null) {
                extraHeaders.add(new NameValue("cin-file-md5", md5));
            }

            if (fileSize != null) {
                extraHeaders.add(new NameValue("cin-file-size", fileSize));
            }

            // Send a HEAD request with appended headers and authentication information (if available)
            lastResponse = web.headWithHeaders(uploadServer, extraHeaders);

            if (lastResponse == null) {
                result = Result.FETCH_RESPONSE_NULL;
            } else {
                final List<NameValue> headerData = lastResponse.headers;
                txt = String.format("UploadClient::getContentLength::Server::Headers count: %d", headerData.size());
                // Stays at this code unless the cin-content-length header is present.
                result = Result.FETCH_HEADER_INVALID; // Assume it isn't found until we actually find it
                String headerDataContentLength = null;

                for (NameValue headerNV : headerData) {
                    txt = String.format("* Header: [%s]:[%s]", headerNV.name, headerNV.value);
                    if ("cin-content-length".equalsIgnoreCase(headerNV.name)) {
                        headerDataContentLength = headerNV.value;
                        result = Integer.parseInt(headerDataContentLength, 10);
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.FETCH_EXCEPTION;
        }

        applyBackoff(result);
        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }

        return result;
    }

    //-------------------------------------------------------------------------------------------
    // Upload a file to the endpoint with header checks and header check verification
    //-------------------------------------------------------------------------------------------
    public int uploadFileVerified(String uploadServer, String fullPathName, String destinationPath, String fileName, String fileSize, String fileMd5
            , String host, String loginKey, String path) {
        int result = Result.OK;
        this.localFilePath = fullPathName;

        String txt = "";

        try {
            File file = new File(fullPathName);
            if (!file.exists()) {
                result = Result.NO_FILE;
                return result;
            }
            if (!file.canRead()) {
                result = Result.IO_ERROR;
                return result;
            }

            final int BYTES_TOTAL = (int) file.length();

            FileInputStream inStream = new FileInputStream(file);

            HttpWebClient web = createHttpClient(CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS, headers);

            List<NameValue> newHeaders = new ArrayList<>();

            newHeaders.add(new NameValue("lid", host));
            newHeaders.add(new NameValue("device_id", loginKey));
            newHeaders.add(new NameValue("application_id", path));
            newHeaders.add(new NameValue("filename", fileName));
            newHeaders.add(new NameValue("file_path", destinationPath));
            newHeaders.add(new NameValue("file_size", fileSize));
            newHeaders.add(new NameValue("file_md5", fileMd5));
            newHeaders.add(new NameValue("Content-Range", "-"));
            newHeaders.add(new NameValue("Content-Length", fileSize));

            HttpWebClient.Response putResponse = web.put(uploadServer, newHeaders, inStream, null);
            lastResponse = putResponse;

            inStream.close();

            if (lastResponse == null) {
                result = Result.VERIFIED_RESPONSE_NULL;
            } else if ((putResponse.statusCode == HttpURLConnection.HTTP_CREATED)
                    || (putResponse.statusCode == HttpURLConnection.HTTP_OK)
            ) {
                result = Result.OK;

                String getHeaderMD5 = null;
                String getHeaderContentLength = null;

                Iterator headers = lastResponse.headers.iterator();

                while (headers.hasNext()) {
                    NameValue header = (NameValue) headers.next();
                    String headerName = header.name;
                    if (headerName.equals("cin-calculated-file-md5")) {
                        getHeaderMD5 = header.value;
                    } else if (headerName.equals("cin-content-length")) {
                        getHeaderContentLength = header.value;
                    }
                }

                if ((fileMd5.equalsIgnoreCase(getHeaderMD5)) &&
                        (BYTES_TOTAL == Integer.parseInt(getHeaderContentLength))) {
                    result = Result.OK;
                    txt = String.format("UploadClient :: uploadFile :: UPLOADED :: file :: [%s]", fullPathName);
                } else {
                    txt = String.format("UploadClient :: uploadFile :: uploaded file is corrupted :: [%s]", fullPathName);
                    txt = String.format("UploadClient :: uploadFile :: expected: fileChecksum :: [%s] :: received: headerDataFileChecksum :: [%s]", fileMd5, getHeaderMD5);
                    txt = String.format("UploadClient :: uploadFile :: expected: uploadFileSize :: [%d] :: received: headerDataContentLength :: [%s]", BYTES_TOTAL, getHeaderContentLength);
                    result = Result.VERIFIED_CORRUPT_FILE;
                }

                lastResponse = putResponse;
            } else {
                result = Result.VERIFIED_RESPONSE_ERROR;
            }
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.VERIFIED_EXCEPTION;
        }

        applyBackoff(result);

        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }

        return result;
    }

    //-------------------------------------------------------------------------------------------
    //  Simple Form POST Interface
    //-------------------------------------------------------------------------------------------
    public int postForm(String url, List<NameValue> fields) {
        int result;

        if (fields == null) {
            result = Result.FORM_PARAMS_NULL;
            return result;
        }

        if (fields.size() == 0) {
            result = Result.FORM_PARAMS_EMPTY;
            return result;
        }

        try {
            // Form posts use 50-second timeouts instead of the 5-minute default.
            int connectionTimeoutMS = 50000;
            int readTimeoutMS = 50000;
            String scriptName = url;
            HttpWebClient web = createHttpClient(connectionTimeoutMS, readTimeoutMS, headers);

            lastResponse = web.postWithParams(scriptName, fields, null);

            if (lastResponse == null) {
                result = Result.FORM_RESPONSE_NULL;
            } else {
                if ((lastResponse.statusCode == HttpURLConnection.HTTP_CREATED) || (lastResponse.statusCode == HttpURLConnection.HTTP_OK)) {
                    result = Result.OK;
                } else {
                    // Server error
                    result = Result.FORM_RESPONSE_ERROR;
                }

            }

        } catch (Exception ex) {
            AppLog.logException(ex, false);
            result = Result.FORM_EXCEPTION;
        }

        applyBackoff(result);

        if (result < Result.OK) {
            AnalyticsLogger.logUpload(result, ((ZypeApplication) ZypeApplication.getAppContext()).store.toMap());
        }

        return result;
    }

    public String getResponseBody() {
        return (lastResponse != null) ? lastResponse.content : null;
    }

    public List<NameValue> getResponseHeaders() {
        return (lastResponse != null) ? lastResponse.headers : null;
    }

    public int getResponseCode() {
        // -1000 means no request has completed yet or the last one got no response.
        return (lastResponse != null) ? lastResponse.statusCode : -1000;
    }

    /**
     * Codes are only unique within one method: NO_FILE, FORM_PARAMS_NULL and SIGNATURE_PARAMS_NULL
     * all equal -1, so interpret a code together with the method that returned it.
     */
    private static class Result {
        private static final int OK = 0;

        // Local file checks
        private static final int NO_FILE = -1;
        private static final int IO_ERROR = -2;
        private static final int INVALID_FILE = -3;

        // uploadFile() result codes
        private static final int UPLOAD_CORRUPT_FILE = -30;
        private static final int UPLOAD_SIZE_MISMATCH = -31;
        private static final int UPLOAD_RESPONSE_ERROR = -130; // Server responded, but didn't accept
        private static final int UPLOAD_RESPONSE_NULL = -131; // Server didn't respond
        private static final int UPLOAD_EXCEPTION = -230;

        // fetchRemoteLength() result codes
        private static final int FETCH_RESPONSE_NULL = -141;
        private static final int FETCH_HEADER_INVALID = -142;
        private static final int FETCH_EXCEPTION = -240;

        // postForm() result codes
        private static final int FORM_PARAMS_NULL = -1;
        private static final int FORM_PARAMS_EMPTY = -2;
        private static final int FORM_RESPONSE_ERROR = -20;
        private static final int FORM_RESPONSE_NULL = -121;
        private static final int FORM_EXCEPTION = -220;

        // requestSignature() result codes
        private static final int SIGNATURE_PARAMS_NULL = -1;
        private static final int SIGNATURE_PARAMS_EMPTY = -2;
        private static final int SIGNATURE_RESPONSE_ERROR = -10;
        private static final int SIGNATURE_RESPONSE_NULL = -111;
        private static final int SIGNATURE_EXCEPTION = -210;

        // registerUpload() result codes
        private static final int REGISTER_RESPONSE_ERROR = -60;
        private static final int REGISTER_RESPONSE_NULL = -161;
        private static final int REGISTER_EXCEPTION = -260;

        // uploadFileVerified() result codes
        private static final int VERIFIED_CORRUPT_FILE = -50;
        private static final int VERIFIED_RESPONSE_ERROR = -150;
        private static final int VERIFIED_RESPONSE_NULL = -151;
        private static final int VERIFIED_EXCEPTION = -250;
    }

}
