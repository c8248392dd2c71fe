/*
 * Keeps HTTP cookies in a HashMap keyed by URI and mirrors the whole map as one JSON string in
 * private SharedPreferences, so cookies survive a process restart. The constructor loads that JSON
 * and drops expired cookies. Each change (add, a successful remove, or a lookup that evicts
 * expired cookies) rewrites the full JSON through persist, while removeAll wipes the preferences
 * file. add and remove reduce the URI to http plus host, so one host's ports, paths and schemes
 * share a list. Public methods are synchronized on the store, which guards the map.
 */
package ru.gardavex.slnet.api.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.gardavex.log.SLog;

/**
 * Простейшая реализация {@link CookieStore} автоматически сохраняющее значение куки в shared preferences
 *
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = "CookieStore";
    /**
     * STARLINE_COOKIE names the preferences file; STARLINE_COOKIES is the single key inside it
     * that holds the serialized map.
     */
    private static final String STARLINE_COOKIE = "starline_cookie";
    private static final String STARLINE_COOKIES = "starline_cookies";

    private final SharedPreferences cookiePrefs;
    // In memory хранилище куки
    private final Map<URI, List<HttpCookie>> map;
    // Объект для записи/чтения в persistent хранилище
    private final Gson gson;

    /**
     * Loading happens here, so stored cookies are available from the first call, and expired ones
     * are already pruned.
     */
    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(STARLINE_COOKIE, Context.MODE_PRIVATE);
        map = new HashMap<>();
        gson = new Gson();

        // Загрузка и очистка сохраненных куков
        loadPersisted();
    }

    /**
     * If the key is absent, the map stays empty; otherwise the decoded entries are merged in and
     * expired cookies are removed straight away.
     */
    private void loadPersisted() {
        final String json = cookiePrefs.getString(STARLINE_COOKIES, null);
        if (json != null) {
            // A TypeToken is needed because generic types are erased at runtime, and Gson must
            // know both the key and the element types to rebuild the map.
            final Type type = new TypeToken<Map<URI, List<HttpCookie>>>() {}.getType();
            final Map<URI, List<HttpCookie>> loaded = gson.fromJson(json, type);
            map.putAll(loaded);
            clearExpired();
        }
    }

    /**
     * Removes expired cookies in place through the iterator, which keeps the loop from failing on
     * concurrent modification; the map is rewritten only when something was actually removed.
     */
    private void clearExpired() {
        boolean cookieWasClear = false;
        for (Map.Entry<URI, List<HttpCookie>> entry: map.entrySet()) {
            List<HttpCookie> cookies = entry.getValue();
            if (cookies != null) {
                Iterator<HttpCookie> iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    HttpCookie cookie = iterator.next();
                    if (cookie.hasExpired()) {
                        iterator.remove();
                        cookieWasClear = true;
                    }
                }
            }
        }

        if (cookieWasClear) {
            persist();
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        SLog.d(TAG, "[add] uri: %s, cookie: %s", uri, cookie);
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }

        uri = cookiesUri(uri);
        List<HttpCookie> cookies = map.get(uri);
        if (cookies == null) {
            cookies = new ArrayList<>();
            map.put(uri, cookies);
        } else {
            // HttpCookie equality compares name, domain and path, so removing first lets a cookie
            // with a new value or expiry replace the old one instead of sitting beside it.
            cookies.remove(cookie);
        }
        cookies.add(cookie);

        persist();
    }

    private URI cookiesUri(URI uri) {
        if (uri == null) {
            return null;
        }

        try {
            return new URI(
                "http", // force scheme to http for all cookies
                uri.getHost(), // ignore the port
                null, // ignore path, cookies are compatible with all paths
                null); // ignore query as it's never evaluated for cookies
        } catch (URISyntaxException ignored) {
            return uri;
        }
    }

    /**
     * Serializes the entire map on each call, and commit() writes synchronously, so the cost grows
     * with the total number of stored cookies.
     */
    private void persist() {
        final String json = gson.toJson(map);
        cookiePrefs.edit().putString(STARLINE_COOKIES, json).commit();
    }

    /**
     * clear() empties every key in this preferences file, not only the cookie entry.
     */
    private void clearPersisted() {
        cookiePrefs.edit().clear().commit();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }

        List<HttpCookie> result = new ArrayList<>();
        boolean cookieWasClear = false;

        // uri и cookie связаны напрямую
        List<HttpCookie> cookies = map.get(uri);
        if (cookies != null) {
            Iterator<HttpCookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                HttpCookie cookie = iterator.next();
                if (cookie.hasExpired()) {
                    iterator.remove();      // эвикция просроченных
                    cookieWasClear = true;
                } else {
                    result.add(cookie);
                }
            }
        }

        // cookie в рамках одного домена
        URI domainUri = cookiesUri(uri);
        cookies = map.get(domainUri);
        if (cookies != null) {
            Iterator<HttpCookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                HttpCookie cookie = iterator.next();
                if (cookie.hasExpired()) {
                    iterator.remove();      // удаляем просроченные
                    cookieWasClear = true;
                } else {
                    result.add(cookie);
                }
            }
        }

        // и остальные cookie в рамках домена (т.е. их домены совпадают)
        for (Map.Entry<URI, List<HttpCookie>> entry : map.entrySet()) {
            // The exact-URI list was already handled by the first pass.
            if (uri.equals(entry.getKey())) {
                continue; // skip the already 'found' uri
            }

            Iterator<HttpCookie> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
                HttpCookie cookie = iterator.next();
                // Domain matching follows HttpCookie rules, so a domain of .example.com matches
                // host api.example.com, and a cookie with no domain never matches here.
                // Non-matching cookies are skipped before the expiry check, so they are not
                // evicted in this pass.
                if (!HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                    continue;
                }

                if (cookie.hasExpired()) {
                    iterator.remove();      // эвикция просроченных
                    cookieWasClear = true;
                } else if (!result.contains(cookie)) {
                    result.add(cookie);
                }
            }
        }

        if (cookieWasClear) {
            persist();
        }

        SLog.v(TAG, "[get] uri: %s, cookies: %s", uri, result);
        // result is a new list, and wrapping it stops callers from changing it; later store
        // changes do not show up in it.
        return Collections.unmodifiableList(result);
    }



    @Override
    public synchronized List<HttpCookie> getCookies() {
        boolean cookieWasClear = false;
        List<HttpCookie> allCookies = new ArrayList<>();
        for (Map.Entry<URI, List<HttpCookie>> entry : map.entrySet()) {
            URI uri = entry.getKey();
            List<HttpCookie> cookies = entry.getValue();
            Iterator<HttpCookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                HttpCookie cookie = iterator.next();
                if (cookie.hasExpired()) {
                    iterator.remove();
                    cookieWasClear = true;
                } else if (!allCookies.contains(cookie)) {
                    allCookies.add(cookie);
                }
            }
        }

        if (cookieWasClear) {
            persist();
        }

        return Collections.unmodifiableList(allCookies);
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>(map.keySet());
        // The null key can exist when add was called with a null uri; it is removed only from this
        // copy.
        uris.remove(null);
        return Collections.unmodifiableList(uris);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }

        uri = cookiesUri(uri);
        final List<HttpCookie> cookies = map.get(uri);
        if (cookies != null) {
            final boolean ret = cookies.remove(cookie);
            if (ret) {
                persist();
            }
            // An emptied list stays in the map as an empty entry.
            return ret;
        }

        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        // true whenever the map held any key, even if every list in it was already empty.
        final boolean ret = !map.isEmpty();
        map.clear();
        clearPersisted();
        return ret;
    }

    private String toString(HttpCookie cookie) {
        if (cookie == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(cookie.getName()).append("=").append(cookie.getValue());
        if (cookie.getPath() != null && cookie.getPath().length() > 0) {
            sb.append(";path=").append(cookie.getPath());
        }
        if (cookie.getDomain() != null && cookie.getDomain().length() > 0) {
            sb.append(";domain=").append(cookie.getDomain());
        }
        if (cookie.getSecure()) {
            sb.append(";secure");
        }
        if (cookie.getDiscard()) {
            sb.append(";discard");
        }
        return sb.toString();
    }
}
