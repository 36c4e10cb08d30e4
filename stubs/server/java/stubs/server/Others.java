// Stand-in server (stands in for the app's smaller servers and web pages): news badges, tracking, loyalty, surveys, pages and pictures.
package stubs.server;

import stubs.server.Http.ApiException;
import stubs.server.Http.ErrorStyle;
import stubs.server.Http.Req;
import stubs.server.Http.Resp;
import stubs.server.Http.Router;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.Http.list;
import static stubs.server.Http.notFound;
import static stubs.server.Http.obj;

/** The news-feed, badge, tracking, loyalty, censorship and survey hosts, the web pages and the pictures. */
public final class Others {
    private final Store s;
    private final Set<String> consumedBadges = ConcurrentHashMap.newKeySet();
    private final Set<String> checkIns = ConcurrentHashMap.newKeySet();

    public Others(Store s) {
        this.s = s;
    }

    private static String who(Store s, Req r) {
        Store.Session se = Auth.session(s, r);
        if (se != null) return se.customerId();
        String boss = r.param("boss_id");
        if (boss != null) return boss;
        String cookie = r.header("Cookie");
        return cookie == null ? "guest" : cookie;
    }

    /** The news-feed host. */
    public Router scoopPlus() {
        Router r = new Router("scoopplus", ErrorStyle.PLAIN);
        r.get("/{platform}/mytvsuper/article", q -> obj("code", 0, "data", D.copy(s.misc.get("scoopplus_articles"))));
        // the badge shows while the caller has an article not yet opened; the newest such is named
        r.get("/red-dot", q -> {
            String me = who(s, q);
            String newest = null;
            for (Map<String, Object> a : D.maps(s.misc.get("scoopplus_articles"))) {
                if (!consumedBadges.contains(me + "|" + a.get("id"))) newest = D.str(a, "id");
            }
            return obj("code", 0, "data", obj("id", newest, "show_badge", newest != null,
                    "scoopplus", newest == null ? obj() : obj(newest, 1), "shorts", obj()));
        });
        r.post("/red-dot/{id}", q -> {
            String id = q.pathParam("id");
            if (D.find(D.maps(s.misc.get("scoopplus_articles")), "id", id) == null) throw notFound("404", "article");
            consumedBadges.add(who(s, q) + "|" + id);
            return obj("Message", "consumed");
        });
        r.get("/hot-list/widget", q -> {
            // the home-screen widgets: each article's title and its link per widget size, and the footer link
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : D.maps(s.misc.get("scoopplus_articles"))) {
                Map<String, Object> item = D.copy(a);
                item.put("articleTitle", a.get("title"));
                item.put("urls", obj("small", a.get("url"), "medium", a.get("url"), "large", a.get("url")));
                list.add(item);
            }
            String more = "${base}/web/article";
            return obj("code", 0, "data", obj("moreInfo", obj("title", "Scoop+", "urls", obj("small", more, "medium", more, "large", more)), "list", list));
        });
        r.get("/user-info", q -> {
            Store.Session se = Auth.session(s, q);
            if (se == null) throw new ApiException(401, "401", "not signed in");
            return obj("code", 0, "data", obj("nickname", se.customer.get("first_name"), "avatar", "${base}/img/avatar-" + se.customerId() + ".png"));
        });
        return r;
    }

    /** The message badge host: the number of plans the caller can still take up. */
    public Router s6bo() {
        Router r = new Router("s6bo", ErrorStyle.PLAIN);
        r.get("/api/bo-info", q -> {
            Store.Session se = Auth.session(s, q);
            if (se == null) throw new ApiException(401, "00000012", "user token missing or invalid");
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> sub : Boss.subscriptionsOf(s, se.customer)) mine.add(sub.get("plan"));
            int n = 0;
            for (Map<String, Object> p : D.maps(s.accounts.get("plans"))) if (D.num(p, "price", 0) > 0 && !mine.contains(p.get("code"))) n++;
            return obj("code", 0, "data", obj("badgeNum", n));
        });
        return r;
    }

    /** The tracking hosts: pushes are kept and can be read back by their primary id. */
    public Router mamTracking() {
        Router r = new Router("mamtracking", ErrorStyle.PLAIN);
        r.post("/api/v1/push", q -> {
            if (q.header("Authorization") == null) throw new ApiException(401, "401", "missing bearer token");
            Map<String, Object> body = q.json();
            if (D.str(body, "primary_id") == null) throw new ApiException(400, "400", "missing primary_id");
            synchronized (s.reports) {
                s.reports.add(obj("kind", "mam", "body", body, "at", OffsetDateTime.now().toString()));
            }
            return obj("code", 0, "message", "ok");
        });
        return r;
    }

    public Router mamTalker() {
        Router r = new Router("talker", ErrorStyle.PLAIN);
        // the talker parameters of an id: the fields of the events pushed for it, latest last
        r.get("/api/v1/talker/{id}", q -> {
            String id = q.pathParam("id");
            Map<String, Object> params = new java.util.LinkedHashMap<>();
            synchronized (s.reports) {
                for (Map<String, Object> rep : s.reports) {
                    Map<String, Object> body = D.map(rep.get("body"));
                    if (!"mam".equals(rep.get("kind")) || !id.equals(D.str(body, "primary_id"))) continue;
                    for (Map<String, Object> ev : D.maps(body.get("events"))) {
                        for (Map.Entry<String, Object> e : ev.entrySet()) {
                            if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) params.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                }
            }
            if (params.isEmpty()) throw notFound("404", "talker " + id);
            return obj("code", 0, "params", params);
        });
        return r;
    }

    /** The loyalty club host: one check-in a day per customer. */
    public Router loyalty() {
        Router r = new Router("loyalty", ErrorStyle.PLAIN);
        r.post("/tc/club/api/v1/tvb/check-in", q -> {
            String boss = q.param("bossId") != null ? q.param("bossId") : q.param("boss_id");
            if (boss == null) throw new ApiException(400, "1", "missing bossId");
            boolean first = checkIns.add(boss + "|" + LocalDate.now());
            long stamps = checkIns.stream().filter(k -> k.startsWith(boss + "|")).count();
            long expires = LocalDate.now().withDayOfYear(1).plusYears(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
            return obj("code", first ? 0 : 2, "message", first ? "checked in" : "already checked in today",
                    "data", obj("stamp", stamps, "expired_at", expires));
        });
        r.post("/tc/club/api/v1/tvb/point-activity/report", q -> {
            synchronized (s.reports) {
                s.reports.add(obj("kind", "loyalty", "body", q.json()));
            }
            return obj("code", 0, "message", "reported");
        });
        return r;
    }

    public Router censorship() {
        Router r = new Router("censorship", ErrorStyle.SFM);
        r.get("/ads-qc-retrieve-config-by-platform-api/platform/{platform}", q -> Resp.json(200,
                obj("platform", q.pathParam("platform"), "blocked_ads", list(), "updated_at", LocalDate.now().toString())));
        return r;
    }

    public Router trafficLog() {
        Router r = new Router("trafficlog", ErrorStyle.PLAIN);
        Http.Handler keep = q -> {
            synchronized (s.reports) {
                s.reports.add(obj("kind", "traffic", "query", q.query.toString(), "body", q.body));
            }
            return obj("success", true);
        };
        r.get("/", keep).post("/", keep).get("/{any}", keep).post("/{any}", keep);
        return r;
    }

    /** The survey file hosts, Remote Config and the other fixed-host calls of the feature repositories. */
    public Router featureExtras(User user) {
        Router r = new Router("feature", ErrorStyle.PLAIN);
        Http.Handler surveys = q -> obj("results", D.copy(s.misc.get("surveys")));
        r.get("/ti_img/survey/static/{file}", surveys);
        r.get("/files/settings.json", q -> D.copy(s.misc.get("survey_settings")));
        r.get("/files/{file}", q -> {
            if (!q.pathParam("file").startsWith("surveys_platform_")) throw notFound("404", "file");
            return surveys.handle(q);
        });
        r.get("/v1/geoip", q -> D.copy(s.misc.get("geo")));
        r.get("/rest_geoip_api/gdpr/format/json", q -> {
            Map<String, Object> geo = D.map(s.misc.get("geo"));
            return obj("header", obj("request_at", OffsetDateTime.now().withNano(0).toString()),
                    "content", obj("region", geo.get("region"), "is_europe", D.bool(geo, "is_europe") ? 1 : 0));
        });
        r.get("/myip", q -> {
            Map<String, Object> geo = D.copy(D.map(s.misc.get("geo")));
            geo.put("ip", "127.0.0.1");
            return geo;
        });
        r.post("/profile/migrate", q -> {
            Auth.required(s, q);
            return obj("success", true);
        });
        r.get("/load", q -> obj("segments", list()));
        // Remote Config's fetch: the project's values, all of them taken up at once
        r.post("/v1/projects/{project}/namespaces/firebase:fetch", q -> obj("entries", D.copy(s.misc.get("remote_config")), "state", "UPDATE"));
        return r;
    }

    /** Plain pages that the app opens in a web view; the payment page always ends unpaid. */
    public Router web() {
        Router r = new Router("web", ErrorStyle.PLAIN);
        r.get("/web/payment", q -> Resp.html(page("Payment",
                "<form method='post' action='${base}/web/payment'><input type='hidden' name='kind' value='" + esc(q.param("kind")) + "'>"
                        + "<p>Card number <input name='card'></p><button type='submit'>Pay</button></form>")));
        r.post("/web/payment", q -> new Resp(302, "text/plain", "").header("Location", "${base}/paymentCallback/failed?reason=no_payment_service"));
        r.get("/paymentCallback/{result}", q -> Resp.html(page("Payment " + esc(q.pathParam("result")), "<p>No payment was taken.</p>")));
        r.get("/web/otc", q -> {
            Map<String, Object> otc = s.otcs.get(String.valueOf(q.param("ref")));
            if (otc == null) throw notFound("404", "code");
            return Resp.html(page("Confirm sign-in", "<form method='post' action='${base}/web/otc?ref=" + esc(q.param("ref"))
                    + "'><button type='submit'>Confirm</button></form>"));
        });
        r.post("/web/otc", q -> {
            Map<String, Object> otc = s.otcs.get(String.valueOf(q.param("ref")));
            if (otc == null) throw notFound("404", "code");
            if ("pending".equals(otc.get("status"))) otc.put("status", "verified");
            return Resp.html(page("Confirmed", "<p>Status: " + esc(D.str(otc, "status")) + "</p>"));
        });
        r.get("/web/{page}", q -> Resp.html(page(esc(q.pathParam("page")), "<p>" + esc(q.pathParam("page")) + "</p>"
                + (q.param("tempToken") != null && s.tempTokens.containsKey(q.param("tempToken")) ? "<p>Signed in.</p>" : ""))));
        r.get("/img/{name}", q -> image(q.pathParam("name")));
        r.get("/media/{kind}/{id}/{file}", q -> {
            String file = q.pathParam("file");
            Map<String, Object> video = "vod".equals(q.pathParam("kind")) && q.pathParam("id").matches("\\d+") ? s.videoById.get(Long.parseLong(q.pathParam("id"))) : null;
            if (file.endsWith(".aac")) return segment(file);
            if (file.endsWith(".ttml")) return subtitle(video, file.substring(0, file.length() - 5));
            List<Map<String, Object>> audio = video == null ? List.of() : D.maps(video.get("audio"));
            return new Resp(200, "application/vnd.apple.mpegurl", audio.size() > 1 && file.matches("(high|low)\\.m3u8") ? master(audio)
                    : playlist("live".equals(q.pathParam("kind"))));
        });
        return r;
    }

    /**
     * The multivariant playlist of a video in several languages: the first language's audio is in the variant's own
     * segments, each other language has its own media playlist (of the same silence).
     */
    static String master(List<Map<String, Object>> audio) {
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (int i = 0; i < audio.size(); i++) {
            String language = D.str(audio.get(i), "language");
            m.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"").append(language).append("\",NAME=\"").append(D.str(audio.get(i), "name"))
                    .append(i == 0 ? "\",DEFAULT=YES,AUTOSELECT=YES\n" : "\",AUTOSELECT=YES,URI=\"" + language + ".m3u8\"\n");
        }
        return m.append("#EXT-X-STREAM-INF:BANDWIDTH=1000,CODECS=\"mp4a.40.2\",AUDIO=\"aac\"\nmain.m3u8\n").toString();
    }

    /** A subtitle of a video in one language: its cues as a TTML document. */
    static Resp subtitle(Map<String, Object> video, String language) {
        Map<String, Object> sub = video == null ? null : D.find(D.maps(video.get("subtitles")), "language", language);
        if (sub == null) throw notFound("404", "subtitle");
        StringBuilder t = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"" + esc(language) + "\"><body><div>\n");
        for (Map<String, Object> cue : D.maps(sub.get("cues"))) {
            t.append("<p begin=\"").append(esc(D.str(cue, "begin"))).append("\" end=\"").append(esc(D.str(cue, "end"))).append("\">").append(esc(D.str(cue, "text"))).append("</p>\n");
        }
        return new Resp(200, "application/ttml+xml; charset=utf-8", t.append("</div></body></tt>\n").toString());
    }

    /** Seconds of one stream segment: 16 AAC frames of 1024 samples at 8 kHz. */
    private static final double SEGMENT_SECONDS = 16 * 1024 / 8000.0;

    /**
     * The media playlist of a stream: a video on demand is three segments long and ends; a channel is
     * a live window of the last three segments, moving on with the clock, and never ends.
     */
    static String playlist(boolean live) {
        long first = live ? (long) (System.currentTimeMillis() / 1000.0 / SEGMENT_SECONDS) : 0;
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n < first + 3; n++) m.append("#EXTINF:").append(SEGMENT_SECONDS).append(",\nseg").append(n).append(".aac\n");
        if (!live) m.append("#EXT-X-ENDLIST\n");
        return m.toString();
    }

    /** One segment of a stream, made when asked: ADTS frames (AAC LC, mono, 8 kHz) of silence. */
    static Resp segment(String file) {
        if (!file.matches("seg\\d+\\.aac")) throw notFound("404", "segment");
        byte[] silence = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
        int frame = 7 + silence.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 16; i++) {
            // sync word, MPEG-4, no CRC; LC profile, 8 kHz (index 11), one channel; the frame length
            out.write(0xFF);
            out.write(0xF1);
            out.write((1 << 6) | (11 << 2));
            out.write((1 << 6) | (frame >> 11));
            out.write((frame >> 3) & 0xFF);
            out.write(((frame & 7) << 5) | 0x1F);
            out.write(0xFC);
            out.write(silence, 0, silence.length);
        }
        return new Resp(200, "audio/aac", out.toByteArray());
    }

    /** Any page of the web sites whose addresses the app opens or recognises. */
    public Router site() {
        Router r = new Router("site", ErrorStyle.PLAIN);
        Http.Handler any = q -> Resp.html(page(esc(q.path), "<p>" + esc(q.path) + "</p>"));
        r.get("/", any);
        for (int depth = 1; depth <= 6; depth++) {
            StringBuilder p = new StringBuilder();
            for (int i = 0; i < depth; i++) p.append("/{p").append(i).append('}');
            r.get(p.toString(), any);
        }
        return r;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** A small one-colour PNG whose colour follows from its name, dark enough for white text over it; portrait names are taller than wide. */
    private Resp image(String name) throws IOException {
        if (!name.endsWith(".png")) throw notFound("404", "image");
        byte[] png = images.get(name);
        if (png == null) {
            boolean portrait = name.contains("portrait");
            BufferedImage img = new BufferedImage(portrait ? 18 : 32, portrait ? 27 : 18, BufferedImage.TYPE_INT_RGB);
            int h = name.hashCode();
            int rgb = (0x30 + (h & 0x7f) / 2) << 16 | (0x30 + ((h >> 8) & 0x7f) / 2) << 8 | (0x30 + ((h >> 16) & 0x7f) / 2);
            for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return new Resp(200, "image/png", png);
    }
}
