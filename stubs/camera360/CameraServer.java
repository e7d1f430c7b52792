// Stand-in for the 360 camera's HTTP API (Open Spherical Camera commands), on this machine: it
// answers camera.getImage and /files/<name> with the image it ships (interior360.png beside this
// file); camera.takePicture (a new file id each time, kept in taken) and camera.delete are commands
// that are "inProgress" at once, then "done" when their status is asked; deleted ids are kept in
// deleted.
package camera360;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraServer {

    public static final int DEFAULT_PORT = 8360;
    public static final String DEFAULT_IMAGE = "stubs/camera360/interior360.png";

    public final byte[] image;
    public final List<String> deleted = new ArrayList<String>();
    public final List<String> taken = new ArrayList<String>();
    // the answer of each command's status once done, by command id
    private final Map<String, String> commands = new HashMap<String, String>();
    private HttpServer server;

    public CameraServer(String imagePath) throws IOException {
        image = Files.readAllBytes(Paths.get(imagePath));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/osc/commands/execute", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                if (body.contains("\"camera.getImage\"")) {
                    send(exchange, "image/png", image);
                } else if (body.contains("\"camera.takePicture\"")) {
                    String fileUri;
                    synchronized (taken) {
                        fileUri = String.format("100RICOH/R%07d.JPG", taken.size() + 1);
                        taken.add(fileUri);
                    }
                    send(exchange, "application/json", start("camera.takePicture", ",\"results\":{\"fileUri\":\"" + fileUri + "\"}"));
                } else if (body.contains("\"camera.delete\"")) {
                    synchronized (deleted) {
                        deleted.add(body);
                    }
                    send(exchange, "application/json", start("camera.delete", ""));
                } else {
                    send(exchange, "application/json", "{\"state\":\"error\",\"error\":{\"code\":\"unknownCommand\"}}".getBytes("UTF-8"));
                }
            }
        });
        server.createContext("/osc/commands/status", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(read(exchange.getRequestBody()));
                String done;
                synchronized (commands) {
                    done = id.find() ? commands.get(id.group(1)) : null;
                }
                send(exchange, "application/json", (done != null ? done : "{\"state\":\"error\",\"error\":{\"code\":\"invalidParameterValue\"}}").getBytes("UTF-8"));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", image);
            }
        });
        server.start();
    }

    /**
     * Registers a command with the given results (a JSON member with its leading comma, or empty)
     * and returns its "inProgress" answer.
     */
    byte[] start(String name, String results) throws IOException {
        synchronized (commands) {
            String id = String.valueOf(commands.size() + 1);
            String head = "{\"name\":\"" + name + "\",\"id\":\"" + id + "\",\"state\":";
            commands.put(id, head + "\"done\"" + results + "}");
            return (head + "\"inProgress\"}").getBytes("UTF-8");
        }
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toString("UTF-8");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        CameraServer server = new CameraServer(args.length > 0 ? args[0] : DEFAULT_IMAGE);
        server.start(DEFAULT_PORT);
        System.out.println("360 camera stand-in on localhost:" + DEFAULT_PORT);
    }
}
