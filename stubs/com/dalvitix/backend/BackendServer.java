// Stand-in for the app's backend servers, which are not to be had: one HTTP server on loopback
// that answers for every placeholder host the app names (api.server.example, upload.example,
// cdn.example, ...). The app reaches it as its HTTP proxy: the JVM settings http.proxyHost and
// http.proxyPort point every plain-http call at it (useAsHttpProxy), so requests arrive with the
// host in the URL. It serves WUP posts (WupServant), GET /api (RestService), uploads to
// /fileupload, feedback forms posted to a path ending in /feedback (kept in memory, see
// feedbacks()), and any other GET as a file: an uploaded one, or one under
// data/files/<host>/<path>.
package com.dalvitix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final File dataDir;
    private final File uploadDir;
    private final WupServant wup;
    private final RestService rest;
    private int uploads;
    private final List<Feedback> feedbacks = new ArrayList<>();

    /** A feedback form as it came: its text fields, and each picture's file name and bytes. */
    public static class Feedback {
        public final String host;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> images = new LinkedHashMap<>();

        Feedback(String host) {
            this.host = host;
        }
    }

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        wup = new WupServant(readJson(new File(dataDir, "wup.json")));
        rest = new RestService(readJson(new File(dataDir, "rest.json")));
        uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(workers);
        http.start();
    }

    /** Starts on port (0 for a free one) with the data folder found by dataDir(). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, dataDir());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's plain-http calls at the server. */
    public BackendServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    /** Stops serving and drops the proxy setting if it points here. */
    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
        workers.shutdown();
        for (File f : listAll(uploadDir)) {
            f.delete();
        }
    }

    /**
     * The system property backend.data, else stubs/com/dalvitix/backend/data in the working
     * directory or a parent of it.
     */
    static File dataDir() {
        String given = System.getProperty("backend.data");
        if (given != null) {
            return new File(given);
        }
        File start = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File dir = start; dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/com/dalvitix/backend/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("no stubs/com/dalvitix/backend/data above " + start);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && "/".equals(path)) {
                byte[] reply = wup.handle(readAll(exchange.getRequestBody()));
                send(exchange, 200, "application/octet-stream", reply);
            } else if ("GET".equals(method) && "/api".equals(path)) {
                send(exchange, 200, "application/json", rest.handle(query(uri)).toString().getBytes(UTF_8));
            } else if ("POST".equals(method) && "/fileupload".equals(path)) {
                upload(exchange, host, query(uri));
            } else if ("POST".equals(method) && path.endsWith("/feedback")) {
                feedback(exchange, host);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                download(exchange, host, path);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Keeps the form part "upload" and answers with its URL, size and MD5 as the app reads them. */
    private void upload(HttpExchange exchange, String host, Map<String, String> query) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] content = null;
        String name = "file";
        if (at >= 0) {
            String text = new String(body, "ISO-8859-1");
            String boundary = "--" + type.substring(at + 9).replace("\"", "");
            for (String part : text.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"upload\"")) {
                    Matcher m = FILE_NAME.matcher(part.substring(0, headEnd));
                    if (m.find() && !m.group(1).isEmpty()) {
                        name = URLDecoder.decode(m.group(1), "UTF-8").replaceAll("[^A-Za-z0-9._-]", "_");
                    }
                    content = part.substring(headEnd + 4, part.length() - 2).getBytes("ISO-8859-1");
                }
            }
        }
        if (content == null) {
            send(exchange, 400, "text/plain", "no upload part".getBytes(UTF_8));
            return;
        }
        String path;
        synchronized (this) {
            path = "/files/" + (++uploads) + "/" + name;
        }
        File file = new File(uploadDir, host + path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        String url = "http://" + host + path;
        JsonObject reply = new JsonObject();
        String ftype = query.get("ftype");
        reply.addProperty("2".equals(ftype) ? "audio" : "3".equals(ftype) ? "video" : "url", url);
        reply.addProperty("size", content.length);
        reply.addProperty("md5", md5(content));
        // The stand-in does not probe media, so duration and size in pixels are unknown (0).
        reply.addProperty("duration", 0);
        reply.addProperty("width", 0);
        reply.addProperty("height", 0);
        reply.addProperty("custom_cover", "");
        send(exchange, 200, "application/json", reply.toString().getBytes(UTF_8));
    }

    /**
     * Keeps a multipart feedback form: parts with a file name are pictures, the others fields.
     * Answers {"code": 0, "msg"} when it has a content field, else code -1.
     */
    private void feedback(HttpExchange exchange, String host) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String text = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
        Feedback form = new Feedback(host);
        if (at >= 0) {
            for (String part : text.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
                int headEnd = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(headEnd > 0 ? part.substring(0, headEnd) : "");
                if (!name.find()) {
                    continue;
                }
                byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes("ISO-8859-1");
                Matcher file = FILE_NAME.matcher(part.substring(0, headEnd));
                if (file.find()) {
                    form.images.put(file.group(1), content);
                } else {
                    form.fields.put(name.group(1), new String(content, UTF_8));
                }
            }
        }
        boolean taken = form.fields.get("content") != null && !form.fields.get("content").trim().isEmpty();
        if (taken) {
            synchronized (this) {
                feedbacks.add(form);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", taken ? 0 : -1);
        reply.addProperty("msg", taken ? "ok" : "content is empty");
        send(exchange, 200, "application/json", reply.toString().getBytes(UTF_8));
    }

    /** The feedback forms taken so far, oldest first. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The push tokens the app bound (pushBind), as "platform:token". */
    public List<String> pushTokens() {
        synchronized (wup) {
            return new ArrayList<>(wup.pushTokens.values());
        }
    }

    private void download(HttpExchange exchange, String host, String path) throws IOException {
        File file = new File(uploadDir, host + path);
        if (!file.isFile()) {
            file = new File(dataDir, "files/" + host + path);
        }
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, head ? -1 : file.length());
        if (!head) {
            try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject readJson(File file) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<File> listAll(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                files.addAll(listAll(child));
            }
        }
        files.add(dir);
        return files;
    }

    /** Starts on the given port (default 0 = free) and serves until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on 127.0.0.1:" + server.getPort()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }
}
