// Stand-in for the ad servers (BridaNo's ad server, ADN's event endpoint, VAST media, beacon and wrapper hosts):
// an HTTP server on 127.0.0.1 that serves the files of the folder it is given and records every request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class StandInServer implements AutoCloseable {
    /** One request as it was received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final Path root;
    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    /** Serves the files under root on a free port of 127.0.0.1. */
    public StandInServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** GET, POST or any method: the file at the path (query left out) if there is one; else 404 for GET/HEAD, 204 otherwise. */
    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        synchronized (this) {
            requests.add(new Request(method, exchange.getRequestURI().toString(), body));
        }
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        try (OutputStream out = exchange.getResponseBody()) {
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] content = Files.readAllBytes(file);
                String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                boolean head = method.equals("HEAD");
                exchange.sendResponseHeaders(200, head ? -1 : content.length);
                if (!head) out.write(content);
            } else {
                exchange.sendResponseHeaders(method.equals("GET") || method.equals("HEAD") ? 404 : 204, -1);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
