package com.misarel.webview;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers every request with one status and body
 * (gzipped when the request accepts gzip) and keeps each request as "METHOD uri body"; and the
 * waits and log look-ups of the tests that run work on other threads.
 */
public class LocalServer implements HttpHandler {
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final int status;
    private final byte[] body;

    public LocalServer(int status, byte[] body) throws IOException {
        this.status = status;
        this.body = body;
        // Port 0 lets the system pick a free port, so the server must be reached through url().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Reads the whole body before replying so that tests can check POST data; an empty body
        // leaves a trailing space.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        byte[] out = body;
        // The header must be exactly "gzip"; a header that lists other encodings as well gets the
        // plain body.
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Accept-Encoding"))) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(zipped);
            zip.write(body);
            zip.close();
            out = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        // The length given is that of the bytes actually sent, whether zipped or not.
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms make up the ten seconds. Idling the main looper lets posted work,
        // such as toasts, run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static boolean logged(String tag, String text) {
        // A substring match against every message logged under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
