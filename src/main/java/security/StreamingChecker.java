package security;

import android.app.Activity;
import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks that the streaming service of the configuration can be reached. The connection is tried
 * on a thread of its own; check returns the last result: 0 when no service is configured, 1 when it
 * was reached, 2 while it is unknown or could not be reached (the caller checks again).
 */
public class StreamingChecker {

    public static final int NOT_CONFIGURED = 0;
    public static final int AVAILABLE = 1;
    public static final int UNAVAILABLE = 2;

    public static volatile int lastResult = UNAVAILABLE;
    public static volatile String lastTarget = null;

    public Context context;
    public Activity activity;

    public StreamingChecker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public int check(final String host, final int port, final String path) {
        if (host == null || host.isEmpty() || port <= 0) {
            return NOT_CONFIGURED;
        }

        final String target = host + ":" + port;
        int result = target.equals(lastTarget) ? lastResult : UNAVAILABLE;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int value = UNAVAILABLE;
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    value = AVAILABLE;
                } catch (Exception e) {
                    AppLog.logInfo("StreamingChecker :: " + target + path + " :: " + e.getMessage());
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        AppLog.logException(e, false);
                    }
                }
                lastTarget = target;
                lastResult = value;
            }
        }).start();

        return result;
    }
}
