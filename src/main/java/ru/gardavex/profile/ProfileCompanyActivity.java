/*
 * Lets the user edit the company name on their profile and send it to the server. start() puts the
 * current name into the launch intent, and onCreate fills the field from it. The done button in
 * the options menu builds an update map from the stored profile id and the edited name. The
 * request runs on the client's executor, its result comes back on the main thread, and the screen
 * closes on success or after an error is handled. onPause cancels the pending request through the
 * shared subscription field.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.util.KeyboardUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileCompanyActivity extends SLActivity {
    /**
     * Package-private rather than private so the members injector can assign it directly; onCreate
     * sets it before the done handler can use it.
     */
    @Inject SlidClient slidClient;
    @Inject
    SlidStore slidStore;

    @BindView(R.id.name) TextInputLayout companyNameView;
    @BindView(R.id.progress) View progressView;

    /**
     * Holds the update request in flight so onPause can cancel it; each press of the done button
     * replaces it.
     */
    private Subscription subscription;

    /**
     * With a null profile no extra is added, so onCreate reads null and the field starts empty.
     */
    public static void start(Context context, Profile profile) {
        Intent intent = new Intent(context, ProfileCompanyActivity.class);

        if (profile != null) {
            intent.putExtra("company_name", profile.getCompanyName());
        }

        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first, because the click handler reads slidStore and slidClient.
        DIContext.getInstance().view().inject(this);

        setContentView(R.layout.activity_profile_company);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        String companyName = getIntent().getStringExtra("company_name");

        companyNameView.getEditText().setText(companyName);

        int textLength = 0;

        if (companyNameView != null) {
            textLength = companyNameView.getEditText().length();
        }

        // Moves the cursor to the end of the prefilled text: a ten-character name puts it at index
        // 10, an empty one at 0.
        companyNameView.getEditText().setSelection(textLength);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_done, menu);

        MenuItem menuItem = menu.findItem(R.id.action_done);
        // The done item uses a custom action view, so its clicks go to this listener and not to
        // onOptionsItemSelected.
        View actionButton = MenuItemCompat.getActionView(menuItem);

        actionButton.setOnClickListener(v -> {
            KeyboardUtil.hideSoftKeyboard(ProfileCompanyActivity.this);
            progressView.setVisibility(View.VISIBLE);
            Map<String, Object> inputs = new HashMap<>();
            Long userId = slidStore.getProfileId();
            // The server uses this id from slidStore to pick the profile to update; the map keys
            // are the request field names.
            inputs.put("userId", userId);
            inputs.put("company_name", companyNameView.getEditText().getText().toString());
            // A response that is null or has no profile is dropped by the filter, so the success
            // callback never runs; the completion callback then only hides the progress view and
            // the screen stays open.
            subscription = slidClient.userService().update(inputs)
                                     .filter(response -> response != null && response.getProfile() != null)
                                     .map(ProfileResponse::getProfile)
                                     .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(profile -> {
                                         progressView.setVisibility(View.GONE);
                                         finish();
                                     }, error -> {
                                         progressView.setVisibility(View.GONE);
                                         // The error goes to the shared handler before the screen
                                         // closes.
                                         SLIDExceptionHandler.handle(this, error);
                                         finish();
                                     }, () -> progressView.setVisibility(View.GONE));
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();

        // Unsubscribing keeps the callbacks from touching views or calling finish after the pause;
        // the field stays null until the first press of the done button.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


}
