// Stand-in for the maker's configuration server (configuration, client certificate, certificate
// validation, configured downloads, APK update, request status). Not part of the app: a small local
// server on the JDK's com.sun.net.httpserver, answering what the app sends,
// from the data files next to this source. Tokens, sizes and
// checksums are computed from the real bytes with the app's algorithm (app.util.Checksum: MD5,
// lower-case hex). See README.md here.
//
// Alone:  javac -d /tmp/cs stubs/server/*.java && java -cp /tmp/cs server.ConfigServer 8080 [https]
// Tests:  int port = ConfigServer.start(0); ... ConfigServer.stop();
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConfigServer {

    /** Folder of the data files; the system property configserver.data overrides it. */
    public static String dataDir = System.getProperty("configserver.data", "stubs/server");
    /** Password of the shipped client.p12 (its key is re-packed for each device). */
    public static final String CLIENT_STORE_PASSWORD = "stubclient";
    /** Password of the shipped server.p12 (https identity for localhost). */
    public static final String SERVER_STORE_PASSWORD = "stubserver";
    /** The certificatePassword of the licence this server issued; the device derives its p12 password from it. */
    public static String licenceCertificatePassword = "stub-certificate-password";

    /** Faults a test can switch on: a wrong cin-token, a wrong certificate checksum. */
    public static boolean badToken = false;
    public static boolean badCertificateChecksum = false;

    /** Parameters (headers and form fields) of the requests, by path, the last one of each. */
    public static final Map<String, Map<String, String>> lastRequests = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    /** Checksums of the certificate files handed out. */
    public static final List<String> issuedChecksums = Collections.synchronizedList(new ArrayList<String>());
    /** Bodies (cpns_request_status header) of the request status POSTs. */
    public static final List<String> requestStatuses = Collections.synchronizedList(new ArrayList<String>());

    static HttpServer server;
    static String base;

    public static int start(int port) throws IOException {
        return start(port, false);
    }

    /**
     * Starts on the loopback address (port 0 picks a free one) and returns the port. With https the
     * JVM must trust stubs/server/truststore.p12 (javax.net.ssl.trustStore, password stubtrust).
     */
    public static synchronized int start(int port, boolean https) throws IOException {
        stop();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/device/api/configuration", ConfigServer::configuration);
        server.createContext("/device/api/certificate", ConfigServer::certificate);
        server.createContext("/device/api/download/", ConfigServer::download);
        server.createContext("/device/api/update/", ConfigServer::update);
        server.createContext("/device/api/cpns/status", ConfigServer::requestStatus);
        server.createContext(UploadHandler.PREFIX, UploadHandler::handle);
        server.createContext(LiveVideoHandler.PATH, LiveVideoHandler::handle);
        server.start();
        int actual = server.getAddress().getPort();
        base = (https ? "https" : "http") + "://localhost:" + actual;
        return actual;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. http://localhost:40123 */
    public static String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 && "https".equals(args[1]));
        System.out.println("ConfigServer listening on " + base + " (data: " + new File(dataDir).getAbsolutePath() + ")");
    }

    static SSLContext serverContext() throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dataDir, "server.p12"))) {
                store.load(in, SERVER_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, SERVER_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    // ---- handlers

    /** POST /device/api/configuration: the template with its values filled in, signed with cin-token. */
    static void configuration(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        lastRequests.put("configuration", params);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        Map<String, String> values = new HashMap<>(params);
        values.putAll(assetParams(params));
        String body = fill(new String(read("configuration.json"), StandardCharsets.UTF_8), values);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String token = hash(timestamp + body + hash(timestamp));
        if (badToken) {
            token = hash(token);
        }
        exchange.getResponseHeaders().add("cin-timestamp", timestamp);
        exchange.getResponseHeaders().add("cin-token", token);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET /device/api/certificate: the shipped client key re-packed as PKCS12 under the password the
     * device derives; POST /device/api/certificate/validate: {"VALID": true} for a known device.
     */
    static void certificate(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> asset = assetParams(params);
        if (path.endsWith("/validate")) {
            lastRequests.put("certificate/validate", params);
            boolean valid = asset.containsKey("device_identifier") && asset.containsKey("app_bundleid");
            send(exchange, 200, ("{\"VALID\": " + valid + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        lastRequests.put("certificate", params);
        String device = asset.get("device_identifier");
        String app = asset.get("app_bundleid");
        if (device == null || app == null) {
            send(exchange, 400, "missing asset_id".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String password = certificatePassword(licenceCertificatePassword, app, device);
        byte[] p12;
        try {
            KeyStore source = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dataDir, "client.p12"))) {
                source.load(in, CLIENT_STORE_PASSWORD.toCharArray());
            }
            KeyStore target = KeyStore.getInstance("PKCS12");
            target.load(null, null);
            target.setKeyEntry("client", source.getKey("client", CLIENT_STORE_PASSWORD.toCharArray()), password.toCharArray(), source.getCertificateChain("client"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            target.store(out, password.toCharArray());
            p12 = out.toByteArray();
        } catch (Exception ex) {
            throw new IOException(ex);
        }
        String checksum = fileChecksum(p12);
        issuedChecksums.add(checksum);
        if (badCertificateChecksum) {
            checksum = hash(checksum);
        }
        exchange.getResponseHeaders().add("cin-file_name", "certificate.p12");
        exchange.getResponseHeaders().add("cin-file_size", String.valueOf(p12.length));
        exchange.getResponseHeaders().add("cin-file_checksum", checksum);
        exchange.getResponseHeaders().add("Content-Type", "application/x-pkcs12");
        send(exchange, 200, p12);
    }

    /**
     * GET /device/api/download/&lt;download_id&gt;: a file of downloads/, for a device holding a
     * certificate issued here: cin_ssl_serial is its serial, cin_ssl_client the checksum of the
     * issued p12 file encrypted with its public key.
     */
    static void download(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        lastRequests.put("download", params);
        if (!knownClient(params.get("cin_ssl_serial"), params.get("cin_ssl_client"))) {
            send(exchange, 403, "unknown client".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendFile(exchange, "downloads", exchange.getRequestURI().getPath().substring("/device/api/download/".length()));
    }

    /** GET /device/api/update/&lt;file&gt;?cin-token&amp;cin-timestamp&amp;cin-apk: the APK, when the token matches. */
    static void update(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        lastRequests.put("update", params);
        String timestamp = params.get("cin-timestamp");
        String apk = params.get("cin-apk");
        String token = params.get("cin-token");
        if (timestamp == null || apk == null || token == null || !token.equals(digest(timestamp + apk + digest(timestamp)))) {
            send(exchange, 403, "invalid token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendFile(exchange, "update", exchange.getRequestURI().getPath().substring("/device/api/update/".length()));
    }

    /** POST cpnsRequestStatusURL: the status JSON comes in the cpns_request_status header. */
    static void requestStatus(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        lastRequests.put("cpns/status", params);
        String status = params.get("cpns_request_status");
        if (status == null) {
            send(exchange, 400, new byte[0]);
            return;
        }
        requestStatuses.add(status);
        send(exchange, 200, "{\"result\": \"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    static boolean knownClient(String serial, String client) {
        if (serial == null || client == null) {
            return false;
        }
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dataDir, "client.p12"))) {
                store.load(in, CLIENT_STORE_PASSWORD.toCharArray());
            }
            X509Certificate certificate = (X509Certificate) store.getCertificate("client");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, store.getKey("client", CLIENT_STORE_PASSWORD.toCharArray()));
            String thumbprint = new String(cipher.doFinal(Base64.getDecoder().decode(client)), StandardCharsets.UTF_8);
            return serial.equalsIgnoreCase(certificate.getSerialNumber().toString(16)) && issuedChecksums.contains(thumbprint);
        } catch (Exception ex) {
            return false;
        }
    }

    static void sendFile(HttpExchange exchange, String folder, String name) throws IOException {
        File dir = new File(dataDir, folder);
        File file = new File(dir, URLDecoder.decode(name, "UTF-8"));
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().add("cin-file_name", file.getName());
        exchange.getResponseHeaders().add("cin-file_size", String.valueOf(bytes.length));
        send(exchange, 200, bytes);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Request headers (names in lower case), query and url-encoded form fields, in one map. */
    static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Headers headers = exchange.getRequestHeaders();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            params.put(entry.getKey().toLowerCase(Locale.ENGLISH), entry.getValue().get(entry.getValue().size() - 1));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The app's params JSON from asset_id_base64 (or raw asset_id), as flat strings. */
    static Map<String, String> assetParams(Map<String, String> params) {
        String json = params.get("asset_id");
        if (params.containsKey("asset_id_base64")) {
            json = new String(Base64.getDecoder().decode(params.get("asset_id_base64")), StandardCharsets.UTF_8);
        }
        Map<String, String> asset = new HashMap<>();
        if (json != null) {
            Matcher m = Pattern.compile("\"([^\"]+)\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
            while (m.find()) {
                asset.put(m.group(1), m.group(2).replace("\\/", "/").replace("\\\"", "\""));
            }
        }
        return asset;
    }

    /**
     * ${base}, ${timestamp}, ${date}, ${param:name} (a request parameter) and ${size:f},
     * ${fileChecksum:f}, ${downloadChecksum:f} of the data file f.
     */
    static String fill(String template, Map<String, String> params) throws IOException {
        Matcher m = Pattern.compile("\\$\\{([A-Za-z]+)(?::([^}]+))?\\}").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value;
            if ("base".equals(key)) {
                value = base;
            } else if ("timestamp".equals(key)) {
                value = String.valueOf(System.currentTimeMillis() / 1000);
            } else if ("date".equals(key)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                value = format.format(new Date());
            } else if ("param".equals(key)) {
                value = params.containsKey(m.group(2)) ? params.get(m.group(2)) : "";
            } else if ("size".equals(key)) {
                value = String.valueOf(read(m.group(2)).length);
            } else if ("fileChecksum".equals(key)) {
                value = fileChecksum(read(m.group(2)));
            } else if ("downloadChecksum".equals(key)) {
                value = downloadChecksum(read(m.group(2)));
            } else {
                value = m.group(0);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    static byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(dataDir, name).toPath());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    // ---- the app's algorithms (app.util.Checksum, CertificateSettingsHelper.derivePassword, DownloadTask.toHex)

    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Checksum.hash: the configuration token. */
    static String hash(String text) {
        return hex(HASH_ALGORITHM, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Checksum.digest: the update token. */
    static String digest(String text) {
        return hex(HASH_ALGORITHM, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Checksum.computeChecksum / fileChecksum of a file's bytes. */
    static String fileChecksum(byte[] bytes) {
        return hex(FILE_ALGORITHM, bytes);
    }

    /** DownloadTask.computeChecksum: upper-case hex. */
    static String downloadChecksum(byte[] bytes) {
        return hex(FILE_ALGORITHM, bytes).toUpperCase(Locale.ENGLISH);
    }

    /** CertificateSettingsHelper.derivePassword with Checksum.checksum. */
    static String certificatePassword(String licencePassword, String app, String device) {
        String text = licencePassword.toLowerCase() + "." + app.toLowerCase() + "." + device.toLowerCase();
        return hex(HASH_ALGORITHM, text.getBytes(StandardCharsets.UTF_8)).toLowerCase();
    }

    static final String HASH_ALGORITHM = "MD5";
    static final String FILE_ALGORITHM = "MD5";
}
