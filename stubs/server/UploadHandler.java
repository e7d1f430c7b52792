// Stand-in for the maker's upload server (resumable session files, metadata signature, session log,
// device syslog, network health check). Not part of the app: the upload endpoints of the local
// ConfigServer (registered there under /device/api/upload/), answering what app/upload/UploadClient
// sends. The files are kept on disk; every length and MD5 it
// answers is computed from the bytes it holds.
//
// Paths (the configuration.json of this folder points the app's upload URLs here):
//   HEAD/PUT /device/api/upload/file/<lid>/<uuid>/<name>   resumable file (cin-file-size, cin-file-md5, cin-content-seek)
//   POST     /device/api/upload/metadata                   form; answers cin-signature-token and "OK <sid>"
//   POST     /device/api/upload/log, /device/api/upload/syslog
//   PUT/POST /device/api/upload/nhc                        network health check
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UploadHandler {

    public static final String PREFIX = "/device/api/upload/";

    /** Folder of the received files (file/<lid>/<uuid>/<name>); the system property uploadserver.store overrides it. */
    public static File storeDir = null;

    /** Faults a test can switch on: the next N verifying HEADs answer a wrong MD5; the next PUT keeps only this many bytes and fails. */
    public static int wrongChecksumAnswers = 0;
    public static int keepBytesOfNextPut = -1;

    /** Metadata posts by the sid answered to them, in order. */
    public static final Map<String, Map<String, String>> sessions = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    public static final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> syslogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> healthChecks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The requests on file paths, as "METHOD lid/uuid/name" with " @seek" on a resumed PUT (e.g. "PUT 7/abc/output.mp4 @1000"). */
    public static final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());

    /** The files whose last request was a PUT: their next HEAD verifies them. */
    static final Map<String, Boolean> verifyPending = new HashMap<String, Boolean>();

    public static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String method = exchange.getRequestMethod();
        if (path.startsWith("file/")) {
            file(exchange, method, path.substring("file/".length()));
        } else if (path.equals("metadata") && "POST".equals(method)) {
            metadata(exchange);
        } else if (path.equals("log") && "POST".equals(method)) {
            logs.add(ConfigServer.readParams(exchange));
            ConfigServer.send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("syslog") && "POST".equals(method)) {
            syslogs.add(ConfigServer.readParams(exchange));
            ConfigServer.send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("nhc")) {
            healthCheck(exchange, method);
        } else {
            ConfigServer.send(exchange, 404, new byte[0]);
        }
    }

    /** Empties the store and the records, and clears the faults. */
    public static synchronized void reset() {
        deleteTree(store());
        sessions.clear();
        logs.clear();
        syslogs.clear();
        healthChecks.clear();
        fileRequests.clear();
        verifyPending.clear();
        wrongChecksumAnswers = 0;
        keepBytesOfNextPut = -1;
    }

    /** The file received at file/<relativePath>, e.g. "7/abc/info.json" (it may not exist). */
    public static synchronized File file(String relativePath) {
        return new File(new File(store(), "file"), relativePath);
    }

    /** The file named name that a session (uuid) sent, whatever its lid; null when none came. */
    public static synchronized File received(String uuid, String name) {
        File[] lids = new File(store(), "file").listFiles();
        if (lids != null) {
            for (File lid : lids) {
                File f = new File(new File(lid, uuid), name);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    /** MD5 (lower-case hex) of the bytes held for relativePath; of no bytes when there is no file. */
    public static synchronized String md5Of(String relativePath) throws IOException {
        File f = file(relativePath);
        return ConfigServer.fileChecksum(f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
    }

    static File store() {
        if (storeDir == null) {
            String dir = System.getProperty("uploadserver.store");
            try {
                storeDir = dir != null ? new File(dir) : Files.createTempDirectory("upload-stub").toFile();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return storeDir;
    }

    // ---- resumable files

    static void file(HttpExchange exchange, String method, String relative) throws IOException {
        File target = file(relative);
        File root = new File(store(), "file");
        if (relative.isEmpty() || !target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
            ConfigServer.send(exchange, 400, new byte[0]);
            return;
        }
        Map<String, String> params = headers(exchange);
        fileRequests.add(method + " " + relative + (params.containsKey("cin-content-seek") ? " @" + params.get("cin-content-seek").trim() : ""));
        if ("HEAD".equals(method)) {
            byte[] held = target.isFile() ? Files.readAllBytes(target.toPath()) : new byte[0];
            String md5 = ConfigServer.fileChecksum(held);
            if (Boolean.TRUE.equals(verifyPending.remove(relative)) && wrongChecksumAnswers > 0) {
                wrongChecksumAnswers--;
                md5 = ConfigServer.fileChecksum(md5.getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("cin-content-length", String.valueOf(held.length));
            exchange.getResponseHeaders().add("cin-calculated-file-md5", md5);
            ConfigServer.send(exchange, 200, new byte[0]);
        } else if ("PUT".equals(method)) {
            long seek = 0;
            if (params.containsKey("cin-content-seek")) {
                seek = Long.parseLong(params.get("cin-content-seek").trim());
            }
            byte[] body = ConfigServer.readAll(exchange.getRequestBody());
            long held = target.isFile() ? target.length() : 0;
            if (seek < 0 || seek > held) {
                ConfigServer.send(exchange, 416, ("seek " + seek + " beyond the " + held + " bytes held").getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean broken = keepBytesOfNextPut >= 0;
            if (broken) {
                body = java.util.Arrays.copyOf(body, Math.min(body.length, keepBytesOfNextPut));
                keepBytesOfNextPut = -1;
            }
            target.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                out.setLength(seek);
                out.seek(seek);
                out.write(body);
            }
            if (broken) {
                ConfigServer.send(exchange, 500, "connection lost".getBytes(StandardCharsets.UTF_8));
                return;
            }
            verifyPending.put(relative, Boolean.TRUE);
            byte[] now = Files.readAllBytes(target.toPath());
            exchange.getResponseHeaders().add("cin-content-length", String.valueOf(now.length));
            exchange.getResponseHeaders().add("cin-calculated-file-md5", ConfigServer.fileChecksum(now));
            ConfigServer.send(exchange, 201, new byte[0]);
        } else {
            ConfigServer.send(exchange, 405, new byte[0]);
        }
    }

    // ---- metadata, network health check

    /** The signature token is the SHA-256 of the form body; the sid counts the sessions. */
    static void metadata(HttpExchange exchange) throws IOException {
        Map<String, String> params = ConfigServer.readParams(exchange);
        String sid = String.valueOf(100000 + sessions.size() + 1);
        sessions.put(sid, params);
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> entry : new java.util.TreeMap<String, String>(params).entrySet()) {
            fields.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        exchange.getResponseHeaders().add("cin-signature-token", ConfigServer.hash(fields.toString()));
        ConfigServer.send(exchange, 200, ("OK " + sid + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** PUT: the body's length and MD5 in the reply headers; POST (form, file_data): OK. */
    static void healthCheck(HttpExchange exchange, String method) throws IOException {
        if ("PUT".equals(method)) {
            Map<String, String> params = headers(exchange);
            byte[] body = ConfigServer.readAll(exchange.getRequestBody());
            params.put("body_length", String.valueOf(body.length));
            healthChecks.add(params);
            exchange.getResponseHeaders().add("cin-content-length", String.valueOf(body.length));
            exchange.getResponseHeaders().add("cin-calculated-file-md5", ConfigServer.fileChecksum(body));
            ConfigServer.send(exchange, 200, new byte[0]);
        } else if ("POST".equals(method)) {
            healthChecks.add(ConfigServer.readParams(exchange));
            ConfigServer.send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
        } else {
            ConfigServer.send(exchange, 405, new byte[0]);
        }
    }

    /** The request headers, names in lower case (a PUT body is the file, never a form). */
    static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            params.put(entry.getKey().toLowerCase(Locale.ENGLISH), entry.getValue().get(entry.getValue().size() - 1));
        }
        return params;
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (!f.equals(storeDir)) {
            f.delete();
        }
    }
}
