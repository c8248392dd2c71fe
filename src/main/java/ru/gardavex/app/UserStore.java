/*
 * Persists one user's id, name and password in a private SharedPreferences file and keeps a lazily
 * built User in memory. Every write uses commit(), so a save finishes synchronously before it
 * returns. getUser and hasUser rebuild the cached User from preferences only while the cache is
 * empty. The per-field setters change preferences but not the cache, so a cached User keeps its
 * old values until clear() resets it. Every public method except obtainUserId is synchronized on
 * the store instance.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.sdk.User;

import rx.Observable;

public class UserStore {

    private static final String STARLINE_USER = "starline_user";
    private static final String STARLINE_USER_NAME = "starline_user_name";
    private static final String STARLINE_USER_PASSWORD = "starline_user_password";
    private static final String STARLINE_USER_ID = "starline_user_id";
    /**
     * Default that getLong returns when no id is stored; a stored id equal to -1 is therefore read
     * back as absent.
     */
    private static final int NULL = -1;

    private final SharedPreferences preferences;
    /**
     * Cached result of getUserInner; null means either not loaded yet or no complete user stored.
     */
    private User user;

    public UserStore(Context context) {
        this.preferences = context.getSharedPreferences(STARLINE_USER, Context.MODE_PRIVATE);
    }

    /**
     * Writes all three fields in one commit and then caches the given object, so later getUser
     * calls return it without reading preferences again.
     */
    public synchronized void saveUser(User user) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(STARLINE_USER_ID, user.getId());
            editor.putString(STARLINE_USER_NAME, user.getName());
            editor.putString(STARLINE_USER_PASSWORD, user.getPassword());
            editor.commit();
        }
        this.user = user;
    }

    /**
     * Only the stored name changes; a User already cached still holds the previous name until
     * clear() drops it.
     */
    public synchronized void saveUsername(String username){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(STARLINE_USER_NAME, username);
            editor.commit();
        }
    }

    public synchronized void savePassword(String password){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(STARLINE_USER_PASSWORD, password);
            editor.commit();
        }
    }

    public synchronized void saveUserId(Long userId){
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(STARLINE_USER_ID, userId);
            editor.commit();
        }
    }

    public synchronized User getUser() {
        return getUserInner();
    }

    public synchronized boolean hasUser() {
        User user = getUserInner();
        return user != null && user.hasAllData();
    }

    /**
     * Builds a User only when all three values are present. For example, id 42 with a name but no
     * password yields null and leaves the cache empty, so the next call reads preferences again.
     */
    private User getUserInner() {
        if (user == null) {
            if (preferences != null) {
                Long userId = getUserId();
                String userName = preferences.getString(STARLINE_USER_NAME, null);
                String password = preferences.getString(STARLINE_USER_PASSWORD, null);
                if (userId != null && userName != null && password != null) {
                    user = new User(userId, userName, password);
                } else {
                    user = null;
                }
            }
        }
        return user;
    }

    public synchronized String getUserPassword() {
        return (preferences != null) ?
                preferences.getString(STARLINE_USER_PASSWORD, null) :
                null;
    }

    public synchronized String getUsername() {
        return (preferences != null) ?
                preferences.getString(STARLINE_USER_NAME, null) :
                null;
    }

    public synchronized Long getUserId() {
        return getUserIdInner();
    }

    /**
     * Deferred so the id is read at subscription time rather than when the Observable is created;
     * a missing id is emitted as null.
     */
    public Observable<Long> obtainUserId() {
        return Observable.defer(() -> Observable.just(getUserId()));
    }

    public synchronized String getUserIdAsString() {
        Long userIdInner = getUserIdInner();
        return (userIdInner != null) ?
                userIdInner.toString()
                : null;
    }

    private Long getUserIdInner() {
        Long result = null;
        if (preferences != null) {
            // An absent key yields NULL, which leaves result as null.
            long userId = preferences.getLong(STARLINE_USER_ID, NULL);
            if (userId != NULL) {
                result = userId;
            }
        }
        return result;
    }

    /**
     * Removes every key in this preferences file, not just the user fields, and drops the cache so
     * the next getUser reloads and finds nothing.
     */
    public synchronized void clear(){
        if (preferences != null) {
            preferences.edit().clear().commit();
        }
        user = null;
    }

}
