// Stand-in server (stands in for every server the app calls): one HTTP server, one path prefix per client family.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.server.Http.ApiException;
import stubs.server.Http.Handler;
import stubs.server.Http.Req;
import stubs.server.Http.Resp;
import stubs.server.Http.Router;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the app's content, user, recommendation and account servers, the account library's
 * servers, the pairing server, the feature repositories' servers and the web pages, from the
 * data files in stubs/server/data. Each client family has its own path prefix (see PREFIXES);
 * paths that start with no prefix go to the feature repositories' routes, whose clients resolve
 * their paths from the host root.
 *
 * The live chat (socket.io) has its own port beside it: the HTTP port + 1, or any free port when
 * the HTTP port is chosen freely; {@link #chatUrl()} gives its address.
 *
 * Start: {@code java -cp <classes> stubs.server.StubServer [port]} (default 18080, chat 18081), or
 * {@link #start(int)} from a test.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18080;

    /** Path prefix to the name of the family that serves it. */
    public static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        // the app's hosts (IHostHolder), as the shared layer's LocalHostHolder names them
        PREFIXES.put("/content", "content");
        PREFIXES.put("/user", "user");
        PREFIXES.put("/rapi", "rapi");
        PREFIXES.put("/boss", "boss");
        PREFIXES.put("/censorship", "censorship");
        PREFIXES.put("/s6bo", "s6bo");
        PREFIXES.put("/scoopplus", "scoopplus");
        PREFIXES.put("/mamtracking", "mamtracking");
        PREFIXES.put("/mamtalker", "talker");
        PREFIXES.put("/lp", "loyalty");
        PREFIXES.put("/trafficlog", "trafficlog");
        for (String site : new String[]{"/proghost", "/site", "/cs", "/qrcode", "/news"}) PREFIXES.put(site, "site");
        // the account library (Constants.DOMAIN and SFM_DOMAIN), pairing, feature repositories
        PREFIXES.put("/casa", "boss");
        PREFIXES.put("/sfm", "content");
        PREFIXES.put("/pairing", "boss");
        PREFIXES.put("/feature", "feature");
    }

    private static HttpServer server;
    private static Store store;
    private static Chat chat;
    private static int chatPort;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1 and the given port (0: any free port); returns the bound port. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            Store st = new Store(Store.dataDir());
            Map<String, Router> families = families(st);
            HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            int bound = hs.getAddress().getPort();
            int cp = bound + 1;
            if (port == 0) {
                try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    cp = free.getLocalPort();
                }
            }
            Chat c;
            try {
                c = new Chat(st, cp, "http://127.0.0.1:" + bound);
            } catch (Exception e) {
                hs.stop(0);
                throw new IllegalStateException("stub chat server could not start on port " + cp, e);
            }
            // one thread: requests are answered one at a time, so the in-memory state needs no locking
            hs.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            hs.createContext("/", ex -> serve(ex, families));
            hs.start();
            server = hs;
            store = st;
            chat = c;
            chatPort = cp;
            return bound;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
        }
        if (chat != null) {
            chat.stop();
            chat = null;
        }
    }

    /** The running server's data and state (for tests that check what was stored). */
    public static synchronized Store store() {
        return store;
    }

    /** The base address of the running server, e.g. http://127.0.0.1:18080. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The live chat's socket.io address, e.g. http://127.0.0.1:18081 (the app reads it from mytv.chat). */
    public static synchronized String chatUrl() {
        return chat == null ? null : "http://127.0.0.1:" + chatPort;
    }

    static Map<String, Router> families(Store st) {
        Content content = new Content(st);
        User user = new User(st);
        Boss boss = new Boss(st);
        Others others = new Others(st);
        Map<String, Router> f = new LinkedHashMap<>();
        Router contentRouter = content.content();
        user.contentFavourites(contentRouter);
        f.put("content", contentRouter);
        f.put("rapi", content.rapi());
        f.put("user", user.user());
        f.put("boss", boss.routes());
        f.put("censorship", others.censorship());
        f.put("s6bo", others.s6bo());
        // the Scoop+ host also serves the short-video feed (com.cydara.media.shortvideoplayer)
        f.put("scoopplus", others.scoopPlus().include(new Shorts(st).routes()));
        f.put("mamtracking", others.mamTracking());
        f.put("talker", others.mamTalker());
        f.put("loyalty", others.loyalty());
        f.put("trafficlog", others.trafficLog());
        f.put("site", others.site());
        Router extras = others.featureExtras(user);
        user.featureRoutes(extras);
        content.featureRoutes(extras);
        Router feature = new Router("feature", Http.ErrorStyle.PLAIN)
                .include(extras)
                .include(f.get("boss"))
                .include(f.get("rapi"))
                .include(f.get("user"))
                .include(contentRouter)
                .include(others.web());
        f.put("feature", feature);
        f.put("web", others.web());
        return f;
    }

    private static void serve(HttpExchange ex, Map<String, Router> families) throws IOException {
        Resp resp;
        Router router = null;
        Req req = null;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = Http.decode(path);
            String prefix = "";
            String name = null;
            for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                String p = e.getKey();
                if (path.equals(p) || path.startsWith(p + "/")) {
                    prefix = p;
                    name = e.getValue();
                    break;
                }
            }
            String rest = path.substring(prefix.length());
            if (name == null) {
                name = rest.startsWith("/web/") || rest.startsWith("/img/") || rest.startsWith("/media/") || rest.startsWith("/paymentCallback/") ? "web" : "feature";
            }
            router = families.get(name);
            req = Req.of(ex, prefix, rest);
            Handler h = router.match(req);
            if (h == null) {
                resp = router.error(404, "404", "no such endpoint: " + ex.getRequestMethod() + " " + path);
            } else {
                Object out = h.handle(req);
                resp = out instanceof Resp ? (Resp) out : Resp.json(200, out);
            }
        } catch (ApiException e) {
            Http.ErrorStyle style = req != null && req.style != null ? req.style : router == null ? Http.ErrorStyle.PLAIN : router.style;
            resp = Router.error(style, e.status, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            resp = (router == null ? new Router("none", Http.ErrorStyle.PLAIN) : router).error(500, "500", String.valueOf(e));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + server.getAddress().getPort() : host);
        byte[] body = resp.body;
        if (resp.type.startsWith("application/json") || resp.type.startsWith("text/html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${base}", base).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue().replace("${base}", base));
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int bound = start(port);
        System.out.println("[stub server] listening on http://127.0.0.1:" + bound + " (data: " + Store.dataDir() + "), chat on " + chatUrl());
        try {
            // the server's threads are daemons, so that tests end; the command keeps running here
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }
}
