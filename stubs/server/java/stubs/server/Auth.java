// Stand-in server (stands in for the app's content, account and pairing servers): who is calling.
package stubs.server;

import stubs.server.Http.ApiException;
import stubs.server.Http.Req;

/** Finds the caller's session from the token headers that the clients send. */
public final class Auth {
    private Auth() {
    }

    /** The user token: Tvb-Boss-User-Token, else the bearer token of Authorization, else the older "token" header. */
    public static String token(Req r) {
        String t = r.header("Tvb-Boss-User-Token");
        if (t != null) return t;
        String a = r.header("Authorization");
        if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String b = a.substring(7).trim();
            return b.isEmpty() ? null : b;
        }
        return r.header("token");
    }

    public static Store.Session session(Store s, Req r) {
        String t = token(r);
        return t == null ? null : s.sessions.get(t);
    }

    /** The session, or the family's "user token missing or invalid" error. */
    public static Store.Session required(Store s, Req r) {
        Store.Session se = session(s, r);
        if (se == null) throw new ApiException(401, "00000012", "user token missing or invalid");
        return se;
    }

    /**
     * Whose favourites and history a call reads: the customer's chosen profile when logged in,
     * else the token itself (a guest token keeps its own lists). Null when no token came.
     */
    public static String userKey(Store s, Req r) {
        Store.Session se = session(s, r);
        if (se != null) return se.customerId() + "/" + (se.profileId == null ? "" : se.profileId);
        String t = token(r);
        return t == null ? null : "token:" + t;
    }

    public static String requiredUserKey(Store s, Req r) {
        String k = userKey(s, r);
        if (k == null) throw new ApiException(401, "00000012", "user token missing or invalid");
        return k;
    }
}
