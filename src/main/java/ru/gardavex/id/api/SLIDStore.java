package ru.gardavex.id.api;

import android.content.Context;

/**
 * The process-wide SLID store that StarlineID keeps its application code and token, the user
 * token and the profile's avatar and name in. It is SlidStoreImpl (the same preferences file) held
 * as a singleton; init must run before any other call.
 */
public final class SLIDStore {

    private SlidStore delegate;

    private SLIDStore() {
    }

    public static SLIDStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void init(Context context) {
        if (delegate == null) {
            delegate = new SlidStoreImpl(context);
        }
    }

    public boolean saveAppCode(String appCode) {
        return delegate.saveAppCode(appCode);
    }

    public boolean removeAppCode() {
        return delegate.removeAppCode();
    }

    public String getAppCode() {
        return delegate.getAppCode();
    }

    public boolean saveAppToken(String appToken) {
        return delegate.saveAppToken(appToken);
    }

    public String getAppToken() {
        return delegate.getAppToken();
    }

    public boolean saveUserToken(String userToken) {
        return delegate.saveUserToken(userToken);
    }

    public String getUserToken() {
        return delegate.getUserToken();
    }

    public boolean saveAvatarUrl(String avatarUrl) {
        return delegate.saveAvatarUrl(avatarUrl);
    }

    public boolean saveFullName(String fullName) {
        return delegate.saveFullName(fullName);
    }

    private static class InstanceHolder {
        private static final SLIDStore INSTANCE = new SLIDStore();
    }
}
