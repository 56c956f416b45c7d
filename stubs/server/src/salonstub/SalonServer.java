// Stand-in of the salon backend (not the real server): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's JSON, form and multipart calls from an in-memory
// state loaded from stubs/server/seed.json. Tests start it in their own JVM with start(0).
package salonstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SalonServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;

    private SalonServer(int port, String seedPath) throws IOException {
        store = new Store(Store.findSeed(seedPath));
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(System.getProperty("salon.bind", "127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server with fresh state from the default seed; port 0 picks a free port. */
    public static SalonServer start(int port) {
        return start(port, System.getProperty("salon.seed", DEFAULT_SEED));
    }

    public static SalonServer start(int port, String seedPath) {
        try {
            SalonServer s = new SalonServer(port, seedPath);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("salon stand-in server could not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- read accessors for tests ----
    public String bookingStatus(int bookingId) {
        synchronized (store) { Store.Booking b = store.booking(bookingId); return b == null ? null : b.status; }
    }

    public String bookingActionType(int bookingId) {
        synchronized (store) { Store.Booking b = store.booking(bookingId); return b == null ? null : b.action_type; }
    }

    public String customerMobile(int customerId) {
        synchronized (store) { Store.Customer c = store.customer(customerId); return c == null ? null : c.mobile; }
    }

    public String customerPin(int customerId) {
        synchronized (store) { Store.Customer c = store.customer(customerId); return c == null ? null : c.pin; }
    }

    public String customerGender(int customerId) {
        synchronized (store) { Store.Customer c = store.customer(customerId); return c == null ? null : c.gender; }
    }

    public boolean isFavourite(int customerId, int salonId) {
        synchronized (store) { return store.isFavourite(customerId, salonId); }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("salon.port", 8080);
        String seed = args.length > 1 ? args[1] : System.getProperty("salon.seed", DEFAULT_SEED);
        SalonServer s = start(port, seed);
        System.out.println("Salon stand-in server at " + s.baseUrl());
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("salon-stub " + ex.getRequestMethod() + " " + path);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/uploads/")) {
                byte[] img;
                synchronized (store) { img = store.uploads.get(name); }
                if (img == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", img);
                return;
            }
            JsonObject out;
            try {
                Req req = parse(ex, base);
                synchronized (store) { out = api.handle(name, req); }
            } catch (com.google.gson.JsonParseException | IllegalStateException e) {
                out = Api.error("Invalid JSON body");
            } catch (Api.Fail f) {
                out = Api.error(f.getMessage());
            }
            if (out == null) {
                send(ex, 404, "application/json", Api.error("Unknown endpoint " + name).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 200, "application/json", Api.error("Server error: " + t).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** One request's parameters, from the query string, a JSON body, a form body or a multipart body. */
    static class Req {
        final Map<String, JsonElement> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String baseUrl;

        boolean has(String k) { return fields.containsKey(k) && !fields.get(k).isJsonNull(); }

        /** The value as text (numbers as they were written), "" when absent. */
        String str(String k) {
            JsonElement e = fields.get(k);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        /** An id or number; a missing or non-numeric value is refused with the field's name. */
        int num(String k) {
            String v = str(k);
            try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Api.Fail("Invalid " + k); }
        }
    }

    private static Req parse(HttpExchange ex, String base) throws IOException {
        Req r = new Req();
        r.baseUrl = base;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return r;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) r.fields.put(e.getKey(), e.getValue());
            } else {
                parseForm(text, r);
            }
        }
        return r;
    }

    private static void parseForm(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            r.fields.put(k, new com.google.gson.JsonPrimitive(v));
        }
    }

    /** Splits on the boundary; each part's Content-Disposition gives its name (and filename for a file). */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Api.Fail("Multipart body without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) { pos = next; continue; }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = null, filename = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                name = attr(line, "name");
                filename = attr(line, "filename");
            }
            if (name != null) {
                if (filename != null) r.files.put(name, data);
                else r.fields.put(name, new com.google.gson.JsonPrimitive(new String(data, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
