package ru.gardavex.id.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

/**
 * Store, that serve and manage slid keeping data
 *
 */
public interface SlidStore {
    /**
     * Save app code to store
     * @param appCode a value
     * @return true if operation set data, false - otherwise
     */
    boolean saveAppCode(@Nullable final String appCode);

    /**
     * Removes only the app code. Returns whether the change was written.
     */
    boolean removeAppCode();

    /**
     * Return saved slid app code
     * @return APP code
     */
    @Nullable
    String getAppCode();

    boolean removeAppToken();

    /**
     * Save app token to store
     * @param appToken a value
     * @return true if operation set data, false - otherwise
     */
    boolean saveAppToken(@Nullable final String appToken);

    /**
     * Return saved slid app token
     * @return APP token
     */
    @Nullable
    String getAppToken();

    /**
     * Stores the user token, which is separate from the app token.
     */
    boolean saveUserToken(@Nullable final String appToken);
    @Nullable
    String getUserToken();
    /**
     * Emits the user token as stored when subscribed, possibly null.
     */
    Observable<String> obtainUserToken();

    boolean saveProfileId(@Nullable Long profileId);
    @Nullable
    Long getProfileId();

    boolean saveAvatarUrl(@Nullable String avatarUrl);
    @Nullable
    String getAvatarUrl();

    boolean saveFullName(@Nullable String fullName);
    @Nullable
    String getFullName();

    /**
     * Removes the session values kept by this store. Returns whether the removal was written.
     */
    boolean clear();

    <T> Observable<T> put(@NonNull String key, @NonNull T value);
    <T> Observable<T> get(@NonNull String key, Class<T> classOfT);
}
