// Stand-in for the maker's live-video token endpoint. Not part of the app: registered on the local
// ConfigServer under /device/api/livevideo/token, answering what
// com.melrebex.ui.liveVideo.LiveVideoUserDetailsActivity posts (a flat JSON object of strings) with
// what model.UserResponse parses: {"access_token", "session_token"} for a new or resumed session, or
// {"errors": {"<field internal name>": ["message"]}} for rejected customer details. The session token
// is random; the access token names the room (session), the customer and an expiry, signed with
// HMAC-SHA256 under a key made at random when the class loads.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LiveVideoHandler {

    public static final String PATH = "/device/api/livevideo/token";

    /** Open sessions: session token -> the fields posted when it was made. */
    public static final Map<String, Map<String, String>> sessions = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** Access tokens handed out, in order. */
    public static final List<String> accessTokens = Collections.synchronizedList(new ArrayList<String>());

    static final SecureRandom RANDOM = new SecureRandom();
    static final byte[] KEY = randomBytes(32);
    static final Pattern FIELD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|null)");

    public static synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            ConfigServer.send(exchange, 405, new byte[0]);
            return;
        }
        Map<String, String> fields = parse(new String(ConfigServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        ConfigServer.lastRequests.put("livevideo/token", fields);

        String session = fields.get("session_token");
        String answer;
        if (!fields.containsKey("name") && session != null) {
            // a resumed session: only a session this server opened
            Map<String, String> opened = sessions.get(session);
            if (opened == null) {
                ConfigServer.send(exchange, 404, new byte[0]);
                return;
            }
            answer = tokens(session, opened.get("name"));
        } else {
            String errors = validate(fields);
            if (errors != null) {
                answer = "{\"errors\": {" + errors + "}}";
            } else {
                session = hex(randomBytes(16));
                sessions.put(session, fields);
                answer = tokens(session, fields.get("name"));
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ConfigServer.send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The field errors keyed by the form fields' internal names, as JSON members, or null. */
    static String validate(Map<String, String> fields) {
        StringBuilder errors = new StringBuilder();
        String name = fields.get("name");
        if (name == null || name.trim().isEmpty()) {
            error(errors, "customer", "Name is required");
        }
        String email = fields.get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error(errors, "email", "Invalid email address");
        }
        // the app sends a leading "+" escaped as %2B
        String mobile = fields.get("mobile") == null ? "" : fields.get("mobile").replace("%2B", "+");
        if (!mobile.matches("\\+?[0-9]{9,15}")) {
            error(errors, "mobile", "Invalid mobile number");
        }
        return errors.length() == 0 ? null : errors.toString();
    }

    static void error(StringBuilder errors, String field, String message) {
        if (errors.length() > 0) {
            errors.append(", ");
        }
        errors.append('"').append(field).append("\": [\"").append(message).append("\"]");
    }

    /** A new access token for the room of the session, valid for one hour. */
    static String tokens(String session, String identity) throws IOException {
        long expires = System.currentTimeMillis() / 1000 + 3600;
        String claims = "{\"room\":\"" + session + "\",\"identity\":\"" + escape(identity) + "\",\"exp\":" + expires
                + ",\"nonce\":\"" + hex(randomBytes(8)) + "\"}";
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        String token = payload + "." + sign(payload);
        accessTokens.add(token);
        return "{\"access_token\": \"" + token + "\", \"session_token\": \"" + session + "\"}";
    }

    static String sign(String payload) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    /** True for an access token this server signed. */
    public static boolean verify(String token) throws IOException {
        int dot = token == null ? -1 : token.indexOf('.');
        return dot > 0 && sign(token.substring(0, dot)).equals(token.substring(dot + 1));
    }

    /** The string (and null) members of a flat JSON object. */
    static Map<String, String> parse(String json) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            fields.put(unescape(m.group(1)), m.group(2) == null ? null : unescape(m.group(2)));
        }
        return fields;
    }

    static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char e = text.charAt(++i);
                if (e == 'u' && i + 4 < text.length()) {
                    out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
