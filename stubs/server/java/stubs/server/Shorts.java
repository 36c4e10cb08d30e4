// Stand-in server (stands in for the short-video feed's server, the Scoop+ site's short-video API and pages): tabs, pages of videos, playlists, single videos and watch history; no ads.
package stubs.server;

import stubs.server.Http.ErrorStyle;
import stubs.server.Http.Req;
import stubs.server.Http.Resp;
import stubs.server.Http.Router;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.notFound;
import static stubs.server.Http.obj;

/**
 * The short-video feed, served by the Scoop+ host (the feed's base address is {@code <server>/scoopplus/}),
 * answering from data/shorts.json: the keyword tabs, pages of videos (a channel may be left out, a
 * keyword or a playlist picks them, landscape asks for the videos that may turn (video_ratio 1) only, a cursor continues after
 * a video), single videos, a video's place in a playlist, the watch history it is sent (kept in
 * Store.reports) and the web layer's pages. The ad request is always answered "no ads".
 */
public final class Shorts {
    private final Store s;
    private final List<Map<String, Object>> tabs;
    private final List<Map<String, Object>> videos;
    private final List<Map<String, Object>> playlists;

    public Shorts(Store s) {
        this.s = s;
        Map<String, Object> data;
        try {
            File f = new File(Store.dataDir(), "shorts.json");
            data = D.map(Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("shorts.json could not be read", e);
        }
        tabs = D.maps(data.get("tabs"));
        videos = D.maps(data.get("videos"));
        playlists = D.maps(data.get("playlists"));
    }

    public Router routes() {
        Router r = new Router("shorts", ErrorStyle.PLAIN);
        r.get("/api/ads", q -> obj("code", 1, "message", "no ads"));
        r.get("/api/short/menu", q -> obj("code", 0, "data", obj("list", D.copy(tabs))));
        r.get("/api/short/app-list", q -> {
            List<String> excluded = q.params("exclude_channel_id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : videos) if (!excluded.contains(D.str(v, "channel_id"))) out.add(v);
            return page(q, out);
        });
        r.get("/api/short/app-list-combine", q -> page(q, combined(q.param("params"))));
        r.get("/api/short/app-detail/{id}", q -> {
            Map<String, Object> v = D.find(videos, "article_id", q.pathParam("id"));
            return v == null ? obj("code", 404, "message", "video not found") : obj("code", 0, "data", D.copy(v));
        });
        r.post("/api/history", q -> {
            s.reports.add(obj("kind", "short_history", "token", q.header("Scoopplus-Api-Token"),
                    "type", q.json().get("type"), "id", q.json().get("id")));
            return obj("code", 0, "data", obj("list", new ArrayList<>()));
        });
        r.get("/api/author/playlist/article-position", q -> {
            List<Map<String, Object>> list = playlist(q.require("playlist_id"));
            String id = q.require("article_id");
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(D.str(list.get(i), "article_id"))) return obj("code", 0, "data", obj("position", i, "article_id", list.get(i).get("article_id")));
            }
            throw notFound("404", "video in playlist");
        });
        r.get("/app-native-shorts/{id}", q -> Resp.html(Others.page("Short video " + Others.esc(q.pathParam("id")), "<p>" + Others.esc(q.param("theme")) + "</p>")));
        r.get("/shorts-web/{page}", q -> Resp.html(Others.page(Others.esc(q.pathParam("page")), "<p>" + Others.esc(q.pathParam("page")) + "</p>")));
        return r;
    }

    /** The videos that the combined list's params pick: a playlist in its order, a keyword, or all. */
    private List<Map<String, Object>> combined(String params) {
        Map<String, Object> p = params == null || params.isEmpty() ? null : D.map(Json.parse(params));
        if (p != null && p.get("playlist_id") != null) return playlist(D.str(p, "playlist_id"));
        String keyword = p == null ? null : D.str(p, "keyword");
        if (keyword == null) return videos;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos) if (D.matches(v, keyword, "article_title", "keywords")) out.add(v);
        return out;
    }

    private List<Map<String, Object>> playlist(String playlistId) {
        Map<String, Object> pl = D.find(playlists, "playlist_id", playlistId);
        if (pl == null) throw notFound("404", "playlist");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : D.objs(pl.get("articles"))) {
            Map<String, Object> v = D.find(videos, "article_id", String.valueOf(id));
            if (v != null) out.add(v);
        }
        return out;
    }

    /** One page: landscape keeps the videos that may turn; a cursor continues after that video, else page/limit. */
    private static Map<String, Object> page(Req q, List<Map<String, Object>> list) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : list) {
            if (!q.boolParam("land_screen") || D.num(v, "video_ratio", 0) == 1) all.add(v);
        }
        int limit = q.intParam("limit", 5);
        int offset = (Math.max(1, q.intParam("page", 1)) - 1) * limit;
        String cursor = q.param("cursor");
        if (cursor != null && !cursor.isEmpty()) {
            offset = 0;
            for (int i = 0; i < all.size(); i++) if (cursor.equals(D.str(all.get(i), "article_id"))) offset = i + 1;
        }
        return obj("code", 0, "data", obj("list", D.copy(D.page(all, offset, limit))));
    }
}
