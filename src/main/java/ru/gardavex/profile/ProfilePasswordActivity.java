/*
 * Lets the user change their password by entering the old one and the new one twice. onCreate
 * builds a validation form over the three fields. The done button acts only when that form passes,
 * and then sends the profile id and a hash of the new password to the server. A successful change
 * logs the user out and closes the screen. An error hides the progress view and, for IDException,
 * goes to the shared handler, leaving the screen open. onPause cancels the request through the
 * subscription field.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.IDException;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.HasDigits;
import ru.gardavex.validation.validations.HasLetters;
import ru.gardavex.validation.validations.InLenRange;
import ru.gardavex.validation.validations.IsEqPassSHA256;
import ru.gardavex.validation.validations.IsSamePassword;
import ru.gardavex.validation.validations.MismatchOldPassword;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.UpDownLetters;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePasswordActivity extends SLActivity {

    public static final String TAG = "ProfilePasswordActivity";
    /**
     * Length bounds for the new password, passed to InLenRange; how the end values are treated is
     * decided by that check.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    /**
     * Supplies the stored password that the old-password check compares against.
     */
    @Inject UserStore userStore;
    @Inject SlidClient slidClient;
    @Inject SlidStore slidStore;

    @BindView(R.id.old_pass) TextInputLayout oldPassView;
    @BindView(R.id.new_pass) TextInputLayout newPassView;
    @BindView(R.id.new_pass_re) TextInputLayout newPassReView;
    @BindView(R.id.progress) View progressView;

    /**
     * Built in onCreate and used by the done button, so onCreate has to run before the menu
     * handler fires.
     */
    private Form form;
    private Subscription subscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfilePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIContext.getInstance().view().inject(this);

        setContentView(R.layout.activity_profile_password);
        ButterKnife.bind(this);

        oldPassView.getEditText().addTextChangedListener(new TextWatcherHandler(oldPassView));
        newPassView.getEditText().addTextChangedListener(new TextWatcherHandler(newPassView));
        newPassReView.getEditText()
                     .addTextChangedListener(new TextWatcherHandler(newPassReView));

        // Read once here; the rule gets an immutable String, so later changes to the store are not
        // seen by the form.
        String password = userStore.getUserPassword();

        form = new MaterialForm(this);
        form.addField(Field.using(oldPassView)
                           .add(NotEmpty.build(this))
                           .add(IsEqPassSHA256.build(this, password)));
        // These rules check the new-password field. MismatchOldPassword receives the old-password
        // view rather than its text, so it can read that field when validation runs.
        form.addField(Field.using(newPassView)
                           .add(NotEmpty.build(this))
                           .add(InLenRange.build(this, MIN_LENGTH, MAX_LENGTH))
                           .add(HasDigits.build(this))
                           .add(HasLetters.build(this))
                           .add(UpDownLetters.build(this))
                           .add(MismatchOldPassword.build(this, oldPassView)));
        // The confirm field is checked against the new-password view in the same way.
        form.addField(Field.using(newPassReView)
                           .add(NotEmpty.build(this))
                           .add(IsSamePassword.build(this, newPassView)));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_password, menu);

        MenuItem menuItem = menu.findItem(R.id.action_done);
        View actionButton = MenuItemCompat.getActionView(menuItem);

        actionButton.setOnClickListener(v -> {
            // Nothing is sent and no progress view appears unless every field passes its rules.
            if(form.validate()) {
                KeyboardUtil.hideSoftKeyboard(ProfilePasswordActivity.this);
                progressView.setVisibility(View.VISIBLE);

                // The confirm field's text is sent; validation has already required it to pass
                // IsSamePassword against the new field.
                String password = newPassReView.getEditText().getText().toString();
                // The request carries this hash from SHAUtil.toSHA1, not the typed text.
                String hashPass = SHAUtil.toSHA1(password);
                Long userId = slidStore.getProfileId();

                subscription = slidClient.userService().changePass(userId, hashPass)
                                         .filter(response -> response != null && response.getProfile() != null)
                                         .map(ProfileResponse::getProfile)
                                         .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(profile -> {
                                             progressView.setVisibility(View.GONE);
                                             // the password changed, so the user has to sign in again
                                             SLApplication.logout(this);
                                             finish();
                                         }, error -> {
                                             progressView.setVisibility(View.GONE);
                                             // Errors of other types only hide the progress view;
                                             // the screen stays open with the typed values in
                                             // place.
                                             if (error instanceof IDException) {
                                                 SLIDExceptionHandler.handle(this,
                                                         (IDException) error);
                                             }
                                         });
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the callbacks, including the logout, from running after the screen pauses.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override public void onBackPressed() {
        // The keyboard is hidden after super.onBackPressed, using whatever view still has focus;
        // if no view has focus, nothing is hidden.
        super.onBackPressed();

        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


}
