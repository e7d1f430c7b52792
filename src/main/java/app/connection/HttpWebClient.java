package app.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.util.NameValue;
import com.melrebex.diagnostics.AppLog;

/**
 * HTTP client on HttpURLConnection. Default headers are sent with every request; the pairs given to
 * post, put and headWithHeaders travel as request headers too, the params of postWithParams as a
 * url-encoded form body. A client certificate (PKCS12 file and password) is used on https.
 */
public class HttpWebClient {

    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 30000;
    public static final int DEFAULT_READ_TIMEOUT_MS = 60000;
    public static final int BUFFER_SIZE = 8192;
    public static final String ENCODING = "UTF-8";

    public static boolean cacheEnabled = true;

    public final List<NameValue> headers = new ArrayList<NameValue>();
    public int connectTimeoutMS = DEFAULT_CONNECT_TIMEOUT_MS;
    public int readTimeoutMS = DEFAULT_READ_TIMEOUT_MS;
    public String certificatePath = null;
    public String certificatePassword = null;

    public interface ProgressListener {
        void onProgress(int bytes);
    }

    /**
     * Result of one request. Header names are given in lower case (as HTTP/2 sends them), so
     * "cin-" names can be matched as they are written.
     */
    public static class Response {
        public int statusCode = 0;
        public String content = null;
        public List<NameValue> headers = new ArrayList<NameValue>();
    }

    public static HttpWebClient newClient(List<NameValue> headers) {
        return newClientWithTimeouts(DEFAULT_CONNECT_TIMEOUT_MS, DEFAULT_READ_TIMEOUT_MS, headers);
    }

    public static HttpWebClient newDefaultClient() {
        return newClient(null);
    }

    public static HttpWebClient newClientWithTimeouts(int connectTimeoutMS, int readTimeoutMS, List<NameValue> headers) {
        HttpWebClient client = new HttpWebClient();
        client.connectTimeoutMS = connectTimeoutMS;
        client.readTimeoutMS = readTimeoutMS;
        if (headers != null) {
            client.headers.addAll(headers);
        }
        return client;
    }

    public static void enableCache() {
        cacheEnabled = true;
    }

    public static void disableCache() {
        cacheEnabled = false;
    }

    public void setCredentials(String p12Path, String password) {
        certificatePath = p12Path;
        certificatePassword = password;
    }

    public Response post(String url, List<NameValue> headers) {
        return request(url, "POST", headers, null, null, null);
    }

    public Response postWithParams(String url, List<NameValue> cpnsParams, List<NameValue> assetParams) {
        List<NameValue> params = new ArrayList<NameValue>();
        if (cpnsParams != null) {
            params.addAll(cpnsParams);
        }
        if (assetParams != null) {
            params.addAll(assetParams);
        }
        byte[] body = null;
        try {
            body = new FormBody(params, ENCODING).body;
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
        return request(url, "POST", null, body, null, null);
    }

    public Response put(String url, List<NameValue> headers, InputStream input, ProgressListener listener) {
        return request(url, "PUT", headers, null, input, listener);
    }

    public Response headWithHeaders(String url, List<NameValue> headers) {
        return request(url, "HEAD", headers, null, null, null);
    }

    /**
     * Asks the authentication service at host + path to sign the request method on url; a
     * successful reply's body becomes the Authorization header of the following requests.
     */
    public boolean authenticate(String url, String method, String host, String path, List<NameValue> headers, String p12Path, String password) {
        HttpWebClient client = newClientWithTimeouts(connectTimeoutMS, readTimeoutMS, headers);
        client.setCredentials(p12Path, password);
        List<NameValue> pairs = new ArrayList<NameValue>();
        pairs.add(new NameValue("url", url));
        pairs.add(new NameValue("method", method));
        Response response = client.post(host + path, pairs);
        if (response != null && (response.statusCode == HttpURLConnection.HTTP_OK || response.statusCode == HttpURLConnection.HTTP_CREATED)
                && response.content != null && response.content.trim().length() > 0) {
            for (int i = this.headers.size() - 1; i >= 0; i--) {
                NameValue pair = this.headers.get(i);
                if (pair != null && "Authorization".equalsIgnoreCase(pair.name)) {
                    this.headers.remove(i);
                }
            }
            this.headers.add(new NameValue("Authorization", response.content.trim()));
            return true;
        }
        return false;
    }

    public final HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMS);
        connection.setReadTimeout(readTimeoutMS);
        connection.setUseCaches(cacheEnabled);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            if (certificatePath != null && certificatePassword != null) {
                SSLSocketFactory factory = SslUtils.getSocketFactory(certificatePath, certificatePassword);
                if (factory != null) {
                    https.setSSLSocketFactory(factory);
                }
            }
            https.setHostnameVerifier(new LoggingHostnameVerifier());
        }
        return connection;
    }

    public static void addHeaders(HttpURLConnection connection, List<NameValue> pairs) {
        if (pairs != null) {
            for (NameValue pair : pairs) {
                // A pair without a name or value is not sent.
                if (pair != null && pair.name != null && pair.value != null) {
                    connection.addRequestProperty(pair.name, pair.value);
                }
            }
        }
    }

    public static List<NameValue> readHeaders(HttpURLConnection connection) {
        List<NameValue> list = new ArrayList<NameValue>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    list.add(new NameValue(entry.getKey().toLowerCase(Locale.ENGLISH), value));
                }
            }
        }
        return list;
    }

    public static String readContent(HttpURLConnection connection) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException ex) {
            in = connection.getErrorStream();
        }
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString(ENCODING);
    }

    /**
     * Returns null when the request could not be made (bad url, no connection, timeout).
     */
    public final Response request(String url, String method, List<NameValue> extraHeaders, byte[] body, InputStream input, ProgressListener listener) {
        Response response = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            connection.setRequestMethod(method);
            addHeaders(connection, headers);
            addHeaders(connection, extraHeaders);

            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + ENCODING);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else if (input != null) {
                connection.setDoOutput(true);
                connection.setChunkedStreamingMode(BUFFER_SIZE);
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (listener != null) {
                        listener.onProgress(total);
                    }
                }
                out.close();
            } else if ("POST".equals(method) || "PUT".equals(method)) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }

            Response result = new Response();
            result.statusCode = connection.getResponseCode();
            result.headers = readHeaders(connection);
            result.content = "HEAD".equals(method) ? "" : readContent(connection);
            response = result;
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
