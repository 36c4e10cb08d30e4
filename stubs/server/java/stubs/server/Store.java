// Stand-in server (stands in for the app's content, account and pairing servers): its data files and in-memory state.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The catalogue, pages and accounts read from stubs/server/data, and what the clients store:
 * sessions, favourites, history, profiles, one-time codes and pairing codes. All state is in memory.
 */
public final class Store {
    public final Map<String, Object> catalogue;
    public final Map<String, Object> pages;
    public final Map<String, Object> accounts;
    public final Map<String, Object> misc;

    public final Map<Long, Map<String, Object>> tags = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> artists = new LinkedHashMap<>();
    public final List<Map<String, Object>> programmes;
    public final Map<Long, Map<String, Object>> programmeById = new LinkedHashMap<>();
    /** Episode id to episode; each episode map also holds "programme_id". */
    public final Map<Long, Map<String, Object>> episodeById = new LinkedHashMap<>();
    /** Video id to its episode or clip, or a horse's race or patrol replay. */
    public final Map<Long, Map<String, Object>> videoById = new LinkedHashMap<>();
    public final List<Map<String, Object>> clips;
    public final List<Map<String, Object>> channels;
    public final List<Map<String, Object>> customers;

    /** User token to session. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** User key (customer id or guest token) to favourites, keyed "type:ref", in the order added. */
    public final Map<String, LinkedHashMap<String, Map<String, Object>>> favourites = new ConcurrentHashMap<>();
    /** User key to history entries, keyed "type:ref", most recent last. */
    public final Map<String, LinkedHashMap<String, Map<String, Object>>> history = new ConcurrentHashMap<>();
    /** One-time codes by their reference code. */
    public final Map<String, Map<String, Object>> otcs = new ConcurrentHashMap<>();
    /** Device pairing codes by code. */
    public final Map<String, Map<String, Object>> pairingCodes = new ConcurrentHashMap<>();
    /** Temporary tokens to the user token they stand for. */
    public final Map<String, Map<String, Object>> tempTokens = new ConcurrentHashMap<>();
    /** Device ids that have used the guest mode. */
    public final Map<String, Boolean> guestDevices = new ConcurrentHashMap<>();
    /** Tracking posts and other write-only reports, kept so that they can be read back in tests. */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();

    /** A logged-in device: the customer, the chosen profile and the device. */
    public static final class Session {
        public final String token;
        public final Map<String, Object> customer;
        public String profileId;
        public String deviceId;
        /** Set on a device that was paired to the account by a pairing code: the name it claimed with. */
        public String pairedDeviceName;

        Session(String token, Map<String, Object> customer, String profileId) {
            this.token = token;
            this.customer = customer;
            this.profileId = profileId;
        }

        public String customerId() {
            return D.str(customer, "id");
        }
    }

    public Store(File dataDir) throws IOException {
        catalogue = read(dataDir, "catalogue.json");
        pages = read(dataDir, "pages.json");
        accounts = read(dataDir, "accounts.json");
        misc = read(dataDir, "misc.json");
        for (Map<String, Object> t : D.maps(catalogue.get("tags"))) tags.put(D.num(t, "tag_id", 0), t);
        for (Map<String, Object> a : D.maps(catalogue.get("artists"))) artists.put(D.num(a, "ref_id", 0), a);
        programmes = D.maps(catalogue.get("programmes"));
        for (Map<String, Object> p : programmes) {
            programmeById.put(D.num(p, "programme_id", 0), p);
            for (Map<String, Object> e : D.maps(p.get("episodes"))) {
                e.put("programme_id", p.get("programme_id"));
                episodeById.put(D.num(e, "episode_id", 0), e);
                videoById.put(D.num(e, "video_id", 0), e);
            }
        }
        clips = D.maps(catalogue.get("clips"));
        for (Map<String, Object> c : clips) videoById.put(D.num(c, "video_id", 0), c);
        // a horse's runs: the race ("h") and patrol ("v") replays, each under its clip tags' subscription tag
        for (Map<String, Object> horse : D.maps(D.map(misc.get("horse_race")).get("horses"))) {
            for (Map<String, Object> run : D.maps(horse.get("histories"))) {
                for (String side : new String[]{"h", "v"}) {
                    if (run.get("video_id_" + side) == null) continue;
                    List<Map<String, Object>> clipTags = D.maps(run.get("clip_tags_" + side));
                    Map<String, Object> v = new HashMap<>();
                    v.put("video_id", run.get("video_id_" + side));
                    v.put("subscription_tag", clipTags.isEmpty() ? null : clipTags.get(0).get("name_en"));
                    v.put("is_free", clipTags.isEmpty());
                    videoById.put(D.num(v, "video_id", 0), v);
                }
            }
        }
        channels = D.maps(catalogue.get("channels"));
        customers = D.maps(accounts.get("customers"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(File dir, String name) throws IOException {
        File f = new File(dir, name);
        return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** The data folder: the system property mytv.server.data, else stubs/server/data under this or a parent folder. */
    public static File dataDir() {
        String p = System.getProperty("mytv.server.data");
        if (p != null) return new File(p);
        File d = new File("").getAbsoluteFile();
        while (d != null) {
            File c = new File(d, "stubs/server/data");
            if (new File(c, "catalogue.json").isFile()) return c;
            d = d.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dmytv.server.data=<folder>");
    }

    public String newToken(String prefix) {
        StringBuilder b = new StringBuilder(prefix);
        for (int k = 0; k < 24; k++) b.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(36)));
        return b.toString();
    }

    public String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    public Session login(Map<String, Object> customer, String profileId) {
        Session s = new Session(newToken("u-"), customer, profileId);
        sessions.put(s.token, s);
        return s;
    }

    public Map<String, Object> customerById(String id) {
        return D.find(customers, "id", id);
    }

    /** Customers whose e-mail, customer id or mobile number is the given login id. */
    public List<Map<String, Object>> customersByLogin(String loginId) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (loginId == null) return out;
        String id = loginId.trim();
        for (Map<String, Object> c : customers) {
            if (id.equalsIgnoreCase(D.str(c, "email")) || id.equals(D.str(c, "id")) || id.equals(D.str(c, "mobile_number"))) out.add(c);
        }
        return out;
    }

    public Map<String, Object> profileOf(Map<String, Object> customer, String profileId) {
        return D.find(D.maps(customer.get("profiles")), "id", profileId);
    }

    public LinkedHashMap<String, Map<String, Object>> favouritesOf(String userKey) {
        return favourites.computeIfAbsent(userKey, k -> new LinkedHashMap<>());
    }

    public LinkedHashMap<String, Map<String, Object>> historyOf(String userKey) {
        return history.computeIfAbsent(userKey, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> tag(long id) {
        return tags.get(id);
    }

    /** The tag objects for a list of tag ids. */
    public List<Object> tagObjects(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : D.objs(ids)) {
            Map<String, Object> t = tags.get(((Number) id).longValue());
            if (t != null) out.add(D.copy(t));
        }
        return out;
    }

    public List<Object> artistObjects(Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : D.objs(ids)) {
            Map<String, Object> a = artists.get(((Number) id).longValue());
            if (a != null) out.add(D.copy(a));
        }
        return out;
    }

    /** Whether a programme carries every one of the tag ids. */
    public static boolean hasTags(Map<String, Object> p, List<Long> tagIds) {
        List<Long> own = new ArrayList<>();
        for (Object o : D.objs(p.get("tags"))) own.add(((Number) o).longValue());
        return own.containsAll(tagIds);
    }

    /** Image URLs for a picture key, served by this server as plain placeholders. */
    public static Map<String, Object> apiImage(String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String o : new String[]{"portrait", "landscape"}) {
            for (String s : new String[]{"small", "medium", "large"}) m.put(o + "_" + s, "${base}/img/" + key + "-" + o + "-" + s + ".png");
        }
        return m;
    }

    public static Map<String, Object> simpleImage(String key) {
        Map<String, Object> m = new HashMap<>();
        for (String s : new String[]{"small", "medium", "large"}) m.put(s, "${base}/img/" + key + "-" + s + ".png");
        return m;
    }
}
