/*
 * Registers a new account from an email and a password typed twice. The Done button and the
 * keyboard's done action on the repeat field both check the network and the form before createUser
 * sends the email and a SHA-1 of the password to register. On success the login and both password
 * hashes are saved in SignUpStore and SignUpInfoFragment is pushed onto the back stack. On failure
 * SignUpStore is cleared and an error dialog is shown. Only the latest request is kept, and it is
 * unsubscribed in onPause, which also hides the progress dialog.
 */
package ru.gardavex.auth;

import android.os.Bundle;
import android.support.v7.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SignUpStore;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.logger.Log;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.HasDigits;
import ru.gardavex.validation.validations.HasLetters;
import ru.gardavex.validation.validations.InLenRange;
import ru.gardavex.validation.validations.IsEmail;
import ru.gardavex.validation.validations.IsSamePassword;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.UpDownLetters;

import rx.Subscription;
import rx.functions.Action1;

public class SignUpFragment extends Fragment {

    public static final String TAG = "SignUpFragment";

    private TextInputLayout email;
    private TextInputLayout password;
    private TextInputLayout repeatPassword;

    private Button done;

    private Form form;

    /**
     * Inclusive length bounds for the password, passed to InLenRange.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    @Inject
    SlidClient slidClient;

    /**
     * The latest register request. Each createUser call replaces it, and it stays null until the
     * first call.
     */
    private Subscription subscription;

    /**
     * Null whenever no dialog is on screen, as in the restore screen.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auth_fragment_sign_up, container, false);

        initUI(view);
        initValidation();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The title and the up button are both set only when an action bar exists.
        if (getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().show();
            getSupportActivity().setTitle(R.string.sign_up);
            getSupportActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before any request was made.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        hideProgressDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts a fixed entry into outState, so the saved Bundle always holds at least one key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    /**
     * All three fields must be assigned before initValidation builds rules on them.
     */
    private void initUI(View view) {
        initEmail(view);
        initPassword(view);
        initRepeatPassword(view);
        initDone(view);
    }

    private void initValidation() {
        form = new MaterialForm(getActivity());

        // The email must be filled and must pass IsEmail.
        form.addField( Field.using(email)
                .add( NotEmpty.build(getActivity()) )
                .add( IsEmail.build(getActivity()) ) );

        // The same password rules as the restore screen: not empty, length 8 to 20, digits,
        // letters, and UpDownLetters.
        form.addField( Field.using(password)
                .add( NotEmpty.build(getActivity()) )
                .add( InLenRange.build(getActivity(), MIN_LENGTH, MAX_LENGTH) )
                .add( HasDigits.build(getActivity()) )
                .add( HasLetters.build(getActivity()) )
                .add( UpDownLetters.build(getActivity()) ) );

        // The repeat field must be filled and must match the password field's text.
        form.addField( Field.using(repeatPassword)
                .add( NotEmpty.build(getActivity()) )
                .add( IsSamePassword.build(getActivity(), password) ) );
    }

    private void initEmail(View view) {
        email = (TextInputLayout) view.findViewById(R.id.sign_up_email);

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(email);
        email.getEditText().addTextChangedListener(textWatcherHandler);
    }

    private void initPassword(View view) {
        password = (TextInputLayout) view.findViewById(R.id.sign_up_password);

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(password);
        password.getEditText().addTextChangedListener(textWatcherHandler);
    }

    private void initRepeatPassword(View view) {
        repeatPassword = (TextInputLayout) view.findViewById(R.id.sign_up_password_repeat);

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(repeatPassword);
        repeatPassword.getEditText().addTextChangedListener(textWatcherHandler);

        repeatPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The network is checked on every editor action, before the action type is looked
                // at.
                boolean connected = NetworkUtil.validateNetwork(getActivity());

                if (connected && !form.validate()) {
                    Log.d("username = " + email.getEditText().getText().toString());
                }

                // Only the done action submits, and the form is validated again before the request
                // starts.
                if (i == EditorInfo.IME_ACTION_DONE) {

                    if (connected && form.validate()) {
                        String username = email.getEditText().getText().toString();
                        String password = SignUpFragment.this.password.getEditText().getText().toString();
                        createUser(username, password);
                    }
                }

                return false;
            }
        });
    }

    private void initDone(View view) {
        done = (Button) view.findViewById(R.id.sign_up_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is validated only when the network check passes.
                if (NetworkUtil.validateNetwork(getActivity()) && form.validate()) {
                    String username = email.getEditText().getText().toString();
                    String password = SignUpFragment.this.password.getEditText().getText().toString();
                    createUser(username, password);
                }
            }
        });
    }

    private void createUser(final String username, final String password) {
        KeyboardUtil.hideSoftKeyboard(getActivity());
        showProgressDialog();

        // Final so the success callback can store the same hash that was sent to the server.
        final String passwordSHA1 = SHAUtil.toSHA1(password);

        subscription = slidClient.register(username, passwordSHA1)
                .subscribe(new Action1<IDResponse>() {
                    @Override
                    public void call(IDResponse idResponse) {

                        // The dialog is hidden before anything is saved or the screen changes.
                        hideProgressDialog();

                        String passwordSHA256 = SHAUtil.toSHA256(password);
                        // Login, SHA-1 and SHA-256 are saved together for the next step of sign-up
                        // to read.
                        SignUpStore.saveLogin(getActivity(), username);
                        SignUpStore.savePasswordSHA1(getActivity(), passwordSHA1);
                        SignUpStore.savePasswordSHA256(getActivity(), passwordSHA256);

                        goToSignUpInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        // Clearing on failure leaves no values in the store from an earlier
                        // attempt.
                        SignUpStore.clear(getActivity());

                        ErrorDialogFragment.newInstance(R.string.sign_up_failed_title,
                                SLIDError.findErrorRes(throwable.getMessage()))
                                .show(getFragmentManager(), ErrorDialogFragment.TAG);
                    }
                });
    }

    private void goToSignUpInfo() {
        // Returns without doing anything if the fragment is no longer attached, since the fragment
        // manager comes from the activity.
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added to the back stack so going back returns to this form. commitAllowingStateLoss lets
        // the change go through even after the activity's state has been saved.
        transaction.replace(R.id.auth_root, SignUpInfoFragment.newInstance()).addToBackStack(SignUpInfoFragment.TAG)
                .commitAllowingStateLoss();
    }

    private void showProgressDialog() {
        // Reuses the existing dialog, or creates and shows one with the login title and the wait
        // message.
        if (progressDialog == null) {
            String title = getResources().getString(R.string.login);
            String message = getResources().getString(R.string.wait);
            progressDialog = ProgressDialog.show(getActivity(), title, message);
        } else {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismisses and forgets the dialog, so calling it twice in a row is harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public AppCompatActivity getSupportActivity() {
        // Throws ClassCastException when the host is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }
}
