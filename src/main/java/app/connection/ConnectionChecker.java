/*
 * Probes whether a host is reachable and maps the outcome to a StatusCodes value. It can open and
 * close a raw TCP socket, or connect to a URL through HttpURLConnection. Each probe returns
 * STATUS_CONNECTED on success and an error code on failure, and keeps the exception text in
 * errorMessage for getErrorMessage. Probes block the calling thread for up to their timeouts, and
 * disableStrictMode lifts the thread-policy checks that can reject such I/O.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import com.melrebex.diagnostics.AppLog;

public class ConnectionChecker {

    public static final int HTTP_TIMEOUT_MS   = 3000;
    public static final int SOCKET_TIMEOUT_MS = 5000;

    /**
     * Set only on failure and never cleared, so after a success it still holds the text of an
     * earlier failure; read it right after an error code comes back.
     */
    public String errorMessage = null;

    @SuppressLint("NewApi")
    public static void disableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int checkSocket(String hostName, int hostPort) {
        return checkSocketWithTimeout(hostName, hostPort, SOCKET_TIMEOUT_MS);
    }

    /**
     * The same timeoutMS bounds both the connect and any later read. A timeout or an unknown host
     * raises an IOException and yields ERROR_IO, not ERROR_TIMEOUT. A null host or a port outside
     * 0..65535 raises IllegalArgumentException and yields ERROR_GENERIC.
     */
    public int checkSocketWithTimeout(String hostName, int hostPort, int timeoutMS) {
        int result = StatusCodes.STATUS_OK;
        try {
            Socket netSocket = new Socket();
            InetSocketAddress endPoint = new InetSocketAddress(hostName, hostPort);
            netSocket.setSoTimeout(timeoutMS);
            netSocket.setKeepAlive(false);
            netSocket.connect(endPoint, timeoutMS);
            if(netSocket.isConnected()) {
                netSocket.close();
                result = StatusCodes.STATUS_CONNECTED;
            } else {
                result = StatusCodes.ERROR_GENERIC;
            }
        } catch(IOException ioex) {
            result = StatusCodes.ERROR_IO;
            errorMessage = ioex.getMessage();
            AppLog.logException(ioex,false);
        } catch(Exception ex) {
            result = StatusCodes.ERROR_GENERIC;
            errorMessage = ex.getMessage();
            AppLog.logException(ex,false);
        }
        return result;
    }

    /**
     * Success only means a connection could be opened, because the HTTP status is never read. A
     * URL whose scheme does not give an HttpURLConnection fails the cast and yields ERROR_GENERIC.
     */
    public int checkUrl(String url) {
        int result = StatusCodes.STATUS_OK;
        try {
            URL urlResource = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlResource.openConnection();
            urlConnection.setConnectTimeout(HTTP_TIMEOUT_MS);
            urlConnection.setReadTimeout(HTTP_TIMEOUT_MS);
            urlConnection.connect();
            urlConnection.disconnect();
            result = StatusCodes.STATUS_CONNECTED;
        } catch (MalformedURLException muex) {
            result = StatusCodes.ERROR_MALFORMED_URL;
            errorMessage = muex.getMessage();
            AppLog.logException(muex, false);
        } catch (IOException ioex) {
            result = StatusCodes.ERROR_IO;
            this.errorMessage = ioex.getMessage();
            AppLog.logException(ioex, false);
        } catch (Exception ex) {
            result = StatusCodes.ERROR_GENERIC;
            this.errorMessage = ex.getMessage();
            AppLog.logException(ex, false);
        }
        return result;
    }
}
