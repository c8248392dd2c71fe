package ru.gardavex.backend.api.executor.cookie;

import android.content.Context;

/**
 * The slnet client's persistent cookie store (the same preferences file), under the name the
 * older API's Volley executor uses.
 */
public class PersistentCookieStore extends ru.gardavex.slnet.api.cookie.PersistentCookieStore {

    public PersistentCookieStore(Context context) {
        super(context);
    }
}
