/*
 * Mirrors the in-memory cookie list into one JSON array in a private preferences file. The
 * constructor reads the array back; an add, a full clear, or a clear of expired cookies that
 * removes one writes it again. Only name, value, domain, path, expiry in epoch milliseconds and
 * the secure flag are stored. Each public method is synchronized and save runs inside them, so the
 * array matches the list at that moment.
 */
package ru.gardavex.backend.api.executor.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store of the Apache executor that keeps its cookies in the app's preferences, so a
 * session outlives the process. Expired cookies are dropped on load.
 */
public class ApacheCookieStore extends BasicCookieStore {

    private static final String PREFS = "starline_apache_cookie";
    private static final String COOKIES = "cookies";

    private final SharedPreferences prefs;

    public ApacheCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        super.addCookie(cookie);
        save();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean cleared = super.clearExpired(date);
        if (cleared) {
            save();
        }
        return cleared;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        // Removes the key instead of saving an empty array; load then finds nothing and returns
        // early.
        prefs.edit().remove(COOKIES).apply();
    }

    private void load() {
        String json = prefs.getString(COOKIES, null);
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BasicClientCookie cookie = new BasicClientCookie(item.getString("name"), item.optString("value", null));
                cookie.setDomain(item.optString("domain", null));
                cookie.setPath(item.optString("path", null));
                if (item.has("expiry")) {
                    cookie.setExpiryDate(new Date(item.getLong("expiry")));
                }
                cookie.setSecure(item.optBoolean("secure", false));
                // Calls the superclass directly so that loading does not save once per cookie.
                super.addCookie(cookie);
            }
            // Expired cookies leave memory only; the stored array keeps them until the next save
            // rewrites it.
            super.clearExpired(new Date());
        } catch (JSONException e) {
            // Any malformed entry, such as one with no name, drops the whole stored list; cookies
            // read before it stay in memory.
            prefs.edit().remove(COOKIES).apply();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        List<Cookie> cookies = getCookies();
        try {
            for (Cookie cookie : cookies) {
                JSONObject item = new JSONObject();
                item.put("name", cookie.getName());
                // Android's JSONObject.put removes the key when the value is null, so a null
                // value, domain or path comes back as null through the optString fallbacks in
                // load.
                item.put("value", cookie.getValue());
                item.put("domain", cookie.getDomain());
                item.put("path", cookie.getPath());
                if (cookie.getExpiryDate() != null) {
                    item.put("expiry", cookie.getExpiryDate().getTime());
                }
                item.put("secure", cookie.isSecure());
                array.put(item);
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(COOKIES, array.toString()).apply();
    }
}
