// Stand-in server (stands in for the app's content servers): catalogue, pages, search, channels and EPG.
package stubs.server;

import stubs.server.Http.ApiException;
import stubs.server.Http.ErrorStyle;
import stubs.server.Http.Req;
import stubs.server.Http.Resp;
import stubs.server.Http.Router;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.server.Http.list;
import static stubs.server.Http.notFound;
import static stubs.server.Http.obj;

/** The content host (catalogue, search, channels, EPG) and the recommendation host (pages and rows). */
public final class Content {
    static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Store s;
    private final Views v;

    public Content(Store s) {
        this.s = s;
        this.v = new Views(s);
    }

    /** The SFM content host. */
    public Router content() {
        Router r = new Router("content", ErrorStyle.SFM);
        r.get("/v1/search/programmes", this::searchProgrammes);
        r.get("/v1/search/programmes/type/artist", this::searchArtistProgrammes);
        r.get("/v1/search/hot", this::hotSearch);
        r.get("/v1/search/clips", this::searchClips);
        r.get("/v1/search/artists", this::searchArtists);
        r.get("/v2/search/autocomplete", this::autocomplete);
        r.get("/v1/row", this::row);
        r.get("/v1/channel/list", q -> obj("channels", channels()));
        r.get("/v2/channel-categories/list", q -> obj("categories", D.copy(s.pages.get("channel_categories"))));
        r.get("/v1/programme/details", this::programmeDetail);
        r.get("/v1/programme/list", this::programmeList);
        r.get("/v1/programme/recommendation/list", this::recommendations);
        r.get("/v1/programme/labelling", q -> obj("programme_labels", D.copy(s.misc.get("programme_labels"))));
        r.get("/v1/episode/list", this::episodeList);
        r.get("/v1/episode/next-episode", this::nextEpisode);
        r.get("/v2/episode/id", this::nextEpisode);
        r.get("/v1/clip/details", this::clipDetail);
        r.get("/v2/category/list", this::categoryList);
        r.get("/v1/subcat-filter/list", this::subcatFilters);
        r.get("/v1/epg", this::epg);
        r.get("/v2/epg/epg-list-all-channel-currently", q -> epgNow());
        r.get("/v2/horserace/low-latency", this::lowLatency);
        r.get("/v1/asset/whatsapp/sticker", q -> D.copy(s.misc.get("stickers")));
        r.get("/v1/profile/icon/list", this::profileIcons);
        r.get("/v1/profile/icon/id", this::profileIcon);
        r.get("/v1/profile/preference/list", this::preferences);
        r.get("/v2/programme/video/game", this::videoGame);
        r.get("/v2.1/ads/ads-video", this::transparentAds);
        r.get("/v1/bottom/menu", q -> obj("items", D.copy(s.pages.get("bottom_menu"))));
        r.get("/v1/olympic/medal", q -> olympic());
        r.get("/v1/horserace/details", this::horseRaceDetails);
        r.get("/v1/horserace/history/coming-race", q -> comingRaces());
        r.get("/v1/horserace/history/details", this::horseDetail);
        return r;
    }

    /** The older content API's paths, which the app calls from the host root: editorial groups and Home+ items. */
    public void featureRoutes(Router r) {
        r.get("/rest_app_content_api/editorial_groups/format/json", this::editorialGroups);
        r.get("/rest_app_content_api/homeplus/clip_id/{clip_id}/lib_id/{lib_id}/format/json", this::homePlus);
    }

    /** The editorial group of the id with a page (offset, limit) of its programmes as the older API's items. */
    private Object editorialGroups(Req r) {
        String id = r.require("id");
        Map<String, Object> g = D.find(D.maps(s.pages.get("editorial_groups")), "id", id);
        if (g == null) throw notFound("404", "editorial group");
        List<Object> items = new ArrayList<>();
        for (Object pid : D.objs(g.get("programmes"))) {
            Map<String, Object> p = s.programmeById.get(((Number) pid).longValue());
            if (p == null) continue;
            String n = D.str(p, "programme_id");
            items.add(obj("editorial_group_id", id, "editorial_group_item_id", id + "-" + n, "programme_id", n,
                    "name", p.get("name_tc"), "title", p.get("name_tc"), "title_en", p.get("name_en"), "path", p.get("path"),
                    "description_short", p.get("desc_tc"), "number_of_episodes", String.valueOf(v.episodes(p).size()),
                    "programme_image", "{\"200\":\"${base}/img/p" + n + "-portrait-small.png\"}"));
        }
        return obj("content", list(obj("id", id, "editorial_group_id", id, "name", g.get("name_tc"), "editorial_group_name", g.get("name_tc"),
                "is_video", g.get("is_video"), "items", D.page(items, r.intParam("offset", 0), r.intParam("limit", 24)))));
    }

    /** The Home+ item of the clip in the library. */
    private Object homePlus(Req r) {
        for (Map<String, Object> h : D.maps(s.misc.get("homeplus"))) {
            if (r.pathParam("clip_id").equals(D.str(h, "clip_id")) && r.pathParam("lib_id").equals(D.str(h, "lib_id"))) {
                return obj("content", list(D.copy(h)));
            }
        }
        throw notFound("404", "homeplus item");
    }

    /** The SFM recommendation host (pages and recommendation rows). */
    public Router rapi() {
        Router r = new Router("rapi", ErrorStyle.SFM);
        r.get("/v2/page", this::page);
        r.get("/v2/recommendation-mpm-homepage", this::home);
        r.get("/v1/recommendation-mpm-free-preview-row", this::freePreviewRow);
        r.get("/v1/recommendation-mpm-personalised-row", this::personalRow);
        r.get("/v1/recommendation-mpm-universal-row", this::universalRows);
        return r;
    }

    // ---- search

    private Object searchProgrammes(Req r) {
        String k = r.require("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : s.programmes) {
            String field = matchedField(p, k);
            if (field == null) continue;
            Map<String, Object> m = v.programmeSummary(p);
            m.put("match_field", field);
            m.put("match_fields", list(field));
            hits.add(m);
        }
        Map<String, Object> out = paged("programmes", hits, r);
        // the search screen reads "programmes"; the list model reads "items"
        out.put("items", out.get("programmes"));
        return out;
    }

    /** Which field of a programme holds the keyword: a name, a cast member, a tag or the description. */
    private String matchedField(Map<String, Object> p, String k) {
        if (D.matches(p, k, "name_tc", "name_en")) return "name";
        for (Object a : s.artistObjects(p.get("artists"))) if (D.matches(D.map(a), k, "name_tc", "name_en")) return "artist";
        for (Object t : s.tagObjects(p.get("tags"))) if (D.matches(D.map(t), k, "name_tc", "name_en")) return "tag";
        if (D.matches(p, k, "desc_tc", "desc_en")) return "description";
        return null;
    }

    /** The feature search: programmes of one artist, the keyword being the artist's id or name. */
    private Object searchArtistProgrammes(Req r) {
        String k = r.require("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : s.programmes) {
            for (Object a : s.artistObjects(p.get("artists"))) {
                Map<String, Object> am = D.map(a);
                if (k.equals(D.str(am, "ref_id")) || D.matches(am, k, "name_tc", "name_en")) {
                    hits.add(v.programmeSummary(p));
                    break;
                }
            }
        }
        return paged("programmes", hits, r);
    }

    /** The hot keywords: as plain words (what the search screen reads) and as items with names. */
    private Object hotSearch(Req r) {
        List<Object> words = new ArrayList<>();
        for (Map<String, Object> h : D.maps(s.pages.get("hot_search"))) words.add(h.get("keyword"));
        return obj("keywords", words, "items", D.copy(s.pages.get("hot_search")));
    }

    private Object searchClips(Req r) {
        String k = r.require("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : s.clips) {
            if (D.matches(c, k, "title_tc", "title_en", "desc_tc", "desc_en")) {
                hits.add(obj("clip_id", c.get("clip_id"), "video_id", c.get("video_id"), "name_tc", c.get("title_tc"),
                        "name_en", c.get("title_en"), "image", Store.apiImage("c" + c.get("clip_id")), "duration", c.get("duration")));
            }
        }
        return paged("items", hits, r);
    }

    private Object searchArtists(Req r) {
        String k = r.require("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> a : s.artists.values()) {
            if (D.matches(a, k, "name_tc", "name_en")) {
                Map<String, Object> m = D.copy(a);
                m.put("image", Store.simpleImage("a" + a.get("ref_id")));
                hits.add(m);
            }
        }
        return paged("items", hits, r);
    }

    /** Names of programmes and artists that hold the keyword, programmes first, no repeats. */
    private Object autocomplete(Req r) {
        String k = r.require("keyword");
        boolean en = k.chars().allMatch(c -> c < 128);
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> p : s.programmes) {
            if (D.matches(p, k, "name_en")) out.add(D.str(p, "name_en"));
            if (D.matches(p, k, "name_tc")) out.add(D.str(p, "name_tc"));
        }
        for (Map<String, Object> a : s.artists.values()) {
            if (D.matches(a, k, en ? "name_en" : "name_tc")) out.add(D.str(a, en ? "name_en" : "name_tc"));
        }
        List<Object> items = new ArrayList<>(out);
        return obj("keyword", k, "suggestions", items.subList(0, Math.min(10, items.size())));
    }

    /** A slice by offset and limit under the given key, with the paging fields. */
    static Map<String, Object> paged(String key, List<?> all, Req r) {
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", 20);
        List<?> slice = D.page(all, offset, limit);
        return obj(key, slice, "total", all.size(), "offset", offset, "limit", limit,
                "has_more", offset + slice.size() < all.size());
    }

    // ---- programmes

    private Map<String, Object> programme(Req r) {
        String id = r.param("programme_id");
        String path = r.param("path");
        Map<String, Object> p = null;
        if (id != null && !id.isEmpty()) {
            try {
                p = s.programmeById.get(Long.parseLong(id));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "00000002", "bad programme_id");
            }
        } else if (path != null && !path.isEmpty()) {
            p = D.find(s.programmes, "path", path);
        } else {
            throw new ApiException(400, "00000002", "missing parameter programme_id");
        }
        if (p == null) throw notFound("00000001", "programme");
        return p;
    }

    private Object programmeDetail(Req r) {
        return v.programmeDetail(programme(r));
    }

    private static List<Long> longs(List<String> raw) {
        List<Long> out = new ArrayList<>();
        for (String t : raw) {
            try {
                out.add(Long.parseLong(t));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "00000002", "bad tag " + t);
            }
        }
        return out;
    }

    private Object programmeList(Req r) {
        List<Long> tags = longs(r.params("tags"));
        boolean freeOnly = r.boolParam("free_episodes_only");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : s.programmes) {
            if (!Store.hasTags(p, tags)) continue;
            if (freeOnly && D.num(p, "free_episodes", 0) < 1) continue;
            hits.add(v.programmeSummary(p));
        }
        return paged("items", hits, r);
    }

    /** Other programmes sharing the most tags with the given one. */
    private Object recommendations(Req r) {
        Map<String, Object> p = programme(r);
        List<Object> own = D.objs(p.get("tags"));
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> o : s.programmes) if (o != p && shared(own, o) > 0) others.add(o);
        others.sort(Comparator.comparingInt((Map<String, Object> o) -> -shared(own, o)));
        List<Object> items = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> o : D.page(others, 0, r.intParam("limit", 10))) {
            items.add(v.programmeSummary(o));
            ids.add(String.valueOf(o.get("programme_id")));
        }
        // recom_item_list: the recommended programmes' ids in order (the app reports them when one is tapped)
        return obj("programme_id", p.get("programme_id"), "items", items, "recom_item_list", ids);
    }

    private static int shared(List<Object> tags, Map<String, Object> p) {
        int n = 0;
        for (Object t : D.objs(p.get("tags"))) if (tags.contains(t)) n++;
        return n;
    }

    private Object episodeList(Req r) {
        Map<String, Object> p = programme(r);
        int from = r.intParam("start_episode_no", 1);
        int to = r.intParam("end_episode_no", Integer.MAX_VALUE);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> e : v.episodes(p)) {
            long no = D.num(e, "episode_no", 0);
            if (no >= from && no <= to) items.add(v.episode(e));
        }
        if (r.boolParam("sort_desc")) java.util.Collections.reverse(items);
        return obj("programme_id", p.get("programme_id"), "items", items);
    }

    private Map<String, Object> episodeOf(Req r) {
        String id = r.require("episode_id");
        Map<String, Object> e;
        try {
            e = s.episodeById.get(Long.parseLong(id));
        } catch (NumberFormatException x) {
            throw new ApiException(400, "00000002", "bad episode_id");
        }
        if (e == null) throw notFound("00000001", "episode");
        return e;
    }

    private Object nextEpisode(Req r) {
        Map<String, Object> e = episodeOf(r);
        List<Map<String, Object>> eps = v.episodes(s.programmeById.get(D.num(e, "programme_id", 0)));
        int i = eps.indexOf(e);
        return obj("programme_id", e.get("programme_id"),
                "currEpisode", v.episode(e),
                "nextEpisode", i + 1 < eps.size() ? v.episode(eps.get(i + 1)) : null,
                "prevEpisode", i > 0 ? v.episode(eps.get(i - 1)) : null);
    }

    private Object clipDetail(Req r) {
        Map<String, Object> c = D.find(s.clips, "clip_id", r.require("clip_id"));
        if (c == null) throw notFound("00000001", "clip");
        return v.clipDetail(c);
    }

    /** Categories to the given depth (level 1: top level only). */
    private Object categoryList(Req r) {
        int level = r.intParam("level", 2);
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> c : D.maps(s.pages.get("categories"))) cats.add(category(c, level));
        return obj("id", "level-" + level, "categories", cats);
    }

    private Map<String, Object> category(Map<String, Object> c, int depth) {
        Map<String, Object> m = D.copy(c);
        List<Object> subs = new ArrayList<>();
        if (depth > 1) for (Map<String, Object> sub : D.maps(c.get("categories"))) subs.add(category(sub, depth - 1));
        m.put("categories", subs);
        return m;
    }

    /** The sub-category tags found on programmes that carry all of the given tags. */
    private Object subcatFilters(Req r) {
        List<Long> tags = longs(r.params("tags"));
        Set<Long> found = new LinkedHashSet<>();
        for (Map<String, Object> p : s.programmes) {
            if (!Store.hasTags(p, tags)) continue;
            for (Object t : D.objs(p.get("tags"))) {
                Map<String, Object> tag = s.tag(((Number) t).longValue());
                if (tag != null && "sub_category".equals(tag.get("type"))) found.add(((Number) t).longValue());
            }
        }
        List<Object> filters = new ArrayList<>();
        for (Long id : found) filters.add(D.pick(s.tag(id), "tag_id", "name_en", "name_tc"));
        return obj("filters", filters);
    }

    // ---- channels and EPG

    List<Object> channels() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.channels) out.add(v.channel(c));
        return out;
    }

    Map<String, Object> channelByCode(String code) {
        for (Map<String, Object> c : s.channels) if (D.str(c, "network_code").equalsIgnoreCase(code)) return c;
        return null;
    }

    /** The broadcast day of a channel: its daily slots from 06:00 on the date to 06:00 the next day. */
    List<Map<String, Object>> day(Map<String, Object> c, LocalDate date) {
        List<Map<String, Object>> slots = D.maps(c.get("schedule"));
        List<LocalDateTime> starts = new ArrayList<>();
        List<Map<String, Object>> order = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (Map<String, Object> slot : slots) {
                LocalTime t = LocalTime.parse(D.str(slot, "start"));
                boolean early = t.isBefore(LocalTime.of(6, 0));
                if ((pass == 0) == early) continue;
                starts.add(LocalDateTime.of(pass == 0 ? date : date.plusDays(1), t));
                order.add(slot);
            }
        }
        // a slot running over 06:00 starts the day
        if (!starts.isEmpty() && starts.get(0).toLocalTime().isAfter(LocalTime.of(6, 0))) {
            Map<String, Object> last = order.get(order.size() - 1);
            starts.add(0, LocalDateTime.of(date, LocalTime.of(6, 0)));
            order.add(0, last);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            LocalDateTime start = starts.get(i);
            LocalDateTime end = i + 1 < starts.size() ? starts.get(i + 1) : LocalDateTime.of(date.plusDays(1), LocalTime.of(6, 0));
            if (!end.isAfter(start)) continue;
            Map<String, Object> p = s.programmeById.get(D.num(order.get(i), "programme_id", 0));
            List<Map<String, Object>> eps = v.episodes(p);
            Map<String, Object> e = eps.get((int) ((date.toEpochDay() + i) % eps.size()));
            String endText = end.format(EPG_TIME);
            out.add(obj(
                    "start_datetime", start.format(EPG_TIME),
                    "end_datetime", endText,
                    "endDateTime", endText,
                    "programme_title_tc", p.get("name_tc"),
                    "programme_title_en", p.get("name_en"),
                    "episode_synopsis_tc", e.get("desc_tc"),
                    "episode_synopsis_en", e.get("desc_en"),
                    "onair_codes", "",
                    "programme_path", p.get("path"),
                    "episode_no", String.valueOf(e.get("episode_no")),
                    "programme_id", p.get("programme_id")));
        }
        return out;
    }

    private static LocalDate date(String text, LocalDate def) {
        if (text == null || text.isEmpty()) return def;
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new ApiException(400, "00000002", "bad date " + text);
        }
    }

    /** Broadcast days start at 06:00, so before that it is still the previous day. */
    static LocalDate broadcastToday() {
        LocalDateTime now = LocalDateTime.now();
        return now.getHour() < 6 ? now.toLocalDate().minusDays(1) : now.toLocalDate();
    }

    private Object epg(Req r) {
        String code = r.require("network_code");
        LocalDate from = date(r.param("from"), broadcastToday());
        LocalDate to = date(r.param("to"), from);
        if (to.isBefore(from) || from.plusDays(31).isBefore(to)) throw new ApiException(400, "00000002", "bad date range");
        List<Map<String, Object>> chosen = new ArrayList<>();
        if (code.equalsIgnoreCase("all")) chosen.addAll(s.channels);
        else {
            for (String one : code.split(",")) {
                Map<String, Object> c = channelByCode(one.trim());
                if (c == null) throw notFound("00000001", "channel " + one);
                chosen.add(c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : chosen) {
            List<Object> days = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                // the day's last programme is followed by the next day's first, as the app finds what is on by what follows
                List<Map<String, Object>> epg = day(c, d);
                epg.add(day(c, d.plusDays(1)).get(0));
                days.add(obj("date", d.toString(), "epg", epg));
            }
            out.add(obj("network_code", c.get("network_code"), "item", days));
        }
        return out;
    }

    /** What is on each channel now, and what comes next. */
    private Object epgNow() {
        LocalDateTime now = LocalDateTime.now();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.channels) {
            List<Map<String, Object>> slots = new ArrayList<>(day(c, broadcastToday()));
            slots.addAll(day(c, broadcastToday().plusDays(1)));
            List<Object> current = new ArrayList<>();
            for (Map<String, Object> slot : slots) {
                LocalDateTime end = LocalDateTime.parse(D.str(slot, "end_datetime"), EPG_TIME);
                if (end.isAfter(now) && current.size() < 2) current.add(slot);
            }
            out.add(obj("network_code", c.get("network_code"), "epg", current));
        }
        return out;
    }

    private Object lowLatency(Req r) {
        String code = r.require("network_code");
        Map<String, Object> c = channelByCode(code);
        if (c == null) throw notFound("00000001", "channel");
        String day = date(r.param("date"), broadcastToday()).toString();
        List<Object> schedule = new ArrayList<>();
        for (Map<String, Object> w : D.maps(c.get("low_latency"))) schedule.add(obj("start_time", day + " " + w.get("start"), "end_time", day + " " + w.get("end")));
        return obj("network_code", c.get("network_code"), "date", day, "schedule", schedule);
    }

    // ---- misc content

    /**
     * Icon groups for a profile class. Each group is sent under the account library's names
     * (series_*, profile_icons with _id/icon_id) and the shared layer's (name_*, profile_icon with id).
     */
    private Object profileIcons(Req r) {
        String cls = r.param("profile_class");
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : D.maps(s.misc.get("profile_icon_groups"))) {
            List<Object> icons = new ArrayList<>();
            for (Map<String, Object> i : D.maps(g.get("icons"))) {
                if (cls == null || cls.isEmpty() || D.objs(i.get("profile_class")).contains(cls)) icons.add(icon(i));
            }
            if (icons.isEmpty()) continue;
            groups.add(obj("series_tc", g.get("name_tc"), "series_en", g.get("name_en"), "series_icon", D.str(D.map(D.map(icons.get(0)).get("image")), "small"),
                    "profile_icons", icons, "name_tc", g.get("name_tc"), "name_en", g.get("name_en"), "profile_icon", icons));
        }
        return paged("items", groups, r);
    }

    private static Map<String, Object> icon(Map<String, Object> i) {
        return obj("id", i.get("id"), "_id", i.get("id"), "icon_id", i.get("id"), "image", Store.simpleImage("icon" + i.get("id")),
                "profile_class", D.copy(i.get("profile_class")));
    }

    private Object profileIcon(Req r) {
        String id = r.require("id");
        for (Map<String, Object> g : D.maps(s.misc.get("profile_icon_groups"))) {
            Map<String, Object> i = D.find(D.maps(g.get("icons")), "id", id);
            if (i != null) return icon(i);
        }
        throw notFound("00000001", "profile icon");
    }

    /** The genres a profile of the class can pick, as tags. */
    private Object preferences(Req r) {
        String cls = r.param("profile_class");
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> p : D.maps(s.misc.get("preferences"))) {
            if (cls == null || cls.isEmpty() || D.objs(p.get("profile_class")).contains(cls)) {
                tags.add(obj("tag_id", p.get("tag_id"), "name_en", p.get("name_en"), "name_tc", p.get("name_tc"), "type", "genre"));
            }
        }
        return obj("tags", tags, "create_at", "2024-01-01T00:00:00+08:00", "modified_at", "2024-01-01T00:00:00+08:00");
    }

    private Object videoGame(Req r) {
        Map<String, Object> g = D.find(D.maps(s.misc.get("video_games")), "video_id", r.require("video_id"));
        if (g == null) throw notFound("00000001", "video game");
        return D.copy(g);
    }

    private Object transparentAds(Req r) {
        String type = r.param("type");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : D.maps(s.misc.get("transparent_ads"))) {
            if (type == null || type.equals(a.get("type"))) items.add(D.copy(a));
        }
        return obj("items", items);
    }

    /** The medal table, ranked by gold, then silver, then bronze; equal counts share a rank. */
    private Object olympic() {
        Map<String, Object> o = D.map(s.misc.get("olympic"));
        List<Map<String, Object>> medals = new ArrayList<>(D.maps(o.get("medals")));
        Comparator<Map<String, Object>> order = Comparator.comparingLong((Map<String, Object> m) -> -D.num(m, "gold", 0))
                .thenComparingLong(m -> -D.num(m, "silver", 0)).thenComparingLong(m -> -D.num(m, "bronze", 0));
        medals.sort(order);
        List<Object> rows = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < medals.size(); i++) {
            Map<String, Object> m = medals.get(i);
            if (i == 0 || order.compare(medals.get(i - 1), m) != 0) rank = i + 1;
            long total = D.num(m, "gold", 0) + D.num(m, "silver", 0) + D.num(m, "bronze", 0);
            rows.add(obj("rank", String.valueOf(rank), "country_tc", m.get("country_tc"), "country_en", m.get("country_en"),
                    "gold", D.str(m, "gold"), "silver", D.str(m, "silver"), "bronze", D.str(m, "bronze"), "total", String.valueOf(total)));
        }
        return obj("title_tc", o.get("title_tc"), "title_en", o.get("title_en"), "column_name_tc", D.copy(o.get("column_name_tc")),
                "column_name_en", D.copy(o.get("column_name_en")), "content", rows);
    }

    private Map<String, Object> horseData() {
        Map<String, Object> h = D.map(s.misc.get("horse_race"));
        return h == null ? obj() : h;
    }

    private Object horseRaceDetails(Req r) {
        String type = r.param("content_type");
        List<Object> items = new ArrayList<>(), races = new ArrayList<>();
        Object background = null;
        for (Map<String, Object> d : D.maps(horseData().get("details"))) {
            if (type != null && !type.equals(d.get("content_type"))) continue;
            items.add(D.pick(d, "title_tc", "title_en", "images", "url"));
            races.addAll(D.maps(d.get("races")));
            if (background == null && D.map(d.get("images")) != null) background = D.map(d.get("images")).get("background");
        }
        return obj("items", items, "detail", races, "background", background);
    }

    /** Races to come (today on), each card with its horse's names. */
    private Object comingRaces() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> race : D.maps(horseData().get("coming_race"))) {
            if (OffsetDateTime.parse(D.str(race, "date")).toLocalDate().isBefore(LocalDate.now())) continue;
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> c : D.maps(race.get("cards"))) {
                Map<String, Object> horse = D.find(D.maps(horseData().get("horses")), "horse_id", D.str(c, "horse_id"));
                cards.add(obj("race_no", c.get("race_no"), "horse_id", c.get("horse_id"),
                        "name_tc", horse == null ? null : horse.get("name_tc"), "name_en", horse == null ? null : horse.get("name_en"),
                        "horse_no", c.get("horse_no"), "gate", c.get("gate"), "jockey_name", c.get("jockey_name")));
            }
            items.add(obj("date", race.get("date"), "venue", race.get("venue"), "race_no", race.get("race_no"), "race_class", race.get("race_class"), "cards", cards));
        }
        return obj("items", items, "background", horseData().get("background"));
    }

    private Object horseDetail(Req r) {
        Map<String, Object> horse = D.find(D.maps(horseData().get("horses")), "horse_id", r.require("horse_id"));
        if (horse == null) throw notFound("00000001", "horse");
        return D.copy(horse);
    }

    // ---- pages and rows

    /** A page row as stored, with its inline programmes turned into flips. */
    Map<String, Object> row(Map<String, Object> row) {
        Map<String, Object> m = D.copy(row);
        Object ids = m.remove("programmes");
        if (!m.containsKey("ref")) m.put("ref", obj());
        List<Object> order = new ArrayList<>();
        // programmes: one item each, its flip the programme (the app shows an item's first flip)
        if (ids != null) {
            List<Object> items = new ArrayList<>();
            for (Object id : D.objs(ids)) {
                Map<String, Object> p = s.programmeById.get(((Number) id).longValue());
                if (p != null) {
                    items.add(obj("ref", String.valueOf(id), "flips", list(v.programmeFlip(p))));
                    order.add(String.valueOf(id));
                }
            }
            m.put("items", items);
        }
        // clips: one item each, its flip the clip (the app shows an item's first flip)
        Object clipIds = m.remove("clips");
        if (clipIds != null) {
            List<Object> items = new ArrayList<>();
            for (Object id : D.objs(clipIds)) {
                Map<String, Object> c = D.find(s.clips, "clip_id", String.valueOf(id));
                if (c != null) {
                    items.add(obj("ref", String.valueOf(id), "flips", list(v.clipFlip(c))));
                    order.add(String.valueOf(id));
                }
            }
            m.put("items", items);
        }
        m.put("params", obj("model_type", "editorial", "recom_item_list", order));
        m.putIfAbsent("autoplay", false);
        return m;
    }

    Map<String, Object> pageReply(Map<String, Object> page) {
        Map<String, Object> m = D.copy(page);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : D.maps(page.get("rows"))) rows.add(row(row));
        m.put("rows", rows);
        return m;
    }

    private Object home(Req r) {
        return pageReply(D.map(s.pages.get("home")));
    }

    private Object page(Req r) {
        String pageId = r.param("page_id");
        String categoryId = r.param("category_id");
        if ((pageId == null || pageId.isEmpty()) && (categoryId == null || categoryId.isEmpty())) {
            throw new ApiException(400, "00000002", "missing parameter page_id or category_id");
        }
        for (Map<String, Object> p : D.maps(s.pages.get("pages"))) {
            if (pageId != null && !pageId.isEmpty() ? pageId.equals(D.str(p, "page_id")) : categoryId.equals(D.str(p, "category_id"))) {
                return pageReply(p);
            }
        }
        if ("home".equals(pageId)) return home(r);
        Map<String, Object> category = pageId == null || pageId.isEmpty() ? category(D.maps(s.pages.get("categories")), categoryId) : null;
        if (category != null) return pageReply(categoryPage(category));
        throw notFound("00000001", "page");
    }

    private static Map<String, Object> category(List<Map<String, Object>> categories, String id) {
        for (Map<String, Object> c : categories) {
            if (id.equals(D.str(c, "category_id"))) return c;
            Map<String, Object> sub = category(D.maps(c.get("categories")), id);
            if (sub != null) return sub;
        }
        return null;
    }

    /** The page of a category that has none of its own: one row of its programmes (those with all its tags). */
    private static Map<String, Object> categoryPage(Map<String, Object> c) {
        String id = D.str(c, "category_id");
        Map<String, Object> template = obj("_id", "tpl-subcat-portrait", "name", "subcat", "layout", "subcat",
                "image_orientation_app", "portrait", "option_name", "subcat", "is_default", false);
        Map<String, Object> row = obj("row_id", "category-" + id, "type", "programme_list", "title_tc", c.get("name_tc"),
                "title_en", c.get("name_en"), "template", template, "ref", obj("tags", D.copy(c.get("tags"))));
        return obj("page_id", "category-" + id, "category_id", c.get("category_id"), "name_tc", c.get("name_tc"), "name_en", c.get("name_en"),
                "profile_class", list(), "is_olympic", false, "ad_tracking_path", c.get("adUnit"), "rows", list(row));
    }

    private Object row(Req r) {
        String id = r.require("row_id");
        List<Object> found = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(D.maps(D.map(s.pages.get("home")).get("rows")));
        for (Map<String, Object> p : D.maps(s.pages.get("pages"))) all.addAll(D.maps(p.get("rows")));
        for (Map<String, Object> row : all) if (id.equals(D.str(row, "row_id"))) found.add(row(row));
        if (found.isEmpty()) throw notFound("00000001", "row");
        return found;
    }

    private Object freePreviewRow(Req r) {
        List<Long> tags = longs(r.params("tags"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : s.programmes) {
            if ("gold".equals(p.get("subscription_tag")) && D.num(p, "free_episodes", 0) > 0 && Store.hasTags(p, tags)) {
                Map<String, Object> f = v.programmeFlip(p);
                f.put("free_episodes", p.get("free_episodes"));
                items.add(obj("ref", D.str(p, "programme_id"), "flips", list(f)));
            }
        }
        List<Object> slice = D.page(items, 0, r.intParam("limit", 20));
        return obj("ref", "free-preview", "row_id", "free-preview", "type", "recom_free_preview", "items", slice);
    }

    /**
     * Programmes picked for the caller: those sharing tags with what the caller watched or
     * marked as favourite, not already watched; for a new caller, those with the row's tags.
     */
    private Object personalRow(Req r) {
        List<Long> tags = longs(r.params("tags"));
        String key = Auth.userKey(s, r);
        Set<Object> seen = new LinkedHashSet<>();
        Map<Object, Integer> weight = new LinkedHashMap<>();
        if (key != null) {
            List<Map<String, Object>> mine = new ArrayList<>(s.historyOf(key).values());
            mine.addAll(s.favouritesOf(key).values());
            for (Map<String, Object> h : mine) {
                Map<String, Object> p = s.programmeById.get(D.num(h, "ref", 0));
                if (p == null) continue;
                seen.add(p.get("programme_id"));
                for (Object t : D.objs(p.get("tags"))) weight.merge(t, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> picks = new ArrayList<>();
        for (Map<String, Object> p : s.programmes) {
            if (seen.contains(p.get("programme_id")) || !Store.hasTags(p, tags)) continue;
            picks.add(p);
        }
        picks.sort(Comparator.comparingInt((Map<String, Object> p) -> {
            int w = 0;
            for (Object t : D.objs(p.get("tags"))) w += weight.getOrDefault(t, 0);
            return -w;
        }));
        List<Object> items = new ArrayList<>();
        List<Object> order = new ArrayList<>();
        for (Map<String, Object> p : D.page(picks, 0, 10)) {
            items.add(obj("ref", D.str(p, "programme_id"), "flips", list(v.programmeFlip(p))));
            order.add(D.str(p, "programme_id"));
        }
        return obj("ref", "personalised", "row_id", "personalised", "type", "recom_personalised",
                "items", items, "params", obj("model_type", "personalised", "recom_item_list", order));
    }

    private Object universalRows(Req r) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> all = D.map(s.pages.get("universal_rows"));
        for (String id : r.params("row_id")) {
            Map<String, Object> u = D.map(all.get(id));
            if (u == null) continue;
            Map<String, Object> row = row(obj("row_id", id, "type", "recom_universal", "title_tc", u.get("title_tc"),
                    "title_en", u.get("title_en"), "programmes", u.get("programmes"), "clips", u.get("clips"), "autoplay", u.get("autoplay")));
            row.put("ref", id);
            if (u.containsKey("items")) row.put("items", otherItems(D.maps(u.get("items"))));
            out.add(row);
        }
        return out;
    }

    /**
     * Items of other kinds (horse racing, a live event, a page, a search, a link), one each, as stored with an
     * image; a live event is live while its channel is on air, since the start of what is on now.
     */
    private List<Object> otherItems(List<Map<String, Object>> stored) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> i : stored) {
            Map<String, Object> f = D.copy(i);
            f.put("image", Store.apiImage("u-" + i.get("ref")));
            Map<String, Object> c = "vodlive".equals(i.get("type")) ? channelByCode(D.str(i, "ref")) : null;
            if (c != null) {
                LocalDateTime now = LocalDateTime.now();
                for (Map<String, Object> slot : day(c, broadcastToday())) {
                    LocalDateTime start = LocalDateTime.parse(D.str(slot, "start_datetime"), EPG_TIME);
                    if (!start.isAfter(now) && LocalDateTime.parse(D.str(slot, "end_datetime"), EPG_TIME).isAfter(now)) {
                        f.put("is_live", true);
                        f.put("start_time", start.atZone(ZoneId.systemDefault()).toOffsetDateTime().toString());
                    }
                }
            }
            items.add(obj("ref", i.get("ref"), "flips", list(f)));
        }
        return items;
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    static Resp noContent() {
        return new Resp(204, "text/plain", "");
    }
}
