package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the buy-back backend, which cannot be had here: an HTTP server on 127.0.0.1 that
 * answers the app's endpoints (under /api/partner/) from its data files (stubs/backend/data/*.json)
 * and from what earlier requests stored. Every reply is computed; none is canned.
 * <p>
 * The app reaches it as it would reach the test host: with AppConstants.environment = 1 the app
 * asks http://test.api.example/api/partner/..., and {@link #start()} sets the JVM's http.proxyHost
 * and http.proxyPort at this server, so no request leaves the machine.
 */
public final class StubBackend implements Closeable {
    public static final String PREFIX = "/api/partner/";

    /** One request the server received. */
    public static final class Request {
        public final String method;
        public final String endpoint;
        public final String query;
        public final byte[] bytes;
        public final Map<String, List<String>> headers;

        Request(HttpExchange exchange, String endpoint, byte[] bytes) {
            this.method = exchange.getRequestMethod();
            this.endpoint = endpoint;
            this.query = exchange.getRequestURI().getRawQuery();
            this.bytes = bytes;
            this.headers = exchange.getRequestHeaders();
        }

        public String body() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object. */
        public JSONObject json() throws Exception {
            return new JSONObject(body());
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** Computes the reply body of one endpoint; throwing gives a 500. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    /** An endpoint's answer with another HTTP status than 200. */
    public static final class HttpError extends Exception {
        final int status;

        public HttpError(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private StubBackend(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/uploads/", exchange -> DocumentEndpoints.serve(data, exchange));
        StartEndpoints.register(this);
        DiagnosisEndpoints.register(this);
        ManualEndpoints.register(this);
        CartEndpoints.register(this);
        PickupEndpoints.register(this);
        DocumentEndpoints.register(this);
        AccountEndpoints.register(this);
        OrderEndpoints.register(this);
    }

    /** Starts a server with the shipped data and points the JVM's HTTP proxy at it. */
    public static StubBackend start() throws Exception {
        StubBackend backend = new StubBackend(loadData());
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // https requests go to the same server, which refuses their CONNECT: nothing leaves the machine
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** All data files merged into one object, each file giving its top-level keys. */
    static JSONObject loadData() throws Exception {
        URL dir = StubBackend.class.getClassLoader().getResource("stub-backend");
        File[] files = new File(dir.toURI()).listFiles((d, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        JSONObject merged = new JSONObject();
        for (File file : files) {
            JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String key : iterable(part)) {
                merged.put(key, part.get(key));
            }
        }
        return merged;
    }

    static Iterable<String> iterable(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    public void register(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    /** The data the server answers from; what requests store is kept in it too. */
    public JSONObject data() {
        return data;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request received for the endpoint, or null. */
    public Request last(String endpoint) {
        List<Request> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).endpoint.equals(endpoint)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = readAll(exchange.getRequestBody());
        int status;
        String reply;
        Endpoint endpoint = path.startsWith(PREFIX) ? endpoints.get(path.substring(PREFIX.length())) : null;
        if (endpoint == null) {
            status = 404;
            reply = "{\"Message\":\"No endpoint " + path + "\"}";
        } else {
            Request request = new Request(exchange, path.substring(PREFIX.length()), bytes);
            received.add(request);
            try {
                synchronized (data) {
                    reply = endpoint.answer(request);
                }
                status = 200;
            } catch (HttpError e) {
                status = e.status;
                reply = e.getMessage();
            } catch (Exception e) {
                status = 500;
                reply = "{\"Message\":\"" + e + "\"}";
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
