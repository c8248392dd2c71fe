/*
 * Shows the signed-in user's profile and refreshes it from the server. onCreate injects the
 * dependencies, binds the views and links each row to its edit screen. Every onResume starts two
 * streams: a read of the profile cached in slidStore, and a server fetch that caches the result
 * and saves the full name before showing it. Both streams are kept in one Subscriptions set under
 * fixed ids; onPause removes them and onDestroy releases the set. The last profile shown is kept
 * so that the name and company screens open with it.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.LogoutDialogFragment;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.user.Profile;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account screen, opened from the sidebar's user picture. It shows the stored profile at once
 * and the server's one when it arrives, and opens the screens that edit each part of it. Sign-out
 * goes through LogoutDialogFragment.
 */
public class ProfileActivity extends SLActivity {

    /**
     * Keys for the two streams in the subscriptions set; onPause removes both by these keys.
     */
    private static final int ID_PROFILE_LOCAL = 1;
    private static final int ID_PROFILE_REMOTE = 2;

    @Inject SlidClient slidClient;
    @Inject SlidStore slidStore;
    @Inject UserStore userStore;

    private final Subscriptions subscriptions = new Subscriptions();

    private TextView loginView;
    private TextView nameView;
    private TextView companyView;
    private TextView sexView;
    private View progressView;

    private Profile profile;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because userStore is read below and the stores are used in
        // onResume.
        DIContext.getInstance().view().inject(this);
        setContentView(R.layout.activity_profile);

        loginView = findViewById(R.id.profile_login);
        nameView = findViewById(R.id.profile_name);
        companyView = findViewById(R.id.profile_company);
        sexView = findViewById(R.id.profile_sex);
        progressView = findViewById(R.id.progress);

        // The lambda reads profile at click time, so it passes the last one shown, which is null
        // until any profile has arrived.
        findViewById(R.id.profile_name_item).setOnClickListener(v -> ProfileNameActivity.start(this, profile));
        findViewById(R.id.profile_company_item).setOnClickListener(v -> ProfileCompanyActivity.start(this, profile));
        findViewById(R.id.profile_sex_item).setOnClickListener(v -> ProfileSexActivity.start(this));
        findViewById(R.id.profile_password_item).setOnClickListener(v -> ProfilePasswordActivity.start(this));
        findViewById(R.id.profile_contacts_item).setOnClickListener(v -> ContactsActivity.start(this));
        findViewById(R.id.profile_secure_login_item).setOnClickListener(v ->
                startActivity(new Intent(this, SecureLoginActivity.class)));

        // The stored username fills the login field at once; showProfile replaces it only when the
        // profile has a login.
        loginView.setText(userStore.getUsername());
        // Set up here and released in onDestroy, so it lasts as long as the activity.
        subscriptions.init();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reads the cached profile on the client's executor. A null cache entry is filtered out
        // and read errors are ignored, so with an empty cache the fields stay as they are.
        subscriptions.add(ID_PROFILE_LOCAL, slidStore.get("profile", Profile.class)
                .filter(cached -> cached != null)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProfile, e -> { }));
        refresh();
    }

    private void refresh() {
        Long profileId = slidStore.getProfileId();
        // Without a stored profile id, no request is made and the progress view is never shown.
        if (profileId == null) return;
        progressView.setVisibility(View.VISIBLE);
        // Fetches the profile, drops empty responses and writes the profile to the cache. The
        // following steps take what put emits, save its full name and show it on the main thread.
        subscriptions.add(ID_PROFILE_REMOTE, slidClient.userService().profile(profileId)
                .filter(response -> response != null && response.getProfile() != null)
                .flatMap(response -> slidStore.put("profile", response.getProfile()))
                .doOnNext(remote -> slidStore.saveFullName(remote.getFullName()))
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remote -> {
                    progressView.setVisibility(View.GONE);
                    showProfile(remote);
                }, e -> {
                    // Errors go to the shared handler. The completion callback also hides the
                    // progress view, which matters when the filter drops an empty response and
                    // onNext never runs.
                    progressView.setVisibility(View.GONE);
                    SLIDExceptionHandler.handle(this, e);
                }, () -> progressView.setVisibility(View.GONE)));
    }

    private void showProfile(Profile profile) {
        // Kept for the name and company click handlers.
        this.profile = profile;
        if (profile.getLogin() != null) loginView.setText(profile.getLogin());
        nameView.setText(profile.getFullName());
        companyView.setText(profile.getCompanyName());
        // Any sex code other than "M" or "F", null included, clears the text.
        if ("M".equals(profile.getSex())) {
            sexView.setText(R.string.profile_sex_male);
        } else if ("F".equals(profile.getSex())) {
            sexView.setText(R.string.profile_sex_female);
        } else {
            sexView.setText(null);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_logout:
                // Only shows the confirmation dialog; signing out is handled by that dialog.
                LogoutDialogFragment.newInstance().show(getSupportFragmentManager(), LogoutDialogFragment.TAG);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();
        // Stopping both streams on pause keeps their callbacks from updating views while the
        // activity is in the background; onResume starts them again.
        subscriptions.remove(ID_PROFILE_LOCAL);
        subscriptions.remove(ID_PROFILE_REMOTE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Done after the streams were already removed in onPause; releases the set itself.
        subscriptions.release();
    }
}
