// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers every NetConfig
// endpoint, the shakefun calls, the Qiniu upload API and the image, page and video files its data
// points to.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The server stand-in: starts on 127.0.0.1, loads its content from data.json and keeps what the
 * app writes in memory while it runs.
 */
public class StubServer {

    private static StubServer sApp;

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final String mBaseUrl;
    private final List<String> mLog = new ArrayList<>();
    private final QiniuUpload mQiniu;
    private final Api mApi;
    private final ShakefunApi mShakefun;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mQiniu = new QiniuUpload(this);
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            JsonObject data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            mApi = new Api(this, mQiniu, data);
            mShakefun = new ShakefunApi(this, mQiniu, data.getAsJsonObject("shakefun"));
        }
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the server the app talks to (once per process) and points the system property
     * {@code ylyq.server} at it; call it before NetConfig is loaded.
     */
    public static synchronized StubServer startForApp() {
        if (sApp == null) {
            sApp = start(0);
            System.setProperty("ylyq.server", sApp.baseUrl());
        }
        return sApp;
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The log lines so far (the SMS codes are found only here and on stdout). */
    public List<String> log() {
        synchronized (mLog) {
            return new ArrayList<>(mLog);
        }
    }

    void log(String line) {
        synchronized (mLog) {
            mLog.add(line);
        }
        System.out.println("[stubserver] " + line);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    serveFile(ex, path.substring(7));
                } else if (path.startsWith("/pages/") && path.endsWith(".html")) {
                    String title = mApi.title(path.substring(7, path.length() - 5));
                    if (title == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        String t = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                        send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                                + t + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                        params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    }
                    JsonObject reply = ShakefunApi.handles(path) ? mShakefun.call(path, params, type, body)
                            : mApi.call(path.substring(1), params);
                    if (reply != null) {
                        String cookie = ex.getRequestHeaders().getFirst("Cookie");
                        String session = cookie != null && cookie.startsWith("JSESSIONID=")
                                ? cookie.substring(11).split(";")[0] : UUID.randomUUID().toString().replace("-", "").toUpperCase();
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                    } else if (!mQiniu.handle(ex, path, type, body)) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (RuntimeException e) {
            log("error " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Uploaded files by their key; otherwise a solid-colour PNG or a few bytes of "video". */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] uploaded = mQiniu.file(name);
        if (uploaded != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.startsWith("video/") ? "video/mp4" : "application/octet-stream", uploaded);
        } else if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.endsWith(".mp4")) {
            // The body sent as video/mp4 is a short UTF-8 text, not an MP4 container, so a player
            // handed this URL gets no playable video.
            send(ex, 200, "video/mp4", ("stub video " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** A 96x64 PNG in one colour picked from the name, so different items look different. */
    static byte[] png(String name) {
        int w = 96, h = 64, rgb = 0x303030 + (name.hashCode() & 0xCFCFCF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
