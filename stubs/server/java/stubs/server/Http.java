// Stand-in server (stands in for the app's content, account and pairing servers): requests, replies and routing.
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The request and reply types, the route table of one client family and small map helpers. */
public final class Http {
    private Http() {
    }

    /** How a family of servers writes its errors. */
    public enum ErrorStyle {
        /** The account server: {"errors":{"code","message"}}. */
        BOSS,
        /** The content and user servers: {"error_code","error_message"}. */
        SFM,
        /** Everything else: {"Message"}. */
        PLAIN
    }

    /** A failure that the family writes in its own error shape. */
    public static final class ApiException extends RuntimeException {
        final int status;
        final String code;

        public ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static ApiException notFound(String code, String what) {
        return new ApiException(404, code, what + " not found");
    }

    public static final class Req {
        public final String method;
        public final String path;
        public final String prefix;
        public final Map<String, List<String>> query;
        public final Headers headers;
        public final String body;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        /** The error shape of the family whose route matched (a router may include other families' routes). */
        ErrorStyle style;
        private Map<String, Object> json;
        private Map<String, List<String>> form;

        Req(String method, String prefix, String path, String rawQuery, Headers headers, String body) {
            this.method = method;
            this.prefix = prefix;
            this.path = path;
            this.query = parseQuery(rawQuery);
            this.headers = headers;
            this.body = body == null ? "" : body;
        }

        static Req of(HttpExchange ex, String prefix, String path) throws IOException {
            return new Req(ex.getRequestMethod().toUpperCase(), prefix, path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
        }

        public String pathParam(String name) {
            return pathParams.get(name);
        }

        public String header(String name) {
            String v = headers == null ? null : headers.getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** The JSON body as a map; an empty map when there is none or it is no JSON object. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            if (json == null) {
                json = new LinkedHashMap<>();
                String b = body.trim();
                if (b.startsWith("{")) {
                    try {
                        json = (Map<String, Object>) Json.parse(b);
                    } catch (RuntimeException ignored) {
                        // not JSON: the form reader may read it
                    }
                }
            }
            return json;
        }

        public Map<String, List<String>> form() {
            if (form == null) {
                String b = body.trim();
                form = b.startsWith("{") || b.startsWith("[") ? new LinkedHashMap<>() : parseQuery(b);
            }
            return form;
        }

        /** A parameter from the query, then a form body, then a JSON body (top level). */
        public String param(String name) {
            List<String> q = query.get(name);
            if (q != null && !q.isEmpty()) return q.get(0);
            List<String> f = form().get(name);
            if (f != null && !f.isEmpty()) return f.get(0);
            Object j = json().get(name);
            return j == null ? null : j instanceof Double && ((Double) j) == Math.rint((Double) j)
                    ? String.valueOf(((Double) j).longValue()) : String.valueOf(j);
        }

        public List<String> params(String name) {
            List<String> out = new ArrayList<>();
            for (String key : new String[]{name, name + "[]"}) {
                List<String> q = query.get(key);
                if (q != null) out.addAll(q);
            }
            List<String> split = new ArrayList<>();
            for (String v : out) {
                for (String p : v.split(",")) if (!p.trim().isEmpty()) split.add(p.trim());
            }
            return split;
        }

        public String require(String name) {
            String v = param(name);
            if (v == null || v.isEmpty()) throw new ApiException(400, "00000002", "missing parameter " + name);
            return v;
        }

        public int intParam(String name, int def) {
            String v = param(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiException(400, "00000002", "bad number for " + name);
            }
        }

        public boolean boolParam(String name) {
            return "true".equalsIgnoreCase(param(name)) || "1".equals(param(name));
        }
    }

    public static final class Resp {
        public final int status;
        public final String type;
        public final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Resp(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Resp json(int status, Object value) {
            return new Resp(status, "application/json; charset=utf-8", Json.write(value));
        }

        public static Resp html(String html) {
            return new Resp(200, "text/html; charset=utf-8", html);
        }

        public static Resp text(String text) {
            return new Resp(200, "text/plain; charset=utf-8", text);
        }

        public Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    @FunctionalInterface
    public interface Handler {
        /** Returns a Resp, or any JSON value to send with status 200. */
        Object handle(Req r) throws Exception;
    }

    /** The routes of one client family, matched by method and path segments ({name} matches one segment). */
    public static final class Router {
        final String name;
        final ErrorStyle style;
        private final List<Object[]> routes = new ArrayList<>();

        public Router(String name, ErrorStyle style) {
            this.name = name;
            this.style = style;
        }

        public Router on(String method, String pattern, Handler h) {
            routes.add(new Object[]{method, segments(pattern), h, style});
            return this;
        }

        public Router get(String p, Handler h) { return on("GET", p, h); }
        public Router post(String p, Handler h) { return on("POST", p, h); }
        public Router put(String p, Handler h) { return on("PUT", p, h); }
        public Router delete(String p, Handler h) { return on("DELETE", p, h); }

        /** Copies every route of another router into this one; they keep that router's error shape. */
        public Router include(Router other) {
            routes.addAll(other.routes);
            return this;
        }

        /** Finds the handler, filling the request's path parameters; null when nothing matches. */
        Handler match(Req r) {
            List<String> segs = segments(r.path);
            boolean pathKnown = false;
            for (Object[] route : routes) {
                String[] pat = (String[]) ((List<?>) route[1]).toArray(new String[0]);
                if (pat.length != segs.size()) continue;
                Map<String, String> found = new LinkedHashMap<>();
                boolean ok = true;
                for (int k = 0; k < pat.length && ok; k++) {
                    if (pat[k].startsWith("{")) found.put(pat[k].substring(1, pat[k].length() - 1), segs.get(k));
                    else ok = pat[k].equals(segs.get(k));
                }
                if (!ok) continue;
                pathKnown = true;
                if (!route[0].equals(r.method)) continue;
                r.pathParams.putAll(found);
                r.style = (ErrorStyle) route[3];
                return (Handler) route[2];
            }
            if (pathKnown) throw new ApiException(405, "00000002", "method " + r.method + " not allowed on " + r.path);
            return null;
        }

        /** The error reply in this family's shape. */
        Resp error(int status, String code, String message) {
            return error(style, status, code, message);
        }

        static Resp error(ErrorStyle style, int status, String code, String message) {
            switch (style) {
                case BOSS:
                    return Resp.json(status, obj("errors", obj("code", code, "message", message)));
                case SFM:
                    return Resp.json(status, obj("error_code", code, "error_message", message));
                default:
                    return Resp.json(status, obj("Message", message, "code", code));
            }
        }
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A map from alternating keys and values; null values are left out. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) if (kv[k + 1] != null) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    public static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }
}
