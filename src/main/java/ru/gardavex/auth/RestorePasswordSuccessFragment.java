/*
 * Lets the user choose a new password after opening a restore link. newInstance takes the restore
 * key from the link's URI and keeps it in the arguments, and onCreate reads it back after
 * injection. The Done button and the keyboard's done action both check the form, the network and
 * the key before calling changePassword, which sends the key and a SHA-1 of the password. On
 * success it saves the login and a SHA-256 of the password, then either asks for an auth code and
 * opens the confirm screen, or signs in with the returned user token and opens the main activity,
 * or goes back. Every request is kept in one Subscriptions object that is set up in onResume and
 * released in onPause, and onPause also dismisses the shared progress dialog.
 */
package ru.gardavex.auth;

import android.content.Intent;
import android.os.Build;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.BootReceiver;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.RestorePasswordStore;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.feedback.FeedbackAlarmReceiver;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.log.SLog;
import ru.gardavex.main.MainActivity;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.TrackingUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.HasDigits;
import ru.gardavex.validation.validations.HasLetters;
import ru.gardavex.validation.validations.InLenRange;
import ru.gardavex.validation.validations.IsSamePassword;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.UpDownLetters;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements HasBack so the host can pass the back press to onBack.
 */
public class RestorePasswordSuccessFragment extends Fragment implements HasBack {

    public static final String TAG = "RestorePasswordSuccessFragment";

    /**
     * Argument name under which newInstance stores the restore key and onCreate reads it.
     */
    private static final String EXTRA_KEY = "key";

    private TextInputLayout password;
    private TextInputLayout repeatPassword;
    private Button done;

    /**
     * Filled by the injection in onCreate, so it is null before that call.
     */
    @Inject
    SlidClient slidClient;

    @Inject
    UserStore userStore;

    /**
     * Created on first use by showProgressDialog and reset to null by hideProgressDialog, so null
     * means no dialog is on screen.
     */
    private ProgressDialog progressDialog;
    private Form form;
    /**
     * Null when the link carried no key; both submit paths then do nothing.
     */
    private String key;


    /**
     * Inclusive length bounds for the new password, passed to InLenRange.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    /**
     * Ids under which each kind of request is added to subscriptions.
     */
    private static final int ID_CHANGE_PASS = 1;
    private static final int ID_SLNET_AUTH = 2;
    private static final int ID_SEND_CODE = 3;

    /**
     * Holds the running requests for the resumed period; see onResume and onPause.
     */
    private final Subscriptions subscriptions = new Subscriptions();

    /**
     * The key is path segment index 2 of the intent's data URI: a path /a/b/KEY gives "KEY". With
     * a null intent, null data or two or fewer segments, no key is stored. The Bundle is set in
     * every case, so getArguments() in onCreate is never null.
     */
    public static RestorePasswordSuccessFragment newInstance(Intent intent) {
        RestorePasswordSuccessFragment fragment = new RestorePasswordSuccessFragment();
        Bundle args = new Bundle();

        if (intent != null && intent.getData() != null
                && intent.getData().getPathSegments() != null
                && intent.getData().getPathSegments().size() > 2) {
            args.putString(EXTRA_KEY, intent.getData().getPathSegments().get(2));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any view or request uses slidClient or userStore.
        DIContext.getInstance().view().inject(this);

        // getString returns null when newInstance stored no key.
        key = getArguments().getString(EXTRA_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auth_fragment_restore_password_success,
            container, false);

        // initUI must run first, because the validation rules built in initValidation take the
        // password and repeatPassword views it assigns.
        initUI(view);
        initValidation();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The title is only set when the host activity has an action bar.
        if (getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().show();
            getActivity().setTitle(R.string.restore_password_title);
        }

        getSupportActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with release() in onPause, so requests added through subscriptions belong to the
        // period the fragment is resumed.
        subscriptions.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.release();
        // Clearing the dialog here also resets the field, so a later showProgressDialog builds a
        // fresh one.
        hideProgressDialog();
    }

    @Override
    public boolean onBack() {
        clearBackStack();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUI(View view) {
        initDone(view);
        initPassword(view);
        initRepeatPassword(view);
    }

    private void initValidation() {
        form = new MaterialForm(getActivity());

        // Rules for the new password, in this order: not empty, length 8 to 20, contains digits,
        // contains letters, and the UpDownLetters rule.
        form.addField(Field.using(password)
            .add(NotEmpty.build(getActivity()))
            .add(InLenRange.build(getActivity(), MIN_LENGTH, MAX_LENGTH))
            .add(HasDigits.build(getActivity()))
            .add(HasLetters.build(getActivity()))
            .add(UpDownLetters.build(getActivity())));

        // The repeat field must be filled and must match the text of the password field.
        form.addField(Field.using(repeatPassword)
            .add(NotEmpty.build(getActivity()))
            .add(IsSamePassword.build(getActivity(), password)));
    }

    private void initPassword(View view) {
        password = (TextInputLayout) view.findViewById(R.id.restore_pass_success_password);

        // Each field gets its own TextWatcherHandler bound to its layout.
        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(password);
        password.getEditText().addTextChangedListener(textWatcherHandler);
    }

    private void initRepeatPassword(View view) {
        repeatPassword = (TextInputLayout) view.findViewById(
            R.id.restore_pass_success_password_repeat);

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(repeatPassword);
        repeatPassword.getEditText().addTextChangedListener(textWatcherHandler);

        repeatPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                LifecycleActivity activity = getLifecycleActivity();

                // The checks short-circuit in order. Only IME_ACTION_DONE goes on, validation runs
                // next, the network check runs only on a valid form, and the key is checked last.
                // Only a started request returns true. Any other action or failed check returns
                // false and is left to default handling.
                if (i == EditorInfo.IME_ACTION_DONE && form.validate() &&
                    NetworkUtil.validateNetwork(activity) && key != null) {

                    // Qualified with the outer this because the local variable shadows the
                    // password field.
                    String password = RestorePasswordSuccessFragment.this.password.getEditText().getText().toString();
                    changePassword(password);
                    return true;
                }

                return false;
            }
        });
    }

    private void initDone(View view) {
        done = (Button) view.findViewById(R.id.restore_pass_success_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the keyboard path, but validation comes before the network check
                // and the key check is last.
                if (form.validate() && NetworkUtil.validateNetwork(getActivity())
                    && key != null) {

                    String password = RestorePasswordSuccessFragment.this.password.getEditText().getText().toString();
                    changePassword(password);
                }
            }
        });
    }

    private void changePassword(final String password) {
        // The keyboard is hidden and the dialog shown before the request starts. The dialog stays
        // up until one of the callbacks down the chain hides it.
        KeyboardUtil.hideSoftKeyboard(getActivity());
        showProgressDialog();

        // The server receives the SHA-1 of the plain password. On success the SHA-256 of the same
        // text is what gets stored locally.
        String passwordSHA1 = SHAUtil.toSHA1(password);
        // observeOn the main thread lets the callbacks touch dialogs, stores and the fragment
        // manager.
        subscriptions.add(ID_CHANGE_PASS, slidClient.restore(key, passwordSHA1)
            .doOnSubscribe(() -> {
                SLog.v(TAG, "[changePassword] subscribed");
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(() -> {
                SLog.v(TAG, "[changePassword] unsubscribed");
            })
            .subscribe(idResponse -> {

                SLog.d(TAG, "[changePassword] succeed: %s", idResponse);

                // The login comes from RestorePasswordStore, not from the response.
                String username = RestorePasswordStore.getLogin(getActivity());
                String passwordSHA256 = SHAUtil.toSHA256(password);

                // The boot receiver is enabled and the feedback alarm scheduled before the
                // credentials are saved.
                BootReceiver.enable(getActivity());
                FeedbackAlarmReceiver.schedule(getActivity());

                userStore.saveUsername(username);
                userStore.savePassword(passwordSHA256);

                // Each value falls back to null when the response is null, so the branch below
                // also covers an empty response.
                Long authContactId = idResponse != null ? idResponse.getAuthContactId() : null;
                String phone = idResponse != null ? idResponse.findPhone(authContactId) : null;
                String userToken = idResponse != null ? idResponse.getUserToken() : null;

                SLog.v(TAG, "[changePassword] authContactId: %s, phone: %s, hasUserToken: %s",
                    authContactId, phone, userToken != null);

                // A response with a contact id and a matching phone goes to sendAuthCode. One with
                // only a user token goes to slnetAuth. In both cases the dialog stays up until
                // that request ends. With neither, the dialog is hidden and the fragment pops
                // back.
                if (authContactId != null && phone != null) {
                    sendAuthCode(authContactId, phone);
                } else if (userToken != null) {
                    slnetAuth(userToken);
                } else {
                    hideProgressDialog();

                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.popBackStack();
                }
            }, ex -> {

                // On failure the error dialog's text is chosen by SLIDError from the exception
                // message.
                SLog.e(TAG, "[changePassword] failed: %s", ex);

                hideProgressDialog();
                ErrorDialogFragment.newInstance(R.string.restore_failed_title,
                        SLIDError.findErrorRes(ex.getMessage()))
                    .show(getFragmentManager(), ErrorDialogFragment.TAG);
            }));
    }

    /**
     * Wraps the user token and this app's data in AuthData and sends them through the slnet client
     * taken from DIContext.
     */
    private void slnetAuth(String userToken) {
        AppData appData = AppUtil.createAppData(getActivity());
        AuthData authData = new AuthData(userToken, appData);

        subscriptions.add(ID_SLNET_AUTH, DIContext.getInstance()
            .sdk()
            .getSlnetClient()
            .authSlid(authData)
            .doOnSubscribe(() -> {
                SLog.v(TAG, "[slnetAuth] subscribed");
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(() -> {
                SLog.v(TAG, "[slnetAuth] unsubscribed");
            })
            .subscribe((slidResponse -> {
                SLog.d(TAG, "[sendAuthCode] succeed: %s", slidResponse);

                // The dialog is hidden on every success, but the user only leaves this screen when
                // the response carries a user id.
                hideProgressDialog();

                if (slidResponse != null && slidResponse.getUserId() != null) {

                    // The user id is stored and passed to tracking before navigation.
                    userStore.saveUserId(slidResponse.getUserId());
                    TrackingUtil.setUserId(slidResponse.getUserId());

                    KeyboardUtil.hideSoftKeyboard(getActivity());
                    // This activity is finished, then MainActivity is started with
                    // FLAG_ACTIVITY_CLEAR_TOP. LoginEvent is posted after the start.
                    getActivity().finish();

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    RxBus.getDefault().post(new LoginEvent());
                }
            }), ex -> {
                SLog.e(TAG, "[sendAuthCode] failed: %s", ex);
                hideProgressDialog();
                // getLifecycleActivity() may return null here when the host is not a
                // LifecycleActivity.
                SLExceptionHandler.handle(ex, getLifecycleActivity());
            }));
    }

    /**
     * Asks for an auth code for the contact. The request is subscribed on SlidClientImpl.EXECUTOR
     * and its results are delivered on the main thread.
     */
    private void sendAuthCode(final Long contactId, String phone) {
        subscriptions.add(ID_SEND_CODE, slidClient.userService().sendAuthCode(contactId)
            .doOnSubscribe(() -> {
                SLog.v(TAG, "[sendAuthCode] contactId: %s, phone: %s", contactId, phone);
            })
            .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(() -> {
                SLog.v(TAG, "[sendAuthCode] unsubscribed");
            })
            .subscribe((idResponse -> {
                SLog.d(TAG, "[sendAuthCode] succeed");

                hideProgressDialog();

                // The confirm screen gets the phone and the contact id, with no error message.
                startConfirmScreen(phone, contactId, null);
            }), ex -> {
                SLog.e(TAG, "[sendAuthCode] failed: %s", ex);
                hideProgressDialog();

                // A failure only pops the back stack and shows no error dialog.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
            }));
    }

    /**
     * Replaces the content of auth_root without adding to the back stack. The slide animations are
     * skipped only when SDK_INT is 18.
     */
    private void startConfirmScreen(String phone, Long contactId, Integer errorMessage) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (Build.VERSION.SDK_INT != 18) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        transaction.replace(R.id.auth_root, LoginConfirmFragment.newInstance(phone, contactId,
            errorMessage));
        transaction.commit();
    }

    private void showProgressDialog() {
        // Reuses the dialog when one exists. Otherwise it builds and shows a new one with the
        // login title and the wait message.
        if (progressDialog == null) {
            String title = getResources().getString(R.string.login);
            String message = getResources().getString(R.string.wait);
            progressDialog = ProgressDialog.show(getActivity(), title, message);
        } else {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Safe to call repeatedly, because a second call finds the field null and does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void clearBackStack() {
        FragmentManager fragmentManager = getFragmentManager();
        // The count is read once before the loop, so n entries queue n pops. With 3 entries, 3
        // pops empty the stack.
        for (int i = 0, n = fragmentManager.getBackStackEntryCount(); i < n; i++) {
            fragmentManager.popBackStack();
        }
    }

    public AppCompatActivity getSupportActivity() {
        // The cast fails with ClassCastException if the host is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    public LifecycleActivity getLifecycleActivity() {
        // Returns null when the fragment is detached or its host is not a LifecycleActivity.
        FragmentActivity fragmentActivity = getActivity();
        return fragmentActivity instanceof LifecycleActivity ? (LifecycleActivity) fragmentActivity : null;
    }
}
