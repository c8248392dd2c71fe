package ru.gardavex.backend.api.executor.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The slnet client's persistent cookie store (the same preferences file), under the name the
 * older API's Volley executor uses. The slnet client keeps its own copy, so this one loads the
 * file again whenever it changes: a session opened through slnet reaches the older API too.
 */
public class PersistentCookieStore implements CookieStore {

    private final Context context;
    private volatile CookieStore store;
    // Preferences hold their listeners weakly: this field keeps it alive.
    private final SharedPreferences.OnSharedPreferenceChangeListener reload = (prefs, key) -> load();

    public PersistentCookieStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
        this.context.getSharedPreferences("starline_cookie", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(reload);
    }

    private void load() {
        store = new ru.gardavex.slnet.api.cookie.PersistentCookieStore(context);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
}
