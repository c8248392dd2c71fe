/*
 * Persists sign-in state for the slid account in two places: strings and a long in a private
 * SharedPreferences file named "slid", and arbitrary objects as Gson JSON in a disk cache under
 * the app's cache directory. The preference getters and setters are synchronized on the instance
 * and write with commit(), so each save returns only after the write finishes and reports whether
 * it succeeded. put and get wrap the cache work in deferred Observables, so nothing is read or
 * written until subscription, and every new subscription repeats the work. clear resets the
 * profile and token entries but leaves the app code and the cache alone.
 */
package ru.gardavex.id.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import ru.gardavex.core.cache.Cache;
import ru.gardavex.core.cache.DiskBasedCache;
import ru.gardavex.log.SLog;

import rx.Observable;

/**
 * Store, that serve and manage slid keeping data
 *
 */
public final class SlidStoreImpl implements SlidStore {
    private static final String TAG = "SlidStore";

    private static final String SLID = "slid";
    private static final String SLID_APP_CODE = "slid_app_code";
    private static final String SLID_APP_TOKEN = "slid_app_token";
    private static final String SLID_USER_TOKEN = "slid_user_token";
    private static final String SLID_PROFILE_ID = "slid_profile_id";
    private static final String SLID_AVATAR_URL = "slid_avatar_url";
    private static final String SLID_FULL_NAME = "slid_full_name";

    private final SharedPreferences preferences;

    private final Gson gson;

    private final DiskBasedCache cache;

    /**
     * The cache is initialized here on the calling thread, so it is ready before any put or get
     * can reach it.
     */
    public SlidStoreImpl(@NonNull Context context) {
        preferences = context.getSharedPreferences(SLID, Context.MODE_PRIVATE);
        File rootDir = new File(context.getCacheDir(), SLID);
        cache = new DiskBasedCache(rootDir, 10 * 1024 * 1024);
        cache.initialize();
        gson = new Gson();
    }

    @Override
    public <T> Observable<T> put(@NonNull final String key, @NonNull final T value) {
        // Observable.defer delays putSnapshot until subscription, so an unsubscribed result writes
        // nothing.
        return Observable.defer(() -> Observable.just(putSnapshot(key, value)));
    }

    @Override
    public <T> Observable<T> get(@NonNull final String key, Class<T> classOfT) {
        // Emits null rather than an error when the key is missing or the stored bytes cannot be
        // read as classOfT.
        return Observable.defer(() -> Observable.just(getSnapshot(key, classOfT)));
    }

    private <T> T putSnapshot(String key, T value) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(os);
            // Serializes with the runtime class of value rather than T, so fields declared only in
            // a subclass still reach the JSON.
            gson.toJson(value, value.getClass(), writer);
            writer.flush();
            byte[] data = os.toByteArray();
            // All times come from this one clock reading and are absolute epoch milliseconds: with
            // now = 1,000, softTtl becomes 43,201,000 and ttl becomes 86,401,000.
            long now = System.currentTimeMillis();
            Cache.Entry entry = new Cache.Entry();
            entry.data = data;
            entry.etag = null;
            // soft TTL of 12 hours, hard TTL of 24 hours
            entry.softTtl = now + 43200000L;
            entry.ttl = now + 86400000L;
            entry.serverDate = now;
            entry.responseHeaders = null;
            cache.put(key, entry);
        } catch (Throwable ignore) {
        }
        // The value is returned whether or not the cache write succeeded, because any Throwable
        // from serialization or storage is dropped above.
        return value;
    }

    private <T> T getSnapshot(String key, Class<T> classOfT) {
        try {
            Cache.Entry entry = cache.get(key);
            if (entry == null) {
                return null;
            } else {
                ByteArrayInputStream stream = new ByteArrayInputStream(entry.data);
                // The entry's bytes are decoded as UTF-8 before Gson parses them into classOfT.
                JsonReader reader = new JsonReader(new InputStreamReader(stream, Charset.forName("utf-8")));
                return gson.fromJson(reader, classOfT);
            }
        } catch (Throwable e) {
            // Any failure, such as malformed JSON or a type mismatch, yields null, the same result
            // as a missing key.
            return null;
        }
    }

    @Override
    public synchronized boolean saveAppCode(@Nullable String appCode) {
        // SharedPreferences treats a null string as removal, so saving null clears the code;
        // returns false without writing when preferences is null.
        return preferences != null && preferences.edit().putString(SLID_APP_CODE, appCode).commit();
    }

    @Override
    public synchronized boolean removeAppCode() {
        if (preferences == null) {
            SLog.w(TAG, "[removeAppCode] failed; not preferences");
            return false;
        }

        // commit() writes synchronously and returns false when the write to storage fails; the
        // outcome is logged either way.
        final boolean completed = preferences.edit().remove(SLID_APP_CODE).commit();
        SLog.d(TAG, "[removeAppCode] completed: %s", completed);
        return completed;
    }

    @Override
    @Nullable
    public synchronized String getAppCode() {
        if (preferences == null) {
            return null;
        } else {
            return preferences.getString(SLID_APP_CODE, null);
        }
    }

    @Override
    public synchronized boolean removeAppToken() {
        if (preferences == null) {
            SLog.w(TAG, "[removeAppToken] failed; not preferences");
            return false;
        }

        final boolean completed = preferences.edit().remove(SLID_APP_TOKEN).commit();
        SLog.d(TAG, "[removeAppToken] completed: %s", completed);
        return completed;
    }

    @Override
    public synchronized boolean saveAppToken(@Nullable String appToken) {
        if (preferences == null) {
            SLog.w(TAG, "[saveAppToken] appToken is NOT saved");
            return false;
        } else {
            // As with the app code, a null appToken removes the key rather than storing a value.
            boolean completed = preferences.edit().putString(SLID_APP_TOKEN, appToken).commit();
            SLog.d(TAG, "[saveAppToken] completed: %s", completed);
            return completed;
        }
    }

    @Override
    @Nullable
    public synchronized String getAppToken() {
        if (preferences == null) {
            return null;
        } else {
            return preferences.getString(SLID_APP_TOKEN, null);
        }
    }

    @Override
    public synchronized boolean saveUserToken(@Nullable String userToken) {
        if (preferences == null) {
            SLog.w(TAG, "[saveUserToken] userToken is NOT saved");
            return false;
        } else {
            boolean completed = preferences.edit().putString(SLID_USER_TOKEN, userToken).commit();
            SLog.d(TAG, "[saveUserToken] completed: %s", completed);
            return completed;
        }
    }

    @Override
    @Nullable
    public synchronized String getUserToken() {
        if (preferences == null) {
            return null;
        } else {
            return preferences.getString(SLID_USER_TOKEN, null);
        }
    }

    @Override
    public Observable<String> obtainUserToken() {
        // Reads through the synchronized getter at subscription time, so each subscriber sees the
        // token as it is then, possibly null.
        return Observable.defer(() -> Observable.just(getUserToken()));
    }

    @Override
    public synchronized boolean saveProfileId(@Nullable Long profileId) {
        // A null id removes the key instead of storing it; whichever editor the ternary picks is
        // committed in a single call.
        return preferences != null && (profileId == null
                ? preferences.edit().remove(SLID_PROFILE_ID)
                : preferences.edit().putLong(SLID_PROFILE_ID, profileId)).commit();
    }

    @Override
    @Nullable
    public synchronized Long getProfileId() {
        Long profileId;
        // -1 marks an absent value, so a stored id of -1 reads back as null: saveProfileId(-1L)
        // followed by getProfileId() yields null.
        if (preferences != null && (profileId = preferences.getLong(SLID_PROFILE_ID, -1)) != -1) {
            return profileId;
        }
        return null;
    }

    @Override
    public synchronized boolean saveAvatarUrl(@Nullable String avatarUrl) {
        return preferences != null && preferences.edit().putString(SLID_AVATAR_URL, avatarUrl).commit();
    }

    @Override
    @Nullable
    public synchronized String getAvatarUrl() {
        if (preferences != null) {
            return preferences.getString(SLID_AVATAR_URL, null);
        }
        return null;
    }

    @Override
    public synchronized boolean saveFullName(@Nullable String fullName) {
        return preferences != null && preferences.edit().putString(SLID_FULL_NAME, fullName).commit();
    }

    @Override
    @Nullable
    public synchronized String getFullName() {
        if (preferences != null) {
            return preferences.getString(SLID_FULL_NAME, null);
        }
        return null;
    }

    @Override
    public boolean clear() {
        if (preferences != null) {
            SLog.d(TAG, "[clear] appToken is getting REMOVED");
            // All five removals go into one editor and one commit, so they are applied together;
            // SLID_APP_CODE and the disk cache are not touched.
            return preferences.edit()
                    .remove(SLID_APP_TOKEN)
                    .remove(SLID_USER_TOKEN)
                    .remove(SLID_PROFILE_ID)
                    .remove(SLID_AVATAR_URL)
                    .remove(SLID_FULL_NAME)
                    .commit();
        } else {
            return false;
        }
    }
}
