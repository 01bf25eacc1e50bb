// Stand-in of the app's backend server, for local runs and tests.
//
// JDK only (com.sun.net.httpserver). Listens on 127.0.0.1, port 80 (http) and 443 (https), and
// answers by path whatever the Host header, so stubs/hosts can map every host name the app uses
// to 127.0.0.1. API paths are matched case-insensitively (AndroidService.asmx and
// Androidservice.asmx alike); every other GET serves the files the answers point to (placeholder
// PNGs, generated videos, uploads), with byte ranges. A request that carries a session token or a
// password over http is refused (403): those go over https only.
//
// System properties:
//   backend.seed      seed data file (default stubs/server/seed.json, relative to the cwd)
//   backend.keystore  PKCS12 keystore with the https certificate, password "changeit"
//                     (made by stubs/server/build.sh in BUILD_DIR/backend-tls/server.p12);
//                     without it only http is served
//   backend.host, backend.httpPort, backend.httpsPort  (defaults 127.0.0.1, 80, 443)
//
// Build and start (from the repo root):
//   bash stubs/server/build.sh /tmp/backend-build
//   java -cp /tmp/backend-build/backend -Dbackend.keystore=/tmp/backend-build/backend-tls/server.p12 backend.Server
//
// Every request is logged on stdout as "METHOD path params -> status".
package backend;

import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Server {
    static final Object NOT_FOUND = new Object();

    /** An uploaded file part. */
    static final class Part {
        final String fileName, type;
        final byte[] data;
        Part(String f, String t, byte[] d) { fileName = f; type = t; data = d; }
    }

    /** A request: path, parameters from the query, form or multipart body (names case-insensitive), file parts. */
    static final class Req {
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String p(String name) { return params.getOrDefault(name.toLowerCase(Locale.ROOT), ""); }
    }

    public static void main(String[] args) throws Exception {
        String seed = System.getProperty("backend.seed", "stubs/server/seed.json");
        String keystore = System.getProperty("backend.keystore");
        InetAddress host = InetAddress.getByName(System.getProperty("backend.host", "127.0.0.1"));
        Api api = new Api(Files.readString(Path.of(seed), StandardCharsets.UTF_8));
        HttpHandler handler = ex -> {
            try { serve(api, ex); }
            catch (Throwable t) { t.printStackTrace(); }
            finally { ex.close(); }
        };
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("backend.httpPort", 80)), 128);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            HttpsServer https = null;
            if (keystore != null) {
                char[] pw = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pw); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pw);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("backend.httpsPort", 443)), 128);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                https.createContext("/", handler);
                https.setExecutor(Executors.newCachedThreadPool());
            }
            http.start();
            if (https != null) https.start();
            System.out.println("backend: serving " + seed + " on " + http.getAddress() + (https != null ? " and " + https.getAddress() + " (https)" : " (no https: backend.keystore not set)"));
        } catch (IOException e) {
            System.out.println("backend: cannot listen: " + e);
            System.exit(1);
        }
    }

    static void serve(Api api, HttpExchange ex) throws IOException {
        Req r = new Req();
        String raw = ex.getRequestURI().getRawPath();
        r.path = decode(raw == null ? "/" : raw);
        readParams(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) readMultipart(r, type, body);
        else if (body.length > 0) readParams(r, new String(body, StandardCharsets.UTF_8));
        boolean refused = !(ex instanceof HttpsExchange) && credentials(r);
        Object answer = refused ? null : api.handle(r);
        int status;
        if (refused) {
            status = send(ex, 403, "text/plain; charset=utf-8", "https required".getBytes(StandardCharsets.UTF_8), null);
        } else if (answer != NOT_FOUND) {
            String text = answer instanceof String ? (String) answer : Json.write(answer);
            status = send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        } else {
            Api.File f = api.file(r.path);
            if (f == null) status = send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
            else status = sendFile(ex, f);
        }
        StringBuilder log = new StringBuilder(ex.getRequestMethod()).append(' ').append(r.path);
        r.params.forEach((k, v) -> log.append(' ').append(k).append('=').append(v.length() > 60 ? v.substring(0, 60) + "…" : v));
        r.files.forEach((k, v) -> log.append(' ').append(k).append("=<").append(v.fileName).append(", ").append(v.data.length).append(" bytes>"));
        System.out.println(log.append(" -> ").append(status));
    }

    /** Whether the request carries a session token (a guest's "0" is none) or a password, in its parameters or path. */
    static boolean credentials(Req r) {
        for (String k : new String[]{"token", "usertoken", "authtoken", "password"})
            if (!r.p(k).isEmpty() && !r.p(k).equals("0")) return true;
        return r.path.toLowerCase(Locale.ROOT).startsWith("/api/token/logout/") && r.path.length() > 18;
    }

    static int send(HttpExchange ex, int status, String type, byte[] data, Map<String, String> headers) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        if (headers != null) headers.forEach(h::set);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) h.set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(data); }
        return status;
    }

    /** Sends a file, honouring "Range: bytes=N-", "bytes=N-M" and "bytes=-K" with 206 / 416. */
    static int sendFile(HttpExchange ex, Api.File f) throws IOException {
        int len = f.data.length;
        Map<String, String> h = new HashMap<>();
        h.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) return send(ex, 200, f.type, f.data, h);
        long from, to;
        if (m.group(1).isEmpty()) { from = Math.max(0, len - Long.parseLong(m.group(2))); to = len - 1; }
        else { from = Long.parseLong(m.group(1)); to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2))); }
        if (from >= len || from > to) {
            h.put("Content-Range", "bytes */" + len);
            return send(ex, 416, "text/plain; charset=utf-8", new byte[0], h);
        }
        h.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        return send(ex, 206, f.type, Arrays.copyOfRange(f.data, (int) from, (int) to + 1), h);
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static void readParams(Req r, String query) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                r.params.put(k.toLowerCase(Locale.ROOT), v);
            }
        }
    }

    /** Parses a multipart/form-data body: file parts go to r.files, the others to r.params. */
    static void readMultipart(Req r, String type, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name"), file = attr(head, "filename");
            Matcher ct = Pattern.compile("(?im)^Content-Type:\\s*([^\\r\\n]+)").matcher(head);
            String partType = ct.find() ? ct.group(1).trim() : "application/octet-stream";
            if (name != null) {
                if (file != null) r.files.put(name.toLowerCase(Locale.ROOT), new Part(file, partType, data));
                else {
                    Matcher cs = Pattern.compile("charset=([\\w-]+)").matcher(partType);
                    String charset = cs.find() ? cs.group(1) : "UTF-8";
                    String value;
                    try { value = new String(data, charset); } catch (UnsupportedEncodingException e) { value = new String(data, StandardCharsets.UTF_8); }
                    r.params.put(name.toLowerCase(Locale.ROOT), value);
                }
            }
            pos = next + 2;
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
