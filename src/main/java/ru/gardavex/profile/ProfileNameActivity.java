/*
 * Lets the user edit their first, middle and last name and send all three to the server in one
 * update. start() copies the current names into the launch intent, onCreate fills the three
 * fields, and the done button collects the edited values with the stored profile id into a request
 * map. On success the returned full name is saved to slidStore and the screen finishes with
 * RESULT_OK. On error the shared handler runs and the screen finishes with RESULT_CANCELED. The
 * subscription field ties the request to onPause, which cancels it.
 */
package ru.gardavex.profile;

import android.app.Activity;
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

public class ProfileNameActivity extends SLActivity {

    /**
     * Package-private so the members injector can assign it; it is used only inside the done
     * handler.
     */
    @Inject SlidClient slidClient;
    @Inject
    SlidStore slidStore;

    @BindView(R.id.first_name) TextInputLayout firstNameView;
    @BindView(R.id.last_name) TextInputLayout lastNameView;
    @BindView(R.id.middle_name) TextInputLayout middleNameView;
    @BindView(R.id.progress) View progressView;

    /**
     * The last update request started, which onPause unsubscribes; it stays null until the first
     * press of the done button.
     */
    private Subscription subscription;

    /**
     * Without a profile no extras are written, so each field starts empty.
     */
    public static void start(Context context, Profile profile) {
        Intent intent = new Intent(context, ProfileNameActivity.class);

        if (profile != null) {
            intent.putExtra("first_name", profile.getFirstName());
            intent.putExtra("last_name", profile.getLastName());
            intent.putExtra("middle_name", profile.getMiddleName());
        }

        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the done handler uses slidClient or slidStore.
        DIContext.getInstance().view().inject(this);

        setContentView(R.layout.activity_profile_name);
        // Runs after setContentView so that all four bound views exist.
        ButterKnife.bind(this);

        String firstName = getIntent().getStringExtra("first_name");
        String lastName = getIntent().getStringExtra("last_name");
        String middleName = getIntent().getStringExtra("middle_name");

        // TextView.setText treats a missing (null) extra as empty text.
        firstNameView.getEditText().setText(firstName);
        lastNameView.getEditText().setText(lastName);
        middleNameView.getEditText().setText(middleName);

        int textLength = 0;

        if (firstNameView != null) {
            textLength = firstNameView.getEditText().length();
        }

        // Only the first-name field gets its cursor moved to the end, for example index 5 for a
        // five-letter name; the other two fields keep their default cursor.
        firstNameView.getEditText().setSelection(textLength);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_name, menu);

        MenuItem menuItem = menu.findItem(R.id.action_done);
        // Clicks come through the action view's own listener, not through onOptionsItemSelected.
        View actionButton = MenuItemCompat.getActionView(menuItem);

        actionButton.setOnClickListener(v -> {
            KeyboardUtil.hideSoftKeyboard(ProfileNameActivity.this);
            progressView.setVisibility(View.VISIBLE);

            // Every field is sent, changed or not, together with the id that picks the profile to
            // update.
            Long userId = slidStore.getProfileId();
            String firstName = firstNameView.getEditText().getText().toString();
            String middleName = middleNameView.getEditText().getText().toString();
            String lastName = lastNameView.getEditText().getText().toString();

            Map<String, Object> inputs = new HashMap<>();
            inputs.put("userId", userId);
            inputs.put("first_name", firstName);
            inputs.put("middle_name", middleName);
            inputs.put("last_name", lastName);

            // Null responses and responses without a profile are filtered out. In that case only
            // the completion callback runs: it hides the progress view, the screen stays open and
            // no result is set.
            subscription = slidClient.userService().update(inputs)
                                     .filter(response -> response != null && response.getProfile() != null)
                                     .map(ProfileResponse::getProfile)
                                     .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(profile -> {
                                         // The full name is taken from the profile the server
                                         // returned, not built from the typed values.
                                         slidStore.saveFullName(profile.getFullName());
                                         progressView.setVisibility(View.GONE);
                                         // A caller waiting for a result gets RESULT_OK here and
                                         // RESULT_CANCELED from the error path.
                                         setResult(Activity.RESULT_OK);
                                         finish();
                                     }, error -> {
                                         progressView.setVisibility(View.GONE);
                                         SLIDExceptionHandler.handle(this, error);
                                         setResult(Activity.RESULT_CANCELED);
                                         finish();
                                     }, () -> progressView.setVisibility(View.GONE));
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();

        // Cancelling keeps the callbacks from calling setResult or finish after the pause.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
