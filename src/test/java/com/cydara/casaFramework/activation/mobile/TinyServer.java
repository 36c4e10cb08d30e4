package com.cydara.casaFramework.activation.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydara.sharedLib.activation.Constants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

/** A small account server for one test: answers each path with what the test's function gives. */
final class TinyServer {
    final List<String> paths = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    TinyServer(BiFunction<String, JSONObject, String> answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            String reply;
            try {
                reply = answer.apply(path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            } catch (Exception e) {
                reply = "{}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort());
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        System.clearProperty("mytv.server");
        server.stop(0);
    }

    /** Points the library's DOMAIN and SFM_DOMAIN at the given server, as the mytv.server setting does. */
    static void pointAt(String base) {
        System.setProperty("mytv.server", base);
        Constants.useServerSetting();
    }

    /** Idles the main looper (where Volley answers) until done, for a few seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
