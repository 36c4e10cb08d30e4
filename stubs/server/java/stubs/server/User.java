// Stand-in server (stands in for the app's user server): favourites, viewing history and play addresses.
package stubs.server;

import stubs.server.Http.ApiException;
import stubs.server.Http.ErrorStyle;
import stubs.server.Http.Req;
import stubs.server.Http.Router;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.list;
import static stubs.server.Http.notFound;
import static stubs.server.Http.obj;

/** The SFM user host, plus the favourite calls that an older client sends to the content host. */
public final class User {
    private final Store s;
    private final Views v;

    public User(Store s) {
        this.s = s;
        this.v = new Views(s);
    }

    public Router user() {
        Router r = new Router("user", ErrorStyle.SFM);
        r.get("/v1/favourite", this::isFavourite);
        r.post("/v1/favourite", this::addFavourite);
        r.delete("/v1/favourite", this::deleteFavourite);
        r.get("/v1/favourite/list", this::favouriteList);
        r.post("/v1/favourite/bulk-delete", this::bulkDeleteFavourites);
        r.post("/v1/history", this::addHistory);
        r.delete("/v1/history", this::deleteHistory);
        r.get("/v1/history/list", this::historyList);
        r.get("/v1/history/last-seen", this::lastSeen);
        r.get("/v1/history/episodes/list", this::episodeHistory);
        r.post("/v1/history/bulk-delete", this::bulkDeleteHistory);
        r.get("/v1/video/checkout", q -> checkoutVideo(q, q.require("video_id"), false));
        r.get("/v1/video/download", q -> checkoutVideo(q, q.require("video_id"), true));
        r.get("/v1/video/checkout/external/provider", this::checkoutExternal);
        r.get("/v1/channel/checkout", this::checkoutChannel);
        return r;
    }

    /** The user host's calls that the feature repositories make at other paths. */
    public void featureRoutes(Router r) {
        r.get("/history/last-seen", this::lastSeenItem);
        r.get("/rest_app_user_subscription_api/video_checkout/version/2/type/video/id/{id}/device_type/WEB_ANDROID/app/mytv5/time/{time}/format/json",
                this::legacyCheckout);
    }

    /** The older play-address reply: profiles as a quality-to-address map, errors under "content". */
    private Object legacyCheckout(Req r) {
        Map<String, Object> vp;
        try {
            vp = D.map(checkoutVideo(r, r.pathParam("id"), false));
        } catch (ApiException e) {
            return Http.Resp.json(e.status, obj("content", obj("error_code", Long.parseLong(e.code), "error_message", e.getMessage())));
        }
        Map<String, Object> profiles = new LinkedHashMap<>();
        for (Map<String, Object> p : D.maps(vp.get("profiles"))) profiles.put(D.str(p, "quality"), p.get("streaming_path"));
        return obj("profiles", profiles, "protocol", vp.get("protocol"), "is_drm", false, "drm_type", "none", "duration", vp.get("duration"),
                "call_ad", Boolean.TRUE.equals(vp.get("call_ad")) ? 1 : 0, "is_preview", false, "content_id", vp.get("content_id"));
    }

    /** The favourite paths of the content host (get, get_list, add, delete). */
    public void contentFavourites(Router r) {
        r.get("/v1/favourite/get", this::isFavourite);
        r.get("/v1/favourite/get_list", this::favouriteList);
        r.post("/v1/favourite/add", this::addFavourite);
        r.delete("/v1/favourite/delete", this::deleteFavourite);
        r.get("/v1/channel/checkout", q -> {
            String ep = q.param("episode_id");
            return ep != null ? nextOf(ep) : checkoutChannel(q);
        });
    }

    private Map<String, Object> nextOf(String episodeId) {
        Map<String, Object> e = s.episodeById.get(parseId(episodeId, "episode_id"));
        if (e == null) throw notFound("00000001", "episode");
        List<Map<String, Object>> eps = v.episodes(s.programmeById.get(D.num(e, "programme_id", 0)));
        int i = eps.indexOf(e);
        return obj("programme_id", e.get("programme_id"), "currEpisode", v.episode(e),
                "nextEpisode", i + 1 < eps.size() ? v.episode(eps.get(i + 1)) : null,
                "prevEpisode", i > 0 ? v.episode(eps.get(i - 1)) : null);
    }

    static long parseId(String text, String name) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiException(400, "00000002", "bad " + name);
        }
    }

    private static String type(Req r, Map<String, Object> body) {
        String t = body != null && body.get("type") != null ? D.str(body, "type") : r.param("type");
        if (t == null || t.isEmpty()) throw new ApiException(400, "00000002", "missing parameter type");
        t = t.toLowerCase();
        if (!t.equals("programme") && !t.equals("cookbook") && !t.equals("product")) throw new ApiException(400, "00000002", "bad type " + t);
        return t;
    }

    // ---- favourites

    private Object isFavourite(Req r) {
        String key = Auth.requiredUserKey(s, r);
        String type = type(r, null);
        long ref = parseId(r.require("ref"), "ref");
        Map<String, Object> f = s.favouritesOf(key).get(type + ":" + ref);
        return obj("is_favourite", f != null, "ad_path", f == null ? null : f.get("ad_path"));
    }

    /** A favourite must name a programme of the catalogue; cookbooks and products are kept as given. */
    private Object addFavourite(Req r) {
        String key = Auth.requiredUserKey(s, r);
        Map<String, Object> b = r.json();
        String type = type(r, b);
        long ref = parseId(b.get("ref") != null ? D.str(b, "ref") : r.param("ref"), "ref");
        if (type.equals("programme") && !s.programmeById.containsKey(ref)) throw notFound("00000001", "programme");
        String adPath = b.get("ad_path") != null ? D.str(b, "ad_path") : D.str(b, "adsPath");
        LinkedHashMap<String, Map<String, Object>> favs = s.favouritesOf(key);
        synchronized (favs) {
            favs.remove(type + ":" + ref);
            favs.put(type + ":" + ref, obj("type", type, "ref", ref, "ad_path", adPath, "added_at", OffsetDateTime.now().toString()));
        }
        return obj("Message", "added");
    }

    private Object deleteFavourite(Req r) {
        String key = Auth.requiredUserKey(s, r);
        String type = type(r, r.json().isEmpty() ? null : r.json());
        String ref = r.param("ref");
        LinkedHashMap<String, Map<String, Object>> favs = s.favouritesOf(key);
        synchronized (favs) {
            if (favs.remove(type + ":" + parseId(ref, "ref")) == null) throw notFound("00000001", "favourite");
        }
        return obj("Message", "deleted");
    }

    private Object favouriteList(Req r) {
        String key = Auth.requiredUserKey(s, r);
        String type = r.param("type");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> favs;
        synchronized (s.favouritesOf(key)) {
            favs = new ArrayList<>(s.favouritesOf(key).values());
        }
        Collections.reverse(favs);
        for (Map<String, Object> f : favs) {
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(D.str(f, "type"))) continue;
            all.add(favouriteItem(f));
        }
        int offset = r.intParam("offset", 0);
        List<Map<String, Object>> slice = D.page(all, offset, r.intParam("limit", 20));
        return obj("offset", offset, "total", all.size(), "items", slice, "has_more", offset + slice.size() < all.size());
    }

    private Map<String, Object> favouriteItem(Map<String, Object> f) {
        Map<String, Object> m = obj("type", f.get("type"), "ref", f.get("ref"), "ad_path", f.get("ad_path"));
        Map<String, Object> p = "programme".equals(f.get("type")) ? s.programmeById.get(D.num(f, "ref", 0)) : null;
        if (p != null) {
            Map<String, Object> sum = v.programmeSummary(p);
            m.put("path", p.get("path"));
            m.put("image", sum.get("image"));
            m.put("name_tc", p.get("name_tc"));
            m.put("name_en", p.get("name_en"));
            m.put("is_onshelf", true);
        }
        return m;
    }

    /** Removes each listed item; the body holds one list of {type, ref} under any key. */
    private Object bulkDeleteFavourites(Req r) {
        String key = Auth.requiredUserKey(s, r);
        int n = 0;
        LinkedHashMap<String, Map<String, Object>> favs = s.favouritesOf(key);
        synchronized (favs) {
            for (Map<String, Object> item : bodyList(r)) {
                if (favs.remove(D.str(item, "type") + ":" + D.num(item, "ref", -1)) != null) n++;
            }
        }
        return obj("Message", n + " deleted");
    }

    private static List<Map<String, Object>> bodyList(Req r) {
        String b = r.body.trim();
        if (b.startsWith("[")) return D.maps(Json.parse(b));
        for (Object val : r.json().values()) if (val instanceof List) return D.maps(val);
        throw new ApiException(400, "00000002", "missing list of items");
    }

    // ---- history

    private Object addHistory(Req r) {
        String key = Auth.requiredUserKey(s, r);
        Map<String, Object> b = r.json();
        String type = b.get("type") == null ? "programme" : D.str(b, "type");
        long ref = D.num(b, "ref", -1);
        long episodeId = D.num(b, "episode_id", -1);
        Map<String, Object> episode = s.episodeById.get(episodeId);
        if (ref < 0 && episode != null) ref = D.num(episode, "programme_id", -1);
        if (ref < 0) throw new ApiException(400, "00000002", "missing ref");
        if (type.equals("programme")) {
            if (!s.programmeById.containsKey(ref)) throw notFound("00000001", "programme");
            if (episodeId >= 0 && (episode == null || D.num(episode, "programme_id", -2) != ref)) throw notFound("00000001", "episode");
        }
        LinkedHashMap<String, Map<String, Object>> hist = s.historyOf(key);
        synchronized (hist) {
            Map<String, Object> h = hist.remove(type + ":" + ref);
            if (h == null) h = obj("type", type, "ref", ref, "episodes", new LinkedHashMap<String, Object>());
            h.put("ad_path", b.get("ad_path"));
            h.put("updated_at", OffsetDateTime.now().toString());
            if (episodeId >= 0) {
                h.put("last_seen_episode_id", episodeId);
                h.put("last_seen_episode_playback_time", D.num(b, "playback_time", 0));
                h.put("last_seen_episode_video_duration", D.num(b, "video_duration", 0));
                D.map(h.get("episodes")).put(String.valueOf(episodeId), obj("episode_id", episodeId,
                        "playback_time", D.num(b, "playback_time", 0), "video_duration", D.num(b, "video_duration", 0)));
            }
            hist.put(type + ":" + ref, h);
        }
        return obj("Message", "saved");
    }

    private List<Map<String, Object>> historyNewestFirst(String key) {
        List<Map<String, Object>> all;
        synchronized (s.historyOf(key)) {
            all = new ArrayList<>(s.historyOf(key).values());
        }
        Collections.reverse(all);
        return all;
    }

    private Map<String, Object> historyItem(Map<String, Object> h) {
        Map<String, Object> m = obj("type", h.get("type"), "ref", h.get("ref"), "ad_path", h.get("ad_path"),
                "last_seen_episode_id", h.get("last_seen_episode_id"),
                "last_seen_episode_playback_time", h.get("last_seen_episode_playback_time"),
                "last_seen_episode_video_duration", h.get("last_seen_episode_video_duration"),
                "episode_id", h.get("last_seen_episode_id"), "playback_time", h.get("last_seen_episode_playback_time"),
                "video_duration", h.get("last_seen_episode_video_duration"), "updated_at", h.get("updated_at"));
        Map<String, Object> p = "programme".equals(h.get("type")) ? s.programmeById.get(D.num(h, "ref", 0)) : null;
        if (p != null) {
            Map<String, Object> sum = v.programmeSummary(p);
            for (String k : new String[]{"name_tc", "name_en", "path", "image", "programme_info_tc", "programme_info_en"}) m.put(k, sum.get(k));
            m.put("is_onshelf", true);
            Map<String, Object> e = s.episodeById.get(D.num(h, "last_seen_episode_id", -1));
            if (e != null) m.put("last_seen_episode", v.episode(e));
        }
        return m;
    }

    /** The caller's history, newest first; with tags, only programmes that carry all of them. */
    private Object historyList(Req r) {
        String key = Auth.requiredUserKey(s, r);
        List<Long> tags = new ArrayList<>();
        for (String t : r.params("tags")) tags.add(parseId(t, "tags"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> h : historyNewestFirst(key)) {
            if (!tags.isEmpty()) {
                Map<String, Object> p = s.programmeById.get(D.num(h, "ref", 0));
                if (p == null || !Store.hasTags(p, tags)) continue;
            }
            all.add(historyItem(h));
        }
        int offset = r.intParam("offset", 0);
        List<Map<String, Object>> slice = D.page(all, offset, r.intParam("limit", 20));
        boolean more = offset + slice.size() < all.size();
        // the offset of the next page, -1 where no page follows (the app asks for that offset next)
        return obj("items", slice, "has_more", more, "total", all.size(), "offset", more ? offset + slice.size() : -1);
    }

    /** The most recently watched programme (with an episode): the item alone. */
    private Map<String, Object> lastSeenItem(Req r) {
        String key = Auth.requiredUserKey(s, r);
        for (Map<String, Object> h : historyNewestFirst(key)) if (h.get("last_seen_episode_id") != null) return historyItem(h);
        throw notFound("00000001", "history");
    }

    /** The same under "item", as the user host sends it. */
    private Object lastSeen(Req r) {
        return obj("item", lastSeenItem(r));
    }

    private Object episodeHistory(Req r) {
        String key = Auth.requiredUserKey(s, r);
        long pid = parseId(r.require("programme_id"), "programme_id");
        Map<String, Object> h;
        synchronized (s.historyOf(key)) {
            h = s.historyOf(key).get("programme:" + pid);
        }
        List<Object> items = h == null ? new ArrayList<>() : new ArrayList<>(D.map(h.get("episodes")).values());
        return obj("items", D.copy(items), "ad_path", h == null ? null : h.get("ad_path"));
    }

    private Object deleteHistory(Req r) {
        String key = Auth.requiredUserKey(s, r);
        String type = r.param("type") == null ? "programme" : r.param("type");
        long ref = parseId(r.require("ref"), "ref");
        synchronized (s.historyOf(key)) {
            if (s.historyOf(key).remove(type + ":" + ref) == null) throw notFound("00000001", "history");
        }
        return obj("Message", "deleted");
    }

    private Object bulkDeleteHistory(Req r) {
        String key = Auth.requiredUserKey(s, r);
        int n = 0;
        synchronized (s.historyOf(key)) {
            for (Map<String, Object> item : bodyList(r)) {
                String type = item.get("type") == null ? "programme" : D.str(item, "type");
                if (s.historyOf(key).remove(type + ":" + D.num(item, "ref", -1)) != null) n++;
            }
        }
        return obj("Message", n + " deleted");
    }

    // ---- play addresses

    /** Whether the caller's subscriptions cover a programme's subscription tag. */
    boolean entitled(Store.Session se, Map<String, Object> programme) {
        if (se == null) return false;
        String need = D.str(programme, "subscription_tag");
        for (Map<String, Object> sub : Boss.subscriptionsOf(s, se.customer)) {
            if (D.objs(sub.get("subscription_tags")).contains(need)) return true;
        }
        return false;
    }

    /** A play address for a video, when the episode is free or the caller's plan covers it. */
    private Object checkoutVideo(Req r, String videoId, boolean download) {
        Map<String, Object> video = s.videoById.get(parseId(videoId, "video_id"));
        if (video == null) throw notFound("1002", "video");
        // a replay of a horse's run belongs to no programme: it carries its own subscription tag
        Map<String, Object> p = video.containsKey("programme_id") ? s.programmeById.get(D.num(video, "programme_id", 0)) : video;
        Store.Session se = Auth.session(s, r);
        boolean clip = video.containsKey("clip_id");
        if (download && se == null) throw new ApiException(403, "33556600", "sign in to download");
        if (!clip && !Views.isFree(video) && !entitled(se, p)) {
            if (se == null) throw new ApiException(403, "33556600", "sign in to watch this episode");
            throw new ApiException(403, "33556601", "your plan does not include this programme");
        }
        Map<String, Object> vp = videoPath("vod/" + videoId, D.num(video, "duration", 0), !clip && p != null && "gold".equals(p.get("subscription_tag")) && !entitled(se, p),
                download ? OffsetDateTime.now().plusDays(30).toString() : null);
        // the video's subtitles, each a TTML document beside its stream
        List<Object> subtitles = D.objs(vp.get("subtitles"));
        for (Map<String, Object> t : D.maps(video.get("subtitles"))) {
            subtitles.add(obj("language", t.get("language"), "path", "${base}/media/vod/" + videoId + "/" + t.get("language") + ".ttml"));
        }
        return vp;
    }

    private Object checkoutExternal(Req r) {
        Map<String, Object> e = s.episodeById.get(parseId(r.require("episode_id"), "episode_id"));
        if (e == null) throw notFound("1002", "episode");
        return checkoutVideo(r, D.str(e, "video_id"), false);
    }

    private Object checkoutChannel(Req r) {
        String code = r.require("network_code");
        Map<String, Object> c = null;
        for (Map<String, Object> ch : s.channels) if (code.equalsIgnoreCase(D.str(ch, "network_code"))) c = ch;
        if (c == null) throw notFound("1002", "channel");
        Store.Session se = Auth.session(s, r);
        if (c.get("subscription_tag") != null && !entitled(se, c)) {
            if (se == null) throw new ApiException(403, "33556600", "sign in to watch this channel");
            throw new ApiException(403, "33556601", "your plan does not include this channel");
        }
        Map<String, Object> vp = videoPath("live/" + c.get("network_code"), 0, true, null);
        vp.put("has_flash_sync_u_wall", D.bool(c, "has_flash_sync_u_wall"));
        return vp;
    }

    static Map<String, Object> videoPath(String stream, long duration, boolean callAd, String downloadExpiry) {
        List<Object> profiles = list(
                obj("quality", "high", "streaming_path", "${base}/media/" + stream + "/high.m3u8"),
                obj("quality", "low", "streaming_path", "${base}/media/" + stream + "/low.m3u8"));
        return obj("profiles", profiles, "drm", "none", "protocol", "hls", "timeshift", 0, "is_dtt", false, "is_4k", false,
                "call_ad", callAd, "content_id", stream, "subtitles", list(), "duration", (double) duration,
                "breakpoints", list(), "sponsored_ad_breakpoints", list(), "download_expiry_time", downloadExpiry);
    }
}
