package app.connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

/**
 * Downloads one URL into a local file with GET. Headers travel as request headers, parameters in
 * the query string. errorCode is 0 (StatusCodes.STATUS_CONNECTED) on success, the HTTP status for
 * a refused request, or a negative StatusCodes error.
 */
public class Downloader {
    public List<NameValue> headers = new ArrayList<NameValue>();
    public List<NameValue> parameters = new ArrayList<NameValue>();
    public String certificatePath = null;
    public String certificatePassword = null;
    public List<NameValue> responseHeaders = null;
    public int errorCode = StatusCodes.STATUS_CONNECTED;
    public HttpURLConnection connection = null;

    public void setHeaders(List<NameValue> headers) {
        this.headers = (headers == null) ? new ArrayList<NameValue>() : headers;
    }

    public void setParameters(List<NameValue> parameters) {
        this.parameters = (parameters == null) ? new ArrayList<NameValue>() : parameters;
    }

    public void setCertificate(String path, String password) {
        certificatePath = path;
        certificatePassword = password;
    }

    /**
     * The file is written only from a 2xx reply; a failed download leaves no partial file.
     */
    public boolean download(String url, String localPath) {
        errorCode = StatusCodes.STATUS_CONNECTED;
        responseHeaders = null;
        File file = new File(localPath);
        try {
            if (url == null || url.isEmpty()) {
                throw new MalformedURLException("no url");
            }
            if (!parameters.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + FormBody.encodeParams(parameters, FormBody.PARAM_SEPARATOR, HttpWebClient.ENCODING);
            }
            HttpWebClient client = HttpWebClient.newDefaultClient();
            client.setCredentials(certificatePath, certificatePassword);
            connection = client.openConnection(url);
            connection.setRequestMethod("GET");
            HttpWebClient.addHeaders(connection, headers);

            int status = connection.getResponseCode();
            responseHeaders = HttpWebClient.readHeaders(connection);
            if (status < 200 || status > 299) {
                errorCode = status;
                return false;
            }

            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[HttpWebClient.BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (MalformedURLException ex) {
            AppLog.logException(ex, false);
            errorCode = StatusCodes.ERROR_MALFORMED_URL;
        } catch (SocketTimeoutException ex) {
            AppLog.logException(ex, false);
            errorCode = StatusCodes.ERROR_TIMEOUT;
        } catch (java.io.IOException ex) {
            AppLog.logException(ex, false);
            errorCode = StatusCodes.ERROR_IO;
        } catch (Exception ex) {
            AppLog.logException(ex, false);
            errorCode = StatusCodes.ERROR_GENERIC;
        }
        file.delete();
        return false;
    }

    public void finish() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
