// Stand-in server (stands in for the app's content, account and pairing servers): the JSON shapes of catalogue items.
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.list;
import static stubs.server.Http.obj;

/** Builds the reply objects for programmes, episodes, clips and channels from the catalogue records. */
public final class Views {
    private final Store store;

    public Views(Store store) {
        this.store = store;
    }

    public List<Map<String, Object>> episodes(Map<String, Object> p) {
        return D.maps(p.get("episodes"));
    }

    /** A programme as lists, search results, favourites and history show it. */
    public Map<String, Object> programmeSummary(Map<String, Object> p) {
        List<Map<String, Object>> eps = episodes(p);
        long id = D.num(p, "programme_id", 0);
        String year = eps.isEmpty() ? "" : D.str(eps.get(0), "start_time").substring(0, 4);
        Map<String, Object> m = obj(
                "programme_id", id,
                "id", id,
                "path", p.get("path"),
                "name_tc", p.get("name_tc"),
                "name_en", p.get("name_en"),
                "image", Store.apiImage("p" + id),
                "tags", store.tagObjects(p.get("tags")),
                "short_desc_tc", p.get("desc_tc"),
                "short_desc_en", p.get("desc_en"),
                "first_time_onair", year,
                "num_of_episodes", eps.size(),
                "latest_episode_no", eps.isEmpty() ? 0 : D.num(eps.get(eps.size() - 1), "episode_no", 0),
                "programme_info_tc", list(year, eps.size() + "集"),
                "programme_info_en", list(year, eps.size() + " episodes"),
                "profile_class", D.copy(p.get("profile_class")),
                "subscription_tag", p.get("subscription_tag"),
                "free_episodes", p.get("free_episodes"),
                "is_onshelf", true);
        return m;
    }

    /** The full programme page. */
    public Map<String, Object> programmeDetail(Map<String, Object> p) {
        Map<String, Object> m = programmeSummary(p);
        long id = D.num(p, "programme_id", 0);
        List<Map<String, Object>> eps = episodes(p);
        m.put("long_desc_tc", p.get("desc_tc"));
        m.put("long_desc_en", p.get("desc_en"));
        m.put("desc_tc", p.get("desc_tc"));
        m.put("desc_en", p.get("desc_en"));
        m.put("artists", store.artistObjects(p.get("artists")));
        m.put("version_type", p.get("version_type"));
        m.put("orientation", p.get("orientation"));
        m.put("content_type", "programme");
        m.put("parental_lock", false);
        m.put("ad_unit", "/programme/" + p.get("path"));
        m.put("end_time", eps.isEmpty() ? null : D.str(eps.get(eps.size() - 1), "start_time"));
        List<Object> groups = new ArrayList<>();
        for (int from = 1; from <= eps.size(); from += 20) {
            int to = Math.min(eps.size(), from + 19);
            groups.add(obj("start_episode_no", from, "end_episode_no", to, "name_tc", from + "-" + to, "name_en", from + "-" + to));
        }
        m.put("episode_groups", groups);
        List<Object> shortClips = new ArrayList<>();
        for (Map<String, Object> c : store.clips) {
            if (D.num(c, "programme_id", -1) == id) {
                shortClips.add(obj("clip_id", c.get("clip_id"), "name_tc", c.get("title_tc"), "name_en", c.get("title_en"),
                        "videos_info", list(clipVideoInfo(c))));
            }
        }
        Map<String, Object> label = D.find(D.maps(store.misc.get("programme_labels")), "programme_id", String.valueOf(id));
        if (label != null) m.put("programme_labels", D.copy(label));
        m.put("short_clips", shortClips);
        return m;
    }

    public Map<String, Object> clipVideoInfo(Map<String, Object> c) {
        return obj("video_id", c.get("video_id"), "name_tc", c.get("title_tc"), "name_en", c.get("title_en"),
                "desc_tc", c.get("desc_tc"), "desc_en", c.get("desc_en"), "duration", c.get("duration"),
                "image", Store.apiImage("c" + c.get("clip_id")));
    }

    /** Whether an episode can be watched without the programme's subscription. */
    public static boolean isFree(Map<String, Object> e) {
        return D.bool(e, "is_free");
    }

    public Map<String, Object> episode(Map<String, Object> e) {
        Map<String, Object> p = store.programmeById.get(D.num(e, "programme_id", 0));
        boolean free = isFree(e);
        String start = D.str(e, "start_time");
        String far = LocalDate.now().plusYears(5) + "T00:00:00+08:00";
        return obj(
                "episode_id", e.get("episode_id"),
                "episode_no", e.get("episode_no"),
                "video_id", e.get("video_id"),
                "programme_id", e.get("programme_id"),
                "programme_path", p == null ? null : p.get("path"),
                "name_tc", e.get("title_tc"),
                "name_en", e.get("title_en"),
                "title_tc", e.get("title_tc"),
                "title_en", e.get("title_en"),
                "desc_tc", e.get("desc_tc"),
                "desc_en", e.get("desc_en"),
                "duration", e.get("duration"),
                "image", Store.simpleImage("e" + e.get("episode_id")),
                "start_time", start,
                "end_time", far,
                "free_start_time", free ? start : null,
                "free_end_time", free ? far : null,
                "gold_start_time", start,
                "gold_end_time", far,
                "is_preview", false,
                "allow_download", true,
                "subscription_tag", free ? "free" : (p == null ? null : p.get("subscription_tag")));
    }

    public Map<String, Object> clipDetail(Map<String, Object> c) {
        return obj(
                "clip_id", c.get("clip_id"),
                "type", c.get("type"),
                "reference_id", c.get("reference_id"),
                "video_id", c.get("video_id"),
                "image", Store.apiImage("c" + c.get("clip_id")),
                "infos", list(
                        obj("language", "tc", "title", c.get("title_tc"), "description", c.get("desc_tc")),
                        obj("language", "en", "title", c.get("title_en"), "description", c.get("desc_en"))),
                "tags", store.tagObjects(c.get("tags")),
                "utm_tracking", "clip_" + c.get("clip_id"));
    }

    public Map<String, Object> channel(Map<String, Object> c) {
        String code = D.str(c, "network_code");
        return obj(
                "channel_no", c.get("channel_no"),
                "channel_display_no", c.get("channel_no"),
                "name_tc", c.get("name_tc"),
                "name_en", c.get("name_en"),
                "network_code", code,
                "show_num", true,
                "is_default", D.bool(c, "is_default"),
                "is_dtt", false,
                "show_with_subscription", false,
                "is_interactive", false,
                "is_4k", false,
                "portrait_poster", "${base}/img/ch-" + code + "-portrait.png",
                "landscape_poster", "${base}/img/ch-" + code + "-landscape.png",
                "path", code,
                "adunit", "/live/" + code,
                "timeshift", 0,
                "tags", store.tagObjects(c.get("tags")),
                "has_im", D.find(D.maps(store.misc.get("chat_rooms")), "channel_no", D.str(c, "channel_no")) != null,
                "profile_class", list("general"),
                "channel_categories", list(obj("name_en", c.get("category") == null ? "General" : "Lifestyle",
                        "name_tc", c.get("category") == null ? "綜合" : "生活")));
    }

    /** A flip (one card of a page row) for a programme. */
    public Map<String, Object> programmeFlip(Map<String, Object> p) {
        long id = D.num(p, "programme_id", 0);
        Map<String, Object> s = programmeSummary(p);
        Map<String, Object> f = obj("type", "programme", "ref", id, "programme_id", id, "path", p.get("path"),
                "name_tc", p.get("name_tc"), "name_en", p.get("name_en"), "image", s.get("image"),
                "programme_info_tc", s.get("programme_info_tc"), "programme_info_en", s.get("programme_info_en"),
                "tags", p.get("tags"));
        // a Gold programme with free episodes carries the free-episode label
        if ("gold".equals(p.get("subscription_tag")) && D.num(p, "free_episodes", 0) > 0) {
            f.put("labelling_group", list(obj("type", "recom_free_episode", "value", p.get("free_episodes"))));
        }
        return f;
    }

    /** A clip as a row's flip: its id, its names and its image. */
    public Map<String, Object> clipFlip(Map<String, Object> c) {
        return obj("type", "clip", "ref", c.get("clip_id"), "clip_id", c.get("clip_id"), "video_id", c.get("video_id"),
                "name_tc", c.get("title_tc"), "name_en", c.get("title_en"), "image", Store.apiImage("c" + c.get("clip_id")));
    }
}
