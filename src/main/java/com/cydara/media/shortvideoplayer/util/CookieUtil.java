package com.cydara.media.shortvideoplayer.util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar of the short-video client. Cookies set by replies or added by hand are kept
 * for the process and sent with every request whose URL they match; a cookie with the same name,
 * domain and path replaces the older one, and expired ones are dropped.
 */
public class CookieUtil implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addCookie(HttpUrl url, Cookie cookie) {
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie old = cookies.get(i);
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                cookies.remove(i);
            }
        }
        cookies.add(cookie);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            addCookie(url, cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie cookie = cookies.get(i);
            if (cookie.expiresAt() < now) {
                cookies.remove(i);
            } else if (cookie.matches(url)) {
                result.add(0, cookie);
            }
        }
        return result;
    }
}
